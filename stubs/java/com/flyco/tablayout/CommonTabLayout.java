// Stand-in for the FlycoTabLayout library (com.flyco.tablayout): a row of icon + title tabs built from
// CustomTabEntity items. Tapping a tab selects it and calls OnTabSelectListener; each tab can show a red
// message dot or count (showMsg / hideMsg / setMsgMargin).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {

    private final LinearLayout tabsContainer;
    private final float density;
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;
    private final int textSelectColor = 0xff1e88e5;
    private final int textUnselectColor = 0xff666666;
    /** Icon size in px; 0 keeps the drawable's own size. */
    private int iconWidth;
    private int iconHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    /** Rebuilds the tabs; the current tab stays selected if it still exists. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            tabsContainer.addView(newTab(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = tabEntities.size() - 1;
        }
        updateTabStyles();
        for (int i = 0; i < tabEntities.size(); i++) {
            setMsgMargin(i, 0, 0);
        }
    }

    private View newTab(final int position) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setText(tabEntities.get(position).getTabTitle());
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView msg = new TextView(getContext());
        msg.setTextColor(Color.WHITE);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setVisibility(View.GONE);
        tab.addView(msg, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        tab.setTag(new TabViews(icon, title, msg));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private static class TabViews {
        final ImageView icon;
        final TextView title;
        final TextView msg;

        TabViews(ImageView icon, TextView title, TextView msg) {
            this.icon = icon;
            this.title = title;
            this.msg = msg;
        }
    }

    private TabViews views(int position) {
        return (TabViews) tabsContainer.getChildAt(position).getTag();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            boolean selected = i == currentTab;
            TabViews v = views(i);
            Integer color = selected ? entity.getTabSelectedTextColor() : entity.getTabUnselectedTextColor();
            v.title.setTextColor(color != null ? color : (selected ? textSelectColor : textUnselectColor));
            Drawable drawable = selected ? entity.getTabSelectedDrawable() : entity.getTabUnselectedDrawable();
            int resId = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            if (drawable != null) {
                v.icon.setImageDrawable(drawable);
            } else if (resId != 0) {
                v.icon.setImageResource(resId);
            } else {
                v.icon.setImageDrawable(null);
            }
            ViewGroup.LayoutParams lp = v.icon.getLayoutParams();
            lp.width = iconWidth > 0 ? iconWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = iconHeight > 0 ? iconHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            v.icon.setLayoutParams(lp);
        }
    }

    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= tabEntities.size()) {
            return;
        }
        this.currentTab = currentTab;
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Icon width in dp. */
    public void setIconWidth(float iconWidth) {
        this.iconWidth = dp(iconWidth);
        if (!tabEntities.isEmpty()) {
            updateTabStyles();
        }
    }

    /** Icon height in dp. */
    public void setIconHeight(float iconHeight) {
        this.iconHeight = dp(iconHeight);
        if (!tabEntities.isEmpty()) {
            updateTabStyles();
        }
    }

    /** Shows a red count on the tab; num <= 0 shows a plain dot. */
    public void showMsg(int position, int num) {
        if (tabEntities.isEmpty()) {
            return;
        }
        if (position >= tabEntities.size()) {
            position = tabEntities.size() - 1;
        }
        TextView msg = views(position).msg;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xfff6404f);
        ViewGroup.LayoutParams lp = msg.getLayoutParams();
        if (num <= 0) {
            msg.setText("");
            bg.setShape(GradientDrawable.OVAL);
            lp.width = lp.height = dp(8);
            msg.setPadding(0, 0, 0, 0);
        } else {
            msg.setText(num > 99 ? "99+" : String.valueOf(num));
            bg.setCornerRadius(dp(9));
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = dp(18);
            msg.setMinWidth(dp(18));
            msg.setPadding(dp(5), 0, dp(5), 0);
        }
        msg.setBackground(bg);
        msg.setLayoutParams(lp);
        msg.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        if (tabEntities.isEmpty()) {
            return;
        }
        if (position >= tabEntities.size()) {
            position = tabEntities.size() - 1;
        }
        views(position).msg.setVisibility(View.GONE);
    }

    /** Moves the message view right of the icon by leftPadding dp and up by bottomPadding dp. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (tabEntities.isEmpty()) {
            return;
        }
        if (position >= tabEntities.size()) {
            position = tabEntities.size() - 1;
        }
        TextView msg = views(position).msg;
        int halfIcon = (iconWidth > 0 ? iconWidth : dp(24)) / 2;
        msg.setTranslationX(halfIcon + dp(leftPadding) + 1);
        msg.setTranslationY(dp(4) - dp(bottomPadding));
    }
}
