package com.belnevia.solrifen.campus.mvp.view.app;

import com.module.basis.ui.mvp.IBaseCommView;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;

import org.json.JSONArray;

/**
 * Main screen view: top tabs, red reminders, ads, tab and nav bar visibility, fragment switching
 * and tips.
 */
public interface IMainView extends IBaseCommView {

    void switchHomeTopTab(String schoolName);

    /**
     * Shows or hides a red reminder on one tab, with a count and a background.
     */
    void setRedReminder(int pos, int textPos,boolean isShow, int size, int backgroundId);

    void setCurrentTab(int type);

    void refreshTabUnreadMessageSize(int size);

    void loadUrl(int pos, String url);

    void showAd(AdItem adItem);

    void closeAd();

    void showOrHideTabBar(boolean isShow);

    void toggleNavBar(boolean isShow);

    void switchFragment(int index);

    void showNextKnownTipView(JSONArray tips);
}
