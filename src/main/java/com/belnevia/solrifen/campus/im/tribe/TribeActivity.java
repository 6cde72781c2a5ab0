/*
 * Shows the signed-in user's IM tribes and rooms in a pull-to-refresh list, and either opens a
 * tribe's info screen or, when the launching intent carries "share_data", shares that content to
 * the tapped tribe and closes. Tribes are fetched from the server on every resume, or from the
 * local service after another activity returns. Each fetch ends in updateTribeList, which splits
 * mList into the chatting-tribe and room lists behind mTribeAndRoomList and then refreshes the
 * adapter. Scroll callbacks pass the largest visible row count to the adapter and start head
 * loading only when scrolling stops.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.YWPullToRefreshListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class TribeActivity extends MvpActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Runs the delayed refresh work and cancelRefresh on the thread that created the activity.
     */
    private final Handler handler = new Handler();
    /**
     * Delay in milliseconds between the pull-to-refresh gesture and the server request.
     */
    protected final static long POST_DELAYED_TIME = 300;

    private YWPullToRefreshListView mPullToRefreshListView;
    private ListView mMessageListView; // 消息列表
    private YWIMKit mIMKit;
    private IYWTribeService mTribeService;
    private TribeAdapter adapter;
    /**
     * Unsplit result of the latest fetch; its contents are copied into mTribeList and mRoomsList,
     * never shown directly.
     */
    private List<YWTribe> mList;
    private List<YWTribe> mTribeList;
    private List<YWTribe> mRoomsList;
    private TribeAndRoomList mTribeAndRoomList;
    private View emptyView;
    /**
     * Largest visibleItemCount seen so far; it only grows.
     */
    private int max_visible_item_count = 0;
    private View mProgress;
    /**
     * Non-null only in share mode; several branches below test it to choose between sharing and
     * normal browsing.
     */
    FreshCustomRes mFreshCustomRes;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe);

        this.mFreshCustomRes = getIntent().getParcelableExtra("share_data");

        // In share mode the back arrow is hidden and the left action reads "close" instead.
        if (this.mFreshCustomRes != null) {
            TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
            title_bar.setIvBackVisible(false);
            title_bar.setLeftActionName("关闭");
        }

        mProgress = findViewById(R.id.progress);

        mIMKit = BaiChuanIMHelper.getIMKit();
        // Without an IM kit the activity closes at once, so every field set in the else branch
        // stays null.
        if (mIMKit == null) {
            Toast.makeText(this, "消息服务初始化中,请稍后...", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mTribeService = mIMKit.getTribeService();

            mList = new ArrayList<>();
            mTribeList = new ArrayList<>();
            mRoomsList = new ArrayList<>();
            // Both split lists are handed to this wrapper once here, so later code must refill
            // them in place instead of assigning new lists.
            mTribeAndRoomList = new TribeAndRoomList(mTribeList, mRoomsList);
            adapter = new TribeAdapter(this, mTribeAndRoomList);
            if (this.mFreshCustomRes != null) {
                adapter.setShareMode(true);
            }
            emptyView = findViewById(R.id.empty_view);
            emptyView.setVisibility(View.GONE);

            mPullToRefreshListView = (YWPullToRefreshListView) findViewById(R.id.message_list);
            mMessageListView = mPullToRefreshListView.getRefreshableView();

            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            mPullToRefreshListView.setShowIndicator(false);
            mPullToRefreshListView.setDisableScrollingWhileRefreshing(false);

            mPullToRefreshListView.setRefreshingLabel("同步群组");
            mPullToRefreshListView.setReleaseLabel("松开同步群组");
            mPullToRefreshListView.setDisableRefresh(false);

            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // A pull fires onRefresh, and 300 ms later this runnable runs, clears any
                    // pending cancelRefresh and asks the server for all tribes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(cancelRefresh);
                            IYWTribeService tribeService = TribeHelper.getTribeService();
                            if (tribeService != null) {
                                tribeService.getAllTribesFromServer(new IWxCallback() {
                                    @Override
                                    public void onSuccess(Object... arg0) {
                                        mList.clear();
                                        // The first callback argument is cast to the tribe list,
                                        // replacing the previous contents in place.
                                        mList.addAll((ArrayList<YWTribe>) arg0[0]);
                                        updateTribeList();
                                        mPullToRefreshListView.onRefreshComplete(false, true,
                                                R.string.aliwx_sync_success);
                                    }

                                    @Override
                                    public void onProgress(int arg0) {

                                    }

                                    @Override
                                    public void onError(int errCode, String description) {
                                        mPullToRefreshListView.onRefreshComplete(false, false,
                                                R.string.aliwx_sync_failed);
                                    }
                                });
                            } else {
                                // With no tribe service the request is never made, so
                                // cancelRefresh is posted to end the pull as a sync failure.
                                handler.post(cancelRefresh);
                            }
                        }
                    }, POST_DELAYED_TIME);

                }
            });
        }
    }

    /**
     * Closes the pull indicator with the failure label; used when no tribe service is available.
     */
    private Runnable cancelRefresh = new Runnable() {
        @Override
        public void run() {
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete(false, false, R.string.aliwx_sync_failed);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Each resume binds the adapter and listeners again and starts a fresh server fetch.
        initTribeListView();
        Intent intent = getIntent();
        // A non-empty "tribe_op" extra shows the locally held tribes right away, before the server
        // fetch answers.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("tribe_op"))) {
            // mList now refers to the list returned by the service, so later server callbacks
            // clear and refill that object.
            mList = mTribeService.getAllTribes();
            updateTribeList();
        }
    }

    private void initTribeListView() {
        if (mMessageListView != null) {
            mMessageListView.setAdapter(adapter);
            mMessageListView.setOnItemClickListener(this);
            mMessageListView.setOnScrollListener(this);
        }
        // 从服务器更新群列表信息
        getAllTribesFromServer();
    }

    private void getAllTribesFromServer() {
        if (mTribeService != null) {
            mTribeService.getAllTribesFromServer(new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    mList.clear();
                    mList.addAll((ArrayList<YWTribe>) arg0[0]);
                    updateTribeList();
                    // The progress view is hidden on both success and error, so it disappears
                    // after the first fetch whatever its outcome.
                    mProgress.setVisibility(View.GONE);
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int errCode, String description) {
                    mProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    private void updateTribeList() {
        // Both split lists are cleared first, so an empty mList leaves the screen empty.
        mTribeList.clear();
        mRoomsList.clear();
        if (mList.size() > 0) {
            for (YWTribe tribe : mList) {
                // Only CHATTING_TRIBE goes to mTribeList; every other tribe type counts as a room.
                if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
                    mTribeList.add(tribe);
                } else {
                    mRoomsList.add(tribe);
                }
            }
        }
        refreshAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The refreshable list can hold header views, so they are subtracted first; with one
        // header, position 1 becomes index 0.
        int index = position - mMessageListView.getHeaderViewsCount();
        // Taps on headers or past the last row give an out-of-range index and are ignored.
        if (index < 0 || index >= mTribeAndRoomList.size()) {
            return;
        }

        YWTribe selectedTribe = (YWTribe) mTribeAndRoomList.getItem(index);
        if (this.mFreshCustomRes != null) {
            // Sharing ends the activity on both outcomes, returning RESULT_OK on success and
            // RESULT_CANCELED on failure, each with the slide-out-to-bottom animation.
            ShareUtils.showShareToTribeDialog(this, selectedTribe, this.mFreshCustomRes, new ShareUtils.ShareResultListener() {
                @Override
                public void shareSuccess() {
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_to_bottom);
                }

                @Override
                public void shareFail(String message) {
                    setResult(RESULT_CANCELED);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_to_bottom);
                }
            });
        } else {
            Intent intent = new Intent(this, TribeInfoActivity.class);
            // Only the tribe id is passed; TribeInfoActivity receives it as the "tribe_id" extra.
            intent.putExtra("tribe_id", selectedTribe.getTribeId());
            startActivity(intent);
        }

    }

    // 刷新列表，并根据是否有数据显示或隐藏空视图
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChangedWithAsyncLoad();
            // The empty view tracks the adapter's count after every update, including an empty
            // fetch.
            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 加载头像逻辑，只在IDLE状态加载
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (adapter != null) {
                adapter.loadAsyncTask();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Keeps the running maximum: visible counts of 5, then 7, then 4 leave it at 7, which the
        // adapter uses as the number of heads to load.
        max_visible_item_count = visibleItemCount <= max_visible_item_count ? max_visible_item_count : visibleItemCount;
        if (adapter != null) {
            adapter.setMax_visible_item_count(max_visible_item_count);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its request or result code, reloads the local tribe
        // list so changes made there show at once.
        if (mTribeService != null) {
            mList = mTribeService.getAllTribes();
            updateTribeList();
        }
    }
}
