/*
 * Customizes how the IM kit's conversation list treats items. It supplies head images, default
 * head drawables and display names for custom, tribe and app-message conversations, and it handles
 * taps and long presses. A tap marks the conversation read and clears the launcher badge, then
 * branches by conversation type to record a click event, open an in-app page or check notice
 * state. A long press shows a sheet dialog whose actions feed switchTop and deleteConversation,
 * and deleteConversation calls deleteInnerInfo for the inner-info conversation. App conversations
 * are looked up in AppMessageManager by id, with the "custom_view_conversation" prefix stripped
 * only in the long-press path.
 */
package com.belnevia.solrifen.campus.im.custom;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.fundamental.widget.shortcutbadger.ShortcutBadger;
import com.alibaba.mobileim.kit.OpenConversationFragment;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.module.basis.ui.view.widget.IosStyleSheetDialog;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.tribe.TribeSystemMessageActivity;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickGroupConversationEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.model.InnerInfoDao;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.innerinfo.InnerInfoFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.Arrays;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ConversationListOperationCustom extends IMConversationListOperation {

    public ConversationListOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }


    /**
     * Only CustomViewConversation items get a remote icon: the body's identity keys into
     * AppMessageManager's app map and that entry's iconUrl is returned. Any other type, or an
     * identity with no entry, yields null.
     */
    @Override
    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.CustomViewConversation) {
            String identity = ((YWCustomConversationBody) conversation.getConversationBody()).getIdentity();
            AppService appInfo = AppMessageManager.getInstance().getAppInfoFromHashMap(identity);
            if (appInfo != null) {
                return appInfo.iconUrl;
            }
        }
        return null;
    }

    /**
     * Picks a drawable when no head image is given. A Custom conversation whose id equals
     * "sysTribe" ignoring case, and every Tribe conversation, get the tribe icon. Other Custom
     * ones get the default app icon, and every other type returns 0.
     */
    @Override
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        int sysTribeIcon = R.drawable.icon_tribe;
        if (conversation.getConversationType() == YWConversationType.Custom) {
            if ("sysTribe".equalsIgnoreCase(conversation.getConversationId())) {
                return sysTribeIcon;
            }
            return R.drawable.default_app_3x;
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            return sysTribeIcon;
        }
        return 0;
    }


    /**
     * Only conversations whose body is a YWCustomConversationBody are named here; the rest return
     * null. A "sysTribe" identity gets a fixed group-system label, a known app returns its
     * lastMessage field as the name, and an unknown identity gets a fixed placeholder text.
     */
    @Override
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
            String identity = ((YWCustomConversationBody) conversation.getConversationBody()).getIdentity();
            if ("sysTribe".equalsIgnoreCase(identity)) {
                return "群系统消息";
            }
            AppService appInfo = AppMessageManager.getInstance().getAppInfoFromHashMap(identity);
            if (appInfo != null) {
                return appInfo.lastMessage;
            }
            return "暂无消息";
        }
        return null;
    }


    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        YWConversationType conversationType = conversation.getConversationType();
        String conversationId = conversation.getConversationId();
        // Marking read and resetting the launcher badge to 0 happen for every tapped item, before
        // the type-specific branch runs.
        BaiChuanIMHelper.getIMKit().getConversationService().markReaded(conversation);
        ShortcutBadger.applyCount(UIUtils.getContext(), 0);

        //阻断，自定义打开会话界面
        boolean isBlock = false;
        // Removes the account prefix from the P2P id before checkMsgNoticeState receives it, e.g.
        // prefix "ab" and id "ab123" give "123".
        if (conversationType == YWConversationType.P2P) {
            P2PConversation p2PConversation = (P2PConversation) conversation;
            String wxAccountPrefix = p2PConversation.mWxAccount.getPrefix();
            BaiChuanIMHelper.checkMsgNoticeState(conversation.getConversationId().replace(wxAccountPrefix, ""));
        }else if (conversationType == YWConversationType.Tribe) {
            //群消息
            TribeConversation tribeConversation = (TribeConversation) conversation;
            ShenCeHelper.track(ShenCeEvent.CLICK_GROUPS.getActionName(), new ClickGroupConversationEventProperty(tribeConversation.getConversationName(), tribeConversation.getTribeId() + "").toJsonObject());
        }else if (conversationType == YWConversationType.CustomViewConversation) {
            // Matches any id containing "inner_info", so "custom_view_conversationinner_info"
            // opens the inner-info page. Other ids go whole, prefix included, to
            // openMessageListPage.
            if (conversationId.contains("inner_info")) {
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("点击站内信").toJsonObject());
                fragment.startActivity(ContainerActivity.getIntent(fragment.getContext(), InnerInfoFragment.class));
            } else {
                AppMessageManager.getInstance().openMessageListPage(conversationId);
            }
        } else if (conversationType == YWConversationType.Custom && "sysTribe".equalsIgnoreCase(conversationId)) {
            Intent intent = new Intent(fragment.getActivity(), TribeSystemMessageActivity.class);
            fragment.getActivity().startActivity(intent);
            isBlock = true;
        }
        return isBlock;
    }


    /**
     * A long press on the four listed types shows a sheet dialog, and any other type shows
     * nothing. The method returns true in every case.
     */
    @Override
    public boolean onConversationItemLongClick(Fragment fragment, final YWConversation conversation) {
        YWConversationType conversationType = conversation.getConversationType();
        if (conversationType == YWConversationType.P2P
                || conversationType == YWConversationType.Tribe
                || conversationType == YWConversationType.Custom
                || conversationType == YWConversationType.CustomViewConversation) {

            IosStyleSheetDialog dialog = null;
            // The flag map is keyed by the bare app id, so the prefix is removed from the
            // conversation id before the lookup.
            Map<String, AppService> redTipsMap = AppMessageManager.getInstance().getAppServiceFlagHashMap();
            String conversationId = conversation.getConversationId().replace("custom_view_conversation", "");
            if (redTipsMap.containsKey(conversationId)) {
                AppService appService = redTipsMap.get(conversationId);
                // An app flagged as top in its AppService entry gets a delete-only sheet, which
                // offers no pin toggle.
                if (appService.isTop()) {
                    dialog = new IosStyleSheetDialog(Arrays.asList("删除会话"), "", new IosStyleSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int whichButton) {
                            deleteConversation(conversation);
                            if (fragment instanceof OpenConversationFragment) {
                                ((OpenConversationFragment) fragment).refreshAdapter();
                            }
                        }
                    });
                }
            }

            // This sheet is built when no delete-only sheet was. The first item's label reflects
            // the current pin state; a whichButton of 1 toggles pinning, and any other value
            // deletes. Both dialogs then refresh the list when the host is an
            // OpenConversationFragment, so the change shows.
            if (dialog == null) {
                dialog = new IosStyleSheetDialog(Arrays.asList(conversation.isTop() ? "取消置顶" : "置顶会话", "删除会话"), "", new IosStyleSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int whichButton) {
                        if (whichButton == 1) {
                            switchTop(conversation);
                        } else {
                            deleteConversation(conversation);
                        }
                        if (fragment instanceof OpenConversationFragment) {
                            ((OpenConversationFragment) fragment).refreshAdapter();
                        }
                    }
                });
            }
            dialog.show();
        }

        return true;
    }

    /**
     * Toggles pinning from the conversation's current isTop state, so two calls restore the
     * original state.
     */
    private void switchTop(YWConversation conversation) {
        IYWConversationService conversationService = BaiChuanIMHelper.getIMKit().getConversationService();
        if (conversation.isTop()) {
            conversationService.removeTopConversation(conversation);
        } else {
            conversationService.setTopConversation(conversation);
        }
    }

    /**
     * 删除会话
     *
     * @param conversation
     */
    private void deleteConversation(YWConversation conversation) {
        // Marks the conversation read before removal, so its unread count is cleared along with
        // it.
        BaiChuanIMHelper.getIMKit().getConversationService().markReaded(conversation);
        String conversationId = conversation.getConversationId();
        // Only custom-view ids trigger cleanup of app-side data. For example,
        // "custom_view_conversation42" yields appId "42" and removes that app's messages, while
        // "inner_info" clears the stored inner-info rows instead. The kit conversation is deleted
        // for every type afterwards.
        if (conversationId.startsWith("custom_view_conversation")) {
            String appId = conversationId.replace("custom_view_conversation", "");
            if ("inner_info".equals(appId)) {
                deleteInnerInfo();
            } else {
                AppMessageManager.getInstance().removeAppMessage(appId);
            }
        }
        BaiChuanIMHelper.getIMKit().getConversationService().deleteConversation(conversation);
    }


    /**
     * Runs the delete on Schedulers.io so the database work stays off the calling thread. It emits
     * nothing, and subscribe() with no arguments only starts it, so the caller neither waits for
     * nor learns the outcome.
     */
    private void deleteInnerInfo() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                String userId = SystemManager.getInstance().getUserId();
                // Deletes every InnerInfo row whose UserId equals the current user id and leaves
                // other users' rows in place.
                MyApplication.getApplication().getDaoSession().getInnerInfoDao().queryBuilder().where(InnerInfoDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


}
