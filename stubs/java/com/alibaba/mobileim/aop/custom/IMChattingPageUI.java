// Stand-in for the IM SDK (com.alibaba.mobileim): look of the chat page; the app overrides what it changes.
// Resource ids of 0 (and colours of 0) mean "the page's own default".
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public class IMChattingPageUI extends BaseAdvice {

    public IMChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Bubble drawable of a message; -1 draws no bubble.
     */
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage msg, boolean isSelf) {
        return 0;
    }

    public boolean needRoundChattingImage() {
        return true;
    }

    public Bitmap processBitmapOfLeftImageMsg(Bitmap bitmap) {
        return bitmap;
    }

    public Bitmap processBitmapOfRightImageMsg(Bitmap bitmap) {
        return bitmap;
    }

    public int getChattingBackgroundResId() {
        return 0;
    }

    /**
     * The whole title bar; null keeps the page's own.
     */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    public int getDefaultHeadImageResId() {
        return 0;
    }

    public boolean isNeedRoundRectHead() {
        return false;
    }

    public int getRoundRectRadius() {
        return 0;
    }

    public float getRoundRadiusDps() {
        return 0f;
    }

    /**
     * A view laid over the page (below the title), used when isUseChattingCustomViewAdvice answers true.
     */
    public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
        return null;
    }

    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
        return false;
    }

    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> plugins) {
        return plugins;
    }

    /**
     * Colour resource of message text (textType 1: plain text, 2/3: links); 0 keeps the default.
     */
    public int getCustomTextColor(YWConversation conversation, boolean isSelf, int textType) {
        return 0;
    }
}
