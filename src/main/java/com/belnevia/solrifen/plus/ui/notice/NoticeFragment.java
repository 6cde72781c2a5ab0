package com.belnevia.solrifen.plus.ui.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.transaction.trans.TransFragment;
import com.belnevia.solrifen.plus.ui.wangxin.WxFragment;

/**
 * 首页“提醒”页（有事务中心的教职工）：“消息”为不带头部的私信列表，“待办”为待办事务。
 */
public class NoticeFragment extends MvpFragment {
    private static final String TAG_MSG = "notice_msg";
    private static final String TAG_TODO = "notice_todo";
    private static final String CURRENT_TAB = "current_tab";

    TextView tvTabMsg;
    TextView tvMsgCount;
    TextView tvTabTodo;

    private WxFragment wxFragment;
    private TransFragment transFragment;
    private int currentTab;
    private int unReadCount;

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTabMsg = view.findViewById(R.id.tv_tab_msg);
        tvMsgCount = view.findViewById(R.id.tv_msg_count);
        tvTabTodo = view.findViewById(R.id.tv_tab_todo);
        FragmentManager fm = getChildFragmentManager();
        wxFragment = (WxFragment) fm.findFragmentByTag(TAG_MSG);
        transFragment = (TransFragment) fm.findFragmentByTag(TAG_TODO);
        if (wxFragment == null || transFragment == null) {
            wxFragment = WxFragment.newInstance().hideHeader();
            transFragment = TransFragment.newInstance();
            fm.beginTransaction()
                    .add(R.id.fl_notice_content, wxFragment, TAG_MSG)
                    .add(R.id.fl_notice_content, transFragment, TAG_TODO)
                    .commitNow();
        }
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(CURRENT_TAB, 0);
        }
        tvTabMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tvTabTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        selectTab(currentTab);
        showMsg(unReadCount);
    }

    private void selectTab(int tab) {
        currentTab = tab;
        Fragment show = tab == 0 ? wxFragment : transFragment;
        Fragment hide = tab == 0 ? transFragment : wxFragment;
        getChildFragmentManager().beginTransaction().show(show).hide(hide).commitAllowingStateLoss();
        tvTabMsg.setSelected(tab == 0);
        tvTabTodo.setSelected(tab == 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_TAB, currentTab);
    }

    /**
     * 私信未读数，显示在“消息”标签上
     */
    public void showMsg(int unReadCount) {
        this.unReadCount = unReadCount;
        if (tvMsgCount == null) {
            return;
        }
        if (unReadCount > 0) {
            tvMsgCount.setVisibility(View.VISIBLE);
            tvMsgCount.setText(unReadCount > 99 ? "99+" : String.valueOf(unReadCount));
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新私信列表
     */
    public void refreshWxConversation() {
        if (wxFragment != null) {
            wxFragment.refreshWxConversation();
        }
    }
}
