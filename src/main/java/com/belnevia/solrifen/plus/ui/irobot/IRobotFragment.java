/*
 * Runs a chat with a help robot. The user's question is stored, shown and sent through
 * RobotPresenter, and the reply comes back through showRobotAnswer, which stores and shows it too.
 * Stored sessions load in pages of 20, the first on open and further ones on pull-down, and are
 * put ahead of those on screen. A today-help session is requested half a second after opening.
 * robotSessions is the one list that every display path appends or prepends to before telling
 * rvRobot's adapter what changed.
 */
package com.belnevia.solrifen.plus.ui.irobot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.ui.irobot.adapter.RobotAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshLoadListener;
import unnamed.RobotPresenter;
import unnamed.KeyboardResizer;

public class IRobotFragment extends MvpFragment implements View.OnClickListener, IRobotContract.View {

    /**
     * Argument key for the title shown in titleBar.
     */
    public static final String ROBOT_NAME = "robot_name";

    RobotPresenter presenter;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_robot)
    RecyclerView rvRobot;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_send)
    Button btnSend;

    RobotAdapter robotAdapter;
    /**
     * Every change to this list is followed by a notify call on rvRobot's adapter, which is given
     * this list in initData.
     */
    List<RobotSession> robotSessions;

    public static IRobotFragment newInstance(String robotName) {
        IRobotFragment iRobotFragment = new IRobotFragment();
        Bundle args = new Bundle();
        args.putString(ROBOT_NAME, robotName);
        iRobotFragment.setArguments(args);
        return iRobotFragment;
    }

    @Override
    public void inject() {
        presenter = new RobotPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_irobot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData comes last, after the listeners are set. robotSessions, which the refresh
        // listener reads, is created there within this same call, before any gesture can reach the
        // listener.
        super.onViewCreated(view, savedInstanceState);
        KeyboardResizer.assistActivity(getActivity());
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        if (getArguments() != null) {
            // The default title is used only when arguments exist but lack ROBOT_NAME. Without
            // arguments the title bar keeps whatever text it already had.
            titleBar.setTitleName(getArguments().getString(ROBOT_NAME, "自助咨询"));
        }
        HeadRefreshView headRefresh = new HeadRefreshView(getActivity());
        twinkRefresh.setHeaderView(headRefresh);
        FootLoadView loadView = new FootLoadView(getActivity());
        twinkRefresh.setBottomView(loadView);
        // 初始下拉刷新
        twinkRefresh.setEnableRefresh(true);
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Same paging as the first load, which asks for page 0. With 40 sessions shown,
                // page 2 is requested. A page holds 20 sessions.
                presenter.loadSessionsFromDb(robotSessions.size() / 20);
            }
        });
    }

    private void initData() {
        robotSessions = new ArrayList<>();
        robotAdapter = new RobotAdapter(getActivity(), robotSessions);
        rvRobot.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRobot.setAdapter(robotAdapter);

        presenter.loadSessionsFromDb(0);
        // todayHelp is posted to run 500 ms later, after onViewCreated has returned and page 0 has
        // been requested. Its result is appended by todayHelpShow.
        rvRobot.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.todayHelp();
            }
        }, 500);
    }

    private void initListeners() {
        btnSend.setOnClickListener(this);
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the last session at once and repeats the same scroll after 200 ms.
                rvRobot.smoothScrollToPosition(robotSessions.size() - 1);
                rvRobot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvRobot.smoothScrollToPosition(robotSessions.size() - 1);
                    }
                }, 200);
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                boolean handle = false;
                // Only the send action with non-blank text is handled, by clicking btnSend so both
                // paths share onClick. Other actions return false and keep their default handling.
                if (!TextUtils.isEmpty(etInput.getText().toString().trim()) && actionId == EditorInfo.IME_ACTION_SEND) {
                    // 模拟点击发送
                    btnSend.performClick();
                    handle = true;
                }
                return handle;
            }
        });
    }

    /**
     * 展示最新的消息
     */
    private void refreshNewMsg(RobotSession robotSession) {
        // Appends at the end. With 5 sessions shown, the new one lands at index 5, the position
        // passed to both notifyItemInserted and the scroll.
        robotSessions.add(robotSession);
        rvRobot.getAdapter().notifyItemInserted(robotSessions.size() - 1);
        rvRobot.smoothScrollToPosition(robotSessions.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send: {
                // Blank or whitespace-only input is ignored. The ask is saved and shown, and the
                // input is cleared, before the network request. askContent was read first, so
                // clearing the field does not change what is sent.
                String askContent = etInput.getText().toString().trim();
                if (!TextUtils.isEmpty(askContent)) {
                    RobotSession session = new RobotSession(askContent, 0, false,
                            System.currentTimeMillis(), presenter.getUserName());
                    presenter.saveAsk2Db(session);
                    refreshNewMsg(session);
                    etInput.setText("");
                    presenter.getWebMessage(askContent);
                }
                break;
            }
        }
    }

    @Override
    public void showRobotAnswer(RobotSession robotSession) {
        // Answers take the same store-then-append path as asks.
        presenter.saveAnswer2Db(robotSession);
        refreshNewMsg(robotSession);
    }

    @Override
    public void showRobotSessionFromDb(List<RobotSession> robotSessionList) {
        // An empty page changes nothing on screen. It still ends the refresh and, since 0 is below
        // 20, turns refresh off.
        if (robotSessionList.size() > 0) {
            robotSessions.addAll(0, robotSessionList);
            rvRobot.getAdapter().notifyDataSetChanged();
            // True only when robotSessions was empty before this page, as on a first load with
            // nothing appended yet. A today-help session or an ask added before page 0 arrives
            // makes it false.
            boolean noNew = robotSessions.size() == robotSessionList.size();
            // First load: scroll to the last row. Later pages: for example, 20 shown plus 20
            // loaded gives 40, and position 20 is the row that was first before the load. The list
            // is then shifted by its height less 100 dp.
            rvRobot.scrollToPosition(noNew ? robotSessionList.size() - 1 : robotSessionList.size());
            if (!noNew) {
                rvRobot.scrollBy(0, rvRobot.getHeight() - UIUtils.dip2px(100));
            }
        }
        // 结束刷新
        twinkRefresh.finishRefreshing();
        // 判断是否还有可刷新的数据
        twinkRefresh.setEnableRefresh(robotSessionList.size() >= 20);
    }

    @Override
    public void todayHelpShow(RobotSession askSession) {
        // Same append as refreshNewMsg, but with an immediate jump instead of a smooth scroll.
        robotSessions.add(askSession);
        rvRobot.getAdapter().notifyItemInserted(robotSessions.size() - 1);
        rvRobot.scrollToPosition(robotSessions.size() - 1);
    }

}
