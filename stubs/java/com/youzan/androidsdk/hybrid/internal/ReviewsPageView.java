// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the reviews of a goods item: a tab per kind with its
// count (all, good, neutral, bad), the reviews of the chosen kind page by page, and the state of loading more below.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.androidsdk.model.reviews.ReviewItemModel;

import java.util.List;

class ReviewsPageView extends NativePageView implements ReviewsContract.ReviewsView {
    private final ReviewsContract.ReviewsPresenter presenter;
    private final LinearLayout tabs;
    private final ReviewItemBinder adapter = new ReviewItemBinder();
    private final TextView footer;
    private int loadState = -1;

    ReviewsPageView(Context context, String kdtId, String goodsId) {
        super(context);
        presenter = new ReviewsPresenterImpl(this, context, kdtId, kdtId, goodsId);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        page.addView(tabs, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, HybridStyles.Dimens.dpToPx(44)));
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        page.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(HybridStyles.Colors.TEXT_MEDIUM);
        footer.setPadding(0, HybridStyles.Dimens.DP_8, 0, HybridStyles.Dimens.DP_8);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // more pages, or the last request failed: ask for the page again
                if (loadState == 4 || loadState == 3) {
                    setLoadState(1);
                    presenter.loadNextPage();
                }
            }
        });
        page.addView(footer);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void reload() {
        presenter.start();
        presenter.setRateType(ReviewTypes.TYPE_ALL);
    }

    @Override
    public String getTitle() {
        return "商品评价";
    }

    @Override
    public void setTabTitles(List<String> titles) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(i == 0 ? HybridStyles.Colors.RED_LIGHT : HybridStyles.Colors.TEXT_DARK);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < tabs.getChildCount(); j++) {
                        ((TextView) tabs.getChildAt(j)).setTextColor(j == index ? HybridStyles.Colors.RED_LIGHT : HybridStyles.Colors.TEXT_DARK);
                    }
                    setLoadState(1);
                    presenter.setRateType(ReviewTypes.typeFromIndex(index));
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showFirstPage(List<ReviewItemModel> data) {
        adapter.setData(data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void appendReviews(List<ReviewItemModel> more) {
        adapter.addData(more);
    }

    /** 0 none, 1 loading, 2 all shown, 3 failed, 4 more to load. */
    @Override
    public void setLoadState(int state) {
        loadState = state;
        String[] texts = {"暂无评价", "加载中…", "没有更多评价了", "加载失败，点击重试", "加载更多"};
        footer.setText(state >= 0 && state < texts.length ? texts[state] : "");
    }

    @Override
    public void hideLoading() {
    }
}
