/*
 * Shows the items of one topic in a pull-to-refresh list, with an optional poster header above
 * them. The topic and poster ids come from the launching intent. Refresh and load-more ask
 * RecommendPresenter for data, which returns through showTopicBean and showPoster. The shared
 * isFresh flag tells showTopicBean whether to replace or append the list. Item clicks subtract the
 * header count, then log a tracking event and open the item's detail page.
 */
package com.belnevia.solrifen.consult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.RecommendAdapter;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewInfoDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.decoration.DividerNoHeadDecoration;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.PosterLinkHandler;
import unnamed.ReadStateCache;
import unnamed.RecommendPresenter;

public class TopicDetailActivity extends MvpActivity implements RecommendContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private TwinklingRefreshLayout refreshLayout;
    private TwinklingRefreshWrapper refreshWrapper;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private List<FreshItem> list;
    private RecommendAdapter adapter;
    private HeaderAndFooterWrapper wrapper;

    private RecommendPresenter presenter;

    private String topicId;
    private String posterId;
    private View posterView;
    private ImageView posterCover;

    private Poster poster;

    /**
     * True while a pull-to-refresh is pending and false during load-more, so the next
     * showTopicBean result is matched to the request that caused it.
     */
    private boolean isFresh = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Must run before init, because init reads posterId and the refresh listener reads
        // topicId.
        getIntentData();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getStringExtra("topic_id");
            posterId=intent.getStringExtra("poster_id");
        }
    }

    private void init() {
        // Inflated without a parent, this view stays off screen until showPoster adds it as header
        // 0.
        posterView = LayoutInflater.from(this).inflate(R.layout.layout_topic_poster, null);
        posterCover = posterView.findViewById(R.id.topic_poster);
        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the poster last stored by showPoster, which also adds this header, so the
                // view only becomes clickable once a poster is known.
                PosterLinkHandler.handlePosterClick(TopicDetailActivity.this,poster);
            }
        });

        refreshLayout = findViewById(R.id.refresh);

        recyclerView = findViewById(R.id.rv_list);
        // A span count of 1 makes the grid a single column.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerNoHeadDecoration(1));

        list = new ArrayList<>();
        adapter = new RecommendAdapter(this, list, false, recyclerView);
        adapter.setOnItemClickListener(this);
        // The wrapper puts headers before the adapter's rows, so wrapper positions are shifted by
        // the header count (see onItemClick).
        wrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setAdapter(wrapper);

        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFresh = true;
                presenter.getTopicPoster(posterId);
                // Offset 0 asks for the first page, which showTopicBean then uses to replace the
                // list.
                presenter.getTopicBean(topicId, 0);

            }

            @Override
            public void onLoadMore() {
                isFresh = false;
                // Passes the number of items already loaded as the offset. With 20 items shown,
                // the next page is requested from 20.
                presenter.getTopicBean(topicId, list.size());
            }
        });

        // Created before startRefresh, because the refresh listener above calls presenter.
        presenter = new RecommendPresenter(this);

        // The initial poster request is made only when the intent supplied a poster id.
        if(!TextUtils.isEmpty(posterId)){
            presenter.getTopicPoster(posterId);
        }

        refreshLayout.startRefresh();
    }

    @Override
    public void showTopicBean(TopicBean topicBean) {
        if (topicBean != null) {
            List<FreshItem> data = topicBean.getFreshList();
            if (data != null) {
                // Ends whichever of refresh or load-more isFresh names, and passes the page size
                // so the wrapper can adjust load-more for a short page.
                refreshWrapper.finishRefreshOrLoadMore(isFresh);
                refreshWrapper.updateLoadMoreForShortList(data.size());

                // A refresh replaces the list and load-more appends to it. The adapter keeps the
                // same list instance, so it is changed in place.
                if (isFresh) {
                    list.clear();
                }
                list.addAll(data);
                wrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showPoster(List<Poster> posters) {
        // Only the first poster in the list is used.
        if (!ListUtils.isEmpty(posters)) {
            poster = posters.get(0);
            if (poster != null) {
                // The header is added once at index 0. Later results only reload the image into
                // the same cover view.
                if (!wrapper.headIsAdded(0)) {
                    PosterImageLoader.loadBigImage(poster.getImgUrl(),posterCover,0);
                    wrapper.addHeaderView(posterView, 0);
                    wrapper.notifyDataSetChanged();
                }else{
                    PosterImageLoader.loadBigImage(poster.getImgUrl(),posterCover,0);
                }
            }
        }
    }

    @Override
    public void showTopInfoList(List<FreshItem> items) {

    }

    @Override
    public void showInfoRecommendList(List<FreshItem> items) {

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Converts a wrapper position to a list index. With the poster header present, position 3
        // maps to list item 2.
        int pos=position-wrapper.getHeadersCount();
        // Header clicks give a negative index and are ignored, like any index past the list.
        if (pos>=0&&pos<list.size()) {
            FreshItem item=list.get(pos);
            if(item!=null){
                FreshResource reference=item.reference;
                if(reference!=null){
                    // Tracking fires for every item that has a reference, even when it has no URL
                    // to open.
                    ShenCeHelper.track(ShenCeEvent.VIEW_INFO_DETAIL.getActionName(),
                            new ViewInfoDetailEventProperty(item.circleName,item.circleId,reference.title,reference.resourceId,true).toJsonObject());

                    // localUrl is preferred and srcUrl is the fallback. If both are empty, nothing
                    // opens.
                    if (!TextUtils.isEmpty(reference.localUrl)) {
                        PageNavigator.startConsultDetail(this, reference.localUrl,  item.freshId);
                        // The shown read count grows only when putReadState returns true, and is
                        // updated locally without refetching.
                        if(ReadStateCache.putReadState(item.freshId,true)) {
                            item.readNum=item.readNum+1;
                            adapter.notifyItemChanged(pos);
                            wrapper.notifyDataSetChanged();
                        }
                    } else if (!TextUtils.isEmpty(reference.srcUrl)) {
                        PageNavigator.startConsultDetail(this, reference.srcUrl, item.freshId);
                        if(ReadStateCache.putReadState(item.freshId,true)) {
                            item.readNum=item.readNum+1;
                            adapter.notifyItemChanged(pos);
                            wrapper.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
