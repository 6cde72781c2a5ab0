package com.belnevia.solrifen.campus.mvp.view.app;

import com.module.basis.ui.mvp.IBaseCommView;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;

import org.json.JSONArray;

/**
 * Main screen view: top tabs, red reminders, ads, tab and nav bar visibility, fragment switching
 * and tips.
 */
public interface IMainView extends IBaseCommView {

    void switchHomeTopTab(String tag);

    /**
     * Shows or hides the red reminder of the tab that the message type targets, with its counts.
     */
    void setRedReminder(int msgType, int replyNum,boolean isHasRed, int visitorNum, int followNum);

    void setCurrentTab(int tabIndex);

    void refreshTabUnreadMessageSize(int size);

    void loadUrl(int pos, String url);

    void showAd(AdItem adItem);

    void closeAd();

    void showOrHideTabBar(boolean isShow);

    void toggleNavBar(boolean isShow);

    void switchFragment(int index);

    void showNextKnownTipView(JSONArray tips);
}
