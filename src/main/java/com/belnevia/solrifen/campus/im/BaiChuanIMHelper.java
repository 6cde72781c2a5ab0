package com.belnevia.solrifen.campus.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.shortcutbadger.ShortcutBadger;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.login.YWLoginParam;
import com.google.gson.Gson;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.custom.ChattingOperationCustom;
import com.belnevia.solrifen.campus.im.custom.ChattingUICustom;
import com.belnevia.solrifen.campus.im.custom.ConversationListOperationCustom;
import com.belnevia.solrifen.campus.im.custom.ConversationListUICustom;
import com.belnevia.solrifen.campus.im.custom.NotificationInitHelper;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.UserBizProtocol;
import com.belnevia.solrifen.campus.mvp.view.app.IMainView;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.model.ShareMsgWrapper;
import com.belnevia.solrifen.plus.model.SharePrivateMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.ApiClient;
import unnamed.DebugLog;
import unnamed.ResultObserver;

/**
 * IM 帮助类：初始化（绑定聊天页、会话列表、通知的自定义）、登录登出、打开聊天页、发送分享消息、未读数
 */
public class BaiChuanIMHelper {

    private static final String TAG = "BaiChuanIMHelper";

    private static volatile YWIMKit mIMKit;

    private static boolean sInited;

    /** 正在向服务器查询资料的用户 */
    private static final Set<String> sFetchingProfiles = Collections.synchronizedSet(new HashSet<String>());

    /** 会话有变化时刷新全局未读数 */
    private static final IYWConversationListener sUnreadListener = new IYWConversationListener() {
        @Override
        public void onItemUpdated() {
            refreshGlobalUnReadMsg();
        }
    };

    /**
     * 聊天对象的昵称与头像：先用本地缓存，缺少时向服务器查询，查到后写入 IM 联系人
     */
    private static final IYWCrossContactProfileCallback sProfileCallback = new IYWCrossContactProfileCallback() {
        @Override
        public IYWContact onFetchContactInfo(String userId, String appKey) {
            YWIMKit kit = mIMKit;
            if (kit == null || TextUtils.isEmpty(userId)) {
                return null;
            }
            Contact contact = kit.getIMCore().getContactManager().getContact(userId, appKey);
            if (TextUtils.isEmpty(contact.getShowName())) {
                fetchProfile(kit, userId, appKey);
            }
            return contact;
        }
    };

    public static String getAppKey() {
        return UIUtils.getString(R.string.im_app_key);
    }

    /**
     * 初始化 IM 服务，并把应用的自定义绑定到 IM 页面
     */
    public static synchronized void init(Application application) {
        if (sInited) {
            return;
        }
        YWAPI.init(application, getAppKey());
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, ConversationListOperationCustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitHelper.class);
        sInited = true;
    }

    /**
     * 当前登录用户的 IM，未登录时为 null
     */
    public static YWIMKit getIMKit() {
        return mIMKit;
    }

    /**
     * 以当前登录用户登录 IM
     */
    public static void executeLogin() {
        final String userId = SystemManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        init((Application) UIUtils.getContext().getApplicationContext());
        YWIMKit kit = YWAPI.getIMKitInstance(userId, getAppKey());
        YWIMKit old = mIMKit;
        if (old != null && old != kit) {
            old.getConversationService().removeConversationListener(sUnreadListener);
            old.getLoginService().logout(null);
        }
        kit.setCrossContactProfileCallback(sProfileCallback);
        kit.getConversationService().addConversationListener(sUnreadListener);
        mIMKit = kit;
        refreshMeCache();
        kit.getLoginService().login(YWLoginParam.createLoginParam(userId, ""), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                DebugLog.d(TAG, "IM login success " + userId);
                updateOrCreateAppMsgConversation();
                refreshGlobalUnReadMsg();
            }

            @Override
            public void onError(int code, String info) {
                DebugLog.e(TAG, "IM login failed " + code + " " + info);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 退出 IM（可在子线程调用）
     */
    public static void logout() {
        YWIMKit kit = mIMKit;
        mIMKit = null;
        if (kit != null) {
            kit.getConversationService().removeConversationListener(sUnreadListener);
            kit.getLoginService().logout(null);
        }
        refreshGlobalUnReadMsg();
    }

    /**
     * 把自己最新的昵称、头像写入 IM 联系人
     */
    public static void refreshMeCache() {
        YWIMKit kit = mIMKit;
        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        if (kit == null || userInfo == null) {
            return;
        }
        String name = !TextUtils.isEmpty(userInfo.alias) ? userInfo.alias : userInfo.name;
        kit.getIMCore().getContactManager().updateProfile(kit.getIMCore().getLoginUserId(), kit.getIMCore().getAppKey(), name, userInfo.img);
    }

    private static void fetchProfile(final YWIMKit kit, final String userId, final String appKey) {
        if (!sFetchingProfiles.add(userId)) {
            return;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                UserComplete user = null;
                try {
                    user = new UserBizProtocol().readUserInfo(userId);
                } catch (Exception e) {
                    DebugLog.e(TAG, "readUserInfo " + e);
                }
                sFetchingProfiles.remove(userId);
                if (user != null) {
                    // 会话列表与聊天页随之显示查到的名字
                    kit.getIMCore().getContactManager().updateProfile(userId, appKey, user.getDisplayName(), user.getImg());
                }
            }
        });
    }

    public static YWConversation getConversationByConversationId(String conversationId) {
        YWIMKit kit = mIMKit;
        return kit == null ? null : kit.getConversationService().getConversationByConversationId(conversationId);
    }

    /**
     * 打开聊天页：tribeId 大于 0 时打开群聊，否则打开与 targetUserId 的单聊
     *
     * @param showName 对方的名字，可为 null
     */
    public static void openChattingPage(String targetUserId, long tribeId, String showName) {
        YWIMKit kit = mIMKit;
        if (kit == null) {
            UIUtils.showToastSafe("消息服务初始化中,请稍后...");
            return;
        }
        Intent intent;
        if (tribeId > 0) {
            if (kit.getTribeService().getTribe(tribeId) == null) {
                UIUtils.showToastSafe("群不存在");
                return;
            }
            intent = kit.getTribeChattingActivityIntent(tribeId);
        } else if (!TextUtils.isEmpty(targetUserId)) {
            if (targetUserId.equals(kit.getIMCore().getLoginUserId())) {
                UIUtils.showToastSafe("不能和自己聊天");
                return;
            }
            if (!TextUtils.isEmpty(showName)) {
                kit.getIMCore().getContactManager().updateProfile(targetUserId, kit.getIMCore().getAppKey(), showName, null);
            }
            intent = kit.getChattingActivityIntent(targetUserId, kit.getIMCore().getAppKey());
        } else {
            return;
        }
        Activity foreground = BaseActivity.getForegroundActivity();
        Context context = foreground;
        if (foreground == null || foreground.isFinishing()) {
            context = UIUtils.getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开单聊页；未登录时打开登录页
     *
     * @param name 对方的名字，可为 null
     */
    public static void openP2pChattingPage(String userId, String name) {
        if (!SystemManager.getInstance().isLogin()) {
            PageHelper.openLoginPage(true);
            return;
        }
        if (mIMKit == null) {
            executeLogin();
        }
        openChattingPage(userId, 0, name);
    }

    /**
     * 查询对方的消息设置：对方不接收陌生人消息且未关注自己时，在会话里提示
     */
    public static void checkMsgNoticeState(final String targetUserId) {
        final YWIMKit kit = mIMKit;
        if (kit == null || TextUtils.isEmpty(targetUserId)) {
            return;
        }
        UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
        ApiClient.getInstance().subscribeWrapper(userApi.getMsgNoticeState(targetUserId), new ResultObserver<MsgNoticeState>() {
            @Override
            public void onNextDo(MsgNoticeState state) {
                if (state == null || state.getStrangerMsg() > 0
                        || MsgNoticeState.F10_BE_FOCUS.equals(state.getFocusState())
                        || MsgNoticeState.F11_EACH_FOCUS.equals(state.getFocusState())) {
                    return;
                }
                YWConversation conversation = kit.getConversationService().getConversationByUserId(targetUserId);
                if (!(conversation instanceof Conversation) || isStrangerHint(conversation.getLastestMessage())) {
                    return;
                }
                String content = new Gson().toJson(new ShareMsgWrapper(ShareMsgWrapper.SEND_FAIL_STRANGE,
                        (Object) UIUtils.getString(R.string.im_stranger_msg_hint)));
                ((Conversation) conversation).addLocalMessage(YWMessageChannel.createCustomMessage(content,
                        UIUtils.getString(R.string.im_stranger_msg_hint)), false);
            }
        });
    }

    private static boolean isStrangerHint(YWMessage message) {
        return message != null && message.getSubType() == YWMessage.SUB_MSG_TYPE_CUSTOM
                && message.getMessageBody().getContent() != null
                && message.getMessageBody().getContent().contains(ShareMsgWrapper.SEND_FAIL_STRANGE);
    }

    /**
     * 未读总数显示到桌面角标与首页消息 tab
     */
    public static void refreshGlobalUnReadMsg() {
        YWIMKit kit = mIMKit;
        int count = 0;
        if (kit != null && SystemManager.getInstance().isLogin()) {
            count = kit.getConversationService().getAllUnreadCount();
        }
        final int unreadCount = count;
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                ShortcutBadger.applyCount(UIUtils.getContext(), unreadCount);
                Activity activity = BaseActivity.getForegroundActivity();
                if (activity instanceof IMainView) {
                    ((IMainView) activity).refreshTabUnreadMessageSize(unreadCount);
                }
            }
        });
    }

    /**
     * 把应用消息（每个应用一条）更新到会话列表
     */
    public static void updateOrCreateAppMsgConversation() {
        YWIMKit kit = mIMKit;
        if (kit == null) {
            return;
        }
        for (AppService appService : new ArrayList<>(AppMessageManager.getInstance().getAppServiceFlagHashMap().values())) {
            if (appService == null || TextUtils.isEmpty(appService.appId) || appService.lastMessage == null) {
                continue;
            }
            YWCustomConversationUpdateModel model = new YWCustomConversationUpdateModel();
            model.setIdentity(appService.appId);
            model.setContent(appService.lastMessage);
            model.setLastestTime(appService.lastTime * 1000L);
            model.setUnreadCount(appService.messageSize);
            kit.getConversationService().updateOrCreateCustomViewConversation(model);
        }
    }

    /**
     * 把一条新鲜事分享给某人，附言不为空时随后发出
     */
    public static void sendShareMsgP2p(String userId, FreshCustomRes shareRes, String text, IWxCallback callback) {
        YWIMKit kit = mIMKit;
        if (kit == null) {
            callback.onError(-1, "消息服务初始化中,请稍后...");
            return;
        }
        sendShareMsg(kit.getConversationService().getConversationByUserId(userId), shareRes, text, callback);
    }

    /**
     * 把一条新鲜事分享到群，附言不为空时随后发出
     */
    public static void sendShareMsgTribe(long tribeId, FreshCustomRes shareRes, String text, IWxCallback callback) {
        YWIMKit kit = mIMKit;
        if (kit == null) {
            callback.onError(-1, "消息服务初始化中,请稍后...");
            return;
        }
        YWConversation conversation = kit.getConversationService().getTribeConversation(tribeId);
        if (conversation == null) {
            callback.onError(-1, "群不存在");
            return;
        }
        sendShareMsg(conversation, shareRes, text, callback);
    }

    private static void sendShareMsg(final YWConversation conversation, FreshCustomRes res, final String text, final IWxCallback callback) {
        SharePrivateMsg msg = new SharePrivateMsg(res.linkFreshId, res.title, res.linkCircleName, res.img,
                res.linkUrl, res.content, res.fromName, res.type);
        String content = new Gson().toJson(new ShareMsgWrapper(ShareMsgWrapper.FRESH, msg));
        String summary = "[分享]" + (TextUtils.isEmpty(res.title) ? "" : res.title);
        conversation.getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(content, summary), 120, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (TextUtils.isEmpty(text)) {
                    callback.onSuccess(result);
                } else {
                    conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120, callback);
                }
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }
        });
    }
}
