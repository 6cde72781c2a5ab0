/*
 * Shows one user's homepage: profile header, social counts, a paged list of posts with date
 * section flags, and follow, reward, message and footprint-hiding actions when viewing someone
 * else. executePageLogic reads the target user id from the launching intent, decides whether the
 * viewer is that user, then starts background loads for profile, social counts and the first page
 * of posts, each applying its result on the main thread. The profile object userComplete stays
 * null until its load returns, so handlers that need it check for null first. Further pages are
 * fetched on load-more with the last shown post's timeValue as the cursor, and convertDate fills
 * each post's date fields before a batch is appended. When opened from the fans list, leaving by
 * the back icon or back key returns the user id and final follow state to the caller.
 */
package com.belnevia.solrifen.user.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSendImMsgEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.UserBizProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.reward.RewardFragment;
import com.belnevia.solrifen.plus.ui.visitor.VisitorFragment;
import com.belnevia.solrifen.user.SectionItemDecoration;
import com.belnevia.solrifen.user.activity.FansActivity;
import com.belnevia.solrifen.user.adapter.HomePageAdapter;
import com.belnevia.solrifen.user.adapter.UserTagsAdapter;
import com.belnevia.solrifen.user.widget.TagCloudLayout;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import unnamed.ActivityResolver;
import unnamed.ApiClient;
import unnamed.DateUtils;
import unnamed.HomePagePresenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import unnamed.JsonCacheUtil;
import unnamed.ListUtils;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.ResultObserver;
import unnamed.ToastUtils;

public class SchoolPageActivity extends CordovaActivity implements View.OnClickListener,
        HomePageContract.View, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Intent extra key for the id of the user whose homepage is shown; that id is also compared
     * with the logged-in user's id to set isMe.
     */
    public static final String USER_ID = "user_id";
    /**
     * Request code for opening the own-profile editor; onActivityResult applies edits only when it
     * comes back together with RESULT_CODE.
     */
    public static final int REQUEST_CODE = 10002;
    public static final int RESULT_CODE = 10003;
    /**
     * Result extra keys read in onActivityResult: IMG carries the new avatar URL and BRIEF the new
     * signature.
     */
    public static final String IMG = "img";
    public static final String BRIEF = "brief";
    /**
     * Argument values for showBubble: BUBBLE_TYPE_OK shows the saved message, BUBBLE_TYPE_ERROR
     * the network error message, and any other value shows nothing.
     */
    public static final int BUBBLE_TYPE_OK = 16;
    public static final int BUBBLE_TYPE_ERROR = 17;

    private ImageView leftBack;
    private TextView commonTitle;
    private TextView rightIcon;
    private ImageView backImg;
    private ImageView headImg;
    private TextView userName;
    private TextView userTime;
    private LinearLayout linearFansNum;
    private RelativeLayout relativeBrief;
    private TextView brief;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout pageBottomLayout;
    private LinearLayout ll_page_focus;
    private ImageView home_page_iv;
    private TextView homePageFocus;
    /**
     * Profile of the shown user; null until getUserInfo's background read returns, then changed in
     * place by follow, reward and edit results.
     */
    private UserComplete userComplete;

    private String userId;
    /**
     * True when the logged-in user views their own page; it picks editor versus footprint dialog
     * on the right icon, hides the bottom action bar and skips the follow, reward-state and
     * conceal lookups.
     */
    private boolean isMe;

    /**
     * Paging cursor passed to getPageFreshList; it is 0 for the first page and is set to the last
     * loaded post's timeValue before each load-more.
     */
    private long timeValue;

    private UserBizProtocol userProtocol;
    private UserBizProtocol circleProtocol;
    /**
     * Current year as a string, compared with a post's year so the first post of the first page
     * omits the year when it is from this year.
     */
    private String currentYear;
    /**
     * Backing list shared with HomePageAdapter and the section decoration; batches are appended to
     * it on the main thread.
     */
    private List<FreshItem> freshItemList;
    private HomePageAdapter adapter;
    /**
     * Last post of the most recently appended batch; convertDate compares the next batch's first
     * post with it so section flags continue across page boundaries.
     */
    private FreshItem nextFreshItem;
    private TwinklingRefreshWrapper refreshWrapper;
    /**
     * Caller tag from the intent; only the value fans_activity makes setIntentResult hand the
     * follow state back.
     */
    private String fromWhere;
    private LinearLayoutManager layoutManager;
    private TextView infoTxt;
    private LinearLayout reward_ll;
    private TextView reward_info_tv;
    private TextView home_page_reward_tv;
    private ImageView reward_status_iv;

    private LinearLayout ll_page_reward;
    private LinearLayout ll_page_send_message;
    private TextView tv_visit_num;
    private TagCloudLayout userTagsView;
    private LinearLayout userTagsContainer;

    private HomePagePresenter presenter;
    /**
     * Whether the viewer hides their footprint from this user, as reported by the presenter; it
     * drives the dialog label and the UNDO or DO choice.
     */
    private boolean isConceal;
    private TextView fansNum;
    private int fansTotalNum;
    private LinearLayout ll_visit;
    /**
     * Anchor view for the success and error bubbles.
     */
    private ViewGroup rootLayout;
    private View reward_num_ll_line;
    private ImageView vip_level_iv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_school_page;
    }

    @Override
    public void initView() {
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);

        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);

        commonTitle = (TextView) findViewById(R.id.common_title);

        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        backImg = (ImageView) findViewById(R.id.school_page_back_img);
        headImg = (ImageView) findViewById(R.id.school_page_head_img);
        headImg.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.school_page_name);
        userTime = (TextView) findViewById(R.id.school_page_time);
        linearFansNum = (LinearLayout) findViewById(R.id.school_linear_fans_num);
        linearFansNum.setOnClickListener(this);
        fansNum = (TextView) findViewById(R.id.school_page_fans_num);
        ll_visit = (LinearLayout) findViewById(R.id.ll_visit);
        ll_visit.setOnClickListener(this);
        tv_visit_num = (TextView) findViewById(R.id.tv_visit_num);
        relativeBrief = (RelativeLayout) findViewById(R.id.relative_brief);
        brief = (TextView) findViewById(R.id.school_page_brief);
        infoTxt = (TextView) findViewById(R.id.info_txt);
        recyclerView = (RecyclerView) findViewById(R.id.school_recycler_list);
        // Pull-down refresh is turned off in initRefreshLayout, so only load-more can trigger
        // further post fetches.
        initRefreshLayout();
        pageBottomLayout = (LinearLayout) findViewById(R.id.page_bottom_layout);
        ll_page_focus = (LinearLayout) findViewById(R.id.ll_page_focus);
        ll_page_focus.setOnClickListener(this);
        homePageFocus = (TextView) findViewById(R.id.home_page_focus);
        home_page_iv = (ImageView) findViewById(R.id.home_page_iv);
        ll_page_send_message = (LinearLayout) findViewById(R.id.ll_page_send_message);
        ll_page_send_message.setOnClickListener(this);
        userTagsContainer = (LinearLayout) findViewById(R.id.linear_user_tag);
        userTagsView = (TagCloudLayout) findViewById(R.id.user_tags);

        // Records a homepage-view analytics event each time the views are bound.
        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_PERSONAL_HOME_PAGE.getActionName());
        reward_num_ll_line = findViewById(R.id.reward_num_ll_line);
        ll_page_reward = (LinearLayout) findViewById(R.id.ll_page_reward);
        ll_page_reward.setOnClickListener(this);
        reward_info_tv = (TextView) findViewById(R.id.reward_info_tv);
        home_page_reward_tv = (TextView) findViewById(R.id.home_page_reward_tv);
        reward_status_iv = (ImageView) findViewById(R.id.reward_status_iv);
        reward_ll = (LinearLayout) findViewById(R.id.reward_ll);
        reward_ll.setOnClickListener(this);
        //vip相关
        vip_level_iv = (ImageView) findViewById(R.id.vip_level_iv);
    }

    /**
     * Switches the follow button's icon, text color and label from userComplete.isFocused; callers
     * must make sure userComplete has loaded.
     */
    private void refreshFocusView() {
        if (userComplete.isFocused) {
            home_page_iv.setBackgroundResource(R.drawable.home_page_attened);
            homePageFocus.setTextColor(Color.parseColor("#52C7CA"));
            homePageFocus.setText("已关注");
        } else {
            home_page_iv.setBackgroundResource(R.drawable.home_page_atten_black);
            homePageFocus.setTextColor(Color.parseColor("#333333"));
            homePageFocus.setText("关注");
        }
    }

    /**
     * Reads the target user id and caller tag, then compares the id with the logged-in user's id.
     * For another user it shows the footprint icon and the bottom action bar and records a visit;
     * for the own page it hides the bottom bar. With no login info neither branch runs and isMe
     * stays false.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(USER_ID);
            fromWhere = intent.getStringExtra("from_where");
        }
        commonTitle.setText("校园号主页");
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null) {
            // A missing USER_ID extra leaves userId null, which never equals the login id, so the
            // page is treated as someone else's.
            if (!loginUserInfo.id.equals(userId)) {
                isMe = false;
                rightIcon.setVisibility(View.VISIBLE);
                pageBottomLayout.setVisibility(View.VISIBLE);
                Drawable drawable = UIUtils.getDrawable(R.drawable.foot_print_unhide);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rightIcon.setCompoundDrawables(drawable, null, null, null);
                uploadVisit(userId);
            } else {
                isMe = true;
                pageBottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 上传访客记录接口
     *
     * @param userId
     */
    public void uploadVisit(String userId) {
        // Sends the visited user's id to the visit endpoint with a one-entry parameter map.
        UserApi api = ApiClient.getInstance().createService(UserApi.class);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("userId", userId);
        ApiClient.getInstance().subscribeWrapper(api.uploadVisit(params), new ResultObserver<Object>() {

            @Override
            public void onNextDo(Object o) {
                // The social counts are read again once the server accepts the visit, so the
                // numbers shown come from a read made after the upload.
                getFansFocusNum();
            }

        });
    }

    /**
     * Wires load-more to fetch the next page after the last loaded post, with the wrapper around
     * the refresh layout managing the loading indicator.
     */
    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.school_refresh);
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新已禁用
            }

            @Override
            public void onLoadMore() {
                if (!ListUtils.isEmpty(freshItemList)) {
                    // The last post's timeValue becomes the cursor; if the list is still empty the
                    // previous cursor, 0 at start, is reused and the first page is requested
                    // again.
                    timeValue = freshItemList.get(freshItemList.size() - 1).timeValue;
                }
                getSchoolFreshList();
            }
        });
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void executePageLogic() {
        currentYear = getCurrentYear();
        // getIntentData must run before the loads below, since they all read userId and isMe.
        getIntentData();
        presenter = new HomePagePresenter(this);
        userProtocol = new UserBizProtocol();
        circleProtocol = new UserBizProtocol();
        freshItemList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration asks for the post at each adapter position; positions past the end of the
        // list yield null instead of throwing.
        recyclerView.addItemDecoration(new SectionItemDecoration(new SectionItemDecoration.DecorationCallback() {
            @Override
            public FreshItem getFreshItem(int position) {
                return freshItemList.size() <= position ? null : freshItemList.get(position);
            }
        }));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HomePageAdapter(this, freshItemList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The three loads run concurrently on the long-running pool and each posts its own UI
        // update, so they may finish in any order.
        getUserInfo();
        getFansFocusNum();
        getSchoolFreshList();
        // Footprint-concealment state is only needed on someone else's page; the answer arrives
        // through showIsConceal.
        if (!isMe) {
            presenter.checkIsConceal(userId);
        }
    }


    /**
     * Reads the profile off the main thread and, if one is returned, fills background, avatar,
     * name, tags and signature on the main thread. userComplete is assigned before the null check,
     * so a failed read leaves it null and the null-guarded handlers do nothing.
     */
    private void getUserInfo() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                userComplete = userProtocol.readUserInfo(userId);
                if (userComplete != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The background image is only loaded when a URL is present; otherwise
                            // the layout's default image stays.
                            if (!TextUtils.isEmpty(userComplete.backgroundImg)) {
                                ImageLoader.getInstance().displayImage(userComplete.backgroundImg, backImg, ImageOptions.NORMAL_OPTIONS);
                            }
                            PosterImageLoader.loadUserImage(userComplete.img, headImg, userComplete.userRole);

                            // Concatenating with an empty string makes a null name show as the
                            // text null rather than passing null to setText.
                            userName.setText("" + userComplete.getName());
                            setUserTags();
                            if (TextUtils.isEmpty(userComplete.signature)) {
                                relativeBrief.setVisibility(View.GONE);
                            } else {
                                relativeBrief.setVisibility(View.VISIBLE);
                                brief.setText(userComplete.signature);
                            }
                            // Follow and reward-state buttons live in the bottom bar, which only
                            // other users see; the reward count row is refreshed in both cases.
                            if (!isMe) {
                                refreshFocusView();
                            }
                            if (!isMe) {
                                refreshRewardView();
                            }
                            refreshRewardNum();
                        }
                    });
                }
            }
        });

    }

    /**
     * 获取用户粉丝、访客等数据
     */
    private void getFansFocusNum() {
        // Reads fans, last activity time, visit count and level off the main thread and applies
        // them on the main thread; a null result leaves the previous values on screen. It runs at
        // page start and again after a visit upload succeeds.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final UserSocialInfo socialInfo = new UserBizProtocol().readSocialInfo(userId);
                if (socialInfo != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fansTotalNum = socialInfo.fans;
                            fansNum.setText(String.valueOf(fansTotalNum));
                            userTime.setText(socialInfo.lastActTime);
                            tv_visit_num.setText(String.valueOf(socialInfo.getVisit()));
                            // vip等级相关信息
                            int level = socialInfo.getLevel();
                            // Level maps to one of five badge images and is clamped at both ends:
                            // 0 or a negative value shows the level-one badge, and 7 shows the
                            // level-five badge.
                            if (level <= 1) {
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_one);
                            } else if (level == 2) {
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_two);
                            } else if (level == 3) {
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_three);
                            } else if (level == 4) {
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_four);
                            } else if (level >= 5) {
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_five);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the tag cloud only when the profile has at least one tag; a null or empty list hides
     * the whole tag row.
     */
    private void setUserTags() {
        List<UserTag> tags = userComplete.getTags();
        if (tags != null && tags.size() > 0) {
            userTagsContainer.setVisibility(View.VISIBLE);

            UserTagsAdapter userTagAdapter = new UserTagsAdapter(this, tags);
            userTagsView.setAdapter(userTagAdapter);
        } else {
            userTagsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of posts from cursor timeValue through the JSON cache helper under the key
     * home_page_list, fills date fields off the main thread, then appends the batch on the main
     * thread.
     */
    private void getSchoolFreshList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<FreshItem> tempList = (List<FreshItem>) JsonCacheUtil.loadJsonList(circleProtocol.getPageFreshList(userId, timeValue), FreshItem.class, "home_page_list");
                if (!ListUtils.isEmpty(tempList)) {
                    convertDate(tempList);
                }
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null result stops the load-more indicator; an empty batch
                        // still passes size 0 so the wrapper can react to a short page.
                        if (tempList != null) {
                            refreshWrapper.finishRefreshOrLoadMore(false);
                            refreshWrapper.updateLoadMoreForShortList(tempList.size());
                        }
                        if (!ListUtils.isEmpty(tempList)) {
                            // The batch's last post is kept before appending so convertDate can
                            // compare the next batch's first post with it.
                            nextFreshItem = tempList.get(tempList.size() - 1);
                            freshItemList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                        // The empty message depends on the whole list, not the batch, so it shows
                        // only when no post has loaded at all, with wording for the own page or
                        // another user's.
                        if (ListUtils.isEmpty(freshItemList)) {
                            infoTxt.setVisibility(View.VISIBLE);
                            if (isMe) {
                                infoTxt.setText("您还没有发过动态");
                            } else {
                                infoTxt.setText("TA还没有发过动态");
                            }
                        } else {
                            infoTxt.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }


    /**
     * Fills year, month and day of each post from its timeValue and sets isShowYear and isShowDate
     * by comparing with the post before it: the previous element within the batch, nextFreshItem
     * for a later batch's first post, or only the current year on the very first page, where the
     * date is always shown. Example: three posts from one day of the current year on the first
     * page give year false and date true, then year false and date false twice.
     */
    private void convertDate(List<FreshItem> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            FreshItem item = tempList.get(i);
            // The yyyy-MM-dd pattern is formatted in the device's default time zone, and splitting
            // on the dash gives the year, month and day strings.
            String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.timeValue));
            String dates[];
            if (format.contains("-")) {
                dates = format.split("-");
            } else {
                dates = new String[]{format};
            }
            if (dates.length == 3) {
                item.year = dates[0];
                item.month = dates[1];
                item.day = dates[2];
            }

            // Today and yesterday replace the day number with a label; both sides of a comparison
            // are labelled the same way, so two posts from today still compare as the same day.
            if (format.equals(DateUtils.getToday())) {
                item.day = "今天";
                item.isShowToday = true;
                item.isShowYerstoday = false;
            } else if (format.equals(DateUtils.getYesterday())) {
                item.day = "昨天";
                item.isShowYerstoday = true;
                item.isShowToday = false;
            }
            if (i == 0) {
                if (nextFreshItem == null) {
                    if (currentYear.equals(item.year)) {
                        item.isShowYear = false;
                    } else {
                        item.isShowYear = true;
                    }
                    item.isShowDate = true;
                } else {
                    // Across pages the first post is compared with the last post already shown;
                    // the same year, month and day means no new date is flagged.
                    if (nextFreshItem.year.equals(item.year)) {
                        item.isShowYear = false;
                        if (nextFreshItem.month.equals(item.month) && nextFreshItem.day.equals(item.day)) {
                            item.isShowDate = false;
                        } else {
                            item.isShowDate = true;
                        }
                    } else {
                        item.isShowYear = true;
                        item.isShowDate = true;
                    }
                }
            } else {
                FreshItem previousItem = tempList.get(i - 1);
                if (previousItem != null) {
                    if (previousItem.year.equals(item.year)) {
                        item.isShowYear = false;
                        if (previousItem.month.equals(item.month) && previousItem.day.equals(item.day)) {
                            item.isShowDate = false;
                        } else {
                            item.isShowDate = true;
                        }
                    } else {
                        item.isShowYear = true;
                        item.isShowDate = true;
                    }
                }
            }
        }
    }

    /**
     * Returns the current year as a string from a calendar fixed to GMT+8, independent of the
     * device zone.
     */
    private String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * No fragments are hosted, so this factory hook returns null for every index.
     */
    @Override
    protected BaseFragment createFragment(int index, boolean isFirst) {
        return null;
    }

    /**
     * Focus on or cancel focus
     */
    protected void focus() {
        // Sends UNDO when already following and DO otherwise, using the state at the tap. Only
        // when the request reports success is isFocused flipped and the button redrawn on the main
        // thread; on failure nothing changes on screen.
        if (userComplete != null) {
            final String tempUserId = userComplete.id;
            final String type = userComplete.isFocused ? "UNDO" : "DO";
            if (!TextUtils.isEmpty(tempUserId)) {
                ThreadManager.getLongPool().execute(new Runnable() {
                    public void run() {
                        if (new BizProtocol().focus(type, tempUserId)) {
                            if ("UNDO".equals(type)) {
                                userComplete.isFocused = false;
                            } else if ("DO".equals(type)) {
                                userComplete.isFocused = true;
                            }
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshFocusView();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the user id and final follow state with result code 20001, only when opened from the
     * fans list and after the profile has loaded; otherwise no result is set.
     */
    private void setIntentResult() {
        if ("fans_activity".equals(fromWhere) && userComplete != null) {
            Intent intent = new Intent();
            intent.putExtra("fans_user_id", userId);
            intent.putExtra("fans_focus", userComplete.isFocused);
            setResult(20001, intent);
        }
    }

    /**
     * Callback from presenter.checkIsConceal; it only stores the flag, which is read when the
     * footprint dialog is built and tapped.
     */
    @Override
    public void showIsConceal(boolean isConceal) {
        this.isConceal = isConceal;
    }

    /**
     * 初始化足迹的Dialog
     */
    private void initFootPrintDialog() {
        // The label text and the request type both follow isConceal: UNDO when the footprint is
        // currently hidden, DO otherwise. The flag is not changed here; isUpdateConcealSucess
        // flips it after the presenter reports success.
        final ActionSheetDialog dialog = new ActionSheetDialog(this).dv();
        dialog.A("足迹");
        dialog.a(isConceal ? "取消对TA隐藏足迹" : "对TA隐藏足迹", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (isConceal) {
                    presenter.updateConceal(userId, "UNDO");
                } else {
                    presenter.updateConceal(userId, "DO");
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the message for the action just done, chosen from the old flag value, then flips
     * isConceal so the next dialog offers the opposite action.
     */
    @Override
    public void isUpdateConcealSucess() {
        if (isConceal) {
            alertSuccess("已取消隐藏");
        } else {
            alertSuccess("隐藏成功");
        }
        isConceal = !isConceal;
    }

    /**
     * Dispatches taps by view id. Actions that need the profile do nothing until userComplete has
     * loaded, while the fans list, visitors and reward list pages only need userId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                setIntentResult();
                finish();
                break;
            case R.id.right_icon:
                // On the own page the right icon opens the editor with the current signature and
                // avatar, expecting REQUEST_CODE back in onActivityResult; for other users it
                // opens the footprint dialog.
                if (isMe) {
                    if (userComplete != null) {
                        PageNavigator.startSchoolPageEdit(this, userComplete.signature, userComplete.img, REQUEST_CODE);
                    }
                } else {
                    //屏蔽足迹的逻辑
                    initFootPrintDialog();
                }
                break;
            case R.id.school_page_head_img:
                if (userComplete != null) {
                    List<String> imageList = new ArrayList<>();
                    if (TextUtils.isEmpty(userComplete.img)) {
                        imageList.add("drawable://" + R.drawable.school_img_empty);
                    } else {
                        imageList.add(userComplete.img);
                    }
                    PhotoActivity.openPhotoAblum(this, imageList, null, 0);
                }
                break;
            case R.id.school_linear_fans_num:
                Intent intent = new Intent(this, FansActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.ll_page_focus://关注或取消关注
                focus();
                break;
            case R.id.ll_visit://点击访客
                startActivity(ContainerActivity.getIntent(SchoolPageActivity.this, VisitorFragment.class).putExtra("userId", userId));
                break;
            case R.id.ll_page_send_message:
                // The analytics event is sent on every tap, even when the profile has not loaded
                // and no chat opens.
                ShenCeHelper.track(ShenCeEvent.CLICK_SEND_IM_MSG.getActionName(), new ClickSendImMsgEventProperty("个人主页").toJsonObject());
                if (userComplete != null) {
                    BaiChuanIMHelper.openP2pChattingPage(userId, userComplete.getName());
                }
                break;
            case R.id.ll_page_reward://打赏
                if (userComplete != null) {
                    // A reward already given today only shows a warning; otherwise reward() sends
                    // the request.
                    if (userComplete.isTodayReward()) {
                        alertWarn(R.string.home_page_already_rewarded_notice);
                    } else {
                        reward();
                    }
                }
                break;
            case R.id.reward_ll://打赏列表
                startActivity(ContainerActivity.getIntent(this, RewardFragment.class)
                        .putExtra("userId", userId));
                break;
            default:
                break;
        }
    }

    /**
     * 动态打赏个数
     */
    private void refreshRewardNum() {
        // When at least one user has rewarded, shows the reward row and its divider with the count
        // highlighted in the HTML text; a count of 0 hides both. Example: a count of 3 renders 3
        // in the accent color between the surrounding words.
        if (userComplete.getRewardUserNum() > 0) {
            reward_ll.setVisibility(View.VISIBLE);
            reward_num_ll_line.setVisibility(View.VISIBLE);
            reward_info_tv.setText(Html.fromHtml("共" +
                    "<font color='#52C7CA'>" + userComplete.getRewardUserNum() + "</font>" +
                    "人打赏"));
        } else {
            reward_ll.setVisibility(View.GONE);
            reward_num_ll_line.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新底部打赏布局
     */
    private void refreshRewardView() {
        // Switches icon, text color and label between the rewarded-today and not-yet-rewarded
        // states; like refreshFocusView it needs a loaded userComplete.
        if (userComplete.isTodayReward()) {
            reward_status_iv.setBackgroundResource(R.drawable.home_page_rewarded_icon);
            home_page_reward_tv.setTextColor(Color.parseColor("#52C7CA"));
            home_page_reward_tv.setText("已赏");
        } else {
            reward_status_iv.setBackgroundResource(R.drawable.home_page_reward_normal_icon);
            home_page_reward_tv.setTextColor(Color.parseColor("#333333"));
            home_page_reward_tv.setText("打赏");
        }
    }

    /**
     * 点击打赏
     */
    private void reward() {
        // Guards on userComplete so a tap before the profile loads does nothing.
        if (userComplete != null) {
            // isRewarding blocks repeat taps while a request is in flight. The success and error
            // callbacks clear it.
            if (userComplete.isRewarding()) {
                Toast.makeText(this, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                userComplete.setRewarding(true);
                UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
                HashMap<String, String> params = new HashMap<>(1);
                // The request names the rewarded user and marks the reward type as coming from a
                // user homepage.
                params.put("id", userId);
                params.put("rewardType", "USER_HOMEPAGE");
                ApiClient.getInstance().subscribeWrapper(userApi.reward(params), new ResultObserver<Object>() {
                    @Override
                    public void onNextDo(Object o) {
                        userComplete.setRewarding(false);
                        alertSuccess(ActivityResolver.formatRewardSuccessMsg(userComplete.getAliasThenName()));
                        //首次打赏则打赏数量+1
                        userComplete.setTodayReward(!userComplete.isTodayReward());
                        // Reached only when isTodayReward was false at the tap, so the toggle
                        // above set it to true; this increment then turns a count of 3 into 4
                        // before both reward views redraw.
                        userComplete.setRewardUserNum(userComplete.getRewardUserNum() + 1);
                        refreshRewardView();
                        refreshRewardNum();
                    }

                    @Override
                    public void onError(Throwable t) {
                        userComplete.setRewarding(false);
                        // The warning text comes from the failure through getApiErrorMsg; the
                        // rewarded state and count stay unchanged.
                        alertWarn(getApiErrorMsg(t));
                    }
                });
            }
        }
    }


    /**
     * Applies edits from the own-profile editor only for the REQUEST_CODE and RESULT_CODE pair:
     * with data it shows the saved bubble and updates signature and avatar locally without
     * reloading, and with no data it shows the network error bubble.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (data != null) {
                showBubble(BUBBLE_TYPE_OK);
                String imgUrl = data.getStringExtra(IMG);
                String signature = data.getStringExtra(BRIEF);
                if (userComplete != null) {
                    // A null signature is stored as the text null by the concatenation, while
                    // visibility is decided from the raw extra, so a null signature hides the
                    // brief row.
                    userComplete.setSignature("" + signature);

                    if (TextUtils.isEmpty(signature)) {
                        relativeBrief.setVisibility(View.GONE);
                    } else {
                        relativeBrief.setVisibility(View.VISIBLE);
                        brief.setText(userComplete.signature);
                    }
                    // The avatar URL is replaced even when the IMG extra is missing, in which case
                    // img becomes null.
                    userComplete.img = imgUrl;
                    PosterImageLoader.loadUserImage(userComplete.img, headImg, userComplete.userRole);
                }
            } else {
                showBubble(BUBBLE_TYPE_ERROR);
            }
        }
    }

    private void showBubble(int type) {
        switch (type) {
            case BUBBLE_TYPE_OK:
                ToastUtils.showSuccess(rootLayout, "保存成功");
                break;
            case BUBBLE_TYPE_ERROR:
                ToastUtils.showError(rootLayout, "网络错误");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position comes from the adapter and indexes the same freshItemList it displays; the tap
        // opens the post detail by freshId.
        FreshItem freshItem = freshItemList.get(position);
        if (freshItem != null) {
            PageNavigator.startFreshDetail(this, freshItem.freshId);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long presses are not consumed and fall through to default handling.
        return false;
    }


    /**
     * The back key takes the same path as the back icon, setting the fans-list result before
     * finishing, and consumes the event; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setIntentResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
