package com.belnevia.solrifen.plus.model;

/**
 * 问答机器人图文卡片中的一项
 */
public class RobotAnswerPicItem {

    private String title;//标题
    private String picurl;//图片
    private String articleurl;//文章链接

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getArticleurl() {
        return articleurl;
    }
}
