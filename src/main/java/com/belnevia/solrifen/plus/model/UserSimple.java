package com.belnevia.solrifen.plus.model;

/**
 * 用户简要资料（新粉丝、新访客）
 */
public class UserSimple {

    private String id;//用户Id
    private String name;//姓名
    private String alias;//昵称
    private String img;//头像
    private String gender;//性别
    private String userRole;//角色: STUDENT TEACHER MEDIA

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getImg() {
        return img;
    }

    public String getGender() {
        return gender;
    }

    public String getUserRole() {
        return userRole;
    }
}
