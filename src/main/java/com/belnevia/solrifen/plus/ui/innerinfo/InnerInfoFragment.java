/*
 * Shows a list of in-app messages in a RecyclerView, loaded in pages of 20 through
 * InnerInfoPresenter. inject creates the presenter, onViewCreated sets up the refresh layout and
 * requests page 0, and each page is then handed to showInnerInfo. The first page creates the
 * adapter over mInnerInfoList. Each later page is fetched by a pull-down refresh and placed ahead
 * of the items already shown. Tapping an item records two tracking events and opens the item's
 * link URL.
 */
package com.belnevia.solrifen.plus.ui.innerinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickMsgDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.innerinfo.adapter.InnerInfoAdapter;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.util.ArrayList;
import java.util.List;

import unnamed.InnerInfoPresenter;
import unnamed.JumpUtils;
import unnamed.DebugLog;
import unnamed.RefreshLoadListener;

/**
 * func: 站内信
 */
public class InnerInfoFragment extends MvpFragment implements InnerInfoContract.View {

    /**
     * Filled by InnerInfoFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rv_inner_info)
    RecyclerView rvInnerInfo;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    /**
     * innerInfoAdapter keeps this same list, so adding items here and then notifying the adapter
     * is enough to show them. It is created in initData before the first request is made.
     */
    List<InnerInfo> mInnerInfoList;
    InnerInfoAdapter innerInfoAdapter;
    /**
     * inject also stores it in mBasePresenter, so the base fragment and this class share one
     * presenter.
     */
    InnerInfoPresenter presenter;

    public static InnerInfoFragment newInstance() {
        return new InnerInfoFragment();
    }

    @Override
    public void inject() {
        presenter = new InnerInfoPresenter(this);
        mBasePresenter = presenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews runs before initData, so the refresh layout is configured before the first
        // page is requested. The refresh listener reads mInnerInfoList, which initData creates,
        // and refresh stays disabled until showInnerInfo turns it on.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        HeadRefreshView headRefresh = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(headRefresh);
        FootLoadView loadView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(loadView);
        // 初始下拉刷新不可用
        twinkRefresh.setEnableRefresh(false);
        // Bottom load-more is never enabled here, so further pages come only through the pull-down
        // refresh.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pages hold 20 items and start at page 0, so the next page is the loaded count
                // / 20. With 40 items loaded, page 2 is requested.
                presenter.getInnerInfoFromDB(mInnerInfoList.size() / 20);
            }
        });
    }

    private void initData() {
        mInnerInfoList = new ArrayList<>(20);
        // The first load asks for page 0. Later pull-to-refresh requests ask for size / 20.
        presenter.getInnerInfoFromDB(0);
    }

    /**
     * 是否清空已有的数据源
     */
    private boolean clearData;

    @Override
    public void showInnerInfo(List<InnerInfo> innerInfoList) {
        rvInnerInfo.setVisibility(View.VISIBLE);
        if (clearData) {
            mInnerInfoList.clear();
            clearData = false;
        }
        if (innerInfoAdapter == null) {
            mInnerInfoList.addAll(innerInfoList);
            innerInfoAdapter = new InnerInfoAdapter(mInnerInfoList);
            innerInfoAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes mInnerInfoList, the same list the adapter draws, so it
                    // matches the tapped row. Null entries are ignored.
                    InnerInfo innerInfo = mInnerInfoList.get(position);
                    if (innerInfo != null) {
                        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("查看站内信详情").toJsonObject());
                        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_MSG_DETAIL.getActionName(), new ClickMsgDetailEventProperty("小黑板").toJsonObject());
                        DebugLog.d("InfoAdapter", "clicked " + new Gson().toJson(innerInfo));
                        JumpUtils.jumpByUrl(getActivity(), innerInfo.getLinkUrl());
                    }
                }
            });
            rvInnerInfo.setAdapter(innerInfoAdapter);
            rvInnerInfo.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            // Math.max keeps the position at 0 for an empty page. With 20 items it scrolls to
            // index 19, the last row.
            rvInnerInfo.scrollToPosition(Math.max(0, mInnerInfoList.size() - 1));
        } else {
            // Example: with 20 rows shown and 20 more arriving, the list holds 40 and
            // scrollToPosition(20) keeps the formerly first row in view. 200 ms later the list
            // glides up 100 dp to reveal part of the new page.
            mInnerInfoList.addAll(0, innerInfoList);
            rvInnerInfo.getAdapter().notifyDataSetChanged();
            rvInnerInfo.scrollToPosition(innerInfoList.size());
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvInnerInfo.smoothScrollBy(0, -UIUtils.dip2px(100));
                }
            }, 200);
        }
        // 结束刷新
        twinkRefresh.finishRefreshing();
        // 判断是否还有可刷新的数据
        twinkRefresh.setEnableRefresh(innerInfoList.size() >= 20);
    }
}
