package com.belnevia.solrifen.user.listener;

/**
 * 发布页删除已选图片的回调
 */
public interface OnDelListener {
    void delImg(int position);
}
