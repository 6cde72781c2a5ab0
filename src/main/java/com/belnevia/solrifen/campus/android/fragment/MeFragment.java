/*
 * Hosts the personal page as a MeHolder-backed fragment and feeds it EventBus events for reply
 * counts, new fans or visitors, and refresh requests. The fragment is registered on the default
 * EventBus from onCreateView to onDestroyView. Each handler runs on the main thread and forwards
 * to meHolder. On resume the profile is reloaded only when the cached is_login flag is true.
 */
package com.belnevia.solrifen.campus.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.module.basis.ui.fragment.impl.BaseHolderFragment;
import com.module.basis.ui.fragment.impl.FragmentPageConfig;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.belnevia.solrifen.campus.android.holder.me.MeHolder;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.user.bean.MsgFansEvent;
import com.belnevia.solrifen.user.bean.RefreshMeFragmentEvent;
import com.belnevia.solrifen.user.bean.ReplyBean;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseHolderFragment{


    /**
     * The field is static, so every instance shares it, and onResume resets it to false.
     */
    public static boolean isFeedBackView;//是否进入了意见反馈界面

    private MeHolder meHolder;

    public MeFragment() {
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected BaseHolder getContentHolder() {
        // meHolder is assigned only here and cleared by init, so the null checks below guard the
        // times it is unset.
        meHolder = new MeHolder(getNonNullActivity());
        return meHolder;
    }

    // Body of onCreateView as run through MeFragment$AjcClosure1
    static final View onCreateView_aroundBody0(MeFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        // This is the same registration step as onCreateView, followed by the base view through
        // the private bridge super$onCreateView.
        if (!EventBus.getDefault().isRegistered(fragment)) {
            EventBus.getDefault().register(fragment);
        }
        return fragment.super$onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check is needed because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyBean(ReplyBean bean) {
        if (bean != null) {
            meHolder.showNewReplyRedDot(bean.getNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyTotlaNum(UserSocialInfo bean) {
        if (bean != null) {
            meHolder.showNewReplyRedDot(bean.getReplyMsgNum());
        }
    }

        @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushFansBean(MsgFansEvent bean) {
        if (bean != null) {
            meHolder.setPushNewVisitorOrNewFans(bean);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMeFragmentEvent(RefreshMeFragmentEvent refreshMeFragmentEvent){
        // isAdded skips the refresh while the fragment is not attached to an activity.
        if(meHolder != null && isAdded()){
            meHolder.refreshStatics();
        }
    }


    @Override
    protected FragmentPageConfig getPage() {
        return FragmentConfigEnum.createFragmentPageConfig(FragmentConfigEnum.me);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFeedBackView = false;

        // A missing cache entry reads as false and counts as logged out.
        boolean isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);

        if (meHolder != null && isLogin) {
            meHolder.getUserProfile();
            meHolder.getUserInfoAllDetail();
        }
    }

    public void init(){
        meHolder = null;
    }

    public void readUserInfo(){
        if (meHolder != null) {
            meHolder.getUserInfoAllDetail();
        }
    }

    /**
     * Lets the static onCreateView_aroundBody0 reach the base onCreateView, which a static method
     * cannot call through super.
     */
    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
