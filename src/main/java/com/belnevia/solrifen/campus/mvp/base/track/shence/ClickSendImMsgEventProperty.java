package com.belnevia.solrifen.campus.mvp.base.track.shence;

/**
 * 发即时消息事件属性：只发送点击的位置 position
 */
public class ClickSendImMsgEventProperty extends PositionBaseEventProperty {

    public ClickSendImMsgEventProperty(String position) {
        super(position);
    }
}
