/*
 * Shows one circle's feed of fresh items as a single-column list with a footer and an optional
 * poster header. Pull-to-refresh reloads the poster and asks for items newer than a cursor, and
 * load-more asks for items older than the last one. Network calls run on the long thread pool, and
 * every change to freshItemList is made inside a runnable posted to the main thread. The fields
 * timeValue, newestTimeValue and isFresh are set by the refresh callbacks first and then read by
 * the fetch methods, and setData must supply circleId (and bannerId for a poster) before any
 * refresh.
 */
package com.belnevia.solrifen.campus.android.holder.home;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.RecommendAdapter;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickBannerEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewInfoDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItemVo;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ListUtils;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.ReadStateCache;
import unnamed.PosterLinkHandler;
import unnamed.ImageOptions;
import unnamed.ToastUtils;

/**
 * 常规RecyclerViewholder
 */
public class RecyclerViewHolder extends BaseHolder implements MultiItemTypeAdapter.OnItemClickListener {

    //下拉
    public static final int BUBBLE_TYPE_OK = 16;
    public static final int BUBBLE_TYPE_ERROR = 17;
    private RecyclerView recyclerView;
    //Adapter
    private RecommendAdapter newsAdapter;
    //id
    private String circleId;
    //名称
    private String circleName;
    //头条id
    private String bannerId;
    //上拉刷新时间
    private long timeValue;
    /**
     * Cursor for the pull request: the timestamp of the newest non-top item, reset to 0 when
     * loading more.
     */
    private long newestTimeValue;
    //下拉
    private TwinklingRefreshLayout refreshLayout;
    private TwinklingRefreshWrapper refreshWrapper;
    //Header
    private HeaderAndFooterWrapper wrapper;

    /**
     * Set by callRefresh and exposed to callers through isLoaded and setLoaded, so the feed can be
     * loaded once.
     */
    private boolean isLoaded;
    //海报
    private ImageView posterCover;
    private View posterView;
    private View bottomView;
    //数据
    private List<FreshItem> freshItemList;
    /**
     * Written on a worker thread in getPoster and read in the main-thread runnable that follows.
     */
    private List<Poster> posterList;
    //解析
    private BizProtocol bizProtocol;
    /**
     * A separate protocol instance serves the poster request, so it does not share bizProtocol
     * with the list requests.
     */
    private BizProtocol posterProtocol;
    //是否是刷新
    private boolean isFresh = true;

    public RecyclerViewHolder(Activity context) {
        super(context);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_recycler_view;
    }

    @Override
    protected void initViewConfig() {
        // The adapter gets this same list object, so the screen changes only through in-place
        // edits plus a notify on the wrapper; assigning a new list would cut it off from the
        // adapter.
        freshItemList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // A span count of 1 gives a single column.
        final GridLayoutManager manager = new GridLayoutManager(mHostActivity,1);
        //添加分割线
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setLayoutManager(manager);
        //禁止嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);
        newsAdapter = new RecommendAdapter(mHostActivity,freshItemList,false,recyclerView);
        newsAdapter.setOnItemClickListener(this);
        // The wrapper puts header and footer rows around the adapter's rows, so refreshes notify
        // the wrapper and click positions must subtract the header count.
        wrapper = new HeaderAndFooterWrapper(newsAdapter);
        bottomView = LayoutInflater.from(mHostActivity).inflate(R.layout.layout_bottom_view,null);
        wrapper.addFootView(bottomView);
        recyclerView.setAdapter(wrapper);
        //下拉
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                if (!ListUtils.isEmpty(freshItemList)) {
                    // Pinned (isTop) items are skipped. For example, [top t=900, t=800, t=700]
                    // gives a cursor of 800. An empty list keeps the previous cursor.
                    for (FreshItem freshItem : freshItemList) {
                        if (freshItem != null && !freshItem.isTop) {
                            newestTimeValue = freshItem.timeValue;
                            break;
                        }
                    }
                }
                // A zero older-than cursor marks this as a refresh rather than a page request.
                timeValue = 0L;
                isFresh = true;
                //获取头条
                getPoster(bannerId);
                //获取资讯
                getConsultListPull();
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多
                newestTimeValue = 0L;
                // The last item's timestamp becomes the page cursor, so [.., t=500] asks for items
                // older than 500. An empty list keeps the old cursor.
                if (!ListUtils.isEmpty(freshItemList)) {
                    timeValue = freshItemList.get(freshItemList.size() - 1).timeValue;
                }
                isFresh = false;
                getConsultList();

            }
        });
        bizProtocol = new BizProtocol();
        posterProtocol = new BizProtocol();
    }

    /**
     * Leaves bannerId as it was, null at first, so getPoster then makes no request.
     */
    public void setData(String circleId, String circleName) {
        this.circleId = circleId;
        this.circleName = circleName;
    }

    //带头条获取
    public void setData(String circleId, String circleName, String bannerId) {
        this.circleId = circleId;
        this.circleName = circleName;
        this.bannerId = bannerId;
    }

    @Override
    public void refreshView() {

    }
    //根据id获取数据源
    public void getConsultList() {
        // Used for load-more with isFresh false, which appends. If isFresh is still true, the list
        // is cleared first and replaced by the result.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                //资讯列表
                final List<FreshItem> tempList = bizProtocol.getSingleFreshList(circleId, timeValue);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh wrapper is told this was a load-more (false), while the pull
                        // path passes true.
                        refreshWrapper.finishRefreshOrLoadMore(false);
                        if (tempList != null) {
                            // A null result skips this update, but the spinner has already
                            // stopped.
                            refreshWrapper.updateLoadMoreForShortList(tempList.size());
                        }
                        // An empty or null page leaves the list and cursor untouched.
                        if (!ListUtils.isEmpty(tempList)) {
                            if (isFresh) {
                                freshItemList.clear();
                            }
                            freshItemList.addAll(tempList);
                            // Unlike onRefresh, this takes index 0 whatever its isTop flag.
                            newestTimeValue = freshItemList.get(0).timeValue;
                            wrapper.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    public void getConsultListPull() {
        ThreadManager.getLongPool().execute(new Runnable() {
            // Counted on the worker thread before posting, so the toast can leave pinned items out
            // of the count.
            int topSize = 0;
            @Override
            public void run() {
                //资讯列表（下拉）
                final List<FreshItem> tempList = bizProtocol.getSingleFreshListPull(circleId, newestTimeValue);
                if (!ListUtils.isEmpty(tempList)) {
                    for (FreshItem freshItem : tempList) {
                        if (freshItem != null && freshItem.isTop) {
                            topSize++;
                        }
                    }
                }
                UIUtils.runInMainThread(new Runnable() {
                    int size;
                    @Override
                    public void run() {
                        refreshWrapper.finishRefreshOrLoadMore(true);
                        if (tempList != null) {
                            size = tempList.size();
                            // For example, 5 items with 1 pinned shows "已更新4条".
                            showBubble(BUBBLE_TYPE_OK, size - topSize);
                            // A short batch keeps the current items: a snapshot is copied so the
                            // worker can refresh read counts off the main thread, and the new
                            // batch is put in front afterwards.
                            if (size >= 0 && size < 10) {
                                final List<FreshItem> currentItems = new ArrayList<>(freshItemList);
                                ThreadManager.getLongPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        getReadNum(currentItems, tempList);
                                    }
                                });
                            } else if (size >= 10) {
                                // Ten or more new items replace the whole list instead of being
                                // merged.
                                freshItemList.clear();
                                freshItemList.addAll(tempList);
                                wrapper.notifyDataSetChanged();
                            }
                        }
                    }
                });

            }
        });
    }
    //下拉刷新展示
    private void showBubble(int type, int size) {
        // Size 0 shows "no new content", 1 to 9 shows the exact count, and 10 or more shows "10+".
        switch (type) {
            case BUBBLE_TYPE_OK:
                String text;
                if (size == 0) {
                    text = "没有新的内容";
                } else if (size < 10) {
                    text = String.format(Locale.CHINA, "已更新%d条", size);
                } else {
                    text = "已更新10+条";
                }
                // The holder's root view must be a ViewGroup for the cast to succeed.
                ToastUtils.showSuccess((ViewGroup) mHolderRootView, text);
                break;
            case BUBBLE_TYPE_ERROR:
                ToastUtils.showError((ViewGroup) mHolderRootView, "网络错误");
                break;
            default:
                break;
        }
    }

    //下拉获取阅读量
    public void getReadNum(final List<FreshItem> items, final List<FreshItem> tempList) {
        // Runs on a worker thread. With nothing to refresh, the new batch is just put in front on
        // the main thread.
        if (ListUtils.isEmpty(items)) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!ListUtils.isEmpty(tempList)) {
                        freshItemList.addAll(0, tempList);
                    }
                    wrapper.notifyDataSetChanged();
                }
            });
        } else {
            // Null items are skipped, so the id list can be shorter than items.
            List<String> list = new ArrayList<>(items.size());
            for (FreshItem item : items) {
                if (item != null) {
                    list.add(item.freshId);
                }
            }
            Map<String, List<String>> map = new HashMap<>();
            map.put("freshIds", list);
            // The request body has the shape {"freshIds":[id1,id2,...]}.
            String s = JSONObject.toJSONString(map);
            //获取读取量
            String readNum = new BizProtocol().getReadNum(s);
            // An empty or unreadable response skips the read-count update, but tempList is still
            // put in front and the list is redrawn.
            HashMap<String, FreshItemVo> parsedMap = null;
            if (!TextUtils.isEmpty(readNum)) {
                try {
                    // Keys of the parsed map are looked up by each item's getFreshId below.
                    parsedMap = JSON.parseObject(readNum, new TypeReference<HashMap<String, FreshItemVo>>() {});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final HashMap<String, FreshItemVo> itemVoMap = parsedMap;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Works on the live freshItemList, not the snapshot, because the list may have
                    // changed while the request ran.
                    if (itemVoMap != null) {
                        FreshItem item;
                        List<FreshItem> tempRemoveList = new ArrayList<>();
                        //遍历
                        for (int i = 0; i < freshItemList.size(); i++) {
                            item = freshItemList.get(i);
                            if (item != null && item.isTop) {
                                tempRemoveList.add(item);
                            } else {
                                if (!ListUtils.isEmpty(tempRemoveList)) {
                                    int n = tempRemoveList.size();
                                    // For [T1, T2, A] at i=2 with n=2, indexes 0 and 1 are removed
                                    // and i drops to 0, so A is handled at its new index.
                                    freshItemList.subList(i - n, i).clear();
                                    i -= n;
                                    tempRemoveList.clear();
                                }
                                if (item == null) {
                                    continue;
                                }
                                FreshItemVo freshItemVo = itemVoMap.get(item.getFreshId());
                                if (freshItemVo != null) {
                                    // Any status other than "ENABLE", null included, drops the
                                    // item, and i-- keeps the following item from being skipped.
                                    if (!"ENABLE".equals(freshItemVo.getDeleteStatus())) {
                                        freshItemList.remove(i);
                                        i--;
                                    } else {
                                        item.setReadNum(freshItemVo.getReadNum());
                                    }
                                }
                            }
                        }
                    }
                    // The new batch is added after pruning, so its items are not checked against
                    // the read-count map.
                    if (!ListUtils.isEmpty(tempList)) {
                        freshItemList.addAll(0, tempList);
                    }
                    wrapper.notifyDataSetChanged();
                }
            });
        }
    }

    //获取海报
    private void getPoster(final String bannerId) {
        // With no banner id no request is made, and an existing header stays as it was.
        if (!TextUtils.isEmpty(bannerId)) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    //头条Protocol
                    posterList = posterProtocol.getHomePoster(bannerId);
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ListUtils.isEmpty(posterList)) {
                                // Only the first poster is shown, and an empty or null result
                                // leaves the header unchanged.
                                Poster poster = posterList.get(0);
                                setPosterData(poster);
                            }
                        }
                    });
                }
            });
        }
    }
    //设置海报数据
    private void setPosterData(final Poster poster) {
        // A null poster is ignored.
        if (poster != null) {
            // The header is inflated and added only once. Later refreshes reload the image, and
            // clicks use the poster last stored on the header view.
            if (posterView == null) {
                posterView = LayoutInflater.from(mHostActivity).inflate(R.layout.layout_poster, null);
                posterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The poster is read from the tag when the click happens, so it reflects
                        // the latest refresh.
                        Poster current = (Poster) v.getTag();
                        //统计事件
                        ShenCeHelper.track(ShenCeEvent.CLICK_ADV_BANNER.getActionName(),
                                new ClickBannerEventProperty(current.getWid(), "频道内", circleName, circleId).toJsonObject());
                        //跳转页面
                        PosterLinkHandler.handlePosterClick(mHostActivity,current);
                    }
                });
                posterCover = (ImageView) posterView.findViewById(R.id.poster_cover);
                // The big-image URL from PosterImageLoader is loaded with rounded options.
                ImageLoader.getInstance().displayImage(PosterImageLoader.toBigUrl(poster.getImgUrl()), posterCover, ImageOptions.ROUNDED_OPTIONS);
                //添加头条
                wrapper.addHeaderView(posterView);
                // Adding a header shifts every row down by one, so the whole wrapper is redrawn.
                wrapper.notifyDataSetChanged();
            } else {
                ImageLoader.getInstance().displayImage(PosterImageLoader.toBigUrl(poster.getImgUrl()), posterCover, ImageOptions.ROUNDED_OPTIONS);
            }
            // Set after both branches so the click handler always sees the poster just shown.
            posterView.setTag(poster);

        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

        // Wrapper positions include header rows. With a poster header, position 3 maps to list
        // index 2, and the footer row maps to size and is rejected below.
        int pos = position - wrapper.getHeadersCount();
        if(pos < 0 || pos >= freshItemList.size()){
            return;
        }

        FreshItem freshItem = freshItemList.get(pos);
        if (freshItem == null) {
            return;
        }

        FreshResource reference = freshItem.reference;
        if (reference == null) {
            return;
        }
        //统计事件
        ShenCeHelper.track(ShenCeEvent.VIEW_INFO_DETAIL.getActionName(),
                new ViewInfoDetailEventProperty(circleName, circleId, reference.title, reference.resourceId, false).toJsonObject());

        // localUrl is preferred to srcUrl. With neither, the click is only tracked and nothing
        // opens.
        if (!TextUtils.isEmpty(reference.localUrl)) {
            //跳转详情页
            PageNavigator.startConsultDetail(mHostActivity, reference.localUrl, freshItem.freshId);
            // The read count goes up only when putReadState returns true.
            if(ReadStateCache.putReadState(freshItem.freshId, true)){
                freshItem.readNum++;
                // pos is an index in the inner adapter, and the wrapper notify after it redraws
                // the whole list.
                newsAdapter.notifyItemChanged(pos);
                wrapper.notifyDataSetChanged();
            }
        } else if (!TextUtils.isEmpty(reference.srcUrl)) {
            //跳转详情页
            PageNavigator.startConsultDetail(mHostActivity, reference.srcUrl, freshItem.freshId);
            if(ReadStateCache.putReadState(freshItem.freshId, true)){
                freshItem.readNum++;
                newsAdapter.notifyItemChanged(pos);
                wrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    /**
     * Does nothing before initViewConfig has set refreshLayout. Otherwise it starts a refresh,
     * which runs onRefresh, and marks the feed as loaded.
     */
    public void callRefresh() {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
            isLoaded = true;
        }
    }

}
