package com.belnevia.solrifen.user.listener;

/**
 * 同学圈列表中某一行的操作回调，action 为操作类型，position 为该行位置
 */
public interface OnClassmateListener {
    void onUIAction(int action, int position);
}
