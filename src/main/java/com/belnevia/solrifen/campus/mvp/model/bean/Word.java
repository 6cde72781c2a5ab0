package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 名言：内容和作者
 */
public class Word {

    public String saying;
    public String author;
}
