package com.belnevia.solrifen.plus.model;

/**
 * 问答机器人会话中的一条消息（提问或回答），保存在本地数据库 ROBOT_SESSION 表中。
 * code: 10000 文本，10020 图文卡片（result 为卡片列表 JSON），10021 图片；提问为 0。
 */
public class RobotSession {

    private Long id;
    private String result;//消息内容
    private int code;//消息类型
    private boolean isRobot;//是否为机器人的回答
    private long time;//时间（毫秒）
    private String user;//所属用户
    private String imgUrl;//图片地址

    public RobotSession(Long id, String result, int code, boolean isRobot, long time, String user, String imgUrl) {
        this.id = id;
        this.result = result;
        this.code = code;
        this.isRobot = isRobot;
        this.time = time;
        this.user = user;
        this.imgUrl = imgUrl;
    }

    public RobotSession(String result, int code, boolean isRobot, long time, String user) {
        this.result = result;
        this.code = code;
        this.isRobot = isRobot;
        this.time = time;
        this.user = user;
    }

    public RobotSession() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
