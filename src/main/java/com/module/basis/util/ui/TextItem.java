package com.module.basis.util.ui;

/**
 * 一段带颜色的文字，多段拼成一行（如评论：名字、回复、内容）
 */
public class TextItem {
    private int color;
    private String text;

    public TextItem(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
