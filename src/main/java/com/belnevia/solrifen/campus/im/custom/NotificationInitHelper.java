/*
 * Decides how incoming IM messages notify: whether they stay quiet, vibrate or play a sound, which
 * intent a notification tap opens, and which icon and app name the notification shows. P2P
 * decisions read the message's push info or a needPush flag inside a JSON body. Tribe decisions
 * read a notice-state object fetched from the server for the logged-in user. That state lives in a
 * static field shared by all instances. The constructor requests it, needQuiet and needSound
 * request it again while it is still null, and both use defaults until the asynchronous reply
 * arrives.
 */
package com.belnevia.solrifen.campus.im.custom;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWPushInfo;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.OpenImActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.MsgNoticeState;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.ApiClient;
import unnamed.DebugLog;
import unnamed.ResultObserver;

public class NotificationInitHelper extends IMNotification {

    public NotificationInitHelper(Pointcut pointcut) {
        super(pointcut);
        getSelfMsgNoticeState();
    }

    /**
     * Stays null until the first successful fetch; each later reply replaces it.
     */
    private static MsgNoticeState mSelfMsgNoticeState;

    private static UserApi mUserApi;

    /**
     * Creates the UserApi lazily on the first call. A request is sent only when a logged-in user
     * with a non-empty id exists; otherwise nothing happens and the cached state is unchanged.
     */
    public static void getSelfMsgNoticeState() {
        if (mUserApi == null) mUserApi = ApiClient.getInstance().createService(UserApi.class);
        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
            ApiClient.getInstance().subscribeWrapper(mUserApi.getMsgNoticeState(userInfo.getId()), new ResultObserver<MsgNoticeState>() {
                @Override
                public void onNextDo(MsgNoticeState msgNoticeState) {
                    mSelfMsgNoticeState = msgNoticeState;
                    DebugLog.debug("MsgNoticeState", "getSelfMsgNoticeState success");
                }
            });
        }
    }

    /**
     * Reads needPush only from bodies that start with "{" and end with "}", e.g. {"needPush":true}
     * gives true. A null message or body, other text, a missing key or a parse error all give
     * false.
     */
    private boolean isServerNeedPushNotification(YWMessage message) {
        if (message != null) {
            YWMessageBody messageBody = message.getMessageBody();
            if (messageBody != null) {
                String content = messageBody.getContent();
                if (!TextUtils.isEmpty(content) && content.startsWith("{") && content.endsWith("}")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        return jsonObject.optBoolean("needPush", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        boolean needQuiet = true;
        // A true result asks for quiet. In P2P, a server-flagged message is never quiet; otherwise
        // it is quiet only when push info exists and its needPush is 0. In a tribe, messages stay
        // quiet while the state is loading, then only when getTribeMsg is 0. Any other type is not
        // quiet.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            YWPushInfo pushInfo = ((Message) message).getPushInfo();
            if (isServerNeedPushNotification(message)) {
                //云端发送需要通知的消息
                needQuiet = false;
            } else {
                needQuiet = pushInfo != null && pushInfo.getNeedPush() == 0;
            }
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            if (mSelfMsgNoticeState == null){
                getSelfMsgNoticeState();
            } else{
                needQuiet = mSelfMsgNoticeState.getTribeMsg() == 0;
            }
        }else {
            needQuiet = false;
        }
        return needQuiet;
    }

    /**
     * 是否需要震动
     *
     * @param conversation 当前会话
     * @param message      新消息{@link YWMessage}
     * @return 是否需要震动，true：需要，false: 不需要
     */
    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        // Vibration follows only the JSON needPush flag, whatever the conversation type.
        return isServerNeedPushNotification(message);
    }

    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        boolean needSoundPush = true;
        // A P2P message sounds only when its push info has a non-empty push sound; a null message
        // goes to the JSON check, which returns false for null. A tribe message sounds until the
        // state arrives, then only when getTribeVoice is above 0. Other types return true.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            if (message != null) {
                YWPushInfo pushInfo = ((Message) message).getPushInfo();
                if (pushInfo == null || TextUtils.isEmpty(pushInfo.getPushSound())) {
                    needSoundPush = false;
                }
            }else{
                return isServerNeedPushNotification(message);
            }
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            if (mSelfMsgNoticeState == null){
                getSelfMsgNoticeState();
            } else{
                if (mSelfMsgNoticeState.getTribeVoice() <= 0){
                    needSoundPush = false;
                }
            }
        }
        return needSoundPush;
    }

    /**
     * 点击通知栏后，打开的Activity的Intent
     *
     * @param conversation 当前会话
     * @param message      新消息{@link YWMessage}
     * @return Intent 该Activity的Intent
     */
    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int totalUnReadCount) {

        // A P2P tap passes the short user id and a tribe tap passes the tribe id; other types add
        // no extra.
        Intent intent = new Intent(UIUtils.getContext(), OpenImActivity.class);
        if (conversation.getConversationType() == YWConversationType.P2P) {
            intent.putExtra("targetUserId", AccountUtils.getShortUserID(conversation.getConversationId()));
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            intent.putExtra("tribeId", ((TribeConversation) conversation).getTribeId());
        }

        // MAIN with LAUNCHER matches the way the launcher starts the app. NEW_TASK lets the
        // activity start outside an existing task, and SINGLE_TOP reuses an OpenImActivity already
        // on top instead of stacking another.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * 当前应用的通知icon图标
     *
     * @return 通知图标资源id
     */
    @Override
    public int getNotificationIconResID() {
        return R.drawable.app_icon;
    }

    /**
     * 获取当前app名字
     *
     * @return 当前应用的名字
     */
    @Override
    public String getAppName() {
        return AppPreferences.getPreferences(UIUtils.getContext()).getString("app_name");
    }
}
