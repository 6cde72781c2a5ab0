/*
 * Shows the users that one user follows as a list loaded twenty at a time, with a search panel
 * over the same follow list. The user id and expected total come from the launching intent.
 * initView inflates the list stub, and executePageLogic then builds the data and adapter, wraps
 * the adapter with a footer and starts the first load. Each load runs the blocking protocol call
 * on a pool thread and applies the result on the main thread, appending to focusLists and using
 * its size as the next offset. Search hides the main list behind a search stub that is inflated on
 * first use, and cancel restores the list.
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
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.FocusAdapter;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.UserBizProtocol;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.MultiStyleDividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;

/**
 * 关注列表类
 */
public class FocusActivity extends BaseActivity implements View.OnClickListener,
        MultiItemTypeAdapter.OnItemClickListener {

    private String userId;
    private FocusAdapter focusAdapter;
    private UserBizProtocol focusProtocol;
    /**
     * Loaded follows in server order. Only the main-thread callbacks modify it, and its size is
     * the offset for the next page request.
     */
    private List<UserComplete> focusLists;
    private List<UserComplete> searchFocusList;
    private RecyclerView focusRecyclerView;
    private RecyclerView searchRecyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private TwinklingRefreshWrapper wrapper;
    /**
     * Footer inflated once in initView and kept hidden until the loaded count reaches focusTotal.
     */
    private View footer;
    private EditText editTextSearch;
    private boolean isFresh = true;
    /**
     * Expected follow count from the intent. It is zero when the extra is absent or empty, which
     * shows the plain title and lets the first non-empty page turn off load-more, since any size
     * is at least zero.
     */
    private int focusTotal;
    private ImageView back;
    private ImageView searchClose;
    private TextView searchCancel;
    private FrameLayout frameLayoutSearch;
    /**
     * Set only when a load ends with no follows. Non-null means the empty view is showing in place
     * of the list, and the search show and hide logic checks it.
     */
    private ViewStub emptyStub;
    private HeaderAndFooterWrapper footerWrapper;
    private FocusAdapter searchFocusAdapter;
    private ViewStub searchFocusStub;
    private ViewStub focusStub;
    private TextView focusTitle;

    @Override
    protected BaseFragment createFragment(int index, boolean reuse) {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            userId = getIntent().getStringExtra("userId");
            String focusTotalStr = getIntent().getStringExtra("focusTotal");
            if (!TextUtils.isEmpty(focusTotalStr)) {
                // parseInt throws NumberFormatException on non-numeric text. For example, "25"
                // gives 25, and initData then shows the title 关注 (25).
                focusTotal = Integer.parseInt(focusTotalStr);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_focus;
    }

    @Override
    public void initView() {

        focusTitle = (TextView)findViewById(R.id.focus_title);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        focusStub = (ViewStub)findViewById(R.id.fans_stub);
        // Inflated before the list views are looked up by id. The stub is kept so search can hide
        // it and cancel can restore it.
        focusStub.inflate();
        frameLayoutSearch = (FrameLayout) findViewById(R.id.fl_search);
        frameLayoutSearch.setOnClickListener(this);
        focusRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        focusRecyclerView.setNestedScrollingEnabled(false);
        focusRecyclerView.addItemDecoration(new MultiStyleDividerDecoration());
        focusRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Inflated with no parent. initRefreshLayout later attaches it as the footer wrapper's
        // foot view.
        footer = LayoutInflater.from(this).inflate(R.layout.layout_consult_recycler_footer, null);
    }

    @Override
    protected void executePageLogic() {
        // The order matters: initData creates focusAdapter, which initRefreshLayout wraps, and
        // getFocusList needs both the refresh wrapper and the footer wrapper.
        initData();
        initRefreshLayout();
        getFocusList();
    }

    @Override
    protected void initWaveProgress() {
        waveView = findViewById(R.id.wave_view);
        progressView = (WaveProgressView) findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
    }

    /**
     * Called after every list load, not only the first, so the wave overlay is hidden once any
     * result arrives.
     */
    private void closeWaveProgress() {
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }



    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // Only load-more is wired. Pull-to-refresh is turned off below, so onRefresh is empty and
        // each load-more appends the next page.
        wrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                getFocusList();
            }
        });
        refreshLayout.setEnableRefresh(false);
        // The footer wrapper, not focusAdapter, is the recycler's adapter, so list updates are
        // announced through footerWrapper.notifyDataSetChanged.
        footerWrapper = new HeaderAndFooterWrapper(focusAdapter);
        focusRecyclerView.setAdapter(footerWrapper);
        footer.setVisibility(View.GONE);
        footerWrapper.addFootView(footer);
    }

    private void initData() {
        focusLists = new ArrayList<>();
        focusProtocol = new UserBizProtocol();
        focusAdapter = new FocusAdapter(this, focusLists);
        focusAdapter.setOnItemClickListener(this);
        // A positive total is shown in the title. For example, 12 gives 关注 (12), while zero gives
        // just 关注.
        if (focusTotal > 0) {
            focusTitle.setText("关注 (" +focusTotal +")");
        } else {
            focusTitle.setText("关注");
        }

    }



    private void initSearch() {
        // The null check on the stub field makes the inflation and listener setup run once. Later
        // opens only toggle visibility and focus.
        if (searchFocusStub == null) {
            searchFocusStub = (ViewStub) findViewById(R.id.search_fans_stub);
            searchFocusStub.inflate();
            searchRecyclerView = (RecyclerView) findViewById(R.id.search_list);
            searchRecyclerView.setNestedScrollingEnabled(false);
            searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchRecyclerView.addItemDecoration(new MultiStyleDividerDecoration());
            searchRecyclerView.setNestedScrollingEnabled(false);
            editTextSearch = (EditText) findViewById(R.id.et_search);
            editTextSearch.setOnClickListener(this);
            editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // A search runs only on the keyboard's search action with non-blank trimmed
                    // text. Returning false leaves the default editor-action handling in place.
                    String key = editTextSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            getSearchFocusList(key);
                            UIUtils.hideIME(editTextSearch);
                        }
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
                    // The clear button is visible only while the box holds text. searchClose is
                    // assigned just below, before any text can be typed.
                    if (TextUtils.isEmpty(s.toString())) {
                        searchClose.setVisibility(View.INVISIBLE);
                    } else {
                        searchClose.setVisibility(View.VISIBLE);
                    }
                }
            });
            searchClose = (ImageView) findViewById(R.id.iv_close);
            searchClose.setOnClickListener(this);
            searchCancel = (TextView) findViewById(R.id.search_cancel);
            searchCancel.setOnClickListener(this);
            if (searchFocusList == null) {
                searchFocusList = new ArrayList<>();
            }
            // A separate adapter over searchFocusList keeps results apart from focusLists, so
            // positions in its click handler index the search list.
            searchFocusAdapter = new FocusAdapter(this, searchFocusList);
            searchFocusAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    UserComplete complete = searchFocusList.get(position);
                    if (complete != null) {
                        PageNavigator.startUserPage(FocusActivity.this, complete.id, complete.userRole);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            searchRecyclerView.setAdapter(searchFocusAdapter);
        }

        // While the empty view is showing, the search bar and the empty view are both hidden.
        // Otherwise only the list stub is hidden.
        if (emptyStub != null) {
            frameLayoutSearch.setVisibility(View.GONE);
            emptyStub.setVisibility(View.GONE);
        } else {
            focusStub.setVisibility(View.GONE);
        }

        searchFocusStub.setVisibility(View.VISIBLE);
        editTextSearch.setFocusable(true);
        editTextSearch.requestFocus();
        UIUtils.showIME(editTextSearch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                UIUtils.hideIME(editTextSearch);
                finish();
                break;
            case R.id.fl_search:
                initSearch();
                break;
            case R.id.iv_close:
                // This empties the text box only. The result list stays until cancel is pressed.
                editTextSearch.setText("");
                break;
            case R.id.search_cancel:
                UIUtils.hideIME(editTextSearch);
                editTextSearch.setText("");
                // Cancel empties the results and sets the plain adapter again, which also drops
                // any EmptyWrapper left by a search that found nothing.
                searchFocusList.clear();
                searchRecyclerView.setAdapter(searchFocusAdapter);
                if (emptyStub != null) {
                    frameLayoutSearch.setVisibility(View.VISIBLE);
                    emptyStub.setVisibility(View.VISIBLE);
                } else {
                    focusStub.setVisibility(View.VISIBLE);
                }


                searchFocusStub.setVisibility(View.GONE);
                // Load-more is re-enabled while the list is empty or shorter than the total. For
                // example, 20 of 25 loaded enables it, and 25 of 25 disables it.
                refreshLayout.setEnableLoadmore(focusLists.isEmpty() || focusLists.size() < focusTotal);
                break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes focusLists directly, because the footer wrapper adds no header
        // ahead of the items.
        UserComplete complete = focusLists.get(position);
        if (complete != null) {
            PageNavigator.startUserPage(this, complete.id, complete.userRole);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 搜索用户的关注
     * @param words 搜索关键词
     */
    private void getSearchFocusList(final String words) {
        // Each search starts from empty results, so the offset passed below is zero and only the
        // first twenty matches are requested.
        searchFocusList.clear();
        searchFocusAdapter.notifyDataSetChanged();
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<UserComplete> userCompleteList = focusProtocol.getFocusList(userId, 20, searchFocusList.size(), words);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends any pending loading state on the shared refresh layout. A page
                        // shorter than twenty also turns off its load-more.
                        wrapper.finishRefreshOrLoadMore(false);
                        if (userCompleteList != null) {
                            if (userCompleteList.size() < 20) {
                                refreshLayout.setEnableLoadmore(false);
                            }
                            // An empty page with no earlier results swaps in an EmptyWrapper that
                            // shows the no-match layout. A null result leaves the panel unchanged.
                            if (userCompleteList.size() == 0) {
                                if (searchFocusList.size() == 0) {
                                    EmptyWrapper emptyWrapper = new EmptyWrapper(searchFocusAdapter);
                                    emptyWrapper.setEmptyView(R.layout.item_contact_empty_people_search);
                                    searchRecyclerView.setAdapter(emptyWrapper);
                                }
                            } else {
                                searchFocusList.addAll(userCompleteList);
                                searchFocusAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    private void getFocusList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The offset is the number already loaded, for example
                // 40 after two full pages, and the empty keyword requests the unfiltered list.
                final List<UserComplete> userCompleteList = focusProtocol.getFocusList(userId, 20, focusLists.size(), "");
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result adds nothing, but the progress overlay and the load-more
                        // state are still closed.
                        if (userCompleteList != null) {
                            focusLists.addAll(userCompleteList);
                        }
                        closeWaveProgress();
                        wrapper.finishRefreshOrLoadMore(false);
                        if (focusLists.size() == 0) { //没有关注时显示空页面
                            focusRecyclerView.setVisibility(View.GONE);
                            // After inflation the stub is replaced in the hierarchy. A later empty
                            // result therefore finds null here, skips the setup and leaves
                            // emptyStub null.
                            emptyStub = (ViewStub) findViewById(R.id.empty_focus_stub);
                            if (emptyStub != null) {
                                View view = emptyStub.inflate();
                                ((ImageView)view.findViewById(R.id.empty_img)).setImageResource(R.drawable.focue_empty);
                                ((TextView)view.findViewById(R.id.empty_tip)).setText(UIUtils.getString(R.string.no_focus_tip));
                            }
                        } else {
                            focusRecyclerView.setVisibility(View.VISIBLE);
                            // Once the loaded count reaches the total (for example 25 of 25, or
                            // any count when the total is zero), load-more stops and the end
                            // footer shows.
                            if (focusLists.size() >= focusTotal) {
                                refreshLayout.setEnableLoadmore(false);
                                footer.setVisibility(View.VISIBLE);
                            }
                            footerWrapper.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

}
