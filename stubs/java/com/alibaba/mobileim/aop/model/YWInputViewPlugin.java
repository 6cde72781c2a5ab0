// Stand-in for the IM SDK (com.alibaba.mobileim): one view of the chat page's input bar
// (1 = text field, 2 = expression button).
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class YWInputViewPlugin {

    public static final int ID_INPUT = 1, ID_EXPRESSION = 2;

    private final int id;
    private final View view;
    private boolean needHide;

    public YWInputViewPlugin(int id, View view) {
        this.id = id;
        this.view = view;
    }

    public int getId() {
        return id;
    }

    public View getView() {
        return view;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }
}
