/*
 * Shows a user ranking for either today or yesterday. The first three entries appear in a header
 * with avatar, name, hot count and like count, and the rest appear in a RecyclerView.
 * onViewCreated reads the "isYesterday" argument, styles the screen, wires the click handlers and
 * asks RedListPresenter for data; the presenter answers through showHotlist, showYesterdayHotlist
 * and showLike. A like is sent with a position and a source tag ("head" for the header, anything
 * else for the list), and showLike uses that same pair to find which slot or row to update. In
 * today's mode a countdown to the next server refresh gates the tap-to-refresh text, and scrolling
 * fades an opaque title bar in over the background.
 */
package com.belnevia.solrifen.user.redlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickViewRedsHomePageEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ThumbUpRedsEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.user.activity.SecretActivity;
import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.user.classmate.adapter.RedListAdapter;
import com.belnevia.solrifen.user.listener.OnRedListListener;
import com.belnevia.solrifen.widget.DividerDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.RedListPresenter;

public class RedListFragment extends MvpFragment implements NestedScrollView.OnScrollChangeListener, View.OnClickListener, OnRedListListener, RedListContract.View {

    @BindView(R.id.fragment_red_list_bg)
    ImageView fragmentBg;

    @BindView(R.id.fragment_back)
    ImageView fragmentBack;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    //昨日排行
    @BindView(R.id.red_list_yesterday_rank)
    TextView redListYesterdayRank;

    @BindView(R.id.first_rank_icon)
    CircleImageView firstRankIcon;

    @BindView(R.id.first_rank_name)
    TextView firstRankName;

    @BindView(R.id.first_rank_visitor)
    TextView firstRankVisitor;

    @BindView(R.id.first_rank_praise_icon)
    ImageView firstRankPraiseIcon;

    @BindView(R.id.first_rank_praise_num)
    TextView firstRankPraiseNum;

    @BindView(R.id.second_rank_icon)
    CircleImageView secondRankIcon;

    @BindView(R.id.second_rank_name)
    TextView secondRankName;

    @BindView(R.id.second_rank_visitor)
    TextView secondRankVisitor;

    @BindView(R.id.second_rank_praise_icon)
    ImageView secondRankPraiseIcon;

    @BindView(R.id.second_rank_praise_num)
    TextView secondRankPraiseNum;

    @BindView(R.id.third_rank_icon)
    CircleImageView thirdRankIcon;

    @BindView(R.id.third_rank_name)
    TextView thirdRankName;

    @BindView(R.id.third_rank_visitor)
    TextView thirdRankVisitor;

    @BindView(R.id.third_rank_praise_icon)
    ImageView thirdRankPraiseIcon;

    @BindView(R.id.third_rank_praise_num)
    TextView thirdRankPraiseNum;

    @BindView(R.id.status_bar_holder_view)
    View status_bar_holder_view;

    @BindView(R.id.red_list_title)
    ImageView redTitle;

    @BindView(R.id.relative_red_list_title)
    View titleBar;

    @BindView(R.id.red_list_title_text)
    TextView redTitleText;

    @BindView(R.id.red_list_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.linear_count_down_timer)
    LinearLayout linearTimer;

    @BindView(R.id.timer_clock)
    ImageView clock;

    @BindView(R.id.timer_info)
    TextView timerInfo;

    @BindView(R.id.linear_first_rank_praise_num)
    LinearLayout linearFirst;

    @BindView(R.id.linear_second_rank_praise_num)
    LinearLayout linearSecond;

    @BindView(R.id.linear_third_rank_praise_num)
    LinearLayout linearThird;

    @BindView(R.id.red_list_secret_info)
    LinearLayout secretInfo;

    @BindView(R.id.red_is_empty)
    ViewStub viewStub;

    private View rootView;

    /**
     * True only when the argument string is exactly "YES". It picks the images and title, whether
     * the countdown runs, and is sent with every presenter request.
     */
    private boolean isYesterday;

    /**
     * Starts true. It is cleared when today's countdown starts and set again in the timer's
     * onFinish, and a tap on timerInfo re-fetches the list only while it is true.
     */
    private boolean isCanRefresh= true;

    private RedListPresenter presenter;

    private RedListAdapter adapter;

    /**
     * The same instance is handed to the adapter. It must be changed in place (clear/add) and then
     * notified, never reassigned, or the adapter would keep showing the old list.
     */
    private List<UserHotVo> list;

    private RedListCountDownTimer downTimer;

    private UserHotListVo userVo;

    /**
     * Null until showHotlist receives a list of at least four entries. The click handlers check
     * these before opening a home page or sending a like.
     */
    private UserComplete userOne;
    private UserComplete userTwo;
    private UserComplete userThree;

    /**
     * Header entries kept so like state can be read in onClick and updated in showLike. Each one
     * is set together with the matching userOne/userTwo/userThree.
     */
    private UserHotVo userHotVoOne;
    private UserHotVo userHotVoTwo;
    private UserHotVo userHotVoThree;

    /**
     * Passes the string through unchanged. Only "YES" later turns on yesterday mode, and any other
     * value, null included, means today.
     */
    public static RedListFragment newInstance(String isYesterday) {
        RedListFragment fragment = new RedListFragment();

        Bundle args = new Bundle();
        args.putString("isYesterday", isYesterday);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void inject() {
        // The same presenter object is also stored in the base class's mBasePresenter field.
        presenter = new RedListPresenter(this);
        this.mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        Bundle args = getArguments();

        // Putting the literal first keeps a null argument string from throwing.
        if (args != null && "YES".equals(args.getString("isYesterday"))){
            isYesterday = true;
        }

        if (isYesterday){
            // The link to yesterday's ranking is pointless on yesterday's page. INVISIBLE hides it
            // but keeps its space in the layout, and the countdown is removed completely with
            // GONE.
            redListYesterdayRank.setVisibility(View.INVISIBLE);
            fragmentBg.setImageResource(R.drawable.yesterday_red_list_bg);
            redTitle.setImageResource(R.drawable.yesterday_red_list_title);
            redTitleText.setText("昨日红人榜");
            linearTimer.setVisibility(View.GONE);
        }else {
            fragmentBg.setImageResource(R.drawable.today_red_list_bg);
            redTitle.setImageResource(R.drawable.today_red_list_title);
            redTitleText.setText("今日红人榜");
            linearTimer.setVisibility(View.VISIBLE);
        }

        fragmentBack.setOnClickListener(this);
        secretInfo.setOnClickListener(this);
        redListYesterdayRank.setOnClickListener(this);
        timerInfo.setOnClickListener(this);
        firstRankIcon.setOnClickListener(this);
        secondRankIcon.setOnClickListener(this);
        thirdRankIcon.setOnClickListener(this);
        linearFirst.setOnClickListener(this);
        linearSecond.setOnClickListener(this);
        linearThird.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(this);

        // getIdentifier returns 0 when the platform has no such dimen, so the app's own
        // status_bar_height is used instead.
        int resourceId= getResources().getIdentifier("status_bar_height","dimen","android");
        if (resourceId <= 0) {
            resourceId = R.dimen.status_bar_height;
        }

        // Top padding and the holder view both get the status bar height, so the scrolling content
        // and the title bar start below the status bar area.
        scrollView.setPadding(0,getResources().getDimensionPixelSize(resourceId),0,0);

        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(resourceId));

        status_bar_holder_view.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerDecoration());
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling on its own. This keeps onScrollChange receiving every scroll.
        recyclerView.setNestedScrollingEnabled(false);

        list = new ArrayList<>();
        // Passing this as the OnRedListListener routes row like taps into doLike.
        adapter = new RedListAdapter(mActivity,list, this);
        recyclerView.setAdapter(adapter);

        // In today's mode yesterday's list is fetched as well, only so showYesterdayHotlist can
        // hide the yesterday link when that list is too short.
        presenter.getHotList(isYesterday);
        //昨日
        if (!isYesterday){
            presenter.getYesterdayHotList();
        }
    }

    @Override
    public void showHotlist(UserHotListVo userVo) {
        // A null result is ignored and the screen keeps its current state.
        if (userVo != null){

            this.userVo = userVo;

            List<UserHotVo> userHots = userVo.getUserHots();

            // Fewer than four entries counts as empty, because three fill the header and at least
            // one row is expected below. For example, a list of exactly 3 shows the empty state.
            if (userHots == null || userHots.size() < 4){

                titleBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                // A ViewStub can be inflated only once. Here that happens on the first short list,
                // and the scroll view holding the refresh text is hidden at the same time.
                viewStub.inflate();
                // left_icon and common_title belong to the inflated empty layout, so they can be
                // found from rootView only after inflate. A left_icon tap finishes the activity in
                // onClick.
                rootView.findViewById(R.id.left_icon).setOnClickListener(this);
                ((TextView)rootView.findViewById(R.id.common_title)).setText(isYesterday ? "昨日红人榜" : "今日红人榜");
                rootView.findViewById(R.id.right_icon).setVisibility(View.GONE);

                return;
            } else {
                // Restores the normal views when a full list arrives.
                titleBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
            }

            // Index 0 to 2 fill the header slots that showLike and onClick call 0, 1 and 2.
            userHotVoOne = userHots.get(0);
            userOne = userHotVoOne.getUser();
            firstRankName.setText(userOne.getDisplayName());
            PosterImageLoader.loadImageForType(userOne.getImg(),firstRankIcon,userOne.userRole);
            // Concatenating with an empty string turns the numeric count into display text.
            firstRankVisitor.setText(""+userHotVoOne.getHotNum());
            firstRankPraiseNum.setText(""+userHotVoOne.getLikeNum());
            // An unliked entry is drawn at half opacity and a liked one at full opacity. Both
            // alphas are set explicitly so a refresh can change either way.
            if (!userHotVoOne.isLike()){
                linearFirst.setAlpha(0.5f);
                firstRankPraiseNum.setAlpha(0.5f);
            }else {
                linearFirst.setAlpha(1f);
                firstRankPraiseNum.setAlpha(1f);
            }

            userHotVoTwo = userHots.get(1);
            userTwo = userHots.get(1).getUser();
            secondRankName.setText(userTwo.getDisplayName());
            PosterImageLoader.loadImageForType(userTwo.getImg(),secondRankIcon,userTwo.userRole);
            secondRankVisitor.setText(""+userHotVoTwo.getHotNum());
            secondRankPraiseNum.setText(""+userHotVoTwo.getLikeNum());
            if (!userHotVoTwo.isLike()){
                linearSecond.setAlpha(0.5f);
                secondRankPraiseNum.setAlpha(0.5f);
            }else {
                linearSecond.setAlpha(1f);
                secondRankPraiseNum.setAlpha(1f);
            }

            userHotVoThree = userHots.get(2);
            userThree = userHots.get(2).getUser();
            thirdRankName.setText(userThree.getDisplayName());
            PosterImageLoader.loadImageForType(userThree.getImg(),thirdRankIcon,userThree.userRole);
            thirdRankVisitor.setText(""+ userHotVoThree.getHotNum());
            thirdRankPraiseNum.setText(""+userHotVoThree.getLikeNum());
            if (!userHotVoThree.isLike()){
                linearThird.setAlpha(0.5f);
                thirdRankPraiseNum.setAlpha(0.5f);
            }else {
                linearThird.setAlpha(1f);
                thirdRankPraiseNum.setAlpha(1f);
            }

            // subList is a view over userHots starting at the fourth entry. Its items are copied
            // into this.list below, so the adapter does not depend on the view.
            List<UserHotVo> list = userHots.subList(3, userHots.size());

            if (!ListUtils.isEmpty(list)) {
                // Clearing first makes a refresh replace the rows instead of adding to them.
                this.list.clear();

                for (int i = 0; i < list.size(); i++) {
                    UserHotVo hotVo = list.get(i);
                    if (hotVo != null){
                        // Row numbers continue after the header. For example, list index 0 (the
                        // fourth entry overall) gets position 4. A null entry is still added but
                        // gets no number.
                        hotVo.setPosition(i+4);
                    }

                    this.list.add(hotVo);
                }

                adapter.notifyDataSetChanged();
            }

            // Only today's list refreshes on a schedule. For example, 125 seconds until the next
            // flush gives a 125000 ms countdown that ticks every 1000 ms.
            if (!isYesterday){
                //开启定时器
                downTimer = new RedListCountDownTimer(userVo.getNextFlushSeconds() * 1000, 1000);
                downTimer.start();
                isCanRefresh = false;
            }
        }
    }

    @Override
    public void showYesterdayHotlist(UserHotListVo userVo) {
        if (userVo != null){
            List<UserHotVo> userHots = userVo.getUserHots();
            // Hides the yesterday link when yesterday's page would show its empty state. A null
            // list leaves the link visible.
            if (userHots != null && userHots.size() < 4){
                redListYesterdayRank.setVisibility(View.INVISIBLE);
            }
        }
    }

    //倒计时
    class RedListCountDownTimer extends CountDownTimer{

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public RedListCountDownTimer(long millisInFuture, long countDownInterval) {

            // Holds the total countdown length and the tick interval, both in milliseconds.
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The null check skips the update once the view fields are no longer bound.
            if (timerInfo != null) {
                // Minutes are the full count, not taken modulo 60, and seconds are the rest. For
                // example, 3725000 ms gives 62 minutes and 5 seconds, shown as "62:05" followed by
                // the update suffix.
                long minute = (millisUntilFinished / 60000);
                long second = (millisUntilFinished / 1000) % 60;

                String time = "";
                String min = "";
                String sec = "";
                // Values below 10 are zero-padded to two digits, so 5 becomes "05".
                if (minute < 10){
                    min = "0" + minute;
                }else {
                    min = ""+minute;
                }
                if (second < 10){
                    sec = "0" + second;
                }else {
                    sec = ""+second;
                }
                time = min + ":" + sec + "后更新";

                timerInfo.setText(time);
            }
        }

        @Override
        public void onFinish() {
            if (timerInfo != null) {
                // Refresh is re-enabled only inside this check, together with the switch to the
                // tap-to-refresh prompt.
                isCanRefresh = true;
                timerInfo.setText("点击可刷新");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops tick and finish callbacks from running after the fragment is gone.
        if (downTimer != null){
            downTimer.cancel();
        }
    }

    /**
     * With "head", position is the header slot 0 to 2. Otherwise it is an index into list, which
     * equals the adapter position.
     */
    @Override
    public void showLike(int position, String from) {
        if ("head".equals(from)){
            // The slot numbers match the first argument onClick passes to doRedListLike for the
            // three header like areas.
            if (position == 0){
                // The header shows the loaded count plus one, and the entry is marked liked.
                if (userHotVoOne != null) {
                    userHotVoOne.setIsLike(true);
                    //增加赞数
                    firstRankPraiseNum.setText("" + (userHotVoOne.getLikeNum() + 1));
                    linearFirst.setAlpha(1f);
                    firstRankPraiseNum.setAlpha(1f);
                }
            } else if (position == 1){
                if (userHotVoTwo != null) {
                    userHotVoTwo.setIsLike(true);
                    //增加赞数
                    secondRankPraiseNum.setText("" + (userHotVoTwo.getLikeNum() + 1));
                    linearSecond.setAlpha(1f);
                    secondRankPraiseNum.setAlpha(1f);
                }
            } else if (position == 2){
                if (userHotVoThree != null) {
                    userHotVoThree.setIsLike(true);
                    //增加赞数
                    thirdRankPraiseNum.setText("" + (userHotVoThree.getLikeNum() + 1));
                    linearThird.setAlpha(1f);
                    thirdRankPraiseNum.setAlpha(1f);
                }
            }
        }else {
            // In this branch position must be a valid index into list. Unlike the header, the
            // stored likeNum itself is raised, and only the changed row is redrawn.
            if (!ListUtils.isEmpty(list)){
                UserHotVo hotVo = list.get(position);
                if (hotVo != null){
                    hotVo.setIsLike(true);
                    hotVo.setLikeNum(hotVo.getLikeNum() + 1);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void doLike(int position,String from) {

        // position is an index into list, which the adapter shares. The tracked rank is position +
        // 4, matching the numbers set in showHotlist; for example, index 0 is tracked as rank 4.
        if (!ListUtils.isEmpty(list)){
            UserHotVo hotVo = list.get(position);
            ShenCeHelper.track(ShenCeEvent.THUMB_UP_REDS.getActionName(),
                    new ThumbUpRedsEventProperty(position +4).toJsonObject());
            if (hotVo != null){
                UserComplete user = hotVo.getUser();
                if (user != null){
                    // from is sent along with position, so the reply to showLike can tell a list
                    // row from a header slot.
                    presenter.doRedListLike(position,isYesterday,user.id,from);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.red_list_secret_info){
            ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                    new SimpleClickEventProperty("红人榜小秘密").toJsonObject());
            Intent intent = new Intent(mActivity, SecretActivity.class);
            mActivity.startActivity(intent);
        }else if (view.getId() == R.id.red_list_yesterday_rank){
            // Opens a new red-list screen with "YES", which puts it in yesterday mode.
            PageNavigator.startRedList(mActivity,"YES");
        }else if (view.getId() == R.id.fragment_back){
            mActivity.finish();
        }else if (view.getId() == R.id.timer_info){
            // Re-fetches only after today's countdown has finished. In yesterday mode no timer
            // starts, and the countdown view is GONE.
            if (isCanRefresh){
                presenter.getHotList(isYesterday);
            }
        }else if (view.getId() == R.id.first_rank_icon){
            // The user stays null until a full list has loaded, so taps on an empty header do
            // nothing.
            if (userOne != null){
                ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_REDS_HOME_PAGE.getActionName(),
                        new ClickViewRedsHomePageEventProperty(1).toJsonObject());
                PageNavigator.startHomePage(mActivity,userOne.id);
            }
        }else if (view.getId() == R.id.second_rank_icon){
            if (userTwo != null){
                ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_REDS_HOME_PAGE.getActionName(),
                        new ClickViewRedsHomePageEventProperty(2).toJsonObject());
                PageNavigator.startHomePage(mActivity,userTwo.id);
            }
        }else if (view.getId() == R.id.third_rank_icon){
            if (userThree != null){
                ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_REDS_HOME_PAGE.getActionName(),
                        new ClickViewRedsHomePageEventProperty(3).toJsonObject());
                PageNavigator.startHomePage(mActivity,userThree.id);
            }
        }else if (view.getId() == R.id.linear_first_rank_praise_num){
            // userHotVoOne is set together with userOne, so it is non-null here. An entry that is
            // already liked sends nothing. The tracked rank is 1-based while the presenter slot is
            // 0-based.
            if (userOne != null && !userHotVoOne.getIsLike()){
                ShenCeHelper.track(ShenCeEvent.THUMB_UP_REDS.getActionName(),
                        new ThumbUpRedsEventProperty(1).toJsonObject());
                presenter.doRedListLike(0,isYesterday,userOne.id,"head");
            }
        }else if (view.getId() == R.id.linear_second_rank_praise_num){
            if (userTwo != null && !userHotVoTwo.getIsLike()){
                ShenCeHelper.track(ShenCeEvent.THUMB_UP_REDS.getActionName(),
                        new ThumbUpRedsEventProperty(2).toJsonObject());
                presenter.doRedListLike(1,isYesterday,userTwo.id,"head");
            }
        }else if (view.getId() == R.id.linear_third_rank_praise_num){
            if (userThree != null && !userHotVoThree.getIsLike()){
                ShenCeHelper.track(ShenCeEvent.THUMB_UP_REDS.getActionName(),
                        new ThumbUpRedsEventProperty(3).toJsonObject());
                presenter.doRedListLike(2,isYesterday,userThree.id,"head");
            }
        }else if (view.getId() == R.id.left_icon){
            // left_icon exists only in the inflated empty-state layout.
            mActivity.finish();
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //滚动到顶部
        if (scrollY == 0){
            fragmentBack.setImageResource(R.drawable.white_back_icon);
            fragmentBack.setAlpha(1f);
            fragmentBack.invalidate();

            titleBar.setBackgroundColor(Color.argb(0,255,255,255));
            titleBar.setAlpha(1);
            redTitle.setVisibility(View.VISIBLE);
            redTitle.setAlpha(1f);
            redTitleText.setVisibility(View.GONE);
        } else {
            fragmentBack.setImageResource(R.drawable.black_back_icon);
            fragmentBack.invalidate();

            titleBar.setBackgroundColor(Color.argb(255,255,255,255));
            redTitle.setVisibility(View.GONE);
            redTitleText.setVisibility(View.VISIBLE);

            // Over the first 30dp of scroll, the bar, title text and back icon fade in linearly.
            // For example, if 30dp is 90 px, a scrollY of 45 gives an alpha of 0.5. At 30dp or
            // more they stay fully opaque.
            if (scrollY < UIUtils.dip2px(30)){
                titleBar.setAlpha((0 + scrollY) / (UIUtils.dip2px(30)*1f));
                redTitleText.setAlpha((0 + scrollY) / (UIUtils.dip2px(30)*1f));
                fragmentBack.setAlpha((0 + scrollY) / (UIUtils.dip2px(30)*1f));
            } else if (scrollY >= UIUtils.dip2px(30)){
                titleBar.setAlpha(1f);
                redTitleText.setAlpha(1f);
                fragmentBack.setAlpha(1f);
            }
        }
    }
}
