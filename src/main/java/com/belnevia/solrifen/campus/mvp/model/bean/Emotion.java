package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 动态上的表情（列表只随动态解析和传递，不读取其中的内容）
 */
public class Emotion {
}
