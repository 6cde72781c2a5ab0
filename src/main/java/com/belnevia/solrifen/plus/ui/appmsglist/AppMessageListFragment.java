/*
 * Screen that lists one app's messages in a ListView and loads earlier pages when the user pulls
 * down. newInstance stores the title and app id as arguments, and onViewCreated reads them, sets
 * up the refresh header and asks the presenter for page 0. Each page passed to showMessage is
 * inserted above the rows already shown, currentPage advances, and the presenter refreshes that
 * page's statuses, which ends in updateStatusFinished redrawing the list. On resume, the message
 * last tapped in the adapter has its status fetched again.
 */
package com.belnevia.solrifen.plus.ui.appmsglist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.appmsglist.adapter.AppMessageAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppMessageListPresenter;
import unnamed.DebugLog;
import unnamed.RefreshLoadListener;

/**
 * @描述: 应用消息列表Fragment
 */
public class AppMessageListFragment extends MvpFragment implements AppMessageListContract.View {

    public static final String APP_ID = "appId";
    public static final String TITLE_NAME = "titleName";

    @BindView(R.id.lv_app_msg)
    ListView lvAppMsg;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private AppMessageAdapter appMessageAdapter;
    /**
     * Zero-based count of pages shown so far. It is sent as the page to request and advanced once
     * per page shown.
     */
    private int currentPage;
    AppMessageListPresenter presenter;
    String titleName;
    String appId;
    private List<AppMessage> appMessageList;


    public static AppMessageListFragment newInstance(String titleName, String appId) {
        AppMessageListFragment fragment = new AppMessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_NAME, titleName);
        bundle.putString(APP_ID, appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        presenter = new AppMessageListPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_message_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // Falls back to a default title when the argument is missing. initData passes titleName on
        // to the adapter, so this must run first.
        titleName = getArguments().getString(TITLE_NAME, "应用消息");
        titleBar.setTitleName(titleName);
        HeadRefreshView headerView = new HeadRefreshView(UIUtils.getContext());
        refreshLayout.setHeaderView(headerView);
        FootLoadView footerView = new FootLoadView(UIUtils.getContext());
        refreshLayout.setBottomView(footerView);
        // Only the pull-down header is used. Load-more at the bottom is off, and pulling down
        // requests the next page instead of reloading.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // currentPage already names the next page here, since showMessage increments it
                // after each page.
                presenter.getMessage(appId, currentPage);
            }

        });
    }

    private void initData() {
        appId = getArguments().getString(APP_ID);
        appMessageList = new ArrayList<>();
        appMessageAdapter = new AppMessageAdapter(getActivity());
        lvAppMsg.setAdapter(appMessageAdapter);
        appMessageAdapter.setTitleName(titleName);
        // The first request uses page 0, the field's default value.
        presenter.getMessage(appId, currentPage);

    }

    @Override
    public void showMessage(List<AppMessage> messageList) {
        DebugLog.d(TAG, new Gson().toJson(messageList));
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        // Inserting at index 0 keeps rows loaded earlier below the new page. The adapter is given
        // this same list object.
        appMessageList.addAll(0, messageList);
        appMessageAdapter.setListInfo(appMessageList);
        if (currentPage == 0) {
            // First page: select its last row, e.g. 10 messages select row 9. Math.max keeps an
            // empty page at row 0 instead of -1.
            lvAppMsg.setSelection(Math.max(0, messageList.size() - 1));
        } else {
            // Later pages: select the row just below the new page, e.g. with 10 new rows the old
            // top row (now index 10) stays in view. The delayed scroll then shows part of the new
            // page.
            lvAppMsg.setSelection(messageList.size());
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载更早的消息后向上回滚一段距离
                    lvAppMsg.smoothScrollBy(-UIUtils.dip2px(100), 500);
                }
            }, 200);
        }
        // The increment comes after the currentPage == 0 check, so the check sees the page just
        // shown.
        currentPage += 1;
        // 返回个数小于10，则判定为最后一页
        refreshLayout.setEnableRefresh(messageList.size() >= 10 ? true : false);
        // Only the new page's statuses are requested, not the whole list.
        presenter.refreshCurrentPageMessageStatus(messageList);
    }

    @Override
    public void updateStatusFinished() {
        // Only redraws the existing rows; no new list is handed to the adapter.
        appMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search that compares ids as strings and returns null when no loaded message matches.
     * msgId must be non-null.
     */
    public AppMessage getAppMessage(String msgId) {
        for (AppMessage appMessage : appMessageList) {
            if (msgId.equals(String.valueOf(appMessage.getMsgId()))) {
                return appMessage;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter records an id only when an unhandled message with a type is tapped. Coming
        // back from the detail screen therefore refetches just that message's status.
        String msgId = appMessageAdapter.getClickedMsgId();
        if (!TextUtils.isEmpty(msgId)) {
            presenter.getMessageStatus(msgId);
        }
    }

}
