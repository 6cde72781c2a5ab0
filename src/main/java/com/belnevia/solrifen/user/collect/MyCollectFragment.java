/*
 * Shows the user's collected posts in a vertical list, loaded in pages of 20 through
 * FreshCollectPresenter, which reports back through showCollectList and showCollect. The field
 * timeValue is the paging cursor shared by the load-more listener, the refresh broadcast and
 * showCollectList. A value of 0 asks for a first page that replaces the rows; any other value is
 * the timeValue of the last loaded row, so the new page is appended. Tapping a row opens a consult
 * or post detail page. Long-pressing offers removal, which is tracked and then sent to the
 * presenter with "UNDO". A local "action.refresh.collect" broadcast reloads from the first page.
 */
package com.belnevia.solrifen.user.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickCollectEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.user.adapter.CollectAdapter;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.user.decoration.ReplyDecoration;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.FreshCollectPresenter;
import unnamed.PageNavigator;

/**
 * 类描述：我的收藏
 */

public class MyCollectFragment extends MvpFragment implements CollectContract.View {

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_reply_stub)
    ViewStub emptyStub;

    private FreshCollectPresenter presenter;
    private RefreshBroadcastReceiver refreshBroadcastReceiver;
    /**
     * Rows handed to CollectAdapter; after each change here the adapter is notified so the list
     * stays in step.
     */
    private List<FreshCollectVo> list;

    private CollectAdapter adapter;
    private TwinklingRefreshWrapper wrapper;
    /**
     * Paging cursor: 0 means first page, otherwise the timeValue of the last row already shown.
     */
    private long timeValue;

    private ImageView emptyImg;
    private TextView emptyTip;

    public static MyCollectFragment newInstance() {
        return new MyCollectFragment();
    }

    @Override
    public void inject() {
        presenter = new FreshCollectPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets the layout manager before initData attaches the adapter and sends the
        // first request; the receiver is registered last, once the presenter and list exist.
        initView();
        initData();
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if the view was never created; unregistering stops later broadcasts from
        // reaching this destroyed fragment.
        if (refreshBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(UIUtils.getContext())
                    .unregisterReceiver(refreshBroadcastReceiver);
        }
    }

    private void initView() {
        recyclerView.addItemDecoration(new ReplyDecoration());
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected boolean isNeedWaveProgress() {
        return true;
    }

    private void initData() {
        list = new ArrayList<>();
        wrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The cursor becomes the last row's timeValue; e.g. with 20 rows whose last
                // timeValue is T, the request is getCollectList(20, T). With an empty list the
                // previous cursor is sent unchanged.
                if (!ListUtils.isEmpty(list)) {
                    timeValue = list.get(list.size() - 1).getTimeValue();
                }
                presenter.getCollectList(20, timeValue);
            }
        });

        // Pull-down refresh is off, so only load-more paging drives requests.
        refreshLayout.setEnableRefresh(false);
        adapter = new CollectAdapter(mActivity, list);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions outside 0..size-1 are ignored.
                if (position >= 0 && position <= list.size() - 1) {
                    FreshCollectVo collectVo = list.get(position);
                    if (collectVo != null) {
                        // A post whose delete status is "DISABLE" is not opened; a toast is shown
                        // instead.
                        if ("DISABLE".equals(collectVo.getFreshDeleteStatus())) {
                            Toast.makeText(mActivity,
                                    UIUtils.getString(R.string.del_collect_msg_info), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            FreshItem freshItem = collectVo.getFresh();
                            if (freshItem != null) {
                                FreshResource reference = freshItem.reference;
                                //咨询类型
                                if (reference != null && "CONSULT".equals(reference.resourceType)) {
                                    // For consult resources the local URL is preferred over the
                                    // source URL; if both are empty the code falls through to the
                                    // ordinary post detail page.
                                    if (!TextUtils.isEmpty(reference.localUrl)) {
                                        PageNavigator.startConsultDetail(mActivity, reference.localUrl, freshItem.freshId);
                                        return;
                                    } else if (!TextUtils.isEmpty(reference.srcUrl)) {
                                        PageNavigator.startConsultDetail(mActivity, reference.srcUrl, freshItem.freshId);
                                        return;
                                    }
                                }
                                PageNavigator.startFreshDetail(mActivity, freshItem.freshId);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns true for any in-range position, even when no dialog appears because the
                // row or its post is null.
                if (position >= 0 && position <= list.size() - 1) {
                    FreshCollectVo collectVo = list.get(position);
                    if (collectVo != null) {
                        FreshItem freshVo = collectVo.getFresh();
                        if (freshVo != null) {
                            initDelDialog(position, freshVo.freshId, freshVo.isInformation());
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // The first request uses timeValue's initial 0, i.e. the first page.
        presenter.getCollectList(20, timeValue);

    }

    @Override
    public void showCollectList(List<FreshCollectVo> collects) {
        closeWaveProgress();
        wrapper.finishRefreshOrLoadMore(false);
        if (collects != null) {
            // A cursor of 0 marks a first-page load, from startup or from the refresh broadcast,
            // so the old rows are dropped instead of being appended to.
            if (timeValue == 0 && !ListUtils.isEmpty(this.list)) {
                this.list.clear();
            }
            wrapper.updateLoadMoreForMediumList(collects.size());
            this.list.addAll(collects);
            adapter.notifyDataSetChanged();
            // When no rows remain, the list is hidden and the empty-state stub is inflated with
            // its image and text.
            if (this.list.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyStub.inflate();
                emptyImg = (ImageView) mBaseRootView.findViewById(R.id.empty_img);
                emptyImg.setImageResource(R.drawable.collect_empty_img);
                emptyTip = (TextView) mBaseRootView.findViewById(R.id.empty_tip);
                emptyTip.setText("暂无收藏");
            }
        }
    }

    @Override
    public void showCollect(int position) {
        // Removes the row only when position is in range; notifyItemRemoved updates just that row.
        if (position >= 0 && list.size() - 1 >= position) {
            list.remove(position);
            adapter.notifyItemRemoved(position);
            if (list.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyStub.inflate();
                emptyImg = (ImageView) mBaseRootView.findViewById(R.id.empty_img);
                emptyImg.setImageResource(R.drawable.collect_empty_img);
                emptyTip = (TextView) mBaseRootView.findViewById(R.id.empty_tip);
                emptyTip.setText("暂无收藏");
            }
        }
    }

    private void initDelDialog(final int position, final String freshId, boolean isInformation) {
        final ActionSheetDialog dialog = new ActionSheetDialog(mActivity).dv();
        dialog.A("动态操作");
        dialog.a("删除",
                ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The tracked event carries a different content-type label for information
                        // items than for ordinary posts. After that, the presenter is asked to
                        // undo the collect for this row's position and id.
                        if (isInformation) {
                            ShenCeHelper.track(ShenCeEvent.CLICK_COLLECT.getActionName(),
                                    new ClickCollectEventProperty("资讯", "取消收藏", "收藏列表").toJsonObject());
                        } else {
                            ShenCeHelper.track(ShenCeEvent.CLICK_COLLECT.getActionName(),
                                    new ClickCollectEventProperty("同学圈动态", "取消收藏", "收藏列表").toJsonObject());
                        }
                        presenter.getCollect(position, freshId, "UNDO");
                    }
                });
        dialog.show();
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh.collect");
        LocalBroadcastManager.getInstance(UIUtils.getContext())
                .registerReceiver(refreshBroadcastReceiver, intentFilter);
    }

    class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Reloads only when rows are already shown. Resetting the cursor to 0 makes
                // showCollectList replace them. While the list is empty, the broadcast is ignored.
                if ("action.refresh.collect".equals(intent.getAction())) {
                    if (!ListUtils.isEmpty(list)) {
                        timeValue = 0;
                        presenter.getCollectList(20, timeValue);
                    }
                }
            }
        }
    }
}
