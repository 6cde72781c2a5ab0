/*
 * Composes and sends a post with text plus pictures, a video, or a link preview, addressed to one
 * circle picked from a tag cloud. publishState holds the attachment mode (0 none, 1 pictures, 2
 * link, 3 video preview opened). enableSendBtn reads that mode, the text, imgList, freshCustomRes,
 * videoEvent and choosePickBean to turn the send button on or off. Circles and link previews are
 * fetched on a background pool and applied on the main thread, while video results arrive as
 * EventBus events. Sending hands everything to PublishFreshManager, broadcasts a local copy of the
 * item with the same task id, and finishes the screen.
 */
package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.liteav.demo.event.DelVideoEvent;
import com.tencent.liteav.demo.event.VideoEvent;
import com.tencent.liteav.demo.videorecord.TCVideoRecordActivity;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickViewCircleEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.adapter.PublishGridAdapter;
import com.belnevia.solrifen.user.bean.CirclePickBean;
import com.belnevia.solrifen.user.bean.TagBean;
import com.belnevia.solrifen.user.listener.OnDelListener;
import com.belnevia.solrifen.user.widget.TagBaseAdapter;
import com.belnevia.solrifen.user.widget.TagCloudLayout;
import com.belnevia.solrifen.widget.NestLinearLayout;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ToastUtils;
import unnamed.ConfirmDialog;
import unnamed.GlideHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import com.bumptech.glide.request.RequestOptions;
import unnamed.JumpUtils;
import unnamed.LinkPreviewHelper;
import unnamed.ListUtils;
import unnamed.MentionHelper;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.RoundedCornersTransform2;

/**
 * The activity is itself the listener for clicks, grid taps and long presses, picture deletion and
 * tag taps, so all these callbacks share the fields below.
 */
public class PublishActivity extends CordovaActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnDelListener, TagCloudLayout.TagItemClickListener {

    public static final String TAG = "PublishActivityText";

    /**
     * Count of placeholder entries in imgList; more entries than this means at least one real
     * picture or video path is attached.
     */
    private static final int MIN_NUM = 1;

    /**
     * Largest number of pictures, so imgList can then hold MAX_NUM + 1 entries counting the
     * trailing placeholder.
     */
    public static final int MAX_NUM = 9;

    /**
     * Intent extra keys read in getIntentData.
     */
    public static final String CIRCLE_ID = "circle_id";

    public static final String CIRCLE_NAME = "circle_name";

    public static final String LINK_INPUT = "link_input";

    public static final String LINK_URL = "link_url";

    private ImageView leftBack;

    private TextView title;

    protected TextView rightIcon;

    private NestLinearLayout textNestLinear;

    private NestLinearLayout nestLinearLayout;

    protected ImageView redTip;

    protected EditText publishContent;

    private EditText publishLinkEdit;

    protected View publishView;

    private RelativeLayout publishImg;

    private DragGridView dragGridView;

    private View dragView;

    private RelativeLayout publishLink;

    private View publishLinkView;

    private LinearLayout linearPublishLink;

    private TagCloudLayout tagContainer;

    private ImageView publishLinkIcon;

    private TextView publishLinkContent;

    private TextView publishLinkCancel;

    private View detectLinkProgress;

    /**
     * Attachment mode: 0 none, 1 pictures, 2 link, 3 video. It is set by the click handlers,
     * handlePublishLink and delImg, and read by enableSendBtn and publishFreshTask.
     */
    protected int publishState;

    /**
     * Current link text: taken from the intent, then kept equal to the link field by its text
     * watcher, and read by detectLink.
     */
    private String linkUrl;

    /**
     * Text from the intent that handlePublishLink copies into the post body.
     */
    private String input;

    private ScrollView nestScrollView;

    private BizProtocol bizProtocol;

    private List<TagBean> tagBeanList;

    private TagBaseAdapter tagAdapter;

    private PublishGridAdapter publishAdapter;

    /**
     * Picture paths followed by one empty string that the grid shows as the add cell; additions
     * are inserted before that last entry.
     */
    private List<String> imgList;

    /**
     * Circle the post goes to. publishFreshTask does nothing while it is null, and send stays off
     * in states 0 to 2.
     */
    private CirclePickBean choosePickBean;

    /**
     * Index of the selected tag, unmarked in itemClick before the new one is marked; stays 0
     * unless convertTagData finds the intent's circle.
     */
    private int currentPos;

    private ImageView videoCover;

    /**
     * Path of the chosen video, or empty when none; passed to the publisher and to the broadcast
     * item.
     */
    private String smallVideoUrl = "";

    private RequestOptions options;

    /**
     * Last video event, or null when no video is attached; in state 3 send is enabled only while
     * this is set.
     */
    private VideoEvent videoEvent;

    private List<AtPeople> atPeopleList;

    private ConfirmDialog alertDialog;

    private ViewGroup rootLayout;

    /**
     * Link preview shown in the card; null means no link has been resolved or it was cancelled.
     */
    protected FreshCustomRes freshCustomRes;
    private String circleId;
    private String circleName;
    /**
     * 1 after the album option is used, 2 after video recording is started; passed to
     * publishFresh.
     */
    protected int videoSource;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void initView() {
        // Looks up views and makes this activity their click listener; each NestLinearLayout
        // wrapper is given the scroll view and one edit text.
        rootLayout = findViewById(R.id.root_layout);
        leftBack = findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        title = findViewById(R.id.common_title);
        rightIcon = findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        nestScrollView = findViewById(R.id.nest_scroll_view);
        publishContent = findViewById(R.id.publish_content);
        publishView = findViewById(R.id.publish_view);
        redTip = findViewById(R.id.short_video_red_dot);
        publishImg = findViewById(R.id.publish_img);
        publishImg.setOnClickListener(this);
        publishLink = findViewById(R.id.publish_link);
        publishLink.setOnClickListener(this);
        dragView = findViewById(R.id.drag_view);
        dragGridView = findViewById(R.id.publish_grid_view);
        dragGridView.setOnItemClickListener(this);
        dragGridView.setOnItemLongClickListener(this);
        publishLinkView = findViewById(R.id.publish_link_view);
        publishLinkView.setOnClickListener(this);
        textNestLinear = findViewById(R.id.text_nest_linear);
        textNestLinear.setParentScrollview(nestScrollView);
        textNestLinear.setEditeText(publishContent);
        nestLinearLayout = findViewById(R.id.nest_linear);
        publishLinkEdit = findViewById(R.id.publish_link_edit);
        publishLinkEdit.setOnClickListener(this);
        nestLinearLayout.setParentScrollview(nestScrollView);
        nestLinearLayout.setEditeText(publishLinkEdit);
        linearPublishLink = findViewById(R.id.linear_publish_link);
        publishLinkIcon = findViewById(R.id.publish_link_icon);
        publishLinkContent = findViewById(R.id.publish_link_content);
        publishLinkCancel = findViewById(R.id.publish_link_cancel);
        publishLinkCancel.setOnClickListener(this);
        detectLinkProgress = findViewById(R.id.publish_detect_link_progress);
        tagContainer = findViewById(R.id.tag_container);
        tagContainer.setItemClickListener(this);
    }

    /**
     * Reads the circle, link and text extras and sends a page-enter tracking event. It uses the
     * intent's circle when present, or a fixed home label with id "all" otherwise. With no intent,
     * all four fields stay null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            circleId = intent.getStringExtra(CIRCLE_ID);
            circleName = intent.getStringExtra(CIRCLE_NAME);
            linkUrl = intent.getStringExtra(LINK_URL);
            input = intent.getStringExtra(LINK_INPUT);
            if (StringUtil.isNotEmpty(circleId)) {
                ShenCeHelper.track(ShenCeEvent.CLICK_ENTER_THE_PUBLISH_PAGE.getActionName(), new ClickViewCircleEventProperty(circleName, circleId).toJsonObject());
            } else {
                ShenCeHelper.track(ShenCeEvent.CLICK_ENTER_THE_PUBLISH_PAGE.getActionName(), new ClickViewCircleEventProperty("同学圈首页", "all").toJsonObject());
            }
        }
    }


    @Override
    protected void executePageLogic() {
        atPeopleList = new ArrayList<>();
        options = new RequestOptions()
                .transform(new RoundedCornersTransform2(12));
        // Must run before getCircleList and the link check at the end, since both read the fields
        // it fills.
        getIntentData();
        // The red dot stays until the picture area is tapped once, which stores this flag.
        if (SPCacheUtil.getBoolean("is_short_redvideo_tip_showed", false)) {
            redTip.setVisibility(View.GONE);
        } else {
            redTip.setVisibility(View.VISIBLE);
        }
        title.setText("发动态");
        // Send starts grey and not clickable until enableSendBtn finds content.
        rightIcon.setCompoundDrawables(null,null,null,null);
        rightIcon.setText("发送");
        rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
        rightIcon.setClickable(false);
        bizProtocol = new BizProtocol();
        // Starts the async circle fetch; the tag cloud is filled when it returns.
        getCircleList();
        imgList = new ArrayList<>();
        // This single empty entry is the grid's add cell.
        imgList.add("");
        publishAdapter = new PublishGridAdapter(this, this);
        publishAdapter.setListInfo(imgList);
        dragGridView.setAdapter(publishAdapter);

        // Leaving the link field is what resolves the typed address into a preview.
        publishLinkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    detectLink();
                }
            }
        });

        publishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates send after each edit of the body.
                enableSendBtn();
            }
        });
        MentionHelper.bindEditText(this, publishContent);
        publishLinkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps linkUrl in step with the field, including the setText calls made by
                // handlePublishLink and the cancel action.
                linkUrl = s.toString();
                enableSendBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // An address passed in the intent opens link mode straight away.
        if (StringUtil.isNotEmpty(linkUrl)) {
            handlePublishLink();
        }
    }

    /**
     * Accepts only http, https or mamp addresses; any other non-empty address shows the address
     * error, and an empty one does nothing. For a valid address it shows the progress view,
     * fetches a preview on the long pool and then, on the main thread, replaces the edit field
     * with the preview card.
     */
    private void detectLink() {
        if (StringUtil.isNotEmpty(linkUrl)) {
            if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://") || linkUrl.startsWith("mamp://")) {
                detectLinkProgress.setVisibility(View.VISIBLE);
                publishLinkView.setVisibility(View.GONE);
                // Captures the address so later edits of linkUrl cannot change what is fetched or
                // stored.
                final String fetchUrl = linkUrl;
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        FreshCustomRes fetched = LinkPreviewHelper.fetchLinkPreview(fetchUrl);
                        // A failed or titleless fetch still yields a card with a generic title and
                        // no image, so the link can be sent anyway.
                        if (fetched == null) {
                            fetched = new FreshCustomRes();
                            fetched.title = "链接";
                            fetched.img = "";
                        }
                        if (TextUtils.isEmpty(fetched.title)) {
                            fetched.title = "链接";
                        }
                        fetched.linkUrl = fetchUrl;
                        final FreshCustomRes res = fetched;
                        if (res != null) {
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stored on the main thread, where enableSendBtn and
                                    // publishFreshTask read it.
                                    freshCustomRes = res;
                                    detectLinkProgress.setVisibility(View.GONE);
                                    publishLinkView.setVisibility(View.VISIBLE);
                                    publishLinkEdit.setVisibility(View.GONE);
                                    linearPublishLink.setVisibility(View.VISIBLE);
                                    publishLinkContent.setText(freshCustomRes.title);
                                    if (!TextUtils.isEmpty(freshCustomRes.img)) {
                                        // Shows the small variant of the preview image, or the
                                        // default link icon when there is none.
                                        ImageLoader.getInstance().displayImage(PosterImageLoader.toSmallUrl(freshCustomRes.img), publishLinkIcon, ImageOptions.NORMAL_OPTIONS);
                                    } else {
                                        publishLinkIcon.setImageResource(R.drawable.default_link);
                                    }
                                    enableSendBtn();
                                }
                            });
                        }
                    }
                });
            } else {
                showBubble();
            }
        }
    }

    /**
     * Handles a finished video on the main thread. Any pictures are replaced with the cover path,
     * the video path and the placeholder, so imgList has three entries and publishing sends the
     * first two. The stub is inflated on the first event and only shown again afterwards, because
     * a ViewStub can be inflated once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadVideoCover(VideoEvent videoEvent) {
        this.videoEvent = videoEvent;
        imgList.clear();
        imgList.add(videoEvent.getCoverPath());
        imgList.add(videoEvent.getVideoPath());
        imgList.add("");
        smallVideoUrl = videoEvent.getVideoPath();
        publishView.setVisibility(View.GONE);
        if (videoStub == null) {
            videoStub = findViewById(R.id.layout_publish_video);
            videoStub.inflate();
            videoCover = findViewById(R.id.video_cover);
            videoCover.setOnClickListener(this);
        } else {
            videoStub.setVisibility(View.VISIBLE);
        }
        // Cover is drawn with the rounded-corner options built in executePageLogic.
        GlideHelper.with(this).load(videoEvent.getCoverPath()).apply(options).into(videoCover);
        enableSendBtn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delVideo(DelVideoEvent delVideoEvent){
        this.videoEvent = null;
        imgList.clear();
        imgList.add("");
        smallVideoUrl = "";
        videoStub.setVisibility(View.GONE);
        publishView.setVisibility(View.VISIBLE);
        enableSendBtn();
    }

    /**
     * Loads circles and builds tag beans on the long pool; only the adapter setup runs on the main
     * thread.
     */
    private void getCircleList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                List<Circle> circles = bizProtocol.getPublishCircleList();
                convertTagData(circles);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initTagContainer();
                    }
                });
            }
        });
    }

    /**
     * Stub for the video card; null until the first video event inflates it.
     */
    private ViewStub videoStub;

    /**
     * When the intent gave both id and name, that circle is chosen even if it is missing from the
     * list, overriding the pick made by convertTagData.
     */
    private void initTagContainer() {
        if (!TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(circleName)) {
            choosePickBean = new CirclePickBean(circleId, circleName);
        }
        enableSendBtn();
        tagAdapter = new TagBaseAdapter(this, tagBeanList);
        tagContainer.setAdapter(tagAdapter);
    }

    /**
     * Turns each non-null circle into a tag, giving status 1 to the selected one. Without an
     * intent circle, index 0 is selected; with one, the entry whose id matches is selected and its
     * index stored in currentPos. If nothing matches, no tag is marked and choosePickBean keeps
     * its value. Example: circles A, B, C with intent id B give B status 1 and currentPos 1.
     */
    private void convertTagData(List<Circle> circles) {
        if (null == tagBeanList) {
            tagBeanList = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(circles)) {
            for (int i = 0; i < circles.size(); i++) {
                Circle circle = circles.get(i);
                if (circle == null) {
                    continue;
                }
                TagBean tagBean = new TagBean();
                tagBean.setTagName(circle.getName());
                tagBean.setTagId(circle.getId());
                if (TextUtils.isEmpty(circleId)) {
                    if (i == 0) {
                        tagBean.setStatus(1);
                        choosePickBean = new CirclePickBean(tagBean.getTagId(), tagBean.getTagName());
                    }
                } else {
                    if (circleId.equals(circle.getId())) {
                        currentPos = i;
                        tagBean.setStatus(1);
                        choosePickBean = new CirclePickBean(tagBean.getTagId(), tagBean.getTagName());
                    }
                }
                tagBeanList.add(tagBean);
            }
        }
    }

    /**
     * Builds a new chooser each time it opens, so whether video is offered follows the current
     * imgList.
     */
    private void initChooseSheetDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).dv();
        actionSheetDialog.A("选择");
        actionSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The camera is probed before use; a failed probe only shows a toast.
                boolean isCameraUseful = isCameraCanUse();
                if (!isCameraUseful) {
                    UIUtils.showToastSafe("摄相机权限被禁止");
                } else {
                    final List<String> images = new ArrayList<>(1);
                    PageHelper.openCamera(images,new Runnable() {
                        @Override
                        public void run() {
                            operationImage(images);
                        }
                    });
                }
            }
        });
        // The video listener is registered only while imgList holds just the placeholder, so video
        // is never added on top of pictures from here.
        if (imgList.size() <= 1) {
            actionSheetDialog.a("视频", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    boolean isCameraUseful = isCameraCanUse();
                    if (!isCameraUseful) {
                        UIUtils.showToastSafe("摄相机权限被禁止");
                    } else {
                        videoSource = 2;
                        Intent intent = new Intent(PublishActivity.this, TCVideoRecordActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        actionSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                videoSource = 1;
                // Remaining capacity. With only the placeholder, 9 - 1 + 1 = 9; with two pictures
                // (size 3), 9 - 3 + 1 = 7.
                int count = MAX_NUM - imgList.size()+1;
                final List<String> images = new ArrayList<>(count);
                PageHelper.openAblum(count, images,new Runnable() {
                    @Override
                    public void run() {
                        operationImage(images);
                    }
                });
            }
        });

        actionSheetDialog.show();
    }

    /**
     * Inserts the picked paths before the trailing placeholder, then shows the grid when anything
     * beyond the placeholder exists and refreshes the adapter and send button. An empty result
     * changes nothing.
     */
    private void operationImage(List<String> images){
        if (!ListUtils.isEmpty(images)) {
            if (images.size() == 1) {
                imgList.add(imgList.size() - 1, images.get(0));
            } else if (images.size() > 1) {
                imgList.addAll(imgList.size() - 1, images);
            }

            if (imgList.size() == 1) {
                publishView.setVisibility(View.VISIBLE);
                dragView.setVisibility(View.GONE);
            } else {
                publishView.setVisibility(View.GONE);
                dragView.setVisibility(View.VISIBLE);
            }
            publishAdapter.setListInfo(imgList);
            enableSendBtn();
        }
    }

    /**
     * Opens and immediately releases the camera as a usability check. Only an exception makes it
     * false, so a null return from Camera.open() still counts as usable.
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

    @Override
    protected BaseFragment createFragment(int position, boolean isHasTrackType) {
        // This screen has no fragment pages.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                // The back arrow asks before discarding content, the same as the back key.
                editAlertDialog();
                break;
            case R.id.right_icon:
                publishFreshTask();
                break;
            case R.id.publish_img:
                // Tapping the picture area dismisses the video red dot for good and enters picture
                // mode.
                SPCacheUtil.putBoolean("is_short_redvideo_tip_showed", true);
                redTip.setVisibility(View.GONE);
                publishState = 1;
                initChooseSheetDialog();
                break;
            case R.id.publish_link:
                handlePublishLink();
                break;
            case R.id.publish_link_edit:
                // Focusability is switched off elsewhere to end editing, so it is restored here
                // before focusing the field and showing the keyboard.
                publishLinkEdit.setFocusable(true);
                publishLinkEdit.setFocusableInTouchMode(true);
                publishLinkEdit.requestFocus();
                publishLinkEdit.findFocus();
                UIUtils.showIME(publishLinkEdit);
                break;
            case R.id.publish_link_cancel:
                // Cancelling the link returns to plain mode; clearing the field also clears
                // linkUrl through its text watcher.
                publishState = 0;
                freshCustomRes = null;
                publishLinkEdit.setText("");
                publishLinkContent.setText("");
                ImageLoader.getInstance().displayImage("", publishLinkIcon, ImageOptions.NORMAL_OPTIONS);
                publishLinkView.setVisibility(View.GONE);
                linearPublishLink.setVisibility(View.GONE);
                publishView.setVisibility(View.VISIBLE);
                break;
            case R.id.publish_link_view:
                if (freshCustomRes != null && !TextUtils.isEmpty(freshCustomRes.linkUrl)) {
                    JumpUtils.jumpByUrl(PublishActivity.this, freshCustomRes.linkUrl);
                }
                break;
            case R.id.video_cover:
                // Opening the video preview is what puts the screen into video mode.
                publishState = 3;
                if (videoEvent != null) {
                    PageNavigator.startVideoPreview(this, videoEvent.getVideoPath(), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches to link mode: copies intent text into the body, focuses the link field and shows
     * the link area in place of the picture area. Setting the field's text fires its watcher,
     * which updates linkUrl and the send button; the preview is fetched only when the field loses
     * focus.
     */
    protected void handlePublishLink() {
        if (!TextUtils.isEmpty(input)) {
            publishContent.setText(input);
        }
        publishLinkEdit.setFocusable(true);
        publishLinkEdit.setFocusableInTouchMode(true);
        publishLinkEdit.requestFocus();
        publishLinkEdit.findFocus();
        publishState = 2;
        publishView.setVisibility(View.GONE);
        publishLinkView.setVisibility(View.VISIBLE);
        publishLinkEdit.setVisibility(View.VISIBLE);
        if (StringUtil.isNotEmpty(linkUrl)) {
            publishLinkEdit.setText(linkUrl);
        }
    }

    private void showBubble() {
        ToastUtils.showErrorOnActivity(this, "地址有误");
    }

    private void publishFreshTask() {
        // A link typed in picture mode, or link mode without a resolved preview, is rejected with
        // the address error instead of being sent without its preview.
        if(publishState == 1&& !TextUtils.isEmpty(publishLinkEdit.getText())&&freshCustomRes == null){
            showBubble();
            return;
        }
        if(publishState == 2&&freshCustomRes==null){
            showBubble();
            return;
        }
        // Nothing happens without a chosen circle, or without text, an entry beyond the
        // placeholder, or a preview.
        if (choosePickBean != null) {
            String publishContentStr = "";
            if (!TextUtils.isEmpty(publishContent.getText())) {
                publishContentStr = publishContent.getText().toString();
            }
            if (!TextUtils.isEmpty(publishContentStr) || imgList.size() > MIN_NUM || freshCustomRes != null) {
                Circle circle = new Circle();
                circle.id = choosePickBean.getId();
                circle.name = choosePickBean.getName();
                List<String> imgSUbList = null;
                // Drops the trailing placeholder; with only the placeholder the image list passed
                // on is null.
                if (imgList.size() > 1) {
                    imgSUbList = imgList.subList(0, imgList.size() - 1);
                }
                // The same random task id goes to the publisher and to the broadcast.
                String taskId = UUID.randomUUID().toString();
                PublishFreshManager.getInstance().publishFresh(publishContentStr, circle, imgSUbList, freshCustomRes, taskId, smallVideoUrl, MentionHelper.getMentionedUsers(), videoSource);
                sendBroadCastAfterPublish(taskId);
                // Returns RESULT_OK to the caller and closes; the rest of the publishing is handed
                // to PublishFreshManager.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Builds a FreshItem from the current inputs, serializes it with fastjson and sends it as a
     * local broadcast, so only receivers inside the app get it, together with the task id.
     */
    private void sendBroadCastAfterPublish(String taskId) {
        FreshItem freshItem = new FreshItem();
        freshItem.circleId = choosePickBean.getId();
        freshItem.circleName = choosePickBean.getName();
        freshItem.content = publishContent.getText().toString();
        freshItem.customRes = freshCustomRes;
        freshItem.setSmallVideoUrl(smallVideoUrl);
        StringBuilder stringBuilder = new StringBuilder();
        // Joins non-empty paths and skips the placeholder: pictures "a", "b", "" give "a,b", and a
        // video gives the cover path, a comma, then the video path.
        for (int i = 0; i < imgList.size(); i++) {
            if (!TextUtils.isEmpty(imgList.get(i))) {
                if (i == 0) {
                    stringBuilder.append(imgList.get(i));
                } else {
                    stringBuilder.append(",").append(imgList.get(i));
                }
            }
        }
        freshItem.imgUrls = stringBuilder.toString();
        String freshJSONStr = JSONObject.toJSONString(freshItem);
        Intent intent = new Intent("action.refresh.classmate.circle");
        intent.putExtra("fresh_data", freshJSONStr);
        intent.putExtra("task_id", taskId);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    @Override
    public void itemClick(int position) {
        // Taking focusability from the link field ends link editing, which lets its focus listener
        // resolve the address.
        publishLinkEdit.setFocusable(false);
        if (tagBeanList != null) {
            // Moves the selection mark from currentPos to the tapped tag, updates choosePickBean
            // and redraws the cloud.
            TagBean previousTag = tagBeanList.get(currentPos);
            if (null != previousTag) {
                previousTag.setStatus(0);
            }
            TagBean selectedTag = tagBeanList.get(position);
            if (selectedTag != null) {
                selectedTag.setStatus(1);
                choosePickBean = new CirclePickBean(selectedTag.getTagId(), selectedTag.getTagName());
                enableSendBtn();
            }
            currentPos = position;
            tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty cell opens the chooser; a real item opens the photo viewer over all non-empty
        // paths, starting at the tapped position.
        String imgUrl = ((String) publishAdapter.getItem(position));
        if (imgUrl != null) {
            if (imgUrl.equals("")) {
                initChooseSheetDialog();
            } else {
                if (imgList.size() > 1) {
                    List<String> imageList = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        String path = imgList.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            imageList.add(path);
                        }
                    }
                    PhotoActivity.openPhotoAblum(this, imageList, null, position, false);
                }
            }
        }
    }

    @Override
    public void delImg(int position) {
        // Removes the entry at position by value, so with duplicate paths the first equal one
        // goes. When only the placeholder is left, the grid is hidden and the screen drops back to
        // plain mode.
        if (position >= 0) {
            String temp = imgList.get(position);
            if (null != temp) {
                imgList.remove(temp);
                publishAdapter.setListInfo(imgList);
                if (imgList.size() == 1) {
                    publishView.setVisibility(View.VISIBLE);
                    dragView.setVisibility(View.GONE);
                    publishState = 0;
                    enableSendBtn();
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press starts a drag on any cell except the last (placeholder).
        // setAllCanDrag(true) is used only when the grid is full: 9 pictures plus the placeholder
        // make MAX_NUM + 1 = 10 entries. Returning true consumes the press.
        if (position != imgList.size() - 1) {
            if (imgList.size() == MAX_NUM + 1) {
                dragGridView.setAllCanDrag(true);
            } else {
                dragGridView.setAllCanDrag(false);
            }
            dragGridView.startDrag(position);
        }
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取当前获得焦点的控件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch outside the focused edit field makes the link field unfocusable, which ends
            // link editing.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                publishLinkEdit.setFocusable(false);
            }
        }
        return super.onTouchEvent(event);
    }

    //点击输入框以外的区域时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The send state is re-evaluated on every touch event, whatever its action.
        enableSendBtn();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused edit
            // field; currentFocus is non-null whenever isShouldHideInput returns true.
            if (isShouldHideInput(currentFocus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions take the framework's usual path: the window first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private void enableSendBtn() {
        // Colors and enables send by mode: 0 needs non-blank text; 1 needs text or at least one
        // picture (imgList size 2 or more); 2 needs text or a resolved preview; 3 needs only
        // videoEvent. States 0 to 2 also need a chosen circle, and any other state leaves the
        // button unchanged.
        if (publishState == 0) {
            if (!TextUtils.isEmpty(publishContent.getText().toString().trim()) && choosePickBean != null) {
                rightIcon.setTextColor(UIUtils.getColor(R.color.photo_wall_save));
                rightIcon.setClickable(true);
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }
        } else if (publishState == 1) {
            if ((!TextUtils.isEmpty(publishContent.getText().toString().trim()) || imgList.size() >= 2) && choosePickBean != null) {
                rightIcon.setTextColor(UIUtils.getColor(R.color.photo_wall_save));
                rightIcon.setClickable(true);
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }
        } else if (publishState == 2) {
            if ((!TextUtils.isEmpty(publishContent.getText().toString().trim()) || freshCustomRes != null) && choosePickBean != null) {
                rightIcon.setTextColor(UIUtils.getColor(R.color.photo_wall_save));
                rightIcon.setClickable(true);
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }
        } else if (publishState == 3) {
            if (videoEvent != null) {
                rightIcon.setTextColor(UIUtils.getColor(R.color.photo_wall_save));
                rightIcon.setClickable(true);
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }

        }
    }

    /**
     * 判断点击位置是否在当前获得焦点的edittext之外
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the field's window position with the event position using strict edges.
        // Example: a field at left 20, top 100, 300 wide and 50 high keeps focus for 20 < x < 320
        // and 100 < y < 150; a touch exactly on an edge counts as outside. Views that are not
        // EditText never trigger hiding.
        if (v != null && (v instanceof EditText)) {//判断是否为edittext
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);//获取输入框当前的location位置
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 编辑弹出对话框
     */
    private void editAlertDialog() {
        // An enabled send button is taken as the sign that there is something to lose: a confirm
        // dialog then asks before finishing, otherwise the screen closes at once. The dialog is
        // built on first use and reused afterwards.
        if (rightIcon.isClickable()) {
            if (alertDialog == null) {
                alertDialog = new ConfirmDialog(this);
                alertDialog.init();
                alertDialog.setMessage("退出此次编辑？");
                alertDialog.setConfirmButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                alertDialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                alertDialog.setCancelable(false);
            }
            alertDialog.show();
        } else {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the same exit check as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editAlertDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected PermissionItem[] needCheckPermission() {
        // Declares the camera permission along with a message about losing photo taking if it is
        // refused.
        PermissionItem cameraItem = new PermissionItem("android.permission.CAMERA","取消相机权限应用无法使用拍照功能",true,null);
        return new PermissionItem[]{cameraItem};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the mention picker's successful result, inserting the returned user into
        // the post body.
        if (requestCode == MentionHelper.REQUEST_AT_PEOPLE) {
            if (resultCode == RESULT_OK) {
                UserComplete user = data.getParcelableExtra("user");
                MentionHelper.insertUser(this, user, publishContent);
            }
        }
    }


}
