/*
 * Drives a bottom comment bar that sits over a dimmed shadow layer, takes text with emoji plus at
 * most one picture, and sends it as a comment or a reply. A caller first supplies the container
 * with setInputContainer and wires the keyboard with bindToContentView, then opens the bar with
 * show for a target id; hide, the shadow or the send button close it. Unsent text and picture are
 * kept per target id in a static map shared by every instance, so reopening for the same id
 * restores the draft. Sending runs on a background pool: any picture is uploaded first, then the
 * request is made and the result goes to CommentCallBack and EventBus.
 */
package com.belnevia.solrifen.campus.input;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.ui.view.widget.IosStyleSheetDialog;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.UploadFileImpl;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickCommentEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSendCommentEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.user.bean.CommentRequest;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.classmate.EmojiFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EmotionInputHelper;
import unnamed.ListUtils;
import unnamed.ApiClient;
import unnamed.ResultObserver;
import unnamed.TextEmojiParser;

/**
 * Serves as click listener for three views (the shadow layer, the add-picture icon and the send
 * button); clicks from any other id match no case and do nothing.
 */
public class CommentHolder extends BaseHolder implements View.OnClickListener {

    private BackEditText bar_edit_text;
    private Button bar_btn_send;
    private ImageView addImg;

    /**
     * Target id of the open bar: it is both the draft cache key and the object id in the request,
     * and hide resets it to an empty string.
     */
    private String mId;
    private String mHint;
    /**
     * True sends a reply, false a plain comment; hide sets it back to true, so a show call must
     * always supply the intended value.
     */
    private boolean mReplyFlag = true;
    /**
     * Set by show and cleared by hide; hide does nothing while it is false, so a second hide in a
     * row has no effect.
     */
    private boolean mShowFlag;
    /**
     * When true, closing through the shadow or pressing send also finishes the foreground
     * activity.
     */
    private boolean isActivity;
    private View mInputContainer;
    private CommentCallBack commentCallBack;
    private RelativeLayout mInputShadow;
    private InputAddImageHolder mAddImageHolder;
    private IosStyleSheetDialog mSheetDialog;
    private View emotionView;
    private InputKeyboard mInputKeyboard;
    private View mSendShadow;
    /**
     * Drafts keyed by target id, each holding "content" and "image"; being static, drafts outlive
     * this holder and are visible to every CommentHolder.
     */
    private static Map<String, JSONObject> mCache = new HashMap<String, JSONObject>(2);
    /**
     * True only when show received type "fresh"; comment() uses it to pick the label of the
     * send-click event.
     */
    private boolean mIsFresh = true;

    public CommentHolder(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_input;
    }

    @Override
    protected void initViewConfig() {
        bar_edit_text = (BackEditText) findViewById(R.id.bar_edit_text);
        // Back key on the edit text closes the bar while keeping a draft, and finishes the
        // foreground activity only when it is a CommentDialogActivity.
        bar_edit_text.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back() {
                hide(true);
                if (BaseActivity.getForegroundActivity() instanceof CommentDialogActivity) {
                    BaseActivity.getForegroundActivity().finish();
                }
            }
        });
        bar_btn_send = (Button) findViewById(R.id.bar_btn_send);
        mSendShadow = findViewById(R.id.send_shadow);
        emotionView = findViewById(R.id.input_hook_view);
        bar_edit_text.setVisibility(View.VISIBLE);
        bar_btn_send.setVisibility(View.VISIBLE);
        // Looked up in the foreground activity rather than in this holder's layout, so that
        // activity must contain rl_input_shadow when the holder is built.
        mInputShadow = (RelativeLayout) BaseActivity.getForegroundActivity().findViewById(R.id.rl_input_shadow);
        addImg = (ImageView) findViewById(R.id.iv_add_image);
        addImg.setOnClickListener(this);
        // Swallow touches so they do not reach the shadow behind the input bar
        findViewById(R.id.ll_input_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mInputShadow.setOnClickListener(this);
        bar_btn_send.setOnClickListener(this);
        bar_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = bar_edit_text.getText().toString();
                // The send shadow is shown while the field is empty and hidden once any text is
                // present; an attached picture alone does not hide it.
                mSendShadow.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final List<String> mMenuItems = new ArrayList<String>(2);
        mMenuItems.add("拍照");
        mMenuItems.add("从相册选择");
        mSheetDialog = new IosStyleSheetDialog(mMenuItems, "上传图片", new IosStyleSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The sheet reports a 1-based index, hence the minus one: which = 1 selects the
                // first item (camera), which = 2 the second (album).
                switch (mMenuItems.get(which - 1)) {
                    case "拍照":
                        final List<String> images = new ArrayList<>(1);
                        // The camera helper fills the list and then runs the callback, which shows
                        // the picture in the bar.
                        PageHelper.openCamera(images, new Runnable() {
                            @Override
                            public void run() {
                                operationImage(images);
                            }
                        });
                        break;
                    case "从相册选择":
                        final List<String> imagesPhoto = new ArrayList<>(1);
                        // The album helper is asked for at most one picture, matching the single
                        // picture this bar can hold.
                        PageHelper.openPhoto(1, imagesPhoto, new Runnable() {
                            @Override
                            public void run() {
                                operationImage(imagesPhoto);
                            }
                        });
                        break;
                }
            }
        });

        // Points the shared emotion input helper at this edit text so chosen emoji are inserted
        // here.
        EmotionInputHelper.getInstance(mHostActivity).setEditText(bar_edit_text);
    }

    /**
     * Puts the emoji fragment into frament_container and adds it to the back stack; a null
     * activity skips the transaction entirely.
     */
    public void bindEmojiFragment(FragmentActivity fragmentActivity, EmojiFragment emojiFragment) {
        if (fragmentActivity != null) {
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.frament_container, emojiFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public void setAddImgVisible(boolean visible) {
        if (visible) {
            addImg.setVisibility(View.VISIBLE);
        } else {
            addImg.setVisibility(View.GONE);
        }
    }

    /**
     * An empty list is ignored and only the first path is used; the picture holder is created once
     * and added to the shadow layer, later calls just replace its data.
     */
    private void operationImage(List<String> images) {
        if (images.size() >= 1) {
            if (mAddImageHolder == null) {
                mAddImageHolder = new InputAddImageHolder();
                mInputShadow.addView(mAddImageHolder.getRootView());
            }
            mAddImageHolder.setData(images.get(0));
        }
    }

    /**
     * Builds mInputKeyboard, which the add-picture click reads, so this must run before that icon
     * can be tapped.
     */
    public void bindToContentView(View root, FragmentActivity fragmentManager) {
        EmojiFragment emojiFragment = EmojiFragment.newInstance();
        bindEmojiFragment(fragmentManager, emojiFragment);
        mInputKeyboard = InputKeyboard.with(fragmentManager)
                .bindToContent(root)
                .bindEmojiFragment(emojiFragment)
                .setEmotionView(emotionView)
                .bindToEditText(bar_edit_text)
                .bindToEmojiBtn((ImageView) findViewById(R.id.emoji_btn))
                .build();

    }

    /**
     * While the emoji panel is visible, the edit text is made non-focusable on resume so it does
     * not take focus from the panel.
     */
    public void onResume() {
        if (emotionView.isShown()) {
            bar_edit_text.setFocusable(false);
        }
    }

    @Override
    public void refreshView() {

    }

    public void setActivity(boolean activity) {
        isActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_input_shadow:
                hide(true);
                if (isActivity) {
                    BaseActivity.getForegroundActivity().finish();
                }
                break;
            case R.id.iv_add_image:
                // If the soft keyboard is up, it is hidden first and the sheet opens 200 ms later;
                // otherwise the sheet opens at once.
                if (mInputKeyboard.mInputManager.isActive()) {
                    UIUtils.hideIME(bar_edit_text);
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSheetDialog.show();
                        }
                    }, 200);
                } else {
                    mSheetDialog.show();
                }
                break;
            // comment() reads the text and picture before anything else, so the activity is
            // finished only after the send is already under way.
            case R.id.bar_btn_send:// 发送消息
                comment();
                if (isActivity) {
                    BaseActivity.getForegroundActivity().finish();
                }
                break;
        }
    }

    public void setInputContainer(View inputContainer) {
        mInputContainer = inputContainer;
    }

    /**
     * Picks the event by type ("information" versus any other value) and labels it as reply or
     * comment by the reply flag.
     */
    private void showTrack(boolean reply, String type) {
        if ("information".equals(type)) {
            if (reply) {
                ShenCeHelper.track(ShenCeEvent.CLICK_COMMENT_INFORMATION.getActionName(), new ClickCommentEventProperty("回复").toJsonObject());
            } else {
                ShenCeHelper.track(ShenCeEvent.CLICK_COMMENT_INFORMATION.getActionName(), new ClickCommentEventProperty("评论").toJsonObject());
            }
        } else {
            if (reply) {
                ShenCeHelper.track(ShenCeEvent.CLICK_COMMENT_FRESH.getActionName(), new ClickCommentEventProperty("回复").toJsonObject());
            } else {
                ShenCeHelper.track(ShenCeEvent.CLICK_COMMENT_FRESH.getActionName(), new ClickCommentEventProperty("评论").toJsonObject());
            }
        }

    }

    /**
     * Tracks the open, stores the target, restores any cached draft for id, then focuses the field
     * and raises the keyboard; mInputContainer must already be set.
     */
    public void show(boolean reply, String hint, String id, String type) {
        showTrack(reply, type);
        if ("information".equals(type)) {
            // Information items hide the add-picture icon, and nothing here makes it visible again
            // for later calls.
            findViewById(R.id.iv_add_image).setVisibility(View.GONE);
        }
        mReplyFlag = reply;
        mIsFresh = "fresh".equals(type);
        mId = id;
        // An empty hint falls back by mode: reply true gives the reply default, reply false the
        // comment default; a given hint is kept as is.
        mHint = TextUtils.isEmpty(hint) ? (reply ? "回复评论" : "评论") : hint;
        mInputContainer.setVisibility(View.VISIBLE);
        bar_edit_text.setHint(mHint);
        mShowFlag = true;
        // A draft saved by hide(true) for the same id is put back: its text is re-parsed so emoji
        // render, and a non-empty image path is shown again.
        if (mCache.containsKey(mId)) {
            JSONObject json = mCache.get(mId);
            bar_edit_text.setText(TextEmojiParser.parseEmojiTextScaled(mHostActivity, bar_edit_text, json.optString("content")));
            String image = json.optString("image");
            if (!TextUtils.isEmpty(image)) {
                List<String> list = new ArrayList<>(1);
                list.add(image);
                operationImage(list);
            }
        }
        // Focusable is set again here because onResume may have turned it off while the emoji
        // panel was open.
        bar_edit_text.setFocusable(true);
        bar_edit_text.setFocusableInTouchMode(true);
        bar_edit_text.requestFocus();
        bar_edit_text.findFocus();
        UIUtils.showIME(bar_edit_text);
    }

    /**
     * With isCache true, non-empty text or picture is saved under mId before the bar is cleared;
     * with false the draft is dropped.
     */
    public void hide(boolean isCache) {
        if (mShowFlag) {
            if (isCache) {
                String content = bar_edit_text.getText().toString();
                String image = mAddImageHolder != null ? mAddImageHolder.getData() : null;
                // A draft is saved only when text or picture is present; a null image makes
                // org.json omit that key, so optString later yields an empty string.
                if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(image)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("content", content);
                        json.put("image", image);
                    } catch (JSONException e) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.i(e.getMessage(), e);
                        }
                    }
                    mCache.put(mId, json);
                }
            }
            // Resets per-open state so the next show starts from defaults; the picture holder is
            // removed from view but kept for reuse.
            mReplyFlag = true;
            mIsFresh = true;
            mId = "";
            bar_edit_text.setText("");
            UIUtils.hideIME(bar_edit_text);
            if (mAddImageHolder != null) {
                mAddImageHolder.remove();
            }
            mShowFlag = false;
            // The container is hidden 200 ms later, after the keyboard-hide request has been made.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInputContainer.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    public boolean isShow() {
        return mShowFlag;
    }

    /**
     * Tracks the send, snapshots the input, clears the draft and closes the bar, then sends on the
     * long-running pool when there is text or a picture.
     */
    private void comment() {
        if (mIsFresh) {
            ShenCeHelper.track(ShenCeEvent.CLICK_SEND_COMMENT.getActionName(), new ClickSendCommentEventProperty("同学圈").toJsonObject());
        } else {
            ShenCeHelper.track(ShenCeEvent.CLICK_SEND_COMMENT.getActionName(), new ClickSendCommentEventProperty("资讯").toJsonObject());
        }
        final String msgText = bar_edit_text.getText().toString();
        final String image = mAddImageHolder != null ? mAddImageHolder.getData() : null;
        // Captured before hide(false) below resets mId and clears the field, which is why every
        // value the background task needs is read here first.
        final String objectId = new String(mId);
        final boolean replyFlag = mReplyFlag;
        final List<String> images = new ArrayList<>(1);
        if (!TextUtils.isEmpty(image)) {
            images.add(image);
        }

        // A sent message replaces its draft, so the cache entry for this id is removed before
        // closing.
        if (mCache.containsKey(objectId)) {
            mCache.remove(objectId);
        }
        hide(false);
        // With neither text nor picture nothing is sent, though the bar has already been closed
        // and the event tracked.
        if (!TextUtils.isEmpty(msgText) || !TextUtils.isEmpty(image)) {
            ThreadManager.getLongPool().execute(new Runnable() {
                private List<UploadFileImpl.UploadFileResult> mUploadFileResults;
                private ArrayList<Object> mUploadImages;
                String imgUrls;

                @Override
                public void run() {
                    // Without a network only a toast is shown; no request is made and the callback
                    // is not told.
                    if (!BasisApplication.isNet()) {
                        UIUtils.showToastSafe((replyFlag ? "回复" : "评论") + "失败");
                    } else if (images.size() >= 1) {
                        new UploadFileImpl(JSON.toJSONString(images), null, null, new AliYunOSSUploadSimpleListener() {
                            @Override
                            public void start(List<UploadFileImpl.UploadFileResult> uploadFileResults) {
                                if (uploadFileResults != null) {
                                    mUploadFileResults = uploadFileResults;
                                }
                            }

                            @Override
                            public void error(String errorMsg) {
                            }

                            @Override
                            public void end() {
                                // Only successful uploads contribute their remote path; failed
                                // ones are dropped and publishing still goes ahead.
                                mUploadImages = new ArrayList<>(mUploadFileResults.size());
                                for (UploadFileImpl.UploadFileResult result : mUploadFileResults) {
                                    if (result.success) {
                                        mUploadImages.add(result.remotePath);
                                    }
                                }
                                publishComment();
                            }
                        }).uploadFile();
                    } else {
                        publishComment();
                    }
                }

                // Joins uploaded paths with commas and no trailing comma: ["a","b"] gives "a,b";
                // with no uploads mUploadImages stays null and imgUrls stays empty.
                private void publishComment() {
                    imgUrls = "";
                    if (!ListUtils.isEmpty(mUploadImages)) {
                        for (int i = 0; i < mUploadImages.size(); i++) {
                            imgUrls += mUploadImages.get(i);
                            if (i != mUploadImages.size() - 1) {
                                imgUrls += ",";
                            }
                        }
                    }
                    UserApi mUserApi = ApiClient.getInstance().createService(UserApi.class);
                    if (replyFlag) {
                        // A reply puts the target id in the second constructor slot and leaves the
                        // first empty; a plain comment does the opposite.
                        CommentRequest mCommentRequest = new CommentRequest("", objectId, msgText, imgUrls);
                        ApiClient.getInstance().subscribeWrapper(mUserApi.replyComment(mCommentRequest.getCommentMap())
                                , new ResultObserver<PublishResult>() {
                                    @Override
                                    public void onNextDo(PublishResult publishResult) {
                                        // Success needs both a callback and a non-null result; the
                                        // result is then posted on the default EventBus.
                                        if (commentCallBack != null && publishResult != null) {
                                            commentCallBack.commentSuccess(publishResult.getId(), imgUrls, msgText);
                                            if (publishResult.getScore() != 0) {
                                                EventBus.getDefault().post(publishResult);
                                            } else {
                                                EventBus.getDefault().post(publishResult);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (commentCallBack != null) {
                                            commentCallBack.commentFail();
                                        }
                                    }
                                });
                    } else {
                        // A plain comment puts the target id in the first slot and sends it
                        // through commentFresh.
                        CommentRequest mCommentRequest = new CommentRequest(objectId, "", msgText, imgUrls);
                        ApiClient.getInstance().subscribeWrapper(mUserApi.commentFresh(mCommentRequest.getCommentMap()),
                                new ResultObserver<PublishResult>() {

                                    @Override
                                    public void onNextDo(PublishResult publishResult) {
                                        if (commentCallBack != null && publishResult != null) {
                                            commentCallBack.commentSuccess(publishResult.getId(), imgUrls, msgText);
                                            if (publishResult.getScore() != 0) {
                                                EventBus.getDefault().post(publishResult);
                                            } else {
                                                EventBus.getDefault().post(publishResult);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (commentCallBack != null) {
                                            commentCallBack.commentFail();
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }

    public void setCommentCallBack(CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    /**
     * Receives the outcome of a send; commentSuccess gets the new id, the comma-joined picture
     * paths (possibly empty) and the sent text.
     */
    public interface CommentCallBack {
        void commentSuccess(String id, String imgUrl, String content);

        void commentFail();
    }
}
