/*
 * Drives a paged, pull-to-refresh RecyclerView list inside a LoadingPager that switches between
 * loading, empty, error and content views. The first page comes from the pager's load(), a
 * pull-down or autoRefreshList runs refreshTask, and a pull-up or an idle scroll at the list end
 * runs loadMoreTask. Each path ends in loadMoreData, which picks a page number, calls the
 * subclass's doLoadMoreTask inside an AsyncTask background step and posts the rows into the shared
 * data list on the main thread; fullLoadData then builds or notifies the adapter. The fields
 * mRefreshData, loadDataTatal, mLastIndexPage, mActiveLoadMore and mLastDataTime are shared by
 * these paths to block load-more during a refresh, stop after a short page and throttle repeated
 * requests. initView must run before the pager asks for its content view, because createLoadView
 * returns mItemView and the listeners use mListRoot.
 */
package com.module.basis.ui.pullrefresh;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.module.basis.R;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.ui.loading.LoadingPager;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.pullrefresh.container.DefaultFooter;
import com.module.basis.ui.pullrefresh.container.DefaultHeader;
import com.module.basis.ui.pullrefresh.container.SpringView;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.util.List;

//加载页面的基类
public abstract class RecyclerListHolder<T> extends BaseListHolder<T> {
    private static final int LISTVIEW_INIT = 0;
    private static final int LISTVIEW_REFRESH = 1;
    private static final int LISTVIEW_DOWNLOAD = 2;
    protected RecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    private SpringView mListRoot;//刷新控制器
    protected LoadingPager mContentView;
    /**
     * Page size used by loadMoreData to turn the running total into a page number.
     */
    private int mDataCount = 10;
    /**
     * Id of the last loaded item, taken through getDataItemId; refreshes set it back to null.
     */
    private String mLastDataId = null;
    /**
     * Page most recently requested; 0 means none yet, and a repeat of the same page is skipped.
     */
    public int mLastIndexPage;
    private long mMinLimitRefreshTime = 2000;//最小刷新时间间隔
    private boolean mAutoRefresh;//是否加载完数据后自动关闭进度
    /**
     * Running count of rows loaded since the last refresh reset; drives the page number.
     */
    private int loadDataTatal = 0;
    /**
     * Size of the latest non-null page, compared against getLoadDataSize in loadMoreTask.
     */
    private int mLoadDataSize;
    private int mCurrentLoadDataCount;//当前加载的数量
    /**
     * True while a refresh is in flight; it blocks load-more and makes loadMoreData request page 1
     * and replace the old rows.
     */
    public boolean mRefreshData = false;
    protected boolean isFirstInit = true;
    protected int mOneScreentDataSize = 10;//默认一屏的数据量是10条数据
    /**
     * Uptime in milliseconds of the last adapter update; 0 means no throttling applies yet.
     */
    private long mLastDataTime;
    /**
     * Starts at 1 for the footer and gains one per extra item in initView; the end-of-list check
     * uses it as the number of adapter positions that are not data rows.
     */
    private double mItemTypeSize = 1;//拥有列表项数量；其中列表尾部的属于一个头部包含在此数量中
    private int mLastVisibleItem;
    private boolean mActiveLoadMore = true;//激活加载更多数据，每次刷新数据都激活起来
    protected LoadingPager.LoadResult mInitLoadResult;//初始的加载状态
    private View mItemView;//根布局
    private List<OtherViewItem> mOtherItemList; //选修列表
    private RecyclerView.OnScrollListener mCustomOnScrollListener; //自定义滚动监听

    public RecyclerListHolder() {
    }

    public RecyclerListHolder(LoadingPager.LoadResult initLoadResult) {
        mInitLoadResult = initLoadResult;
    }

    public T getListData(int postion) {
        // Any position past the end gives null, so with an empty list every non-negative position
        // gives null.
        return postion > data.size() - 1 ? null : data.get(postion);
    }

    //自定义每次加载的数据总量
    public void setDataCount(int dataCout) {
        mDataCount = dataCout;
    }

    public void setmMinLimitRefreshTime(long mMinLimitRefreshTime) {
        this.mMinLimitRefreshTime = mMinLimitRefreshTime;
    }

    @Override
    public View getRootView() {
        // Creates the pager on the first call, or detaches it from its previous parent on later
        // calls, so it can be attached again.
        startLoadData();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
        return mContentView;
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View initView() {
        mItemView = (inflateView(R.layout.basis_module_recycle_list));
        mListRoot = ((SpringView) mItemView.findViewById(R.id.sv_list_root));
        mRecyclerView = ((RecyclerView) mItemView.findViewById(R.id.rv_list));
        //获取其他列表项并相加列表项统计
        mOtherItemList = getOtherItemList();
        // With 2 extra items this becomes 3, matching the footer plus the two extra rows.
        mItemTypeSize += mOtherItemList != null ? mOtherItemList.size() : 0;
        initListener();
        return mItemView;
    }

    //更改数据状态,
    public void resetPageState() {
        if (mContentView != null) {
            LoadingPager.LoadResult result = check(data);
            // An empty result still counts as success when extra items exist, so those items show
            // instead of the empty page.
            mInitLoadResult = result != LoadingPager.LoadResult.EMPTY ? result : (mOtherItemList != null ? LoadingPager.LoadResult.SUCCESSED : result);
            mContentView.resetPageState(mInitLoadResult);
        }
    }

    /**
     * Resets the paging cursor and total and marks a refresh, so loadMoreData asks for page 1 and
     * clears old rows; load-more is re-enabled for the new data. With showProgress, mAutoRefresh
     * makes refreshTask close the progress dialog when it finishes.
     */
    public void autoRefreshList(boolean showProgress) {
        if (showProgress) {
            mAutoRefresh = true;
            MessageManager.showMessage("加载数据...");
        }
        mLastDataId = null;
        loadDataTatal = 0;
        mRefreshData = true;
        mActiveLoadMore = true;
        refreshTask();
        if (mAdapter != null) {
            mAdapter.showFooterView(false);
        }
    }

    public void autoRefreshList() {
        autoRefreshList(true);
    }

    //初始化监听器
    protected void initListener() {
        // The condition reduces to "pull-down is off, or automatic loading is on".
        if (!isEnableDownPull() || (isEnableDownPull() && isEnableAutoDownPull())) {//不支持下拉则不需要下给
            mListRoot.setGive(SpringView.Give.TOP);
        }
        mListRoot.setType(SpringView.Type.FOLLOW);
        mListRoot.setHeader(new DefaultHeader(mListRoot.getContext()));
        if (isEnableDownPull()) {
            DefaultFooter footer = new DefaultFooter(mListRoot.getContext());
            mListRoot.setFooter(footer);
            // In automatic mode the next page is started by the scroll listener, so the pull
            // footer is hidden.
            if (isEnableDownPull() && isEnableAutoDownPull()) footer.hidden();
        }
        setListView(mRecyclerView);
        mListRoot.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                //如果刷新太过频繁则举例多少时间再刷新
                if (mLastDataTime != 0 && SystemClock.uptimeMillis() - mLastDataTime <= mMinLimitRefreshTime) {
                    mListRoot.onFinishFreshAndLoad(true);
                    mRefreshData = false;
                    return;
                }
                autoRefreshList(false);
            }

            @Override
            public void onLoadmore() {
                //如果刷新太过频繁则举例多少时间再刷新
                if (mLastDataTime != 0 && SystemClock.uptimeMillis() - mLastDataTime <= mMinLimitRefreshTime) {
                    mListRoot.onFinishFreshAndLoad(false);
                    return;
                }
                loadMoreTask();
            }
        });
        //设置布局管理器
        if (isLinerLayout()) {
            mLayoutManager = new LinearLayoutManager(UIUtils.getContext(), LinearLayoutManager.VERTICAL, false);
        } else if (isGridLayout()) {
            // Columns come from this holder's getItemCount, and the span lookup makes the footer
            // fill a whole row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(UIUtils.getContext(), getItemCount());
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mAdapter.getItemViewType(position) == RecyclerViewAdapter.TYPE_FOOTER ? getItemCount() : 1;
                }
            });
            mLayoutManager = gridLayoutManager;
        }

        mRecyclerView.setPadding(getLeftPadding(), getTopPadding(), getRightPadding(), getBottomPadding());
        // Vertical spacing for a linear list, horizontal otherwise; the column count is passed
        // only for grids, 0 otherwise.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.getContext(),
                isLinerLayout() ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL,
                UIUtils.getColor(R.color.page_bg),
                getSpacing(), isGridLayout() ? getItemCount() : 0, drawTopDecoration()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //添加滚动监听
        mCustomOnScrollListener = getCustomOnScrollListener();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i("dy" + dy);
                }
                super.onScrolled(recyclerView, dx, dy);
                if (mLayoutManager != null) {
                    // The last visible position feeds the end-of-list check and the single-item
                    // notify in fullLoadData.
                    mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                }
                if (mCustomOnScrollListener != null) {
                    mCustomOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onRecyclerViewStateChanged(newState);
                if (mCustomOnScrollListener != null) {
                    mCustomOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
        //设置触摸事件
        if (!childNeedClick()) {
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(UIUtils.getContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    RecyclerListHolder.this.onItemClick(view, position);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // 长按
                }
            }));
        }
    }

    public boolean childNeedClick() {
        return false;
    }

    public void onItemClick(View view, int position) {

    }

    //自定义列表布局入口
    protected void setListView(RecyclerView hRecyclerview) {

    }

    //触发加载更多
    private void onRecyclerViewStateChanged(int newState) {
        // Load-more fires only with data present, in automatic mode, once scrolling stops at the
        // end and at least one screen of rows is loaded. Example: 20 rows, 2 extra items and a
        // footer give 23 adapter positions and mItemTypeSize 3, so it fires when the last visible
        // position is 20.
        if (data == null || data.size() <= 0)
            return;
        if (isEnableDownPull() && isEnableAutoDownPull()) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mAdapter != null && data != null) {
                if (mLastVisibleItem + mItemTypeSize == mAdapter.getItemCount()) {
                    if (mOneScreentDataSize != 0 && data.size() >= mOneScreentDataSize)
                        loadingRecyclerView(LISTVIEW_DOWNLOAD);
                }
            }
        }
    }

    /**
     * Shows a warning and stops when there is no network; otherwise only the download state
     * proceeds, and only while no refresh runs and load-more is still active.
     */
    public void loadingRecyclerView(int recyclerState) {
        if (!BasisApplication.isNet()) {
            MessageManager.showMessage("当前网络不可用", MessageManager.SingleMessageType.WARNING);
            return;
        }
        if (mListRoot == null || recyclerState == LISTVIEW_INIT || recyclerState == LISTVIEW_REFRESH || mRefreshData || !activeLoadMore())
            return;
        //显示底部加载视图
        mAdapter.showFooterView(true);
        loadMoreTask();
    }

    //列表项点击监听，默认没有
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    //加载更多数据的请求
    protected void loadMoreTask() {
        // Runs a background load only when no refresh is in flight and load-more is active;
        // otherwise it ends the spring animation and hides the footer.
        if (!mRefreshData && activeLoadMore()) {
            //异步加载数据
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    //分页加载数据
                    if (getLoadDataSize() == -1 || mLoadDataSize >= getLoadDataSize()) {
                        if (TextUtils.isEmpty(mLastDataId)) {
                            try {
                                // On an empty list this index is -1, so the lookup throws, the
                                // exception is caught and the id stays empty.
                                mLastDataId = getDataItemId(data.get(data.size() - 1));
                            } catch (Exception e) {
                                if (LogUtil.DEBUG_MODE) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        loadMoreData();
                    }
                    return null;
                }

                ;

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Runs on the main thread after the request, ending the footer animation and
                    // updating the adapter in load-more mode.
                    mListRoot.onFinishFreshAndLoad(false);
                    fullLoadData(false);
                }
            }.execute();
        } else {
            mListRoot.onFinishFreshAndLoad(false);
            mAdapter.hiddenFooter();
        }
    }

    protected boolean activeLoadMore() {
        return mActiveLoadMore;
    }

    protected int getLoadDataSize() {
        return -1;
    }

    //获取加载数据后的状态
    protected LoadingPager.LoadResult loadMoreData() {
        // When not refreshing, the page number comes from the running total, and the request is
        // skipped if the last page was short or the page number would repeat. A skip sets
        // mCurrentLoadDataCount to 0, so fullLoadData then turns load-more off.
        if (!mRefreshData) {
            // Page number uses mDataCount items per page: with the default 10, 0–9 loaded gives page
            // 1, 10 gives page 2, 25 gives page 3.
            int pageIndex = (loadDataTatal < mDataCount) ? 1 : loadDataTatal / mDataCount + 1;
            if (mRefreshData) {//刷新页码永远为1
                pageIndex = 1;
            } else {
                //已加载的数据不满一页时不再请求
                if (loadDataTatal != 0 && loadDataTatal < mDataCount && data.size() != 0) {
                    mCurrentLoadDataCount = 0;
                    return null;
                }
                //页码没有变化时不再请求
                if (mLastIndexPage != 0 && mLastIndexPage == pageIndex && data.size() != 0) {
                    mCurrentLoadDataCount = 0;
                    return null;
                }
            }
            mLastIndexPage = pageIndex;
        } else {
            mLastIndexPage = 1;
        }
        //列表分页
        List list = null;
        list = doLoadMoreTask(mLastIndexPage);
        // fullLoadData reads this count to decide whether to keep the footer or stop load-more.
        mCurrentLoadDataCount = list == null ? 0 : list.size();//加载到的数据大小
        if (list != null) {
            //分页加载用的
            mLoadDataSize = list.size();
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i("HotFragment_NBWGBH_refresh");
            }
            if (list.size() != 0) {
                mLastDataId = getDataItemId((T) list.get(list.size() - 1));
            }
            // Old rows are dropped only when the refresh returned a list; a null result keeps what
            // is already shown. The adapter shows this same list, so it changes on the main thread.
            final List page = list;
            final boolean clearOld = mRefreshData;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (clearOld && data != null) {//如果为下拉刷新或者切换筛选order数据则进行清除当前旧数据再添加新的数据
                        data.clear();
                    }
                    data.addAll(page);
                }
            });
            // The total is increased here right away, while the rows themselves are added later on
            // the main thread.
            loadDataTatal += list.size();
        }
        LoadingPager.LoadResult result = null;
        // A refresh or the presence of extra items always reports success; otherwise an initial
        // LOADING state is returned once and then cleared, and later calls report check(list).
        if (mRefreshData || mOtherItemList != null) {
            result = LoadingPager.LoadResult.SUCCESSED;
        } else {
            result = mInitLoadResult == LoadingPager.LoadResult.LOADING ? mInitLoadResult : check(list);
            if (mInitLoadResult == LoadingPager.LoadResult.LOADING) {//初始的loading状态只返回一次
                mInitLoadResult = null;
            }
        }
        return result;
    }

    //子类需要重写此方法获取数据做逻辑判断
    protected LoadingPager.LoadResult check(Object data) {
        // Null gives ERROR, an empty List gives EMPTY, and anything else, including non-list
        // objects, gives SUCCESSED.
        return data == null ? LoadingPager.LoadResult.ERROR : data instanceof List && ((List) data).size() == 0 ? LoadingPager.LoadResult.EMPTY : LoadingPager.LoadResult.SUCCESSED;
    }

    //加载部分数据
    protected void fullLoadData(boolean refreshFlag) {
        // The first call builds the adapter (footer only in automatic mode) and attaches it, with
        // mLastDataTime 0 so the next pull is not throttled. Later calls post the notify to the
        // main thread and record the time used for throttling. After a load-more, an empty page
        // turns load-more off until the next refresh; a refresh notifies the whole set.
        if (data != null) {
            if (mAdapter == null) {
                mAdapter = new RecyclerViewAdapter(data, isEnableDownPull() && isEnableAutoDownPull(), mOtherItemList) {
                    @Override
                    protected RecyclerView.ViewHolder getItemViewHolder() {
                        BaseViewHolder holder = getListItemHolder();
                        if (holder != null) {
                            // Gives each item holder a back-reference to this list holder.
                            holder.setListViewHolder(RecyclerListHolder.this);
                            return holder.getViewHolder();
                        }
                        return null;
                    }
                };
                mAdapter.setPullCustomView(getPullCustomView());
                if (mRecyclerView != null)
                    mRecyclerView.setAdapter(mAdapter);
                //清除上次加载更多的时间
                mLastDataTime = 0;
            } else {
                //刷新视图
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!refreshFlag) {
                            if (mCurrentLoadDataCount == 0) {
                                //这一次是没有数据的话就隐藏footer
                                mActiveLoadMore = false;
                                mAdapter.hiddenFooter();
                            } else {
                                mAdapter.showFooterView(false);
                            }

                            mAdapter.notifyItemChanged(mLastVisibleItem);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
                //记录最后加载时间
                mLastDataTime = SystemClock.uptimeMillis();
            }
        }
    }

    ;

    //返回列表item的数据
    public abstract BaseViewHolder getListItemHolder();

    //添加自定义的列表尾部上拉和下拉视图，如果不想自定义就不用理会这个
    protected View getPullCustomView() {
        return null;
    }

    //获取其他item类型列表
    protected ItemTypeInfo[] getListOtherItems() {
        return null;
    }

    //获得数据项的id,主要用于分页
    protected abstract String getDataItemId(T target);

    //获取数据得列表任务切换子线程分页并通知更新数据
    public abstract List doLoadMoreTask(int pageIndex);

    //刷新数据得列表任务切换子线程分页并通知更新数据
    public void refreshTask() {
        //异步加载数据
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                mLastDataId = null;
                loadMoreData();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (mAutoRefresh)
                    MessageManager.closeProgressDialog();
                resetPageState();
                fullLoadData(true);
                //延时200ms再重置刷新标志
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshData = false;
                    }
                }, 200);
                mListRoot.onFinishFreshAndLoad(true);
            }
        }.execute();
    }

    //刷新数据但是不存在头部刷新了
    public void refreshWidthOutHeader() {
        // Same reset as autoRefreshList but without the header animation, page-state update or
        // footer change, and without re-enabling load-more; mRefreshData is cleared as soon as the
        // adapter is notified.
        mLastDataId = null;
        loadDataTatal = 0;
        mRefreshData = true;
        //异步加载数据
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                mLastDataId = null;
                loadMoreData();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                fullLoadData(true);
                mRefreshData = false;
            }
        }.execute();
    }

    //属否需要开启上拉加载更多
    protected abstract boolean isEnableUpPush();

    //属否需要开启下拉刷新
    protected abstract boolean isEnableDownPull();

    //属否需要开启上拉下拉加载
    protected abstract boolean isEnableAutoDownPull();

    //属否需要开启线性布局
    protected abstract boolean isLinerLayout();

    //属否需要开启网格布局
    protected abstract boolean isGridLayout();

    //空数据或者报错的时候获取当前是不是处于空数据或者报错状态
    protected boolean isEmptyOrErrorState() {
        return mContentView != null ? mContentView.isEmptyOrErrorState() : false;
    }

    protected abstract int getItemCount();

    //获取头尾部局item的数据源
    protected abstract List<OtherViewItem> getOtherItemList();

    //间隔距离
    public abstract int getSpacing();

    protected abstract int getLeftPadding();

    protected abstract int getTopPadding();

    protected abstract int getRightPadding();

    protected abstract int getBottomPadding();

    //获取自定义滚动监听
    protected abstract RecyclerView.OnScrollListener getCustomOnScrollListener();

    //获取是否需要绘制列表头部的分割线
    protected abstract boolean drawTopDecoration();

    //开始加载视图
    private void startLoadData() {
        // The pager is created once. Its load() fetches the first page and createLoadView builds
        // the adapter and returns mItemView, while the empty, error and loading views fall back to
        // the pager's defaults when the subclass hooks return null.
        if (mContentView == null) {
            //加载内容页
            mContentView = new LoadingPager(UIUtils.getContext()) {
                @Override
                public LoadingPager.LoadResult load() {
                    mLastDataId = null;
                    isFirstInit = true;
                    return loadMoreData();
                }

                @Override
                public View createLoadView() {
                    isFirstInit = false;
                    fullLoadData(true);
                    return mItemView;
                }

                @Override
                protected View createEmptyView() {
                    View emptyView = RecyclerListHolder.this.createEmptyView();
                    return emptyView == null ? super.createEmptyView() : emptyView;
                }

                @Override
                protected View createErrorView() {
                    View errorView = RecyclerListHolder.this.createErrorView();
                    return errorView == null ? super.createErrorView() : errorView;
                }

                @Override
                protected View createLoadingView() {
                    View loadingView = RecyclerListHolder.this.createLoadingView();
                    return loadingView == null ? super.createLoadingView() : loadingView;
                }

                //不显示空白页的返回按钮
                @Override
                protected boolean isShowLoadingBackBtn() {
                    return false;
                }
            };
            //部分初始化数据
            if (mOtherItemList != null && mOtherItemList.size() != 0) {//有其他列表项时直接显示并刷新数据
                isFirstInit = false;
                resetPageState();
                fullLoadData(true);
                autoRefreshList();
            } else {//加载loading
                mContentView.show();
            }
        } else {
            removeSelfFromParent(mContentView);
        }
    }

    //重新加载视图
    protected void reloadPage() {
        if (mContentView != null) {
            mContentView.show();
        }
    }

    protected View createLoadingView() {
        return null;
    }

    protected View createEmptyView() {
        return null;
    }

    protected View createErrorView() {
        return null;
    }

    //从父类当中移除
    private void removeSelfFromParent(View mView) {
        if (mView != null) {
            ViewParent parent = mView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView);
            }
        }
    }

    //移除不是选修项目的列表item
    public void removeNotOtherItem(int position) {
        // Adapter positions count the extra items first: with 2 extra items, position 5 removes
        // data index 3 and notifies removal at position 5. The position must be past the extra
        // items and the adapter must already exist.
        int size = mOtherItemList != null && mOtherItemList.size() != 0 ? mOtherItemList.size() : 0;
        int index = position - size;
        data.remove(index);
        mAdapter.notifyItemRemoved(size + index);
    }
}
