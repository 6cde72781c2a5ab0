/*
 * Customizes the chat screen of the IM kit by overriding the hooks of IMChattingPageUI: message
 * bubble backgrounds, the clipping of image messages into bubble shapes, the title bar, the text
 * colors and the input plugins. The kit calls these hooks itself; the class only returns
 * resources, views or processed bitmaps. For blocked group chats it adds a banner that lets the
 * user unblock the group. The bqmmFlag and imBqmmFragment fields are shared by the
 * expression-button listener and the input-box touch listener, so these two listeners together
 * decide whether the next click opens the expression panel or the keyboard.
 */
package com.belnevia.solrifen.campus.im.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar;
import com.alibaba.mobileim.ui.common.clipboard.ClipboardEditText;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.mobileim.utility.YWIMImageUtils;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.android.fragment.MeFragment;
import com.belnevia.solrifen.campus.fragment.app.ImBqmmFragment;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.ContactSettingActivity;
import com.belnevia.solrifen.campus.im.tribe.TribeInfoActivity;

import java.util.List;

public class ChattingUICustom extends IMChattingPageUI {

    /**
     * True while the expression panel is meant to be showing. The expression button flips it on
     * each click, and touching the input box resets it to false, so the next click on the button
     * opens the panel again.
     */
    private boolean bqmmFlag;
    /**
     * Cached expression panel, reused across clicks while it still belongs to the same
     * conversation object.
     */
    ImBqmmFragment imBqmmFragment;

    public ChattingUICustom(final Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage msg,
            boolean isSelf) {
        //自定义消息气泡
        switch (msg.getSubType()) {
            // Text and audio messages get the green bubble when sent by the local user, and the
            // plain left bubble otherwise.
            case YWMessage.SUB_MSG_TYPE_TEXT:
            case YWMessage.SUB_MSG_TYPE_AUDIO:
                return (isSelf) ? R.drawable.im_talk_pop_r_green : R.drawable.im_talk_pop_l;
            case YWMessage.SUB_MSG_TYPE_CUSTOM:
            // Subtype 17 shares the non-green bubble pair with custom messages.
            case 17:
                return (isSelf) ? R.drawable.im_talk_pop_r : R.drawable.im_talk_pop_l;
            case YWMessage.SUB_MSG_TYPE_IMAGE:
                // Returning -1 draws no bubble, because image messages are clipped into a bubble
                // shape by the processBitmapOf methods instead.
                return -1;  //无背景气泡
            default:
                return super.getMsgBackgroundResId(conversation, msg, isSelf);
        }

    }

    @Override
    public boolean needRoundChattingImage() {
        return false;
    }

    @Override
    public Bitmap processBitmapOfLeftImageMsg(Bitmap b) {

        // The output bitmap has the same size as the image, so the message keeps its dimensions,
        // with ARGB_8888 providing the alpha channel the clipping needs.
        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bp = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.left_bubble);
        // The nine-patch chunk lets the bubble stretch to any image size without distorting its
        // corners and tail.
        NinePatch patch = new NinePatch(bp, bp.getNinePatchChunk(), null);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect myRect = new Rect(0, 0, b.getWidth(), b.getHeight());
        // The bubble is drawn first so its opaque pixels form the destination mask for the next
        // draw.
        patch.draw(canvas, new RectF(0, 0, b.getWidth(), b.getHeight()));

        canvas.drawARGB(0, 0, 0, 0);
        // SRC_ATOP draws the image only where the bubble is already opaque and keeps the bubble's
        // alpha, so the photo takes the bubble outline. For example, transparent corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(b, myRect, myRect, paint);
        return bitmap;
    }

    @Override
    public Bitmap processBitmapOfRightImageMsg(Bitmap b) {

        // Mirrors processBitmapOfLeftImageMsg step by step, but uses the right-side bubble for
        // messages sent by the local user.
        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bp = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.right_bubble);
        NinePatch patch = new NinePatch(bp, bp.getNinePatchChunk(), null);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect myRect = new Rect(0, 0, b.getWidth(), b.getHeight());
        patch.draw(canvas, new RectF(0, 0, b.getWidth(), b.getHeight()));

        canvas.drawARGB(0, 0, 0, 0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(b, myRect, myRect, paint);
        return bitmap;
    }

    @Override
    public int getChattingBackgroundResId() {
        return R.color.bg_lv2;
    }

    @Override
    public View getCustomTitleView(final Fragment fragment, final Context context,
            LayoutInflater inflater, final YWConversation conversation) {
        // The layout is inflated against a throwaway RelativeLayout with attachToRoot false, so
        // its root layout params are resolved without adding the view to any parent.
        View view = inflater.inflate(R.layout.im_custom_chatting_titlebar, new RelativeLayout(context),
                false);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getTitleFromConversation(conversation));
        TextView backTv = (TextView) view.findViewById(R.id.back);
        backTv.setGravity(Gravity.CENTER_VERTICAL);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The back button closes the whole hosting activity, not just the fragment.
                fragment.getActivity().finish();
            }
        });

        ImageView rightButton = (ImageView) view.findViewById(R.id.title_button);
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            // Group conversation IDs are expected to be "tribe" followed by digits, so "tribe123"
            // yields 123. Any other form makes parseLong throw.
            final long tribeId = Long.parseLong(conversation.getConversationId().substring("tribe".length()));
            rightButton.setImageResource(R.drawable.icon_titlebar_tribe);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(fragment.getActivity(), TribeInfoActivity.class);
                    intent.putExtra("tribe_id", tribeId);
                    fragment.getActivity().startActivity(intent);
                }
            });
            rightButton.setVisibility(View.VISIBLE);
        } else if(conversation.getConversationType() == YWConversationType.P2P) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
                    String appkey = body.getContact().getAppKey();
                    String userId = body.getContact().getUserId();
                    Intent intent = ContactSettingActivity.getContactSettingActivityIntent(context, appkey, userId);
                    context.startActivity(intent);
                }
            });

            rightButton.setVisibility(View.VISIBLE);
            // When the stored feedback account ends with this conversation's short user ID, the
            // chat is with the feedback account and the settings button is hidden. An empty
            // preference skips this check.
            String feedbackUserId = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
            if (!TextUtils.isEmpty(feedbackUserId)
                    && feedbackUserId.endsWith(AccountUtils.getShortUserID(conversation.getConversationId()))) {
                rightButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Nullable
    private String getTitleFromConversation(YWConversation conversation) {
        String title = "";
        if (conversation.getConversationType() == YWConversationType.P2P) {
            YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
            if(!TextUtils.isEmpty(body.getContact().getShowName())) {
                title = body.getContact().getShowName();
            } else {
                YWIMKit kit = BaiChuanIMHelper.getIMKit();
                // The IM kit may not be available yet, so the profile lookup is skipped and the
                // user ID fallback below applies.
                if(kit != null) {
                    IYWContact profileContact = kit.getContactService().getContactProfileInfo(body.getContact().getUserId(), body.getContact().getAppKey());
                    if(profileContact != null && !TextUtils.isEmpty(profileContact.getShowName())) {
                        title = profileContact.getShowName();
                    }
                }
            }

            if(TextUtils.isEmpty(title)) {
                title = body.getContact().getUserId();
            }
        } else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            YWTribeConversationBody tribeConversationBody = (YWTribeConversationBody) conversation.getConversationBody();
            title = tribeConversationBody.getTribe().getTribeName();
            if (TextUtils.isEmpty(title)) {
                title = "群聊";
            }
        } else if(conversation.getConversationType() == YWConversationType.SHOP){
            title = AccountUtils.getShortUserID(conversation.getConversationId());
        }
        return title;
    }

    @Override
    public int getDefaultHeadImageResId() {
        return R.drawable.default_man;
    }

    @Override
    public boolean isNeedRoundRectHead() {
        return false;
    }

    @Override
    public int getRoundRectRadius() {
        return UIUtils.dip2px(2);
    }

    @Override
    public float getRoundRadiusDps() {
        return 12.6f;
    }

    @Override
    public View getChattingFragmentCustomViewAdvice(
            final Fragment fragment, Intent intent) {
        TextView view = null;
        if (intent == null || !intent.hasExtra("extraTribeId")
                || !intent.hasExtra("conversationType")) {
            return view;
        }
        long extraTribeId = intent.getLongExtra("extraTribeId", 0);
        int conversationType = intent.getIntExtra("conversationType", -1);
        if(extraTribeId > 0 && conversationType == YWConversationType.Tribe.getValue()) {
            YWIMKit kit = BaiChuanIMHelper.getIMKit();
            if(kit != null) {
                final YWTribe tribe = kit.getTribeService().getTribe(extraTribeId);
                // 0: tribe messages are blocked
                if(tribe != null && tribe.getMsgRecType() == YWTribe.MSG_REC_BLOCK) {
                    final Activity context = fragment.getActivity();
                    view = new TextView(context);
                    ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.hint_text_view_height));
                    // The top margin equals the title bar height, which places the banner just
                    // under the custom title bar.
                    mp.setMargins(0, (int) context.getResources().getDimension(R.dimen.title_bar_height), 0, 0);
                    view.setLayoutParams(mp);
                    view.setGravity(Gravity.CENTER);
                    view.setBackgroundResource(R.color.third_text_color);
                    view.setText("你屏蔽了本群的消息，点击接收群消息");
                    view.setTextColor(context.getResources().getColor(R.color.aliwx_common_bg_white_color));
                    // A final copy is needed because view is reassigned and cannot be captured by
                    // the anonymous listener.
                    final TextView finalView = view;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A confirmation dialog comes first because receiving group messages
                            // can cost data. Only the positive button unblocks the group.
                            new WxAlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("接收群消息可能会产生较大数据流量，您确定接收吗？")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ChattingUICustom.this.receiveTribeMsg(tribe, finalView);
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });
                }
            }
        }
        return view;
    }

    /**
     * Asks the tribe service to unblock the group and hides the banner once that succeeds. On
     * error or progress nothing changes, so the banner stays visible.
     */
    private void receiveTribeMsg(YWTribe tribe, final View view) {
        BaiChuanIMHelper.getIMKit().getIMCore().getTribeService().unblockTribe(tribe, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The hide is posted to the main looper so the view is touched on the UI thread
                // whatever thread runs the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    @Override
    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
        if (intent == null || !intent.hasExtra("extraTribeId")
                || !intent.hasExtra("conversationType")) {
            return false;
        }

        long extraTribeId = intent.getLongExtra("extraTribeId", 0);
        int conversationType = intent.getIntExtra("conversationType", -1);
        if(extraTribeId > 0 && conversationType == YWConversationType.Tribe.getValue()) {
            return true;
        }
        return false;
    }

    @Override
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(final Fragment fragment,
            final YWConversation conversation, List<YWInputViewPlugin> plugins) {
        if (plugins != null && plugins.size() > 0) {
            for (YWInputViewPlugin plugin : plugins) {
                if (MeFragment.isFeedBackView) {
                    if (plugin.getId() == YWInputViewPlugin.ID_EXPRESSION) {
                        plugin.setNeedHide(true);
                    }
                } else {
                    if (plugin.getId() == 0) {

                    } else if (plugin.getId() == YWInputViewPlugin.ID_EXPRESSION) {
                        plugin.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardEditText editText = (ClipboardEditText) fragment.getView().findViewById(R.id.chat_inputtext);

                                // The cast assumes the hosting fragment is the kit's
                                // ChattingFragment.
                                IYWChattingReplyBar yWChattingReplyBar = ((ChattingFragment) fragment).getChattingReplyBar();
                                // The second click while the panel is showing switches back to the
                                // keyboard, and the flag records which one is now active.
                                if (bqmmFlag) {
                                    bqmmFlag = false;
                                    yWChattingReplyBar.showKeyboard();
                                } else {
                                    bqmmFlag = true;
                                    // A new panel is created only if none exists or the cached one
                                    // was built for a different conversation object. Otherwise the
                                    // same panel instance is shown again.
                                    if (imBqmmFragment == null||imBqmmFragment.getConversation()!=conversation) {
                                        imBqmmFragment = ImBqmmFragment.newInstance(yWChattingReplyBar, conversation, editText);
                                    }
                                    yWChattingReplyBar.showReplyFragment(imBqmmFragment, -1);

                                }
                            }
                        });
                    } else if (plugin.getId() == YWInputViewPlugin.ID_INPUT) {
                        // The input view may not exist yet while plugins are being adjusted, so
                        // the touch hook is attached later.
                        initClipboardEdit(fragment);
                    }
                }

            }
        }
        return plugins;
    }

    private void initClipboardEdit(final Fragment fragment) {
        // Polls every 10 ms, re-posting itself until the fragment's view exists, then attaches the
        // listener once.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getView() != null) {
                    ClipboardEditText editText = (ClipboardEditText) fragment.getView().findViewById(R.id.chat_inputtext);
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Touching the input box means the keyboard is taking over, so the
                            // flag is cleared. Returning false leaves the normal touch handling of
                            // the edit text intact.
                            bqmmFlag = false;
                            return false;
                        }
                    });
                } else {
                    initClipboardEdit(fragment);
                }
            }
        }, 10);
    }

    @Override
    public int getCustomTextColor(YWConversation conversation, boolean isSelf, int textType) {
        // Link color is the default kept for types 2 and 3. Type 1 uses white for the local user
        // and black otherwise, and every other type is delegated to the kit.
        int color = R.color.link_color;
        switch (textType) {
            case 1:
                color = isSelf ? R.color.white : R.color.black;
                break;
            case 2:
            case 3:
                break;
            default:
                color = super.getCustomTextColor(conversation, isSelf, textType);
        }

        return color;
    }


}
