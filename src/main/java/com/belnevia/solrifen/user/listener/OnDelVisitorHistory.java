package com.belnevia.solrifen.user.listener;

/**
 * 来访者列表删除一条访问记录的回调
 */
public interface OnDelVisitorHistory {
    void delVisitorHistory(int position);
}
