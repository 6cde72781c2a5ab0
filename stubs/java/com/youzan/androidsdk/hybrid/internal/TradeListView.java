// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the buyer's order list page (param: the shop's id):
// a tab per order state over a pager of TradeListPagerAdapter pages; a tab loads again each time it is chosen.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TradeListView extends NativePageView {
    private static final String[] TABS = {"全部", "待付款", "待发货", "待收货", "已完成"};
    private final LinearLayout tabs;
    private final ViewPager pager;
    private TradeListPagerAdapter adapter;
    private String kdtId;

    public TradeListView(Context context) {
        super(context);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        page.addView(tabs, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, HybridStyles.Dimens.dpToPx(44)));
        pager = new ViewPager(context);
        pager.setId(HybridStyles.ViewUtils.generateId());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View shown = adapter.getCachedView(position);
                if (shown instanceof TradeListPageView) {
                    ((TradeListPageView) shown).reload();
                }
                showTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // only the chosen tab's page shows once the pager is still
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View child = pager.getChildAt(i);
                    child.setVisibility(state != ViewPager.SCROLL_STATE_IDLE || child.getId() == pager.getCurrentItem() ? VISIBLE : GONE);
                }
            }
        });
        page.addView(pager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Called by the router before the view is attached; param is the shop's id, or null for every shop. */
    public void load(String url, String param) {
        this.kdtId = param;
    }

    private void showTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? HybridStyles.Colors.RED_LIGHT : HybridStyles.Colors.TEXT_DARK);
        }
        pager.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View child = pager.getChildAt(i);
                    child.setVisibility(child.getId() == pager.getCurrentItem() ? VISIBLE : GONE);
                }
            }
        });
    }

    /** The orders ask for the buyer: a page without a shop token asks the app to sign in, and loads again when it has. */
    @Override
    public void reload() {
        requestUser(true);
        int current = pager.getCurrentItem();
        adapter = new TradeListPagerAdapter(getContext(), TABS);
        adapter.setKdtId(kdtId);
        adapter.setPageRouter(getPageRouter());
        pager.setAdapter(adapter);
        pager.setCurrentItem(current, false);
        showTab(current);
        titleChanged();
    }

    @Override
    public String getTitle() {
        return "我的订单";
    }
}
