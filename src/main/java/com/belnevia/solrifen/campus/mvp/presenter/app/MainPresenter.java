package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.config.SolrifenConstants;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.campus.mvp.view.app.IMainView;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.user.bean.MsgRefreshEvent;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiClient;
import unnamed.ResultObserver;

/**
 * 首页：底部页签切换、首页打开后的启动流程（广告、配置）、未读回复数和双击返回退出
 */
public class MainPresenter extends BaseCommPresenter<IMainView> {

    /**
     * 两次返回键的最大间隔
     */
    private static final long EXIT_INTERVAL = 2000;

    private long mLastBackTime;

    private final Runnable mResetExit = new Runnable() {
        @Override
        public void run() {
            mLastBackTime = 0;
        }
    };

    public MainPresenter() {
    }

    /**
     * 推送到达后的本地广播：应用消息到达时拉取应用消息（消息页签的未读数），同学圈有新动态时同学圈页签显示红点
     */
    private final BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SolrifenConstants.Message.ACTION_PULL_APP_MESSAGE.equals(intent.getAction())) {
                if (SystemManager.getInstance().isLogin()) {
                    AppMessageManager.getInstance().pullAppInfoMessageFromServer();
                }
            } else if (intent.getBooleanExtra("isShow", false) && intent.getIntExtra("newFeed", 0) > 0 && mView != null) {
                mView.setRedReminder(1, 0, true, 0, 0);
            }
        }
    };

    @Override
    protected void startShow() {
        IntentFilter filter = new IntentFilter(SolrifenConstants.Message.ACTION_PULL_APP_MESSAGE);
        filter.addAction(SolrifenConstants.Message.ACTION_REFRESH_SHOWTIPS);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(mPushReceiver, filter);
        showHomePage();
        initFeedMsg();
    }

    /**
     * 底部页签被点击
     *
     * @param position   页签位置
     * @param isReselect 是否点击的是当前页签
     */
    public void switchNavTab(int position, boolean isReselect) {
        if (!isReselect) {
            mView.switchFragment(position);
        }
        // 同学圈页签（位置 1）：再次点击刷新，切换过来时有新动态也刷新
        if (position == 1) {
            EventBus.getDefault().post(new MsgRefreshEvent(isReselect));
        }
    }

    /**
     * 页签配置变化后回到首页页签
     */
    public void swithHomeTab() {
        mView.setCurrentTab(0);
        mView.switchFragment(0);
    }

    /**
     * 显示首页页签，并交给 SystemBootManager 处理启动广告、微信注册和应用配置
     */
    public void showHomePage() {
        mView.setCurrentTab(0);
        mView.switchFragment(0);
        SystemBootManager.getInstance().bootGuide(SystemBootManager.HOME_PAGE_OPEN, mView.getPageActivity());
    }

    /**
     * 加载同学圈未读回复数：显示在同学圈页签上，并通知“我的”页刷新红点
     */
    public void initFeedMsg() {
        if (!SystemManager.getInstance().isLogin()) {
            return;
        }
        UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
        ApiClient.getInstance().subscribeWrapper(userApi.getReplyNum(), new ResultObserver<UserSocialInfo>() {
            @Override
            public void onNextDo(UserSocialInfo info) {
                if (info == null || mView == null) {
                    return;
                }
                if (info.getReplyMsgNum() > 0) {
                    mView.setRedReminder(1, info.getReplyMsgNum(), false, 0, 0);
                    postNewestReply(userApi);
                }
                EventBus.getDefault().post(info);
            }
        });
    }

    /**
     * 最新一条未读回复（带未读总数）通知同学圈的回复条和“我的”页红点
     */
    private void postNewestReply(UserApi userApi) {
        ApiClient.getInstance().subscribeWrapper(userApi.getReplyMsg(), new ResultObserver<ReplyMsgBean>() {
            @Override
            public void onNextDo(ReplyMsgBean replyMsg) {
                if (replyMsg == null || replyMsg.getNotice() == null || replyMsg.getNotice().isEmpty()) {
                    return;
                }
                ReplyBean newest = replyMsg.getNotice().get(0);
                newest.setNum(replyMsg.getSize());
                EventBus.getDefault().post(newest);
            }
        });
    }

    /**
     * 2 秒内按两次返回键退出
     */
    public void exitBy2Click() {
        long now = System.currentTimeMillis();
        if (mLastBackTime > 0 && now - mLastBackTime < EXIT_INTERVAL) {
            UIUtils.getHandler().removeCallbacks(mResetExit);
            mLastBackTime = 0;
            SystemBootManager.getInstance().bootGuide(SystemBootManager.HOME_PAGE_CLOSE, mView.getPageActivity());
        } else {
            mLastBackTime = now;
            Toast.makeText(mView.getPageActivity(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            UIUtils.postDelayed(mResetExit, EXIT_INTERVAL);
        }
    }

    public void onDestroy() {
        LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(mPushReceiver);
        UIUtils.getHandler().removeCallbacks(mResetExit);
        mLastBackTime = 0;
    }
}
