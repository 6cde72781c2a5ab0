// Stand-in for the IM SDK (com.alibaba.mobileim): look of the conversation list; the app overrides what
// it changes. Resource ids of 0 and null views mean "the list's own default".
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

public class IMConversationListUI extends BaseAdvice {

    public IMConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }

    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }

    /**
     * 0 .. getCustomItemViewTypeCount()-1 for a row the app draws itself, -1 otherwise.
     */
    public int getCustomItemViewType(YWConversation conversation) {
        return -1;
    }

    public int getCustomItemViewTypeCount() {
        return 0;
    }

    /**
     * The app's own row; viewType is the value getCustomItemViewType gave for the conversation.
     */
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
            YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        return null;
    }

    /**
     * Background colour ("#RRGGBB") of pinned rows.
     */
    public String getCustomTopConversationColor() {
        return null;
    }

    public int getTribeConversationHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }

    public boolean enableSearchConversations(Fragment fragment) {
        return false;
    }

    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    public boolean getPullToRefreshEnabled() {
        return true;
    }

    public int getCustomBackgroundResId() {
        return 0;
    }

    public int getRoundRectRadius() {
        return 0;
    }
}
