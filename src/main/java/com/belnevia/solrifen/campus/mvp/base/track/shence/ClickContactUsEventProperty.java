package com.belnevia.solrifen.campus.mvp.base.track.shence;

/**
 * 联系我们事件属性：只发送点击的位置 position
 */
public class ClickContactUsEventProperty extends PositionBaseEventProperty {

    public ClickContactUsEventProperty(String position) {
        super(position);
    }
}
