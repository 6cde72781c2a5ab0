/*
 * Customizes the chat page of the Alibaba mobile IM kit. It reacts to taps and long presses on
 * messages, phone numbers and links, and it draws five custom message kinds from a JSON payload.
 * getCustomViewType reads the "customizeMessageType" key from a custom message's content and maps
 * it to view type 0–4. getCustomView parses the same JSON, caching the string in the body's extra
 * data, and binds one of the ViewHolder classes; needHideHead and needHideName hide the avatar and
 * name for types 2–4. The static mUserInCallMode flag is shared by every instance: the long-press
 * menu toggles it and useInCallMode reports it.
 */
package com.belnevia.solrifen.campus.im.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixdetec.bqmmsdk.widget.BQMMMessageText;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.MediaAutoMsg;
import com.belnevia.solrifen.plus.model.MediaMsg;
import com.belnevia.solrifen.plus.model.SharePrivateMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityResolver;
import unnamed.ApiClient;
import unnamed.GlideHelper;
import unnamed.JumpUtils;
import unnamed.DebugLog;
import unnamed.PageNavigator;

/**
 * 聊天页面内部操作自定义
 */
public class ChattingOperationCustom extends IMChattingPageOperateion {

    /**
     * Static, so one value holds for every chat page in the process. When true, the long-press
     * menu on an audio message offers switching to the speaker; when false, it offers switching to
     * the earpiece. useInCallMode hands the value to the kit.
     */
    private static boolean mUserInCallMode = false;

    /**
     * JSON key in a custom message's content that names its kind. The values matched are
     * "freshtype", "facetype", "mediaMessage", "mediaAutoMsg" and "send_fail_strange", which map
     * to view types 0 to 4.
     */
    public static final String MESSAGE_TYPE = "customizeMessageType";

    /**
     * JSON key holding the payload. Types 0, 2 and 3 read it as a JSON string that Gson parses
     * into a model. Type 1 reads it as a JSON array of stickers.
     */
    public static final String MSG_DATA = "msg_data";

    /**
     * Key read only by the send-fail view (type 4); its string is shown in the row as it is.
     */
    public static final String OBJ_MSG_DATA = "obj_msg_data";

    // 自定义消息类型个数为 5 个
    private final int typeCount = 5;

    /**
     * The pointcut is passed unchanged to the kit's base class.
     */
    public ChattingOperationCustom(Pointcut pointcut){
        super(pointcut);
    }

    /**
     * 获取会话昵称
     */
    private String getConversationName(YWConversation conversation) {
        // A null conversation yields an empty string rather than null.
        if (conversation == null) {
            return "";
        }
        // Tribe conversations return the tribe name directly. Every other type is treated as P2P
        // and its body is cast to YWP2PConversationBody.
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            return ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
        } else {
            YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
            IYWContact contact = body.getContact();
            String userID = contact.getUserId();
            String appKey = contact.getAppKey();
            //获取跨应用联系人接口（不同appkey）
            IYWCrossContactProfileCallback crossProfileCallback = BaiChuanIMHelper.getIMKit().getCrossProfileCallback();
            // Lookup order: the cross-app profile callback if one is registered, otherwise the
            // same-app callback, then the kit's contact manager, then the raw user ID. If a
            // cross-app callback exists but gives no name, the same-app callback is not consulted.
            if (crossProfileCallback != null) {
                contact = crossProfileCallback.onFetchContactInfo(userID, appKey);
                if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                    return contact.getShowName();
                }
            } else {
                //获取以前的同应用联系人接口（同appkey）
                IYWContactProfileCallback profileCallback = BaiChuanIMHelper.getIMKit().getProfileCallback();
                if (profileCallback != null) {
                    contact = profileCallback.onFetchContactInfo(userID);
                    if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                        return contact.getShowName();
                    }
                }
            }
            // Reached when the chosen callback is missing, returns null or returns a blank show
            // name.
            contact = BaiChuanIMHelper.getIMKit().getIMCore().getContactManager().getWXIMContact(userID);
            if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                return contact.getShowName();
            }
            // Last fallback, so a P2P conversation with no known name still shows its user ID.
            return userID;
        }
    }

    /**
     * Shows a dialog with one text field for a target ID and forwards msg when the user confirms.
     * The input "e" targets customer service, "t:<number>" targets a tribe, and anything else
     * targets an app contact under the logged-in app key. After a forward is dispatched, the chat
     * with that target is opened and the current activity finishes.
     */
    private void showForwardMessageDialog(final Activity context, final YWMessage msg) {
        View msgDialog = View.inflate(context, R.layout.dialog_transparent_message, null);
        final EditText text = (EditText) msgDialog.findViewById(R.id.content);
        final TextView prefix = (TextView) msgDialog.findViewById(R.id.prefix);
        prefix.setText("用户id");
        text.setHint("用户id");

        // One callback serves all three forward paths and only shows a toast for success or
        // failure.
        final IWxCallback forwardCallBack = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                IMNotificationUtils.getInstance().showToast(context, "转发成功");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                IMNotificationUtils.getInstance().showToast(context, "转发失败");
            }
        };

        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("转发消息").setView(msgDialog).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input ends the handler with a toast; nothing is forwarded and nothing is
                // opened.
                String userId = text.getText().toString();
                if (TextUtils.isEmpty(userId)) {
                    IMNotificationUtils.getInstance().showToast(context, "userId不能为空");
                    return;
                }
                YWIMKit ywimKit = BaiChuanIMHelper.getIMKit();
                // Without a kit or its core there is nothing to forward through, so the dialog
                // just closes.
                if (ywimKit == null || ywimKit.getIMCore() == null) {
                    dialog.dismiss();
                    return;
                }
                // The logged-in user's own ID is refused with a toast and no forward.
                if (userId.equals(ywimKit.getIMCore().getLoginUserId())) {
                    IMNotificationUtils.getInstance().showToast(context, "不能转发给自己");
                } else if (userId.equals("e")) {
                    // The customer-service contact is created with the display name "官方客服" and
                    // group ID 0.
                    EServiceContact eServiceContact = YWContactFactory.createEServiceContact("官方客服", 0);
                    ywimKit.getConversationService().forwardMsgToEService(eServiceContact, msg, forwardCallBack);
                    context.startActivity(ywimKit.getChattingActivityIntent(eServiceContact));
                    context.finish();
                } else if (userId.startsWith("t:")) {
                    // replace removes every "t:" occurrence, and the rest must parse as a Long.
                    // For example, "t:12345" becomes tribe 12345. For "t:abc",
                    // NumberFormatException is caught, nothing is forwarded or opened, and the
                    // dialog is still dismissed below.
                    String tribeid = userId.replace("t:", "");
                    try {
                        Long tribePrimary = Long.valueOf(tribeid);
                        ywimKit.getConversationService().forwardMsgToTribe(tribePrimary, msg, forwardCallBack);
                        context.startActivity(ywimKit.getTribeChattingActivityIntent(tribePrimary));
                        context.finish();
                    } catch (Exception e) {
                    }

                } else {
                    // The contact uses the logged-in user's app key, so a plain ID is taken as a
                    // user of the same app.
                    IYWContact contact = YWContactFactory.createAPPContact(userId, ywimKit.getIMCore().getAppKey());
                    //有onSuccess回调
                    ywimKit.getConversationService().forwardMsgToContact(contact, msg, forwardCallBack);
                    context.startActivity(ywimKit.getChattingActivityIntent(userId));
                    context.finish();
                }
                // Reached by every branch except the two early returns above.
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        // Only custom subtypes (SUB_MSG_TYPE_CUSTOM or 17) are handled. Returning true consumes
        // the tap; false leaves it to the kit's default handling.
        if (message.getSubType() == YWMessage.SUB_MSG_TYPE_CUSTOM || message.getSubType() == 17) {
            String extraData;
            // The body's extra data caches the content string. The first call copies the content
            // into it, and later calls read it back. getCustomView uses the same cache.
            if (message.getMessageBody().getExtraData() != null) {
                extraData = (String) message.getMessageBody().getExtraData();
            } else {
                extraData = message.getMessageBody().getContent();
                message.getMessageBody().setExtraData(extraData);
            }
            DebugLog.d("onMessageClick", extraData);
            try {
                // Only "freshtype" messages navigate. Other custom kinds are consumed with no
                // action. JSON or Gson failures are printed and the tap is still reported as
                // handled.
                JSONObject jsonObject = new JSONObject(extraData);
                if ("freshtype".equals(jsonObject.optString(MESSAGE_TYPE))) {
                    SharePrivateMsg msg = new Gson().fromJson(jsonObject.optString(MSG_DATA), SharePrivateMsg.class);
                    // A null result, for example when MSG_DATA is missing and optString returns
                    // "", is consumed without navigating.
                    if (msg == null) {
                        return true;
                    }
                    // Share type 4 opens the URL through JumpUtils. Type 1 opens the consult
                    // detail with the URL and fresh ID. Any other type opens the fresh detail by
                    // ID alone.
                    if (msg.getType() == 4) {//跳转外链
                        JumpUtils.jumpByUrl(fragment.getContext(), msg.getUrl());
                    } else if (msg.getType() == 1) {
                        PageNavigator.startConsultDetail(fragment.getContext(), msg.getUrl(), msg.getFreshId());
                    } else {
                        PageNavigator.startFreshDetail(fragment.getContext(), msg.getFreshId());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Fragment fragment, final YWMessage message) {
        // The menu is built per message: every message gets delete, text messages also get copy,
        // and audio messages get the speaker/earpiece toggle.
        final Activity context = fragment.getActivity();
        if (message != null) {
            List<String> menuList = new ArrayList<>();
            if (message.getSubType() != YWMessage.SUB_MSG_TYPE_TEXT && message.getSubType() == 8) {
            }
            menuList.add("删除消息");
            if (message.getSubType() == YWMessage.SUB_MSG_TYPE_TEXT) {
                //文本消息添加复制功能
                menuList.add("复制");
            }
            if (message.getSubType() == YWMessage.SUB_MSG_TYPE_IMAGE || message.getSubType() == 4 || message.getSubType() == 3) {
                String clickString = message.getMessageBody().getContent();
                if (!TextUtils.isEmpty(clickString) && clickString.startsWith("http")) {
                }
            }
            if (message.getSubType() != YWMessage.SUB_MSG_TYPE_CUSTOM && message.getSubType() != 17 || message.getMessageBody() == null
                    || message.getMessageBody().getSummary() == null
                    || !message.getMessageBody().getSummary().equals("阅后即焚")) {
            }

            if (message.getSubType() == YWMessage.SUB_MSG_TYPE_AUDIO) {
                if (mUserInCallMode) {
                    menuList.add("使用扬声器模式");
                } else {
                    menuList.add("使用听筒模式");
                }
            }
            // The list is copied to an array because the dialog and its click handler address
            // items by position.
            final String[] menus = new String[menuList.size()];
            menuList.toArray(menus);
            // The conversation is looked up once, when the menu opens. If it is null, choosing
            // delete shows a retry toast instead of deleting.
            final YWConversation conversation = BaiChuanIMHelper.getConversationByConversationId(message.getConversationId());
            new WxAlertDialog.Builder(context)
                    .setTitle("操作")
                    .setItems(menus, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Items are matched by label, not index, so the order in which they
                            // are added can change without breaking this handler.
                            if (which < menus.length) {
                                String menuItem = menus[which];
                                if ("转发".equals(menuItem)) {
                                    //转发
                                    showForwardMessageDialog(context, message);
                                } else if ("删除消息".equals(menuItem)) {
                                    //删除消息
                                    if (conversation != null) {
                                        conversation.getMessageLoader().deleteMessage(message);
                                    } else {
                                        IMNotificationUtils.getInstance().showToast(context, "删除失败，请稍后重试");
                                    }
                                } else if ("复制".equals(menuItem)) {
                                    //复制
                                    ClipboardManager clip = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
                                    // Only non-empty content is copied. A NullPointerException
                                    // from the clipboard call is caught and printed.
                                    String content = message.getMessageBody().getContent();
                                    if (!TextUtils.isEmpty(content)) {
                                        try {
                                            clip.setText(content);
                                        } catch (NullPointerException ignored) {
                                            ignored.printStackTrace();
                                        }
                                    }
                                } else if ("使用扬声器模式".equals(menus[which]) || "使用听筒模式".equals(menus[which])) {

                                    // Flips the shared static flag. The new mode applies to every
                                    // chat page, and the next menu for an audio message shows the
                                    // opposite label.
                                    if (mUserInCallMode) {
                                        mUserInCallMode = false;
                                    } else {
                                        mUserInCallMode = true;
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create()
                    .show();
        }

        // The result depends only on the subtype, not on the menu, which is built for any non-null
        // message. Subtypes 8, 4, 3, text, image, audio, custom and 17 report the press as
        // handled.
        return message.getSubType() == 8
                || message.getSubType() == YWMessage.SUB_MSG_TYPE_TEXT
                || message.getSubType() == 4
                || message.getSubType() == YWMessage.SUB_MSG_TYPE_IMAGE
                || message.getSubType() == 3
                || message.getSubType() == YWMessage.SUB_MSG_TYPE_AUDIO
                || (message.getSubType() == YWMessage.SUB_MSG_TYPE_CUSTOM || message.getSubType() == 17);
    }

    @Override
    public boolean onNumberClick(final Activity activity, final String clickString, final View widget) {
        // Offers three fixed actions for a tapped number: dial, add to contacts and copy. The
        // method always returns true so the kit takes no further action.
        ArrayList< String> menuList = new ArrayList<String>();
        menuList.add("呼叫");
        menuList.add("添加到手机通讯录");
        menuList.add("复制到剪贴板");
        final String[] items = new String[menuList.size()];
        menuList.toArray(items);
        Dialog dlg = new WxAlertDialog.Builder(activity).setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.equals(items[which], "呼叫")) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent call = new Intent(Intent.ACTION_DIAL);
                            call.setData(Uri.parse("tel:" + clickString));
                            activity.startActivity(call);
                        } else if (TextUtils.equals(items[which], "添加到手机通讯录")) {
                            // Each setType call replaces the previous type, so the intent is sent
                            // with the raw_contact item type and the number in the PHONE extra.
                            Intent addToContact = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                            addToContact.setType("vnd.android.cursor.item/person");
                            addToContact.setType("vnd.android.cursor.item/contact");
                            addToContact.setType("vnd.android.cursor.item/raw_contact");
                            addToContact.putExtra(ContactsContract.Intents.Insert.PHONE, clickString);
                            activity.startActivity(addToContact);
                        } else if (TextUtils.equals(items[which], "复制到剪贴板")) {
                            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            clip.setText(clickString);
                        }
                    }
                }).create();
        // The menu can be closed with back or by touching outside it, without choosing an action.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        // The view that held the number is redrawn once the dialog closes, whether by a choice or
        // by cancelling.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                widget.invalidate();
            }
        });
        if (!dlg.isShowing()) {
            dlg.show();
        }
        return true;
    }

    @Override
    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        // One value for every message, ignoring both the fragment and the message.
        return mUserInCallMode;
    }

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        String nurl = url;
        if (!nurl.startsWith("http")) {
            nurl = "http://" + nurl;

        }
        // Opened with ACTION_VIEW from the fragment. Returning true tells the kit the click is
        // handled.
        Intent it = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(nurl);
        it.setData(content_url);
        fragment.startActivity(it);
        return true;
    }

    @Override
    public int getCustomViewTypeCount() {
        // Must cover every value getCustomViewType returns here: 0 to 4, five types in all.
        return typeCount;
    }

    @Override
    public int getCustomViewType(YWMessage message) {
        // Reads the raw content, not the extra-data cache. Non-custom subtypes, content that is
        // not JSON, and a missing or unknown kind all fall back to the base class's type.
        if (message.getSubType() == YWMessage.SUB_MSG_TYPE_CUSTOM || message.getSubType() == 17) {
            try {
                String content = message.getMessageBody().getContent();
                JSONObject jsonObject = new JSONObject(content);
                String type = jsonObject.optString(MESSAGE_TYPE);
                if (!TextUtils.isEmpty(type)) {
                    // These numbers must match the branches in getCustomView and the type checks
                    // in needHideHead and needHideName.
                    if (type.equals("freshtype")) {
                        return 0;
                    } else if (type.equals("facetype")) {
                        return 1;
                    } else if (type.equals("mediaMessage")) {
                        return 2;
                    } else if (type.equals("mediaAutoMsg")) {
                        return 3;
                    }else if (type.equals("send_fail_strange")) {
                        return 4;
                    }
                }
            } catch (Exception e) {
            }
        }
        return super.getCustomViewType(message);
    }

    @Override
    public View getCustomView(final Fragment fragment, final YWMessage msg, View convertView, int viewType, YWContactHeadLoadHelper headLoadHelper) {
        // Same extra-data caching as onMessageClick: the content is stored on the first bind and
        // read back afterwards.
        String extraData;
        if (msg.getMessageBody().getExtraData() != null) {
            extraData = (String) msg.getMessageBody().getExtraData();
        } else {
            extraData = msg.getMessageBody().getContent();
            msg.getMessageBody().setExtraData(extraData);
        }
        DebugLog.d("getCustomView", extraData);
        // Any JSON or Gson failure, a null payload or an unhandled viewType ends in a freshly
        // inflated default layout. That layout has no holder tag, so a later bind inflates again.
        try {
            JSONObject jsonObject = new JSONObject(extraData);
            if (viewType == 0) {
                ViewHolderFresh holder;
                // The instanceof check reinflates when a recycled view carries another type's
                // holder. Types 1 and 4 reuse any non-null convertView.
                if (convertView == null || !(convertView.getTag() instanceof ViewHolderFresh)) {
                    convertView = View.inflate(fragment.getContext(), R.layout.custom_private_msg, null);
                    holder = new ViewHolderFresh(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderFresh) convertView.getTag();
                }
                // A missing MSG_DATA makes optString return "", which Gson turns into null, so the
                // default layout is returned.
                SharePrivateMsg shareMsg = new Gson().fromJson(jsonObject.optString(MSG_DATA), SharePrivateMsg.class);
                if (shareMsg == null) {
                    return View.inflate(fragment.getContext(), R.layout.custom_msg_default, null);
                }
                // The "shared from" line is shown only when the sender name is present, and hidden
                // otherwise so a recycled view keeps no stale text.
                if (!TextUtils.isEmpty(shareMsg.getFromName())) {
                    holder.tvShareFrom.setVisibility(View.VISIBLE);
                    holder.tvShareFrom.setText("分享 " + shareMsg.getFromName() + " 的新鲜事");
                } else {
                    holder.tvShareFrom.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(shareMsg.getSummary())) {
                    holder.tvShareSummary.setVisibility(View.VISIBLE);
                    holder.tvShareSummary.setText(shareMsg.getSummary());
                } else {
                    holder.tvShareSummary.setVisibility(View.GONE);
                }
                holder.tvShareTitle.setText(shareMsg.getTitle());
                // The same drawable serves as placeholder while loading and as the image on error.
                GlideHelper.with(MyApplication.getApplication()).load(shareMsg.getImg()).placeholder(R.drawable.share_no_img).error(R.drawable.share_no_img).into(holder.ivShareImg);
                // Share types 2 and 3 show a video badge over the image; all other types hide it.
                if (shareMsg.getType() == 2 || shareMsg.getType() == 3) {
                    holder.ivShareVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.ivShareVideo.setVisibility(View.GONE);
                }
                return convertView;
            } else if (viewType == 1) {
                ViewHolderFace holder;
                if (convertView == null) {
                    convertView = View.inflate(fragment.getContext(), R.layout.demo_extra_item_show, null);
                    holder = new ViewHolderFace(convertView);
                    convertView.setTag(holder);
                } else
                    holder = (ViewHolderFace) convertView.getTag();
                // Stickers are drawn at 120 dp converted to pixels. optJSONArray returns null when
                // MSG_DATA is missing or not an array.
                holder.bvMessagetext.setStickerSize(UIUtils.dip2px(120));
                holder.bvMessagetext.showSticker(jsonObject.optJSONArray(MSG_DATA));
                return convertView;
            } else if (viewType == 2) {
                ViewHolderMediaMsg holder;
                if (convertView == null || !(convertView.getTag() instanceof ViewHolderMediaMsg)) {
                    convertView = View.inflate(fragment.getContext(), R.layout.custom_meida_msg, null);
                    holder = new ViewHolderMediaMsg(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderMediaMsg) convertView.getTag();
                }

                final MediaMsg mediaMsg;
                mediaMsg = new Gson().fromJson(jsonObject.optString(MSG_DATA), MediaMsg.class);
                if (mediaMsg == null) {
                    return View.inflate(fragment.getContext(), R.layout.custom_msg_default, null);
                }

                // The author ID is compared with the logged-in user without regard to case. Only
                // incoming, locally unread messages that carry a read URL report a read receipt.
                boolean isMySent = !TextUtils.isEmpty(msg.getAuthorUserId()) && msg.getAuthorUserId().equalsIgnoreCase(SystemManager.getInstance().getUserId());
                DebugLog.d("read_status", msg.getMsgId() + ":" + ((msg.getMsgReadStatus() == YWMessage.MSG_UNREAD) ? "未读" : "已读"));
                if (!isMySent && msg.getMsgReadStatus() == YWMessage.MSG_UNREAD && !TextUtils.isEmpty(mediaMsg.getReadUrl())) {
                    final YWConversation conversation = BaiChuanIMHelper.getConversationByConversationId(msg.getConversationId());
                    if (conversation != null) {
                        // The read status goes to the IM server first. Only when that succeeds is
                        // the message's own read URL requested silently. On error, the failure is
                        // only logged.
                        conversation.setMsgReadedStatusToServer(msg, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                DebugLog.d("read_status", msg.getMsgId() + ":上报已读成功，接着上报自己的服务器");
                                ApiClient.getInstance().requestDynamicUrlSilently(mediaMsg.getReadUrl());
                            }

                            @Override
                            public void onError(int code, String info) {
                                DebugLog.d("read_status", "上报已读失败:" + info);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    } else {
                        DebugLog.d("read_status", "conversation is null");
                    }
                }

                // The listener is set again on every bind so a recycled row opens the current
                // message's link. An empty local URL makes the tap do nothing.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mediaMsg.getLocalUrl())) {
                            JumpUtils.jumpByUrl(fragment.getContext(), mediaMsg.getLocalUrl());
                        }
                    }
                });
                holder.tvTitle.setText(mediaMsg.getTitle());
                if (!TextUtils.isEmpty(mediaMsg.getSummary())) {
                    holder.tvSummary.setVisibility(View.VISIBLE);
                    holder.tvSummary.setText(mediaMsg.getSummary());
                } else {
                    holder.tvSummary.setVisibility(View.GONE);
                }
                GlideHelper.with(MyApplication.getApplication()).load(mediaMsg.getImg()).placeholder(R.drawable.my_resume_bg).error(R.drawable.my_job_bg).into(holder.ivImg);
                // Recycled rows are cleared first; otherwise attachment items would pile up across
                // binds.
                holder.llAttachment.removeAllViews();
                if (!TextUtils.isEmpty(mediaMsg.getAttachments())) {
                    holder.llAttachment.setVisibility(View.VISIBLE);
                    // Attachments are a comma-separated list. Each entry is lowercased and
                    // URL-decoded, and its last path segment gives the name. For example,
                    // "files/Report%20Q1.PDF" gives "report q1.pdf" and the PDF icon.
                    String[] strs = mediaMsg.getAttachments().split(",");
                    for (final String s : strs) {
                        LinearLayout itemLayout = (LinearLayout) View.inflate(fragment.getContext(), R.layout.custom_media_attachment, null);
                        ImageView attachmentIcon = (ImageView) itemLayout.findViewById(R.id.iv_file_type);
                        Uri attachmentUri = Uri.parse(android.net.Uri.decode(s.toLowerCase()));
                        final String name = attachmentUri.getLastPathSegment();
                        // Extension checks run on the lowercased name, so ".PDF" and ".pdf" match
                        // alike. Unknown extensions get the default icon.
                        if (name.endsWith(".png")) {
                            attachmentIcon.setImageResource(R.drawable.ft_png);
                        } else if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
                            attachmentIcon.setImageResource(R.drawable.ft_jpg);
                        } else if (name.endsWith(".pdf")) {
                            attachmentIcon.setImageResource(R.drawable.ft_pdf);
                        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
                            attachmentIcon.setImageResource(R.drawable.ft_xls);
                        } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
                            attachmentIcon.setImageResource(R.drawable.ft_doc);
                        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
                            attachmentIcon.setImageResource(R.drawable.ft_ppt);
                        } else if (name.endsWith(".zip") || name.endsWith(".rar")) {
                            attachmentIcon.setImageResource(R.drawable.ft_zip);
                        } else {
                            attachmentIcon.setImageResource(R.drawable.ft_default);
                        }
                        ((TextView) itemLayout.findViewById(R.id.tv_name)).setText(name);
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the original, un-lowercased entry, and shows the derived
                                // name to the user.
                                ActivityResolver.openAttachment(fragment.getActivity(), s, name);
                            }
                        });
                        holder.llAttachment.addView(itemLayout);
                    }
                } else {
                    holder.llAttachment.setVisibility(View.GONE);
                }

                return convertView;
            } else if (viewType == 3) {
                ViewHolderAutoMediaMsg holder;
                if (convertView == null || !(convertView.getTag() instanceof ViewHolderAutoMediaMsg)) {
                    // Uses the same layout as type 2 but its own holder class, so the instanceof
                    // checks reinflate when a view moves between the two types.
                    convertView = View.inflate(fragment.getContext(), R.layout.custom_meida_msg, null);
                    holder = new ViewHolderAutoMediaMsg(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderAutoMediaMsg) convertView.getTag();
                }
                final MediaAutoMsg metaAuto = new Gson().fromJson(jsonObject.optString(MSG_DATA), MediaAutoMsg.class);
                if (metaAuto == null) {
                    return View.inflate(fragment.getContext(), R.layout.custom_msg_default, null);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.jumpByUrl(fragment.getContext(), metaAuto.getLocalUrl());
                    }
                });
                holder.tvTitle.setText(metaAuto.getTitle());
                if (!TextUtils.isEmpty(metaAuto.getSummary())) {
                    holder.tvSummary.setVisibility(View.VISIBLE);
                    holder.tvSummary.setText(metaAuto.getSummary());
                } else {
                    holder.tvSummary.setVisibility(View.GONE);
                }
                GlideHelper.with(MyApplication.getApplication()).load(metaAuto.getImg()).placeholder(R.drawable.my_resume_bg).error(R.drawable.my_job_bg).into(holder.ivImg);
                // Auto media messages never show the attachment area.
                holder.llAttachment.setVisibility(View.GONE);
                return convertView;
            } else if (viewType == 4) {
                ViewHolderSendFail holder;
                if (convertView == null) {
                    convertView = View.inflate(fragment.getContext(), R.layout.custom_send_fail, null);
                    holder = new ViewHolderSendFail(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderSendFail) convertView.getTag();
                }

                // The send-fail text is written only when OBJ_MSG_DATA is present and non-empty.
                String msgData = jsonObject.optString(OBJ_MSG_DATA);
                if (!TextUtils.isEmpty(msgData)) {
                    holder.tvMsg.setText(msgData);
                }
                return convertView;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Reached after a parse failure or for a viewType outside 0–4.
        return View.inflate(fragment.getContext(), R.layout.custom_msg_default, null);
    }

    @Override
    public String getSystemMessageContent(Fragment fragment, YWConversation conversation, String orginContent) {
        // Returns null for every system message, whatever the conversation or content.
        return null;
    }

    @Override
    public boolean needHideHead(int viewType) {
        // Types 2–4 (media, auto media, send fail) are drawn without an avatar; other types defer
        // to the base class.
        if (viewType == 2 || viewType == 3 || viewType == 4) {
            return true;
        } else {
            return super.needHideHead(viewType);
        }
    }

    @Override
    public boolean needHideName(int viewType) {
        // Same split as needHideHead, here for the sender's name.
        if (viewType == 2 || viewType == 3 || viewType == 4) {
            return true;
        } else {
            return super.needHideName(viewType);
        }
    }

    /**
     * Holder for the sticker row (type 1). ButterKnife fills the field from the inflated view by
     * its id.
     */
    static class ViewHolderFace {
        @BindView(R.id.bv_messagetext)
        BQMMMessageText bvMessagetext;

        ViewHolderFace(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Has the same fields as ViewHolderMediaMsg but is a separate class, so the instanceof checks
     * in getCustomView can tell types 2 and 3 apart on a shared layout.
     */
    static class ViewHolderAutoMediaMsg {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_summary)
        TextView tvSummary;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.ll_attachment)
        LinearLayout llAttachment;

        ViewHolderAutoMediaMsg(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Holder for media messages (type 2), including the container that attachment rows are added
     * to.
     */
    static class ViewHolderMediaMsg {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_summary)
        TextView tvSummary;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.ll_attachment)
        LinearLayout llAttachment;

        ViewHolderMediaMsg(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Holder for the fresh-news share card (type 0): image, video badge, title, summary and the
     * "shared from" line.
     */
    static class ViewHolderFresh {
        @BindView(R.id.iv_share_img)
        ImageView ivShareImg;
        @BindView(R.id.iv_share_video)
        ImageView ivShareVideo;
        @BindView(R.id.tv_share_title)
        TextView tvShareTitle;
        @BindView(R.id.tv_share_summary)
        TextView tvShareSummary;
        @BindView(R.id.tv_share_from)
        TextView tvShareFrom;

        ViewHolderFresh(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the send-failure notice (type 4), whose single text view shows the OBJ_MSG_DATA
     * string.
     */
    static class ViewHolderSendFail {
        @BindView(R.id.tv_msg)
        TextView tvMsg;

        ViewHolderSendFail(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
