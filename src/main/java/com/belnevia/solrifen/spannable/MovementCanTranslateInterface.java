package com.belnevia.solrifen.spannable;

/**
 * 评论文字长按弹出复制框时，由弹框通知文字控件：点击链接松手后是否清除高亮，以及恢复文字背景
 */
public interface MovementCanTranslateInterface {
    void setMovementCanTranslate(boolean sign);

    void accordTranslateTvBg();
}
