package com.belnevia.solrifen.user.bean;

/**
 * 发布时选中的圈子：Id 和名称
 */
public class CirclePickBean {

    private String id;//圈子Id
    private String name;//圈子名称

    public CirclePickBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
