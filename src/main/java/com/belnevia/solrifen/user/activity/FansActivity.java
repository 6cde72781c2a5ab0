/*
 * Shows a paged list of followers for the user whose id comes in the launching intent, with a
 * search mode that is inflated on first use. executePageLogic asks for the follower count for the
 * title. When the shown user is the signed-in one, it also fetches the new followers and collects
 * their ids into a set that both adapters receive; only after that answer does it build the
 * refresh layout and adapter and request the first page. Pages of 20 are requested with the loaded
 * count as offset, and load-more appends further pages. Tapping a row drops its id from the
 * new-follower set and opens the profile with request code 20000; a 20001 result updates that
 * row's follow flag.
 */
package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.FansAdapter;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserSimple;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.MultiStyleDividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ListUtils;
import unnamed.ResultObserver;
import unnamed.RefreshLoadListener;
import unnamed.ApiClient;
import unnamed.PageNavigator;

/**
 * 我的粉丝
 */
public class FansActivity extends BaseActivity implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    private ImageView back;
    private TextView fansTitle;
    private ViewStub fansStub;
    private FrameLayout frameLayoutSearch;
    private RecyclerView fansRecyclerView;
    private TwinklingRefreshLayout refreshLayout;

    private ImageView searchClose;
    private TextView searchCancel;
    private EditText editTextSearch;
    private RecyclerView searchRecyclerView;
    private ViewStub searchFansStub;

    private FansAdapter fansAdapter;
    private FansAdapter searchFansAdapter;
    /**
     * Rows of the main list; its size is also the offset for the next page request, so it must
     * only grow by appending.
     */
    private List<UserComplete> fansLists;
    /**
     * Search results, kept separate from the main list; created once in initSearch and cleared for
     * each new search.
     */
    private List<UserComplete> searchFansList;
    /**
     * Stays null when a different user's followers are shown; initFansData then replaces it with
     * an empty list.
     */
    private List<UserSimple> newFansList;
    /**
     * End-of-list footer, hidden until no more pages are expected; the search cancel branch reads
     * its visibility to decide whether load-more may be turned back on.
     */
    private View footer;
    /**
     * Non-null only once the empty view has been inflated; search open and cancel use this to
     * choose between hiding the empty view or the list stub.
     */
    private ViewStub emptyStub;
    private String mUserId;
    /**
     * Follower total from the statistic call; stays 0 when that call has not answered yet or
     * reported no followers.
     */
    private int fansTotal;
    UserApi userApi = ApiClient.getInstance()
            .createService(UserApi.class);
    /**
     * Read only by getSearchFansList, whose only caller sets it to true just before, so each
     * search starts from an empty list at offset 0.
     */
    private boolean isFresh = true;
    //新粉丝Id集合
    private Set<String> newFansIdSet;

    @Override
    protected BaseFragment createFragment(int index, boolean isCached) {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Id of the user whose followers are listed, taken from the "userId" extra.
            mUserId = intent.getStringExtra("userId");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fans;
    }

    @Override
    public void initView() {
        //普通布局
        fansTitle = findViewById(R.id.fans_title);
        back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        fansStub = findViewById(R.id.fans_stub);
        // The stub is inflated before the lookups that follow.
        fansStub.inflate();
        frameLayoutSearch = findViewById(R.id.fl_search);
        frameLayoutSearch.setOnClickListener(this);
        fansRecyclerView = findViewById(R.id.rv_list);
        // A grid with a span count of 1 lays the rows out as a single column.
        fansRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        fansRecyclerView.addItemDecoration(new MultiStyleDividerDecoration());
        fansRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initWaveProgress() {
        waveView = findViewById(R.id.wave_view);
        progressView = findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
        waveView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the wave loading overlay; called on every page response, not only the first.
     */
    private void closeWaveProgress() {
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }

    @Override
    protected void executePageLogic() {
        // Runs alongside the list requests, so fansTotal may still be 0 when the first page
        // arrives.
        getTitleName();
        //获取新增粉丝数据
        if (mUserId.equals(SystemManager.getInstance().getUserId())) {
            ApiClient.getInstance()
                    .subscribeWrapper(userApi.getNewFans(), new ResultObserver<List<UserSimple>>() {
                        @Override
                        public void onNextDo(List<UserSimple> newFans) {
                            newFansList = new ArrayList<>();
                            newFansList.addAll(newFans);
                            // initFansData must run before getFansList because it creates
                            // fansLists, refreshLayout and footer, which the request and its
                            // callback use.
                            initFansData();
                            getFansList();
                        }
                    });
        } else {
            initFansData();
            getFansList();
        }
    }

    private void getTitleName() {
        ApiClient.getInstance()
                .subscribeWrapper(userApi.getStatistic(mUserId), new ResultObserver<Statistic>() {
                    @Override
                    public void onNextDo(Statistic statistic) {
                        // For example, a count of 35 gives the title "粉丝 (35)" and sets fansTotal
                        // to 35; a count of 0 leaves the plain title and fansTotal at 0.
                        if (statistic.getFans() > 0) {
                            fansTitle.setText("粉丝 (" + statistic.getFans() + ")");
                            fansTotal = statistic.getFans();
                        } else {
                            fansTitle.setText("粉丝");
                        }
                    }
                });
    }

    /**
     * Builds the new-follower id set, skipping null entries, then sets up the refresh layout and
     * wires the adapter into a footer wrapper.
     */
    private void initFansData() {
        fansLists = new ArrayList<>();
        if (newFansList == null) {
            newFansList = new ArrayList<>();
        }
        if (newFansIdSet == null) {
            newFansIdSet = new HashSet<>();
        }
        if (!ListUtils.isEmpty(newFansList)) {
            for (UserSimple userSimple : newFansList) {
                if (userSimple != null) {
                    newFansIdSet.add(userSimple.getId());
                }
            }
        }

        refreshLayout = findViewById(R.id.refresh);
        HeadRefreshView headRefreshView = new HeadRefreshView(this);
        refreshLayout.setHeaderView(headRefreshView);
        FootLoadView footLoadView = new FootLoadView(this);
        refreshLayout.setBottomView(footLoadView);
        // Pull-to-refresh is off, so the listener below only ever receives load-more events.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // getFansList does not read isFresh; the next offset comes from fansLists.size().
                isFresh = false;
                getFansList();
            }
        });
        // The adapter holds the same list and set instances, so appending to fansLists or removing
        // an id and then notifying is enough to redraw.
        fansAdapter = new FansAdapter(this, fansLists, newFansIdSet);
        fansAdapter.setOnItemClickListener(this);
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(fansAdapter);
        // Inflated without a parent and added as the wrapper's only extra view, after the items,
        // so item positions in the wrapper equal indices in fansLists.
        footer = LayoutInflater.from(this).inflate(R.layout.layout_consult_recycler_footer, null);
        footer.setVisibility(View.GONE);
        headerAndFooterWrapper.addFootView(footer);
        fansRecyclerView.setAdapter(headerAndFooterWrapper);
    }

    /**
     * 获取粉丝列表
     */
    private void getFansList() {
        // Requests 20 followers starting at the number already loaded, with an empty search
        // string; after two full pages the offset is 40.
        ApiClient.getInstance()
                .subscribeWrapper(userApi.getFans(mUserId, 20, fansLists.size(), ""),
                            new ResultObserver<List<UserComplete>>() {
                                @Override
                                public void onNextDo(List<UserComplete> userCompletes) {
                                    closeWaveProgress();
                                    refreshLayout.finishRefreshing();
                                    // Both indicators are finished because this method serves the
                                    // first load and every load-more.
                                    refreshLayout.finishLoadmore();
                                    fansLists.addAll(userCompletes);
                                    fansRecyclerView.setVisibility(View.VISIBLE);
                                    // fansTotal stays 0 until the statistic response arrives with
                                    // a positive count. While it is 0, the total is not used, so
                                    // only a page shorter than 20 marks the end of the list.
                                    if ((fansTotal > 0 && fansLists.size() >= fansTotal) || userCompletes.size() < 20) {
                                        // Example: with a total of 40, the second page brings the
                                        // size to 40, so loading stops without a further request;
                                        // with the total still 0, a page of 7 stops it.
                                        refreshLayout.setEnableLoadmore(false);
                                        footer.setVisibility(View.VISIBLE);
                                    }
                                    // getAdapter returns the footer wrapper, so notifying it
                                    // covers the footer too.
                                    fansRecyclerView.getAdapter().notifyDataSetChanged();
                                    // An empty result after loading swaps the list for the
                                    // inflated empty view and sets emptyStub, which the search
                                    // toggling then relies on.
                                    if (fansLists.size() == 0) {
                                        fansRecyclerView.setVisibility(View.GONE);
                                        emptyStub = (ViewStub) findViewById(R.id.empty_fans_stub);
                                        emptyStub.inflate();
                                        ImageView img = (ImageView) findViewById(R.id.empty_img);
                                        img.setImageResource(R.drawable.fans_empty);
                                        TextView textView = (TextView) findViewById(R.id.empty_tip);
                                        // The tip depends on whether the list belongs to the
                                        // signed-in user; with an empty id the layout's own text
                                        // is kept.
                                        if (!TextUtils.isEmpty(mUserId)) {
                                            if (mUserId.equals(SystemManager.getInstance().getUserId())) {
                                                textView.setText(UIUtils.getString(R.string.no_fans_tip));
                                            }else {
                                                textView.setText(UIUtils.getString(R.string.he_no_fans_tip));
                                            }
                                        }
                                    }
                                }
                            });

    }

    private void getSearchFansList(String string) {
        if (isFresh) {
            // Clears old results before the request so the offset passed below is 0.
            searchFansList.clear();
            searchRecyclerView.getAdapter().notifyDataSetChanged();
        }
        ApiClient.getInstance()
                .subscribeWrapper(userApi.getFans(mUserId, 20, searchFansList.size(), string),
                        new ResultObserver<List<UserComplete>>() {
                            @Override
                            public void onNextDo(List<UserComplete> userCompleteList) {
                                // Only the refresh indicator is finished here, not load-more.
                                refreshLayout.finishRefreshing();
                                if (userCompleteList != null) {
                                    // A short page turns off load-more on the refresh layout
                                    // shared with the main list; the cancel branch in onClick
                                    // turns it back on unless the main footer is showing.
                                    if (userCompleteList.size() < 20) {
                                        refreshLayout.setEnableLoadmore(false);
                                    }
                                    //假如空数据返回并且searchFansList没有数据则显示空提示
                                    if (userCompleteList.size() == 0) {
                                        if (searchFansList.size() == 0) {
                                            // With no results at all, the plain adapter is
                                            // replaced by a wrapper that shows the no-result
                                            // layout; cancelling puts the plain adapter back.
                                            EmptyWrapper emptyWrapper = new EmptyWrapper(searchFansAdapter);
                                                            emptyWrapper.setEmptyView(R.layout.item_contact_empty_people_search);
                                                            searchRecyclerView.setAdapter(emptyWrapper);
                                        }
                                    } else {
                                        searchFansList.addAll(userCompleteList);
                                        searchFansAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                UIUtils.hideIME(editTextSearch);
                finish();
                break;
            case R.id.iv_close:
                editTextSearch.setText("");
                break;
            case R.id.search_cancel:
                UIUtils.hideIME(editTextSearch);
                editTextSearch.setText("");
                // Cancelling empties the results, restores the plain adapter, may re-enable
                // load-more, then shows the empty view or the list stub again.
                searchFansList.clear();
                searchRecyclerView.setAdapter(searchFansAdapter);
                // A visible footer means the main list already reached its end, so load-more stays
                // off.
                if (footer != null && footer.getVisibility() != View.VISIBLE) {
                    refreshLayout.setEnableLoadmore(true);
                }
                if (emptyStub != null) {
                    frameLayoutSearch.setVisibility(View.VISIBLE);
                    emptyStub.setVisibility(View.VISIBLE);
                } else {
                    fansStub.setVisibility(View.VISIBLE);
                }
                searchFansStub.setVisibility(View.GONE);
                break;
            case R.id.fl_search:
                initSearch();
                break;
            default:
                break;
        }
    }

    /**
     * The first call inflates the search stub and wires its views; later calls only switch
     * visibility and focus.
     */
    private void initSearch() {
        if (searchFansStub == null) {
            searchFansStub = findViewById(R.id.search_fans_stub);
            searchFansStub.inflate();
            searchRecyclerView = findViewById(R.id.search_list);
            searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchRecyclerView.addItemDecoration(new MultiStyleDividerDecoration());
            searchRecyclerView.setNestedScrollingEnabled(false);
            editTextSearch = findViewById(R.id.et_search);
            editTextSearch.setOnClickListener(this);
            //键盘搜索按钮被监听
            editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                    // Set on every editor action, before the action id is checked.
                    isFresh = true;
                    String searchString = editTextSearch.getText().toString().trim();
                    // Only the search key with non-blank trimmed text starts a query; returning
                    // false leaves the default editor handling in place.
                    if (!TextUtils.isEmpty(searchString) && actionId == EditorInfo.IME_ACTION_SEARCH) {
                        getSearchFansList(searchString);
                        //隐藏键盘
                        UIUtils.hideIME(editTextSearch);
                    }
                    return false;
                }
            });

            editTextSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is shown only while the field has text.
                    if (TextUtils.isEmpty(s.toString())) {
                        searchClose.setVisibility(View.INVISIBLE);
                    } else {
                        searchClose.setVisibility(View.VISIBLE);
                    }
                }
            });
            searchClose = findViewById(R.id.iv_close);
            searchClose.setOnClickListener(this);
            searchCancel = findViewById(R.id.search_cancel);
            searchCancel.setOnClickListener(this);
            if (searchFansList == null) {
                searchFansList = new ArrayList<>();
            }
            // Shares newFansIdSet with the main adapter, so tapping a new follower in either list
            // clears its mark in both.
            searchFansAdapter = new FansAdapter(this, searchFansList, newFansIdSet);
            searchFansAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The position indexes searchFansList directly.
                    UserComplete userComplete = searchFansList.get(position);
                    if (userComplete != null) {
                        if (newFansIdSet.contains(userComplete.id)) {
                            newFansIdSet.remove(userComplete.id);
                            searchFansAdapter.notifyItemChanged(position);
                        }
                        // Uses the same request code as the main list, but the result handler
                        // updates only fansLists.
                        PageNavigator.openProfile(FansActivity.this, userComplete.id, userComplete.userRole, 20000, "fans_activity");
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            searchRecyclerView.setAdapter(searchFansAdapter);
        }
        // Mirrors the cancel branch in onClick: the search view is shown in place of the empty
        // view or the list stub.
        if (emptyStub != null) {
            frameLayoutSearch.setVisibility(View.GONE);
            emptyStub.setVisibility(View.GONE);
        } else {
            fansStub.setVisibility(View.GONE);
        }
        searchFansStub.setVisibility(View.VISIBLE);
        editTextSearch.setFocusable(true);
        editTextSearch.requestFocus();
        UIUtils.showIME(editTextSearch);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Positions come from the footer wrapper, whose items match fansLists indices because the
        // footer sits after them.
        UserComplete userComplete = fansLists.get(position);
        if (userComplete != null) {
            // Removing the id and redrawing the row clears its new-follower mark before the
            // profile opens.
            if (newFansIdSet.contains(userComplete.id)) {
                newFansIdSet.remove(userComplete.id);
                fansRecyclerView.getAdapter().notifyItemChanged(position);
            }
            PageNavigator.openProfile(this, userComplete.id, userComplete.userRole, 20000, "fans_activity");
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 20001 result for request 20000 with data carries the follow state back; other
        // results are ignored.
        if (requestCode == 20000 && resultCode == 20001 && data != null) {
            // The list is scanned on a background pool thread; only the row refresh is posted back
            // to the main thread.
            ThreadManager.getShortPool().execute(new Runnable() {
                // Kept as a field of the anonymous class because the loop assigns it, so a local
                // could not be read from the inner main-thread runnable.
                int position = -1;

                @Override
                public void run() {
                    String id = data.getStringExtra("fans_user_id");
                    // A missing "fans_focus" extra counts as not followed.
                    boolean focus = data.getBooleanExtra("fans_focus", false);
                    if (!ListUtils.isEmpty(fansLists)) {
                        for (int i = 0; i < fansLists.size(); i++) {
                            UserComplete userComplete = fansLists.get(i);
                            // Stops at the first row whose id matches the returned id.
                            if (userComplete != null && userComplete.id.equals(id)) {
                                userComplete.isFocused = focus;
                                position = i;
                                break;
                            }
                        }

                        // No matching row means nothing to redraw.
                        if (position < 0) {
                            return;
                        }
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                fansRecyclerView.getAdapter().notifyItemChanged(position);
                            }
                        });
                    }
                }
            });
        }
    }
}
