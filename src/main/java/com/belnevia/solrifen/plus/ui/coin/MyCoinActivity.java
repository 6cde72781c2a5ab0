/*
 * Shows the signed-in user's coin balance above a paged list of coin records. initView reads a
 * starting score from the intent, moves the title bar below the status bar, and ties the title
 * bar's look to the scroll position. It then sets up the list with load-more only and starts both
 * the first page request and a balance refresh. Pages of 20 are fetched using the last loaded
 * record's op timestamp as cursor and appended to the records list that backs the adapter. A short
 * page turns load-more off and adds a footer, while a list that stays empty is replaced by an
 * empty view.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.RecordDetail;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.DebugLog;
import unnamed.RefreshLoadListener;
import unnamed.ResultObserver;

public class MyCoinActivity extends MvpActivity {

    private LinearLayout title_ll;
    private ImageView left_icon;
    private TextView title_tv;
    private TextView my_coin_num_tv;
    private RecyclerView coin_rcv;
    private TwinklingRefreshLayout coin_refresh;
    private LinearLayout root_ll;
    private TextView title_holder_tv;
    private MyCoinAdapter mMyCoinAdapter;
    /**
     * Score from the "score" intent extra, 0 if absent; it is shown until refreshCoin's response
     * replaces it.
     */
    private int score;
    private UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
    /**
     * The same list instance is given to MyCoinAdapter. Appending to it and notifying therefore
     * updates the list, and its last entry supplies the paging cursor.
     */
    private List<RecordDetail> records = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_coin;
    }

    /**
     * Pixel height of the title bar, plus the status bar on KitKat and later; the placeholder
     * title threshold subtracts it.
     */
    private int mTopHeight = 0;
    @Override
    public void initView() {
        if (getIntent() != null) {
            score = getIntent().getIntExtra("score", 0);
        }
        // From KitKat on, the title content gets a top margin equal to the status bar height. That
        // height comes from the system "status_bar_height" dimen when the lookup yields a positive
        // id, and from the app's own dimen otherwise.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout title_content_ll = (LinearLayout) findViewById(R.id.title_content_ll);
            LinearLayout.LayoutParams titleParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            UIUtils.dip2px(44));
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId <= 0) {
                resourceId = R.dimen.status_bar_height;
            }
            titleParams.setMargins(0, getResources().getDimensionPixelSize(resourceId), 0, 0);
            title_content_ll.setLayoutParams(titleParams);

            mTopHeight = UIUtils.dip2px(44) + (getResources().getDimensionPixelSize(resourceId));
        } else {
            mTopHeight = UIUtils.dip2px(44);
        }
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        left_icon = (ImageView) findViewById(R.id.left_icon);
        title_ll = (LinearLayout) findViewById(R.id.title_ll);
        title_tv = (TextView) findViewById(R.id.title_tv);
        my_coin_num_tv = (TextView) findViewById(R.id.my_coin_num_tv);
        coin_rcv = (RecyclerView) findViewById(R.id.coin_rcv);
        coin_refresh = (TwinklingRefreshLayout) findViewById(R.id.coin_refresh);
        root_ll = (LinearLayout) findViewById(R.id.root_ll);
        title_holder_tv = (TextView) findViewById(R.id.title_holder_tv);
        findViewById(R.id.my_coin_rule_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowsePageActivity.open("今币规则", ModuleCommImpl.getInstance().getPageDomain() + "/commonservices/detail_rules/index.html#/cc");
            }
        });
        root_ll.setFocusableInTouchMode(true);
        root_ll.requestFocus();
        NestedScrollView outer_sv = (NestedScrollView) findViewById(R.id.outer_sv);
        outer_sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DebugLog.e(TAG, "scrollY=>" + scrollY);
                // Within 10dp of the top, the title bar is transparent with a white back icon and
                // white text. Further down it turns opaque white with a black icon and black text.
                // Both branches reset every alpha to 1.
                if (scrollY <= UIUtils.dip2px(10)) {
                    left_icon.setImageResource(R.drawable.white_back_icon);
                    left_icon.setAlpha(1.0f);
                    left_icon.invalidate();
                    title_ll.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    title_ll.setAlpha(1.0f);
                    title_tv.setTextColor(Color.parseColor("#ffffff"));
                    title_tv.setAlpha(1.0f);
                } else {
                    left_icon.setImageResource(R.drawable.black_back_icon);
                    left_icon.invalidate();
                    title_ll.setBackgroundColor(Color.argb(255,255,255,255));
                    title_tv.setTextColor(Color.parseColor("#000000"));
                    title_ll.setAlpha(1.0f);
                    title_tv.setAlpha(1.0f);
                    left_icon.setAlpha(1.0f);
                }

                // For example, at density 1 with a 24px status bar, mTopHeight is 44 + 24 = 68, so
                // the placeholder title shows from scrollY 230 − 68 = 162px.
                if (scrollY >= UIUtils.dip2px(230) - mTopHeight) {
                    title_holder_tv.setVisibility(View.VISIBLE);
                } else {
                    title_holder_tv.setVisibility(View.GONE);
                }

            }
        });
        // Shows the intent's score at once; refreshCoin overwrites it when its response arrives.
        my_coin_num_tv.setText("" + score);
        coin_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.contact_divider))
                .sizeResId(R.dimen.contact_divider)
                .marginResId(R.dimen.contact_space, R.dimen.contact_space)
                .build();
        coin_rcv.addItemDecoration(itemDecoration);
        // The list does not scroll by itself, so the outer NestedScrollView, whose scroll drives
        // the title styling, does the scrolling.
        coin_rcv.setNestedScrollingEnabled(false);

        HeadRefreshView headView = new HeadRefreshView(this);
        coin_refresh.setHeaderView(headView);
        FootLoadView footLoadView = new FootLoadView(this);
        coin_refresh.setBottomView(footLoadView);
        // Pull-to-refresh is off, so load-more is the only gesture that calls getCoinList.
        coin_refresh.setEnableRefresh(false);
        coin_refresh.setEnableLoadmore(true);
        coin_refresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout twinkRefresh) {
                super.onLoadMore(twinkRefresh);
                getCoinList();
            }
        });

        mMyCoinAdapter = new MyCoinAdapter(records);

        coin_rcv.setAdapter(mMyCoinAdapter);
        // The first page and the balance are requested independently, with no ordering between
        // their responses.
        getCoinList();
        refreshCoin();
    }

    private void refreshCoin() {
        // No request is made without a logged-in user, and a null response leaves the shown
        // balance as it was.
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (null != loginUserInfo) {
            ApiClient.getInstance().subscribeWrapper(userApi.getStatistic(loginUserInfo.id), new ResultObserver<Statistic>() {
                @Override
                public void onNextDo(Statistic statistic) {
                    if (null != statistic) {
                        my_coin_num_tv.setText("" + statistic.getScore());
                    }
                }
            });
        }
    }

    private void getCoinList() {
        // This holds the op timestamp of the last loaded record and acts as the
        // paging cursor. It is 0 for the first page.
        long lastOpTimestamp = 0;
        if (records != null && !records.isEmpty()) {
            lastOpTimestamp = records.get(records.size() - 1).getOpTimestamp();
        }

        // The page size 20 must match the size check in onNextDo, which treats a shorter page as
        // the end of the data.
        ApiClient.getInstance().subscribeWrapper(userApi.getRecords(20, lastOpTimestamp), new ResultObserver<List<RecordDetail>>() {
            @Override
            public void onNextDo(List<RecordDetail> results) {
                // Ends any running load-more animation before the new records are applied.
                coin_refresh.finishRefreshing();
                coin_refresh.finishLoadmore();
                records.addAll(results);
                // A page shorter than 20 with some records loaded ends paging: load-more is turned
                // off and the current adapter is wrapped with a footer sized to screen width by
                // 44dp. For example, pages of 20 then 7 give 27 records, and 7 < 20 adds the
                // footer. Pages of 20 then 0 also add it.
                if (!records.isEmpty() && results.size() < 20) {
                    coin_refresh.setEnableLoadmore(false);
                    HeaderAndFooterWrapper footerWrapper = new HeaderAndFooterWrapper(coin_rcv.getAdapter());
                    View view = LinearLayout.inflate(MyCoinActivity.this, R.layout.no_more_data, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_no_more);
                    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(UIUtils.getScreenWidth(),UIUtils.dip2px(44));
                    tv.setLayoutParams(params);
                    tv.setText(UIUtils.getString(R.string.visitor_latest_month));
                    footerWrapper.addFootView(view);
                    coin_rcv.setAdapter(footerWrapper);
                }

                // Nothing loaded at all turns load-more off and wraps the adapter with an empty
                // view. This cannot coincide with the footer branch, which needs records.
                if (records.isEmpty()) {
                    coin_refresh.setEnableLoadmore(false);
                    EmptyWrapper emptyWrapper = new EmptyWrapper(coin_rcv.getAdapter());
                    emptyWrapper.setEmptyView(R.layout.my_coin_empty);
                    coin_rcv.setAdapter(emptyWrapper);
                }
                // Notifies whichever adapter is current, wrapper or plain, so the appended records
                // appear.
                coin_rcv.getAdapter().notifyDataSetChanged();
            }
        });
    }

}
