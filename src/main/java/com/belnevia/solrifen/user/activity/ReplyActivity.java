package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.user.adapter.ReplyAdapter;
import com.belnevia.solrifen.user.bean.MsgReplyEvent;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.user.decoration.ReplyDecoration;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ListUtils;
import unnamed.PageNavigator;

/**
 * 用途 : 所有消息回复列表
 */

public class ReplyActivity extends TrackActivity implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Intent extra with the unread reply count shown in the title; a missing extra reads as 0.
     */
    public static final String REPLY_NEW_NUM = "reply_new_num";

    private ImageView leftBack;
    private TextView commonTitle;
    private TextView rightIcon;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView replyRecyclerView;
    private TwinklingRefreshWrapper wrapper;

    private List<ReplyBean> list;
    private ReplyAdapter replyAdapter;
    /**
     * Paging cursor. It is 0 for the first page, then the timeValue of the last loaded reply.
     */
    private long timeValue;
    private int replyNum;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reply;
    }

    @Override
    public void initView() {
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        commonTitle = (TextView) findViewById(R.id.common_title);
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setVisibility(View.GONE);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_reply);
        wrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // With an empty list the previous cursor is kept.
                if (!ListUtils.isEmpty(list)) {
                    timeValue = list.get(list.size() - 1).timeValue;
                }
                getReplyList();
            }
        });
        // Pull-to-refresh is off, so the empty onRefresh is never needed; only load-more pages.
        refreshLayout.setEnableRefresh(false);
        replyRecyclerView = (RecyclerView) findViewById(R.id.reply_list);
        replyRecyclerView.addItemDecoration(new ReplyDecoration());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        replyRecyclerView.setLayoutManager(manager);
    }

    /**
     * 初始化加载动画
     */
    @Override
    protected void initWaveProgress() {
        waveView = findViewById(R.id.wave_view);
        progressView = (WaveProgressView) findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
    }

    private void closeWaveProgress() {
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            replyNum = intent.getIntExtra(REPLY_NEW_NUM, 0);
        }
    }

    @Override
    protected void executePageLogic() {
        getIntentData();
        // Zero or negative shows plain "回复"; e.g. 3 shows "回复(3)".
        if (replyNum <= 0) {
            commonTitle.setText("回复");
        } else {
            commonTitle.setText("回复(" + replyNum + ")");
        }
        // The adapter shares this list instance, so later addAll plus notify is enough to show new
        // pages.
        list = new ArrayList<>();
        replyAdapter = new ReplyAdapter(this, list);
        replyAdapter.setOnItemClickListener(this);
        replyRecyclerView.setAdapter(replyAdapter);
        getReplyList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                EventBus.getDefault().post(new MsgReplyEvent());
                finish();
                break;
        }
    }

    private void getReplyList() {
        // The request runs on the long pool, and every view change is posted back to the main
        // thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<ReplyBean> replies = new BizProtocol().getReplyList(timeValue);
                // A null result skips every UI step, including closing the progress and finishing
                // load-more.
                if (replies != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            closeWaveProgress();
                            wrapper.finishRefreshOrLoadMore(false);
                            // The page size lets the wrapper decide whether load-more stays
                            // enabled.
                            wrapper.updateLoadMoreForMediumList(replies.size());
                            if (!ListUtils.isEmpty(replies)) {
                                list.addAll(replies);
                                replyAdapter.notifyDataSetChanged();
                            }
                            // Reached only on the first page: hiding refreshLayout stops further
                            // load-more, so the stub is inflated once.
                            if (ListUtils.isEmpty(list)) {
                                refreshLayout.setVisibility(View.GONE);
                                ViewStub emptyReplyStub = (ViewStub) findViewById(R.id.empty_reply_stub);
                                emptyReplyStub.inflate();
                                ImageView emptyImg = (ImageView) findViewById(R.id.empty_img);
                                emptyImg.setImageResource(R.drawable.reply_empty_img);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected BaseFragment createFragment(int position, boolean isGuide) {
        return null;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes list directly, since the adapter shows it one-to-one.
        ReplyBean bean = list.get(position);
        if (bean != null) {
            if ("CONSULT".equals(bean.msgType)) {
                // Returns before the new flag is cleared, so a deleted item leaves the unread
                // count unchanged.
                if ("DISABLE".equals(bean.mainMsgDelType)) {
                    Toast.makeText(this, "该资讯已被删除", Toast.LENGTH_SHORT).show();
                    return;
                }
                // opType 1–3 opens by msgId, 5 by opMsgId. Any other opType opens nothing but
                // still clears the new flag below.
                if("1".equals(bean.opType) || "2".equals(bean.opType) || "3".equals(bean.opType)){
                    PageNavigator.startConsultDetailWithOpt(ReplyActivity.this, "", bean.msgId, bean.mainMsgId);
                } else if ("5".equals(bean.opType)) {
                    PageNavigator.startConsultDetailWithOpt(ReplyActivity.this, "", bean.opMsgId, bean.mainMsgId);
                }
            } else {//动态
                if ("DISABLE".equals(bean.mainMsgDelType)) {
                    Toast.makeText(this, "该动态已被删除", Toast.LENGTH_SHORT).show();
                    return;
                }
                if("DISABLE".equals(bean.isDelete)){
                    // 被回复的评论已删除时，根据mainMsgId进入动态详情
                    PageNavigator.startFreshDetail(ReplyActivity.this, bean.mainMsgId);
                }else {
                    // opType 2 opens the main message without an op target.
                    if ("2".equals(bean.opType)) {
                        PageNavigator.startFreshDetail(ReplyActivity.this, bean.mainMsgId);
                    } else {
                        PageNavigator.startFreshDetailWithOpt(ReplyActivity.this, bean.opMsgId, bean.mainMsgId);
                    }
                }
            }

            if (bean.isNew) {
                // The count never drops below 0; e.g. going from 1 to 0 resets the title to "回复".
                if (replyNum > 0) {
                    replyNum -= 1;
                    if (replyNum <= 0) {
                        commonTitle.setText("回复");
                    } else {
                        commonTitle.setText("回复(" + replyNum + ")");
                    }
                }
                bean.isNew = false;
                replyAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //返回键监听
            case KeyEvent.KEYCODE_BACK:
                // The same event is posted as on the toolbar back. The key is still passed to
                // super, so the activity closes normally.
                EventBus.getDefault().post(new MsgReplyEvent());
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
