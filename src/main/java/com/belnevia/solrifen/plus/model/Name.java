package com.belnevia.solrifen.plus.model;

/**
 * 学校或专业名称（本地职位库中的一项）
 */
public class Name {

    private String id;
    private String name;

    public Name(String name) {
        this.name = name;
    }

    public Name(String id, String name) {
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
