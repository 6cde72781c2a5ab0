package com.belnevia.solrifen.plus.model;

/**
 * 学院：编号和名称（同学筛选用）
 */
public class Academy {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
