package com.module.basis.ui.shaderView.domain;

import android.graphics.RectF;

/**
 * 遮罩引导中的一个高亮区域
 */
public class HighlightInfo {

    /**
     * 高亮形状: 圆角矩形或椭圆
     */
    public enum Style {
        RECT, OVAL
    }

    public RectF highlight;
    public Style mStyle = Style.RECT;

    public HighlightInfo(RectF highlight) {
        this.highlight = highlight;
    }

    public RectF getHighlight() {
        return highlight;
    }

    public boolean isEmpty() {
        return highlight == null || highlight.isEmpty();
    }
}
