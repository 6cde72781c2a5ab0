package com.belnevia.solrifen.campus.mvp.base.track.shence;

/**
 * 登录按钮点击事件属性：只发送点击的位置 position
 */
public class ClickLoginBtnEventProperty extends PositionBaseEventProperty {

    public ClickLoginBtnEventProperty(String position) {
        super(position);
    }
}
