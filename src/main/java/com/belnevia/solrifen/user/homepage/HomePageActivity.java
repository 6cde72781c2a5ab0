/*
 * Shows one user's profile page. The profile, the social counters and a paged feed of posts are
 * loaded on background pool threads, and the results are posted back to the main thread. Whether
 * the viewer is on their own page (isMe) is settled first, from the intent's user id and the
 * logged-in user, and it decides which controls exist. The own page gets photo-wall editing,
 * camera or album picking and the completion progress bar. Another user's page gets follow,
 * reward, message and footprint-hiding actions, and a visit is recorded. Role-specific detail rows
 * live in view stubs that are inflated only after the profile arrives, and photo edits come back
 * through onActivityResult, which patches the cached profile and image lists in place.
 */
package com.belnevia.solrifen.user.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSendImMsgEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickVisitorEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SendGoldCoinEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.UserBizProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteActivity;
import com.belnevia.solrifen.plus.ui.reward.RewardFragment;
import com.belnevia.solrifen.plus.ui.visitor.VisitorFragment;
import com.belnevia.solrifen.user.SectionItemDecoration;
import com.belnevia.solrifen.user.activity.FansActivity;
import com.belnevia.solrifen.user.adapter.HomePageAdapter;
import com.belnevia.solrifen.user.adapter.PhotoWallAdapter;
import com.belnevia.solrifen.user.adapter.UserTagsAdapter;
import com.belnevia.solrifen.user.bean.CompleteProfileTip;
import com.belnevia.solrifen.user.bean.UserSimpleVo;
import com.belnevia.solrifen.user.widget.TagCloudLayout;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.MyGridView;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import unnamed.ListUtils;
import unnamed.ResultObserver;
import unnamed.NameFormatter;
import unnamed.ApiClient;
import unnamed.HomePagePresenter;
import unnamed.ImageSelectUtils;
import unnamed.DateHelper;
import unnamed.PageNavigator;
import unnamed.JsonCacheUtil;
import unnamed.TextChecker;
import unnamed.ClipboardHelper;
import unnamed.ToastUtils;

/**
 * 个人主页
 */
public class HomePageActivity extends CordovaActivity implements
							     View.OnClickListener,//通用点击事件
							     AdapterView.OnItemClickListener,//九宫格图片点击
							     HomePageContract.View,//View层回调
                                                             MultiItemTypeAdapter.OnItemClickListener {//动态列表点击事件
    
    /**
     * Intent extra key holding the id of the user whose page is shown. getIntentData reads it, and
     * the id may equal the logged-in user's own id, which turns the screen into the own-page
     * variant.
     */
    public static final String USER_ID          = "user_id";
    /**
     * Result extra key under which the photo-wall screen returns a serialized UserSimpleVo.
     * refreshPage reads it and copies its text and image fields into userComplete.
     */
    public static final String EDIT_CONTENT     = "edit_content";
    public static final String USER_ROLE        = "user_role";
    /**
     * Codes accepted by showBubble: 16 shows the save-succeeded toast and 17 the network-error
     * toast. Any other value falls through to the default branch and shows nothing.
     */
    public  static final int BUBBLE_TYPE_OK      = 16;
    public  static final int BUBBLE_TYPE_ERROR   = 17;

    /**
     * Request code used when opening the photo wall. onActivityResult treats 10000 with
     * RESULT_CODE as a photo-wall return and 10000 with RESULT_OK as a finished camera shot, so
     * these two result codes must stay distinct.
     */
    public static final int REQUEST_CODE = 10000;
    public static final int RESULT_CODE  = 10001;
    /**
     * Photo limit for the wall. A list of real images whose size is at or under this value gets
     * one extra empty string as the add button, so 8 photos show as 9 grid cells and 9 photos show
     * no add cell.
     */
    public static final int MAX_NUM      = 8;
    private ViewGroup rootLayout;
    private ImageView leftBack ;
    private TextView commonTitle;
    private TextView userAlias;
    private TextView userSignature;
    private TextView fansNum;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ViewStub studentStub;
    private ViewStub teacherStub;
    private LinearLayout linearPageName;
    private LinearLayout linearUserCollege;
    private LinearLayout linearUserSchoolId;
    private LinearLayout linearUserMajor;
    private LinearLayout linearUserJob;
    private LinearLayout linearUserDepart;
    private LinearLayout linearUserPlace;
    private LinearLayout linearUserMobile;
    private LinearLayout linearUserPhone;
    private LinearLayout linearUserMail;
    private LinearLayout linearUserSignature;
    private LinearLayout linearFansNum;
    private TextView userName;
    private TextView userCollege;
    private TextView userSchoolId;
    private TextView userPageMajor;
    private TextView userJob;
    private TextView userDepart;
    private TextView userPlace;
    private TextView userPagePhone;
    private TextView userPageMobile;
    private TextView userPageMail;
    private MyGridView imageGridView;
    private TextView rightIcon;//右上角按钮，其他用的右上角按钮和自己用的右上角按钮不同
    private String userId;//在主页展现的用户id
    private LinearLayout pageBottomLayout;//底部栏
    private LinearLayout ll_page_focus;//关注
    private LinearLayout ll_page_reward;//打赏
    private TextView homePageFocus;//关注、取消关注
    private ImageView home_page_iv;//关注
    private LinearLayout ll_page_send_message;//发消息
    private ActionSheetDialog chooseSheetDialog;//图片选择
    private ActionSheetDialog mobileSheetDialog;//移动电话
    private ActionSheetDialog phoneSheetDialog;//固定电话
    private File cameraFile;//拍照生成的图片文件

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes into cameraFile; it is kept in case this screen is recreated meanwhile.
        if (cameraFile != null) {
            // The key "camera_file" must match the one read in onRestoreInstanceState, or the
            // pending photo path is lost when the activity is recreated.
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the path is restored here. Whether the file really exists is checked later in
        // onActivityResult before cropping.
        if (savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
    }
    /**
     * Cells of the photo grid: the avatar first, then the background images, plus a trailing empty
     * string on the own page when room remains. Grid positions index into this list, and the empty
     * string is what onItemClick recognises as the add button.
     */
    private List<String> imgList;
    /**
     * Filled with the same images in the same order as imgList but never with the placeholder, so
     * the grid position of a real photo is also its index here.
     */
    private List<String> realImgList;//用于点击后查看大图
    private HomePageAdapter pageAdapter;//动态列表适配器
    private List<FreshItem> freshItemList;//动态集合
    private PhotoWallAdapter wallAdapter;//相册九宫格
    /**
     * Two separate protocol instances are kept: this one reads the profile in getUserInfo, and
     * circleProtocol reads feed pages in getFreshList.
     */
    private UserBizProtocol userProtocol;
    private UserBizProtocol circleProtocol;
    private HomePagePresenter presenter;
    private TwinklingRefreshWrapper refreshWrapper;
    /**
     * Whether the viewer currently hides their footprint from this user. showIsConceal sets it
     * from the presenter, isUpdateConcealSucess flips it after a successful change, and it chooses
     * between DO and UNDO in the footprint dialog.
     */
    private boolean isConceal;//是否是隐藏足迹
    private String fromWhere;
    private LinearLayoutManager layoutManager;
    private ImageView progressClose;
    private UserComplete userComplete;//从接口获取到的个人信息
    private int fansTotalNum;//粉丝总数
    /**
     * Paging cursor for the feed. It starts at 0 for the first page, and after each non-empty page
     * it is set to the last post's timeValue and passed to the next getPageFreshList call.
     */
    private long timeValue = 0;//时间戳，用于请求动态数据，随请求动态数据更新
    private String currentYear;
    private LinearLayout userTagsContainer;
    private ImageView vip_level_iv;
    private View reward_num_ll_line;
    private TextView reward_info_tv;
    private TextView home_page_reward_tv;
    private ImageView reward_status_iv;
    private LinearLayout reward_ll;
    /**
     * Read by convertDate on the worker thread, so the first post of a new page is compared with
     * the last post already shown rather than always showing its date.
     */
    private FreshItem nextFreshItem;//上一页的最后一条动态，用于判断下一页第一条的isShowYear，isShowDate
    private ProgressBar pageProgress;

    private TextView userTime;

    private TextView tv_visit_num;
    private LinearLayout ll_visit;
    private ImageView medalMark;

    private TextView birthdayDate;
    private TextView homeTown;
    private LinearLayout linearHomeTown;
    private LinearLayout linearBirthday;
    private TextView progressInfo;
    private LinearLayout progressStub;
    /**
     * Completion percentage written by computePersonalInfoProgress, from 10 up to 100.
     * setProgressInfo shows it only on the own page while it is below 100.
     */
    private int progress;
    /**
     * True only when login info exists and its id equals userId. With no login info it stays
     * false, and the other-user controls are not switched on either.
     */
    private boolean isMe;
    private LoginUserInfo userInfo;
    private TextView infoTxt;
    private TagCloudLayout userTagsView;
    private LinearLayout userGenderBg;
    private TextView userGenderAge;


    /**
     * Probes the camera by opening the default camera and releasing it at once. Any exception from
     * Camera.open counts as unusable. A null return without an exception still counts as usable,
     * and in that case there is nothing to release.
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse) {
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return canUse;
    }

    @Override protected int getContentViewId() {
        return R.layout.activity_home_page;
    }

    /**
     * Looks up the views that every page has and wires their click listeners. Role-specific views
     * are not looked up here, because their stubs are inflated later in inflateViewByRole.
     * getIntentData touches rightIcon and pageBottomLayout, so these lookups must run before
     * executePageLogic.
     */
    @Override public void initView() {
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        leftBack = (ImageView) findViewById(R.id.left_icon);
         leftBack.setOnClickListener(this);
        commonTitle = (TextView) findViewById(R.id.common_title);
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.home_recycler_list);
        imageGridView = (MyGridView) findViewById(R.id.imageGridView);
        userAlias = (TextView) findViewById(R.id.page_user_alias);
        medalMark = (ImageView) findViewById(R.id.medal_mark);//用户头像右下角的徽章
        medalMark.setOnClickListener(this);
        userGenderBg = (LinearLayout) findViewById(R.id.linear_user_gender_bg);
        userGenderAge = (TextView) findViewById(R.id.user_gender);
        userTime = (TextView) findViewById(R.id.user_time);//最近访问时间
        linearFansNum = (LinearLayout) findViewById(R.id.linear_fans_num);//粉丝
        linearFansNum.setOnClickListener(this);
        fansNum = (TextView) findViewById(R.id.fans_num);
        ll_visit = (LinearLayout) findViewById(R.id.ll_visit);
        ll_visit.setOnClickListener(this);
        tv_visit_num = (TextView) findViewById(R.id.tv_visit_num);
        vip_level_iv = (ImageView) findViewById(R.id.vip_level_iv);
        reward_num_ll_line = findViewById(R.id.reward_num_ll_line);//打赏人数上面的线，有人打赏就显示
        reward_info_tv = (TextView) findViewById(R.id.reward_info_tv);//共xxx人打赏
        home_page_reward_tv = (TextView) findViewById(R.id.home_page_reward_tv);//是否打赏，已赏，打赏。
        reward_status_iv = (ImageView) findViewById(R.id.reward_status_iv);//是否打赏，icon，已赏，打赏。
        reward_ll = (LinearLayout) findViewById(R.id.reward_ll);//打赏布局
        reward_ll.setOnClickListener(this);
        linearPageName = (LinearLayout) findViewById(R.id.linear_page_name);
        userName = (TextView) findViewById(R.id.user_page_name);
        linearUserSignature = (LinearLayout) findViewById(R.id.linear_page_signature);
        userSignature = (TextView) findViewById(R.id.user_signature);
        infoTxt = (TextView) findViewById(R.id.info_txt);
        // Creates refreshWrapper, which getFreshList later uses to end the load-more indicator.
        initRefreshLayout();

        pageBottomLayout = (LinearLayout) findViewById(R.id.page_bottom_layout);
        ll_page_focus = (LinearLayout) findViewById(R.id.ll_page_focus);
        ll_page_focus.setOnClickListener(this);
        ll_page_reward = (LinearLayout) findViewById(R.id.ll_page_reward);
        ll_page_reward.setOnClickListener(this);
        homePageFocus = (TextView) findViewById(R.id.home_page_focus);
        home_page_iv = (ImageView) findViewById(R.id.home_page_iv);
        ll_page_send_message = (LinearLayout) findViewById(R.id.ll_page_send_message);
        ll_page_send_message.setOnClickListener(this);

        userTagsView = (TagCloudLayout) findViewById(R.id.user_tags);
        userTagsContainer = (LinearLayout) findViewById(R.id.linear_user_tag);

        // Sends one page-view analytics event each time the views are set up.
        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_PERSONAL_HOME_PAGE.getActionName());
    }

    /**
     * 根据角色改变View
     *
     * @param role
     */
    private void inflateViewByRole(String role) {
        // Any role other than STUDENT gets the staff title, but only STUDENT and TEACHER inflate a
        // stub. Any other role leaves every detail-row field null, and the role setters are not
        // called for it in getUserInfo.
        if ("STUDENT".equals(role)) {
            commonTitle.setText("个人主页");
        } else {
            commonTitle.setText("教职工主页");
        }
        if ("STUDENT".equals(role)) {
            studentStub = (ViewStub) findViewById(R.id.student_info_stub);
            // A ViewStub can be inflated only once, and the views inside it can be found by id
            // only after inflation. This method runs once, from the single profile load that
            // getUserInfo starts in executePageLogic.
            studentStub.inflate();
            linearUserCollege = (LinearLayout) findViewById(R.id.linear_page_college);//学生（学院）
            userCollege = (TextView) findViewById(R.id.user_page_college);//学生（学院）
            linearUserSchoolId = (LinearLayout) findViewById(R.id.linear_page_school_id);//学生（学号）
            userSchoolId = (TextView) findViewById(R.id.user_school_id);//学生（学号）
            linearUserMajor = (LinearLayout) findViewById(R.id.linear_page_major);//学生（专业）
            userPageMajor = (TextView) findViewById(R.id.user_page_major);//学生（专业）
            linearHomeTown = (LinearLayout) findViewById(R.id.linear_home_town_page);//学生（家乡）
            homeTown = (TextView) findViewById(R.id.home_town_address_page);//学生（家乡）
            linearBirthday = (LinearLayout) findViewById(R.id.linear_birthday_page);//学生（生日）
            birthdayDate = (TextView) findViewById(R.id.birthday_date_page);//学生（生日）
            progressStub = (LinearLayout) findViewById(R.id.progress_stub);//完成度
            pageProgress = (ProgressBar) findViewById(R.id.page_progress);//完成度
            progressInfo = (TextView) findViewById(R.id.progress_info);//完成度信息
            progressClose = (ImageView) findViewById(R.id.progress_close);
            progressClose.setOnClickListener(this);
            // setProgressInfo reads progress, so computePersonalInfoProgress must already have
            // run. getUserInfo calls it before this method.
            setProgressInfo();
        } else if ("TEACHER".equals(role)) {
            teacherStub = (ViewStub) findViewById(R.id.teacher_info_stub);
            teacherStub.inflate();
            linearUserJob = (LinearLayout) findViewById(R.id.linear_page_job);//职工（职位）
            userJob = (TextView) findViewById(R.id.user_page_job);//职工（职位）
            linearUserDepart = (LinearLayout) findViewById(R.id.linear_page_depart);//职工（部门）
            userDepart = (TextView) findViewById(R.id.user_page_depart);//职工（部门）
            linearUserPlace = (LinearLayout) findViewById(R.id.linear_page_place);//职工（办公场所）
            userPlace = (TextView) findViewById(R.id.user_place);//职工（办公场所）
            linearUserMobile = (LinearLayout) findViewById(R.id.linear_page_mobile);//职工（移动电话）
            userPageMobile = (TextView) findViewById(R.id.user_mobile);//职工（移动电话）
            userPageMobile.setOnClickListener(this);
            linearUserPhone = (LinearLayout) findViewById(R.id.linear_page_phone);//职工（固定电话）
            userPagePhone = (TextView) findViewById(R.id.user_phone);//职工（固定电话）
            userPagePhone.setOnClickListener(this);
            linearUserMail = (LinearLayout) findViewById(R.id.linear_page_mail);//职工（邮箱）
            userPageMail = (TextView) findViewById(R.id.user_mail);//职工（邮箱）
        }
    }

    /**
     * 获取userId
     * isMe 是自己，不是自己
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(USER_ID);
            fromWhere = intent.getStringExtra("from_where");//fans_activity
        }
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        if(userInfo != null) {
            // String.equals returns false for a null argument, so a missing user_id extra is
            // treated as someone else's page and still records a visit.
            if (!userInfo.id.equals(userId)) {
                isMe = false;
                rightIcon.setVisibility(View.VISIBLE);
                pageBottomLayout.setVisibility(View.VISIBLE);
                Drawable directionDrawableRight = UIUtils.getDrawable(R.drawable.foot_print_unhide);
                directionDrawableRight.setBounds(0, 0, directionDrawableRight.getMinimumWidth(),
                        directionDrawableRight.getMinimumHeight());
                rightIcon.setCompoundDrawables(directionDrawableRight, null, null, null);
                // A visit is recorded only for another user's page. Once it succeeds, uploadVisit
                // reloads the counters so the visit count shown includes this visit.
                uploadVisit(userId);
            } else {
                isMe = true;
                pageBottomLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 进入他人主页时，请求访客记录接口
     */
    public void uploadVisit(String userId) {
        // Sends the single parameter userId through the shared ApiClient. Only the success path is
        // handled here, and it triggers getFansFocusNum.
        UserApi service = ApiClient.getInstance().createService(UserApi.class);
        HashMap<String,String> param = new HashMap<>(1);
        param.put("userId",userId);
        ApiClient.getInstance().subscribeWrapper(service.uploadVisit(param), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                getFansFocusNum();
            }
        });
    }


    /**
     * 判断是否隐藏(进入他人主页时，查询是否是隐藏状态),需要在查询它是否隐藏足迹，确定是DO还是UNDO
     *
     * @param isConceal
     */
    @Override public void showIsConceal(boolean isConceal) {
        this.isConceal = isConceal;
    }

    /**
     * 更新隐藏状态成功
     */
    @Override public void isUpdateConcealSucess() {
        // The message is chosen from the state before the flip. If the footprint was hidden, the
        // UNDO request just succeeded, so "unhidden" is shown and isConceal becomes false.
        if (isConceal) {
            alertSuccess("已取消隐藏");
        } else {
            alertSuccess("隐藏成功");
        }
        isConceal = !isConceal;

    }

    @Override protected void executePageLogic() {
        // The order matters here. getIntentData sets userId and isMe, which the three loads and
        // the dialog branch below read. The lists and adapters are created before the loads
        // because the background callbacks append to freshItemList and imgList.
        currentYear = getCurrentYear();
        getIntentData();
        presenter = new HomePagePresenter(this);
        userProtocol = new UserBizProtocol();
        circleProtocol = new UserBizProtocol();
        freshItemList = new ArrayList<>();
        imgList = new ArrayList<>();//用于显示图片
        realImgList = new ArrayList<>();//用于查看大图，与后台接口返回的图片数一致
        imageGridView.setOnItemClickListener(this);
        layoutManager = new LinearLayoutManager(HomePageActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(
            new SectionItemDecoration(new SectionItemDecoration.DecorationCallback() {
                // Lets the section decoration look up the post at an adapter position. A position
                // past the end returns null instead of throwing, so the decoration must handle
                // null.
                @Override public FreshItem getFreshItem(int position) {
                    if (freshItemList.size() <= position) {
                        return null;
                    }
                    return freshItemList.get(position);
                }
            }));
        pageAdapter = new HomePageAdapter(this, freshItemList);
        pageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(pageAdapter);
        // These three loads are queued on the long pool. Their main-thread callbacks may land in
        // any order, so each one updates only its own views.
        getUserInfo();
        getFansFocusNum();
        getFreshList();
        // The picker dialog is built only for the own page, which is also the only case where
        // buildImgList adds the add-button cell. For another user, the footprint state is queried
        // so the dialog label starts correct.
        if (isMe) {
            initChooseSheetDialog();
        } else {
            presenter.checkIsConceal(userId);
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.home_refresh);
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout,
            new TwinklingRefreshWrapper.OnRefreshListener() {
                @Override public void onRefresh() {

                }

                // Load-more appends the next page, using timeValue as the cursor. Pull-to-refresh
                // is switched off just below, so onRefresh has nothing to do.
                @Override public void onLoadMore() {
                    getFreshList();
                }
            });
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * 构建图片集合
     *
     */
    private void buildImgList() {
        // Puts the avatar first, then the background images split on commas, skipping any that
        // equal the avatar so it does not appear twice. For example, img "a" with backgroundImg
        // "a,b,c" gives [a, b, c], and on the own page [a, b, c, ""].
        String img = userComplete.img;
        if(!TextUtils.isEmpty(img)){
            imgList.add(img);
            realImgList.add(img);//用于查看大图
        }
        String backgroundImg = userComplete.backgroundImg;
        if(!TextUtils.isEmpty(backgroundImg)) {
            if (backgroundImg.contains(",")) {
                String[] backgroundImgs = backgroundImg.split(",");
                if (backgroundImgs != null) {
                    for (int i = 0; i < backgroundImgs.length; i++) {
                        if (!backgroundImgs[i].equals(img)) {
                            imgList.add(backgroundImgs[i]);
                            realImgList.add(backgroundImgs[i]);
                        }
                    }
                }
            } else {
                if (!backgroundImg.equals(img)) {
                    imgList.add(backgroundImg);
                    realImgList.add(backgroundImg);
                }
            }
        }
        // The add-button placeholder is appended only on the own page, so other users' grids
        // contain real images only.
        if (isMe) {
            if (imgList.size() <= MAX_NUM) {
                //查看自己，图片未满时加一张空图片作为添加入口
                imgList.add("");
            }
        }
        // A new adapter is created here. refreshPage later reuses this wallAdapter through
        // setListInfo instead of building another one.
        wallAdapter = new PhotoWallAdapter(this);
        wallAdapter.setListInfo(imgList);
        imageGridView.setAdapter(wallAdapter);
    }

    /**
     * 获取粉丝总数和最近登录时间
     */
    private void getFansFocusNum() {
        // Reads the social info on a pool thread with a fresh protocol instance. A null result
        // leaves the old counters on screen. The method runs once at start and again after
        // uploadVisit succeeds.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override public void run() {
                final UserSocialInfo userSocialInfo = new UserBizProtocol().readSocialInfo(userId);
                if (userSocialInfo != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override public void run() {
                            // 显示粉丝数
                            fansTotalNum = userSocialInfo.fans;
                            fansNum.setText(String.valueOf(fansTotalNum));

                            userTime.setText(userSocialInfo.lastActTime);
                            tv_visit_num.setText(String.valueOf(userSocialInfo.getVisit()));
                            // Maps the level to a badge. Any level at or below 1, including 0 and
                            // negatives, gets badge one. Levels 2 to 4 get their own badge, and
                            // any level at or above 5 gets badge five, so level 7 shows five.
                            int level = userSocialInfo.getLevel();
                            if(level <= 1){
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_one);
                            }else if(level == 2){
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_two);
                            }else if(level == 3){
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_three);
                            }else if(level == 4){
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_four);
                            }else if(level >= 5){
                                vip_level_iv.setBackgroundResource(R.drawable.vip_level_five);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * 设置学生信息
     *
     */
    private void setStudentInfo() {
        // Each row is hidden when its value is empty, and otherwise shown and filled. All of these
        // fields come from the student stub, so this must run after inflateViewByRole with
        // STUDENT.
        if (TextUtils.isEmpty(userComplete.academy)) {
            linearUserCollege.setVisibility(View.GONE);
        } else {
            linearUserCollege.setVisibility(View.VISIBLE);
            userCollege.setText(userComplete.academy);
        }
        // The student number row is hidden both when TextChecker reports a blank or placeholder
        // value and when the value is empty. It is shown only when both checks pass.
        if (TextChecker.isBlankOrPlaceholder(userComplete.studentNo)) {
            linearUserSchoolId.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(userComplete.studentNo)) {
            linearUserSchoolId.setVisibility(View.GONE);
        } else {
            linearUserSchoolId.setVisibility(View.VISIBLE);
            userSchoolId.setText(userComplete.studentNo);
        }
        if (TextUtils.isEmpty(userComplete.major)) {
            linearUserMajor.setVisibility(View.GONE);
        } else {
            linearUserMajor.setVisibility(View.VISIBLE);
            userPageMajor.setText(userComplete.major);
        }

        //家乡格式：省-市
        String hometown = userComplete.getHometown();
        // The hometown is split on "-" and only the first two parts are used. "X-X" shows "X"
        // once, and "X-Y" shows "XY" with no separator.
        String province = "";
        String provinceCity = "";
        if (TextUtils.isEmpty(hometown)) {
            linearHomeTown.setVisibility(View.GONE);
        } else {
            linearHomeTown.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hometown)) {
                if (hometown.contains("-")) {
                    String[] hometowns = hometown.split("-");
                    if (hometowns != null && hometowns.length >= 2) {
                        province = hometowns[0];
                        provinceCity = hometowns[1];
                    }
                }
            }
            if (!TextUtils.isEmpty(province)) {
                if (province.equals(provinceCity)) {
                    homeTown.setText(province);
                } else {
                    homeTown.setText(province + provinceCity);
                }
            }
        }
        if (TextUtils.isEmpty(userComplete.getBirthday())) {
            linearBirthday.setVisibility(View.GONE);
        } else {
            linearBirthday.setVisibility(View.VISIBLE);
            birthdayDate.setText(userComplete.getBirthday());
        }

    }

    /**
     * 设置教职工信息
     *
     */
    private void setTeacherInfo() {
        // Every field here comes from the teacher stub, so this must run after inflateViewByRole
        // with TEACHER. Each row is hidden when its value is empty.
        if (TextUtils.isEmpty(userComplete.job)) {
            linearUserJob.setVisibility(View.GONE);
        } else {
            linearUserJob.setVisibility(View.VISIBLE);
            userJob.setText(userComplete.job);
        }
        if (TextUtils.isEmpty(userComplete.depart)) {
            linearUserDepart.setVisibility(View.GONE);
        } else {
            linearUserDepart.setVisibility(View.VISIBLE);
            userDepart.setText(userComplete.depart);
        }
        if (TextUtils.isEmpty(userComplete.officeAddr)) {
            linearUserPlace.setVisibility(View.GONE);
        } else {
            linearUserPlace.setVisibility(View.VISIBLE);
            userPlace.setText(userComplete.officeAddr);
        }
        if (TextUtils.isEmpty(userComplete.telePhone)) {
            linearUserPhone.setVisibility(View.GONE);
        } else {
            linearUserPhone.setVisibility(View.VISIBLE);
            userPagePhone.setText(userComplete.telePhone);
        }
        if (TextUtils.isEmpty(userComplete.mobilePhone)) {
            linearUserMobile.setVisibility(View.GONE);
        } else {
            linearUserMobile.setVisibility(View.VISIBLE);
            userPageMobile.setText(userComplete.mobilePhone);
        }
        if (TextUtils.isEmpty(userComplete.email)) {
            linearUserMail.setVisibility(View.GONE);
        } else {
            linearUserMail.setVisibility(View.VISIBLE);
            userPageMail.setText(userComplete.email);
        }
        //学生查看时不显示教职工的手机和邮箱
        if (userInfo != null) {
            if ("STUDENT".equals(userInfo.userRole)) {
                linearUserMobile.setVisibility(View.GONE);
                linearUserMail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 先通过 userId 读取个人信息  返回userComplete对象
     * 根据回来的userComplete的userRole判断是显示学生信息还是职工信息
     */
    private void getUserInfo() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override public void run() {
                // userComplete is assigned on the worker thread. If it is null, nothing else runs
                // and the header stays unfilled, which is why the click handlers check
                // userComplete for null.
                userComplete = userProtocol.readUserInfo(userId);
                if (userComplete != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The order matters here. buildImgList fills imgList,
                            // computePersonalInfoProgress reads its size, inflateViewByRole finds
                            // the stub views and calls setProgressInfo with the new progress, and
                            // only then can the role setters below use the stub views.
                            buildImgList();
                            computePersonalInfoProgress();
                            inflateViewByRole(userComplete.userRole);
                            if(userComplete.isGetNewbieTaskBadge){//新手任务完成展示标志
                                medalMark.setVisibility(View.VISIBLE);
                            }
                            //用户标签处理
                            setUserTags();
                            userAlias.setText(userComplete.getDisplayName() + "");
                            // Any gender other than FEMALE, including null, gets the male icon and
                            // background.
                            if ("FEMALE".equals(userComplete.gender)) {
                                Drawable genderBg = UIUtils.getDrawable(R.drawable.female);
                                genderBg.setBounds(0, 0, genderBg.getMinimumWidth(), genderBg.getMinimumHeight());
                                userGenderAge.setCompoundDrawables(genderBg, null, null, null);
                                userGenderBg.setBackgroundResource(R.drawable.shape_user_woman_bg);
                            } else {//男 或者未设置性别
                                Drawable genderBg = UIUtils.getDrawable(R.drawable.male);
                                genderBg.setBounds(0, 0, genderBg.getMinimumWidth(), genderBg.getMinimumHeight());
                                userGenderAge.setCompoundDrawables(genderBg, null, null, null);
                                userGenderBg.setBackgroundResource(R.drawable.shape_user_gender_bg);
                            }

                            if (TextUtils.isEmpty(userComplete.getName())) {
                                linearPageName.setVisibility(View.GONE);
                            } else {
                                linearPageName.setVisibility(View.VISIBLE);
                                userName.setText(userComplete.getName());
                            }
                            if (TextUtils.isEmpty(userComplete.signature)) {
                                linearUserSignature.setVisibility(View.GONE);
                            } else {
                                linearUserSignature.setVisibility(View.VISIBLE);
                                userSignature.setText(userComplete.signature);
                            }

                            if ("STUDENT".equals(userComplete.userRole)) {
                                setStudentInfo();
                            } else if ("TEACHER".equals(userComplete.userRole)) {
                                setTeacherInfo();
                            }
                            // The follow and reward buttons sit in the bottom bar, which is hidden
                            // on the own page, so they are refreshed only for other users. The
                            // reward count row is refreshed in both cases.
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
     * 设置个人资料页完成度进度
     */
    private void setProgressInfo(){
        // Examples: progress 70 shows the first hint, 50 the second hint and 10 the third. At 100,
        // or on another user's page, the bar is hidden. The student-stub views must exist, and
        // both callers run only for STUDENT pages.
        if(isMe && progress < 100) {
            if(progress >= 60){
                progressInfo.setText("资料完善度"+progress+"%（个人信息/照片墙待完善哦～）");
            } else if(progress >= 40 && progress < 60){
                progressInfo.setText("资料完善度"+progress+"%（照片墙可上传8张靓照哦～）");
            } else{
                progressInfo.setText("资料完善度"+progress+"%（赶紧上传张头像吧～）");
            }
            pageProgress.setProgress(progress);
            progressStub.setVisibility(View.VISIBLE);
        } else{
            progressStub.setVisibility(View.GONE);
        }
    }

    /**
     * 计算个人信息完善进度
     */
    private void computePersonalInfoProgress(){
        //有照片计算的progress
        switch (imgList.size() - 1){//减了一张空的
            // The photo part uses imgList.size() - 1, which on the own page with 8 or fewer photos
            // drops the trailing placeholder. For example, an avatar, two backgrounds and the
            // placeholder give size 4, case 3, and 60. Four to eight photos give 70.
            case 0:
                progress = 10;
                break;
            case 1:
                progress = 40;
                break;
            case 2:
                progress = 50;
                break;
            case 3:
                progress = 60;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                progress = 70;
                break;
            default:
                progress = 10;
                break;
        }
        // Each filled signature, hometown or birthday adds 10. The maximum is 70 + 30 = 100, which
        // needs at least four photos and all three fields filled.
        if(!TextUtils.isEmpty(userComplete.signature)){
            progress = progress + 10;
        }
        if(!TextUtils.isEmpty(userComplete.getHometown())){
            progress = progress + 10;
        }
        if(!TextUtils.isEmpty(userComplete.getBirthday())){
            progress = progress + 10;
        }
    }

    /**
     * 设置用户标签
     */
    private void setUserTags(){
        // The tag container is shown only when there is at least one tag. A fresh adapter is set
        // on each call.
        List<UserTag> userTagsList = userComplete.getTags();
        if(userTagsList != null && userTagsList.size() > 0){
            userTagsContainer.setVisibility(View.VISIBLE);
            UserTagsAdapter userTagsAdapter = new UserTagsAdapter(this,userTagsList);
            userTagsView.setAdapter(userTagsAdapter);
        }else{
            userTagsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 从网络上获取动态列表数据  返回 List<FreshItem> 集合
     *
     */
    private void getFreshList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Fetches the page of posts for userId starting at timeValue and parses it through
                // JsonCacheUtil under the key "home_page_list". The dates are derived on the
                // worker thread before the list is handed to the main thread.
                final List<FreshItem> tempList = (List<FreshItem>) JsonCacheUtil
                    .loadJsonList(circleProtocol.getPageFreshList(userId, timeValue),
                        FreshItem.class, "home_page_list");
                //为日期赋值(year，Month，day)
                if (!ListUtils.isEmpty(tempList)) {
                    convertDate(tempList);
                }
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null page skips the load-more length update, but the loading indicator
                        // is still finished just below.
                        if (tempList != null) {
                            refreshWrapper.updateLoadMoreForShortList(tempList.size());
                        }
                        refreshWrapper.finishRefreshOrLoadMore(false);
                        if (!ListUtils.isEmpty(tempList)) {
                            // The cursor and nextFreshItem advance only on a non-empty page. After
                            // an empty page, timeValue is unchanged, so the next load-more repeats
                            // the same request.
                            timeValue = tempList.get(tempList.size() - 1).timeValue;
                            nextFreshItem = tempList.get(tempList.size() - 1);
                            freshItemList.addAll(tempList);
                            pageAdapter.notifyDataSetChanged();
                        }
                        // The empty-state text depends on all posts loaded so far, not on this
                        // page, so an empty later page keeps earlier posts visible.
                        if (ListUtils.isEmpty(freshItemList)) {
                            infoTxt.setVisibility(View.VISIBLE);
                            if(isMe){
                                infoTxt.setText("您还没有发过动态");
                            } else{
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
     * 为日期赋值(year，Month，day,今天,昨天)
     *
     */
    private void convertDate(List<FreshItem> tempList) {
        // For each post, the year, month and day strings are derived from timeValue with the
        // pattern yyyy-MM-dd in the default time zone. The isShowYear and isShowDate flags then
        // decide which section headers the list draws.
        for (int i = 0; i < tempList.size(); i++) {
            FreshItem nowItem = tempList.get(i);
            final long timeMillis = nowItem.timeValue;
            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
            String[] arr;
            if (dateString.contains("-")) {
                arr = dateString.split("-");
            } else {
                arr = new String[] { dateString };
            }
            if (arr.length == 3) {
                nowItem.year = arr[0];//当前动态年份
                nowItem.month = arr[1];//当前动态月份
                nowItem.day = arr[2];//当前动态天数

            }
            // The today and yesterday labels replace day before the comparisons below run, so two
            // posts from the same day still compare equal through their shared label.
            if(dateString.equals(DateHelper.getTodayString())){
                nowItem.day = "今天";
                nowItem.isShowToday = true;
                nowItem.isShowYerstoday = false;
            }
            if(dateString.equals(DateHelper.getYesterdayString())){
                nowItem.day = "昨天";
                nowItem.isShowYerstoday = true;
                nowItem.isShowToday = false;
            }
            // The first post of a page is compared with nextFreshItem, the last post of the
            // previous page. With no previous page, its date is always shown, and its year only
            // when it differs from currentYear. For example, posts A and B on one day and C on an
            // earlier day of the current year show dates on A and C and no year at all.
            if (i == 0) {//本页第一条
                if(nextFreshItem == null) {
                    if (currentYear.equals(nowItem.year)) {
                        nowItem.isShowYear = false;
                    } else {
                        nowItem.isShowYear = true;
                    }
                    nowItem.isShowDate = true;
                } else {
                    if (nextFreshItem.year.equals(nowItem.year)) {
                        nowItem.isShowYear = false;
                        if (nextFreshItem.month.equals(nowItem.month) && nextFreshItem.day.equals(
                            nowItem.day)) {
                            nowItem.isShowDate = false;
                        } else {
                            nowItem.isShowDate = true;
                        }
                    } else {
                        nowItem.isShowYear = true;
                        nowItem.isShowDate = true;
                    }
                }
            } else {//与本页上一条比较
                // Every later post is compared with its predecessor in the same page. A change of
                // year forces both year and date to show, and within a year the date shows only
                // when the month or day differs.
                FreshItem preItem = tempList.get(i - 1);
                if (preItem != null) {
                    if (preItem.year.equals(nowItem.year)) {
                        nowItem.isShowYear = false;
                        if (preItem.month.equals(nowItem.month) && preItem.day.equals(nowItem.day)) {
                            nowItem.isShowDate = false;
                        } else {
                            nowItem.isShowDate = true;
                        }
                    } else {
                        nowItem.isShowYear = true;
                        nowItem.isShowDate = true;
                    }
                }
            }
        }
    }

    @Override
    protected BaseFragment createFragment(int position, boolean isUsed) {
        return null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_icon:
                // The back arrow does the same as the hardware back key: the result for the fans
                // list is set first, then the screen finishes.
                setIntentResult();
                finish();
                break;
            case R.id.right_icon:
                // On the own page, the photo wall opens with a copy of imgList, trailing
                // placeholder included, plus the signature, display name, hometown and birthday.
                // It waits on REQUEST_CODE. On another user's page the same button opens the
                // footprint dialog.
                if (isMe) {
                    ArrayList<String> newImgList = new ArrayList<>();
                    newImgList.addAll(imgList);//从后台接口获取到的图片数据，用于跳转相册显示图片
                    if (userComplete != null) {
                        PageNavigator.startPhotoWall(this, newImgList, userComplete.signature,
                            userComplete.getDisplayName(), userComplete.getHometown(),
                                userComplete.getBirthday(), REQUEST_CODE);
                    }
                } else {
                    initFootPrintDialog();
                }
                break;
            case R.id.linear_fans_num:
                Intent intent = new Intent(this, FansActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.user_mobile:
                // The phone sheets are built lazily and then shown. These number views exist only
                // on teacher pages, so only those pages produce these clicks.
                initMobileSheet();
                mobileSheetDialog.showDialog();
                break;
            case R.id.user_phone:
                initPhoneSheet();
                phoneSheetDialog.showDialog();
                break;
            case R.id.ll_page_focus:
                focus();
                break;
            case R.id.ll_page_reward:
                // A reward is allowed once per day, as tracked by isTodayReward. A second tap
                // shows the already-rewarded warning instead of sending a request.
                if(userComplete != null){
                    if(!userComplete.isTodayReward()) {
                        reward();
                    } else{
                        alertWarn(R.string.home_page_already_rewarded_notice);
                    }
                }
                break;
            case R.id.ll_page_send_message:
                // The click is tracked even when the profile has not loaded. The chat page opens
                // only once userComplete exists, because it needs the real name.
                ShenCeHelper.track(ShenCeEvent.CLICK_SEND_IM_MSG.getActionName(),new ClickSendImMsgEventProperty("个人主页").toJsonObject());
                if(userComplete != null) {
                    BaiChuanIMHelper
                            .openP2pChattingPage(userId, userComplete.getName());
                }
                break;
            case R.id.medal_mark:
                Intent intent_medal = new Intent(this,NeophyteActivity.class);
                startActivity(intent_medal);
                break;
            case R.id.ll_visit:
                    shenceTrack();
                    startActivity(ContainerActivity.getIntent(this, VisitorFragment.class)
                            .putExtra("userId", userId));

                break;
            case R.id.reward_ll:
                startActivity(ContainerActivity.getIntent(this, RewardFragment.class)
                        .putExtra("userId", userId));
                break;
            case R.id.progress_close:
                // Hides the completion bar for now. It can reappear when refreshPage recomputes
                // the progress after a photo-wall edit.
                progressStub.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void reward(){
        if(userComplete != null){
            // isRewarding works as an in-flight guard. It is set before the request and cleared on
            // both success and error, so taps during a pending request show a toast instead of
            // sending again.
            if(userComplete.isRewarding()) {
                Toast.makeText(this, UIUtils.getString(R.string.reward_frequent),Toast.LENGTH_SHORT).show();
            } else {
                userComplete.setRewarding(true);
                UserApi service = ApiClient.getInstance().createService(UserApi.class);
                HashMap<String,String> param = new HashMap<>(1);
                param.put("id",userId);
                param.put("rewardType","USER_HOMEPAGE");
                ApiClient.getInstance().subscribeWrapper(service.reward(param), new ResultObserver<Object>() {
                    @Override
                    public void onNextDo(Object o) {
                        alertSuccess(NameFormatter.formatRewardSuccessMsg(userComplete.getAliasThenName()));
                        userComplete.setRewarding(false);//需要置为false
                        // On success, the today flag is flipped and the reward count goes up by
                        // one, for example from 3 to 4. Then the button and the count row are
                        // redrawn.
                        userComplete.setTodayReward(!userComplete.isTodayReward());//更新之前选择的反面
                        userComplete.setRewardUserNum(userComplete.getRewardUserNum() + 1);
                        refreshRewardView();
                        refreshRewardNum();
                        ShenCeHelper.track(ShenCeEvent.SEND_GOLDCOIN.getActionName(),new SendGoldCoinEventProperty("个人主页").toJsonObject());
                    }

                    @Override
                    public void onError(Throwable t) {
                        alertWarn(getApiErrorMsg(t));
                        userComplete.setRewarding(false);//需要置为false
                    }
                });
            }
        }
    }

    private void shenceTrack() {
        // The local userId hides the field of the same name, hence this.userId. It compares the
        // page owner with the logged-in id to tag the event as viewing self or viewing another
        // user.
        String userId = SystemManager.getInstance().getUserId();
        if(this.userId.equals(userId)) {
            ShenCeHelper.track(ShenCeEvent.CLICK_VISITOR.getActionName(),new ClickVisitorEventProperty("看自己").toJsonObject());
        } else {
            ShenCeHelper.track(ShenCeEvent.CLICK_VISITOR.getActionName(),new ClickVisitorEventProperty("看他人").toJsonObject());
        }
    }

    //关注，取消关注
    protected void focus() {
        if(userComplete != null) {
            // The id comes from the loaded profile rather than the intent. The request type
            // follows the current state: a followed user gets UNDO and any other gets DO, so
            // isFocused false sends DO and becomes true on success.
            final String userId = userComplete.id;
            final String type = userComplete.isFocused ? "UNDO" : "DO";
            if (!TextUtils.isEmpty(userId)) {
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        BizProtocol bizProtocol = new BizProtocol();
                        // Only a successful call changes isFocused, and the write happens on this
                        // worker thread. On failure, both the state and the button stay as they
                        // were. The redraw is posted to the main thread.
                        if (bizProtocol.focus(type, userId)) {
                            // 成功的情况下直接改变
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
     * 刷新关注View
     */
    private void refreshFocusView() {
        // Reads userComplete without a null check. Both callers run only after the profile has
        // loaded.
        if(userComplete.isFocused) {
            //下方关注按钮替换成功，回调刷新（关注状态）
            home_page_iv.setBackgroundResource(R.drawable.home_page_attened);
            homePageFocus.setTextColor(Color.parseColor("#52C7CA"));
            homePageFocus.setText("已关注");
        }
        else {
            //下方关注按钮替换成功，回调刷新（取消关注状态）
            home_page_iv.setBackgroundResource(R.drawable.home_page_atten_black);
            homePageFocus.setTextColor(Color.parseColor("#333333"));
            homePageFocus.setText("关注");
        }
    }

    /**
     * 刷新打赏布局
     */
    private void refreshRewardView() {
        // Reads userComplete without a null check. It is called from getUserInfo and from the
        // reward success callback, and both run only after the profile exists.
        if(userComplete.isTodayReward()) {//true
            reward_status_iv.setBackgroundResource(R.drawable.home_page_rewarded_icon);
            home_page_reward_tv.setTextColor(Color.parseColor("#52C7CA"));
            home_page_reward_tv.setText("已赏");
        }
        else {
            reward_status_iv.setBackgroundResource(R.drawable.home_page_reward_normal_icon);
            home_page_reward_tv.setTextColor(Color.parseColor("#333333"));
            home_page_reward_tv.setText("打赏");
        }
    }

    /**
     * 刷新打赏人数布局
     */
    private void refreshRewardNum(){
        // A count above zero shows the row and its divider, with the number rendered through
        // Html.fromHtml in the highlight colour. Zero hides both.
        if(userComplete.getRewardUserNum() > 0) {//有人打赏就显示
            reward_ll.setVisibility(View.VISIBLE);
            reward_num_ll_line.setVisibility(View.VISIBLE);
            reward_info_tv.setText(Html.fromHtml("共<font color='#52C7CA'>" + userComplete.getRewardUserNum() + "</font>人打赏"));
        } else {
            reward_ll.setVisibility(View.GONE);
            reward_num_ll_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty string marks the add-button cell. Because the placeholder is last and both
        // lists share one order, the position of any real photo opens the same image in
        // realImgList.
        String img = (String) wallAdapter.getItem(position);
        if(img != null) {
            if (img.equals("")) {//"添加"图标
                // chooseSheetDialog is built only on the own page, the same condition under which
                // the placeholder cell is added.
                chooseSheetDialog.showDialog();
            } else {//图片
                PhotoActivity.openPhotoAblum(this, realImgList, null, position);
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes freshItemList, the list the adapter was built on. The post's
        // freshId is passed to the detail page.
        FreshItem freshItem = freshItemList.get(position);
        if(freshItem != null){
            PageNavigator.startFreshDetail(this,freshItem.freshId);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses on posts unhandled.
        return false;
    }

    /**
     * 拍照和相册选择
     */
    private void initChooseSheetDialog() {
        chooseSheetDialog = new ActionSheetDialog(this).dv();
        chooseSheetDialog.A("上传图片");
        chooseSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue,
            new ActionSheetDialog.OnSheetItemClickListener() {
                @Override public void onClick(int which) {
                    // The camera is probed before the temp file is created. If it cannot be
                    // opened, a toast is shown and nothing else happens.
                    if (!isCameraCanUse()) {
                        UIUtils.showToastSafe("摄像机权限被禁止");
                        return;
                    }
                    // The file is kept in a field so onActivityResult can crop it and
                    // onSaveInstanceState can keep its path.
                    cameraFile = ImageSelectUtils.createTmpFile();
                    ImageSelectUtils.takePhoto(HomePageActivity.this, cameraFile);
                }
            });
        chooseSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
            new ActionSheetDialog.OnSheetItemClickListener() {
                @Override public void onClick(int which) {
                    // onActivityResult handles request code 9999 as the album result and reads the
                    // list under "select_result".
                    ImageSelectUtils.openMultiImagePicker(HomePageActivity.this);
                }
            });
        chooseSheetDialog.setSheetItems();
    }

    /**
     * 复制、拨号手机号码
     */
    private void initMobileSheet() {
        // Built on the first tap and reused for later taps. Its labels and actions use
        // userComplete.mobilePhone.
        if (mobileSheetDialog == null) {
            mobileSheetDialog = new ActionSheetDialog(this).dv();
            mobileSheetDialog.A(userComplete.getDisplayName() + "的手机");
            mobileSheetDialog.a("复制手机号码", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override public void onClick(int which) {
                            ClipboardHelper.copyText(HomePageActivity.this, userComplete.mobilePhone);
                            Toast.makeText(HomePageActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    });
            mobileSheetDialog.a("拨打" + userComplete.mobilePhone, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override public void onClick(int which) {
                            ClipboardHelper.dialNumber(HomePageActivity.this, userComplete.mobilePhone);
                        }
                    });
            mobileSheetDialog.setSheetItems();
        }
    }

    /**
     * 复制、拨号固话号码
     */
    private void initPhoneSheet() {
        // Built on the first tap and reused for later taps. Its labels and actions use
        // userComplete.telePhone.
        if (phoneSheetDialog == null) {
            phoneSheetDialog = new ActionSheetDialog(this).dv();
            phoneSheetDialog.A(userComplete.getDisplayName() + "的固话");
            phoneSheetDialog.a("复制固话号码", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override public void onClick(int which) {
                            ClipboardHelper.copyText(HomePageActivity.this, userComplete.telePhone);
                            Toast.makeText(HomePageActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    });
            phoneSheetDialog.a("拨打" + userComplete.telePhone, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override public void onClick(int which) {
                            ClipboardHelper.dialNumber(HomePageActivity.this, userComplete.telePhone);
                        }
                    });
            phoneSheetDialog.setSheetItems();
        }
    }

    /**
     * 显示隐藏TA足迹，标签
     */
    private void initFootPrintDialog() {
        // A new dialog is built on every tap, so the label follows the current isConceal. The
        // choice sends UNDO when the footprint is hidden and DO otherwise. isConceal changes only
        // after the presenter reports success.
        ActionSheetDialog dialog = new ActionSheetDialog(this).dv();
        dialog.A("足迹");
        dialog.a(isConceal ? "取消对TA隐藏足迹" : "对TA隐藏足迹", ActionSheetDialog.SheetItemColor.Blue,
            new ActionSheetDialog.OnSheetItemClickListener() {
                @Override public void onClick(int which) {
                    if (isConceal) {
                        presenter.updateConceal(userId, "UNDO");
                    } else {
                        presenter.updateConceal(userId, "DO");
                    }
                }
            });
        dialog.show();
    }

    private String getCurrentYear() {

        // The year is read in the fixed GMT+8 zone and returned as a string. convertDate compares
        // it with the yyyy-formatted post years.
        Calendar instance = Calendar.getInstance();

        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        return String.valueOf(instance.get(Calendar.YEAR));

    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the picker dialog when the activity is destroyed.
        if (chooseSheetDialog != null) {
            chooseSheetDialog = null;
        }
    }

    /**
     * 从照片墙编辑返回后 刷新界面的数据
     *
     */
    private void refreshPage(Intent data) {
        // A null result shows the network-error bubble and changes nothing. Otherwise the success
        // bubble is shown, and the signature, alias, hometown and birthday from the returned
        // UserSimpleVo overwrite the cached profile.
        if(data != null) {
            showBubble(BUBBLE_TYPE_OK);
            UserSimpleVo userSimpleVo =
                    (UserSimpleVo) data.getSerializableExtra(EDIT_CONTENT);
            if(userComplete != null && userSimpleVo != null) {
                /** 更新刷新页面数据 **/
                userComplete.signature = userSimpleVo.signature;
                userComplete.alias = userSimpleVo.alias;

                userComplete.setHometown(userSimpleVo.hometown);
                userComplete.setBirthday(userSimpleVo.birthday);

                userAlias.setText(userComplete.getDisplayName());
                if (TextUtils.isEmpty(userSimpleVo.signature)) {
                    linearUserSignature.setVisibility(View.GONE);
                } else {
                    linearUserSignature.setVisibility(View.VISIBLE);
                    userSignature.setText(userComplete.signature);
                }

                // Both lists are cleared in place. The same imgList instance is handed back to
                // wallAdapter below, and realImgList must keep matching its order for onItemClick.
                imgList.clear();
                realImgList.clear();

                String img = userSimpleVo.img;
                String backgroundImg = userSimpleVo.backgroundImg;
                if(!TextUtils.isEmpty(img)){
                    imgList.add(img);
                    realImgList.add(img);//用于查看大图
                }
                if(!TextUtils.isEmpty(backgroundImg)){
                    if(backgroundImg.contains(",")){
                        String[] backgroundImgs = backgroundImg.split(",");
                        if(backgroundImgs != null){
                            for (int i = 0;i< backgroundImgs.length;i++){
                                imgList.add(backgroundImgs[i]);
                                realImgList.add(backgroundImgs[i]);
                            }
                        }
                    } else{
                        imgList.add(backgroundImg);
                        realImgList.add(backgroundImg);
                    }
                }
                // Same rule as in buildImgList: 8 or fewer images get the trailing add-button
                // cell.
                if(imgList.size() <= MAX_NUM){
                    imgList.add("");
                }
                wallAdapter.setListInfo(imgList);

                // The hometown and birthday rows exist only in the student stub, so they are
                // refreshed only for STUDENT profiles.
                if("STUDENT".equals(userComplete.userRole)){
                    //家乡格式：省-市
                    String hometown = userComplete.getHometown();
                    String province = "";
                    String provinceCity = "";
                    if(TextUtils.isEmpty(hometown)){
                        linearHomeTown.setVisibility(View.GONE);
                    }else{
                        linearHomeTown.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(hometown)){
                            if(hometown.contains("-")){
                                String[] hometowns = hometown.split("-");
                                if(hometowns != null && hometowns.length >= 2) {
                                    province = hometowns[0];
                                    provinceCity = hometowns[1];
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(province)){
                            if(province.equals(provinceCity)){
                                homeTown.setText(province);
                            }else{
                                homeTown.setText(province + provinceCity);
                            }
                        }
                    }
                    if(TextUtils.isEmpty(userComplete.getBirthday())){
                        linearBirthday.setVisibility(View.GONE);
                    } else {
                        linearBirthday.setVisibility(View.VISIBLE);
                        birthdayDate.setText(userComplete.getBirthday());
                    }
                    //更新完善度进度条
                    if(isMe) {
                        computePersonalInfoProgress();
                        setProgressInfo();
                        // Reaching exactly 100, for example with four photos plus a signature,
                        // hometown and birthday, reports COMPLETE_USER_INFO. A returned nonzero
                        // score is shown in a toast.
                        if(progress == 100){//个人资料
                            UserApi service = ApiClient.getInstance().createService(UserApi.class);
                            HashMap<String,String> param = new HashMap<>(1);
                            param.put("opType", "COMPLETE_USER_INFO");
                            ApiClient.getInstance().subscribeWrapper(service.scoreOperation(param), new ResultObserver<CompleteProfileTip>() {
                                @Override
                                public void onNextDo(CompleteProfileTip o) {
                                    showCompleteTip(o);
                                }

                                public void showCompleteTip(CompleteProfileTip completeProfileTip){
                                    if((completeProfileTip != null)
                                            && (completeProfileTip.getScore() != 0)){
                                        ToastUtils.showSuccessOnActivity(HomePageActivity.this, String.format(
                                                UIUtils.getString(R.string.complete_profile_gold), completeProfileTip.getScore()));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } else{
            showBubble(BUBBLE_TYPE_ERROR);
        }
    }


    /**
     * 展示吐司
     *
     * @param bubbleType 吐司展示类型
     */
    private void showBubble(int bubbleType) {
        switch (bubbleType) {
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

    @Override protected PermissionItem[] needCheckPermission() {
        // Lists the CAMERA permission for the base activity's permission check, with a message
        // saying the photo feature cannot work without it.
        return new PermissionItem[] {
            new PermissionItem("android.permission.CAMERA",
                "取消相机权限应用无法使用拍照功能", true, null)
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back arrow: it sets the fans result, finishes, and returns true
        // to consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setIntentResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从粉丝页进入时，回传关注状态
     */
    private void setIntentResult() {
        // Only when opened from the fans list with a loaded profile, the page owner's id and
        // current follow state are returned under result code 20001. Otherwise no result is set.
        if("fans_activity".equals(fromWhere)){//跳转页面是粉丝页面，需要回传数据
            if(userComplete != null) {
                Intent intent_fans = new Intent();
                intent_fans.putExtra("fans_user_id",userId);
                intent_fans.putExtra("fans_focus",userComplete.isFocused);
                setResult(20001, intent_fans);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request and result code together. 10000 with RESULT_CODE is a
        // photo-wall edit. 10000 with RESULT_OK is a camera shot. 9999 with RESULT_OK is an album
        // pick. UCrop.REQUEST_CROP with RESULT_OK is a finished crop.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {//图片墙
            refreshPage(data);
        } else if (resultCode == RESULT_OK && requestCode == 10000) {//拍照
            // The camera result crops the temp file only when it is set and exists on disk.
            if (cameraFile != null && cameraFile.exists()) {
                ImageSelectUtils.startCrop(this, cameraFile.getAbsolutePath());
            }
        } else if (resultCode == RESULT_OK && requestCode == 9999) {//相册选择
            // Only the first selected image is sent on to cropping, and an empty or missing
            // selection does nothing.
            ArrayList<String> result =
                data.getStringArrayListExtra("select_result");
            if (!ListUtils.isEmpty(result)) {
                ImageSelectUtils.startCrop(HomePageActivity.this, result.get(0));
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // The cropped image's Uri goes to operationImage, which opens the photo wall with it.
            operationImage(resultUri);
        }
    }

    /**
     * 剪切图片之后的操作
     *
     * @param resultUri 图片Uri
     */
    private void operationImage(Uri resultUri) {
        // The cropped image's path is appended to a copy of realImgList, which has no placeholder,
        // and the add cell is re-added when 8 or fewer remain. The page's own lists change only
        // when the photo wall returns through refreshPage.
        if (resultUri != null) {
            String imgPath = ImageSelectUtils.getFilePathFromUri(HomePageActivity.this, resultUri);
            ArrayList<String> newImgList = new ArrayList<>();
            newImgList.addAll(realImgList);//从后台接口获取到的图片数据，用于跳转相册显示图片
            if (!TextUtils.isEmpty(imgPath)) {
                newImgList.add(imgPath);
            }
            if (newImgList.size() <= MAX_NUM) {
                //图片未满时加一张空图片作为添加入口
                newImgList.add("");
            }
            //跳转相册
            if (userComplete != null) {
                PageNavigator.startPhotoWall(this, newImgList, userComplete.signature,
                        userComplete.getDisplayName(), userComplete.getHometown(), userComplete.getBirthday(), REQUEST_CODE);
                // The static isEdit flag on PhotoWallActivity is set right after the photo wall is
                // started, and only when userComplete exists.
                PhotoWallActivity.isEdit = true;
            }
        }
    }
}
