package com.belnevia.solrifen.campus.mvp.base.track.shence;

/**
 * 点赞资讯事件属性：只发送点击的位置 position
 */
public class ClickLikeInformationEventProperty extends PositionBaseEventProperty {

    public ClickLikeInformationEventProperty(String position) {
        super(position);
    }
}
