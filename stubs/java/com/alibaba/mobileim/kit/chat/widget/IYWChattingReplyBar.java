// Stand-in for the IM SDK (com.alibaba.mobileim): the input bar of the chat page.
package com.alibaba.mobileim.kit.chat.widget;

import android.support.v4.app.Fragment;

public interface IYWChattingReplyBar {

    /**
     * Closes any panel below the bar and brings up the keyboard on the text field.
     */
    void showKeyboard();

    /**
     * Shows a panel (e.g. an expression picker) below the bar instead of the keyboard.
     *
     * @param height pixels, or -1 for the panel's own height
     */
    void showReplyFragment(Fragment fragment, int height);
}
