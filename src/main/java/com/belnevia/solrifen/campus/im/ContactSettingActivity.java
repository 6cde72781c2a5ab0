/*
 * Settings screen for a one-to-one chat contact, opened with an app key and user id. init reads
 * both extras and looks up the chat conversation and contact profile. initView binds the views and
 * shows the pinned state, so it must run after init. executePageLogic sets the blacklist label and
 * loads the user profile on a background pool, then fills the header on the main thread. Clicks
 * toggle pinning, confirm and clear the chat history, and add or remove the contact from the
 * blacklist, with the label flipped only when the IM call succeeds.
 */
package com.belnevia.solrifen.campus.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickAddBlacklistEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.UserBizProtocol;

import unnamed.ConfirmDialog;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;

public class ContactSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Label colours: the teal one is used while the label offers removal from the blacklist, the
     * red one while it offers adding.
     */
    private static final int REMOVE_BLACK_TEXT_COLOR;
    private static final int ADD_BLACK_TEXT_COLOR;

    static {
        REMOVE_BLACK_TEXT_COLOR = Color.argb(255, 82, 180, 183);
        ADD_BLACK_TEXT_COLOR = Color.argb(255, 255, 77, 77);
    }

    /**
     * Read from the "UserId" and "AppKey" extras in init; stay null if the intent lacks them.
     */
    private String userId;
    private String appKey;
    private IYWContact contact;

    private ImageView msgTopSwitchIv, userHeadIv, contactV;
    private TextView nameTv, aliasTv, academeTv, blacklistManageTv;

    private IYWContactService contactService;
    private IYWConversationService conversationService;

    /**
     * Set in init and read in initView, clicks and the clear-history dialog.
     */
    private YWConversation conversation;
    private ConfirmDialog clearChattingRecordAlertDialog;
    private ConfirmDialog addBlackAlertDialog;

    /**
     * Local copy of the pinned state: it is read once in initView and then flipped by each toggle
     * instead of being re-read from the conversation.
     */
    private boolean isTop;

    /**
     * Written by the background profile load. It stays null until a load returns a profile, and
     * while it is null the header click and blacklist tracking do nothing and the dialog title
     * uses an empty name.
     */
    private UserComplete targetUser;


    /**
     * Created lazily on the first profile load and reused afterwards.
     */
    private UserBizProtocol userProtocol;

    /**
     * The extra keys used here must match the ones init reads.
     */
    public static Intent getContactSettingActivityIntent(Context context, String appKey, String userId) {
        Intent intent = new Intent(context, ContactSettingActivity.class);
        intent.putExtra("AppKey", appKey);
        intent.putExtra("UserId", userId);
        return intent;
    }

    @Override
    protected BaseFragment createFragment(int flag, boolean fromSavedInstanceState) {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.im_activity_contact_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("UserId");
            appKey = intent.getStringExtra("AppKey");
        }
        // 获取当前会话
        conversationService = BaiChuanIMHelper.getIMKit().getConversationService();
        conversation = conversationService.getConversationByUserId(userId);
        contactService = BaiChuanIMHelper.getIMKit().getContactService();
        contact = contactService.getContactProfileInfo(userId, appKey);
    }

    @Override
    public void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        userHeadIv = (ImageView) findViewById(R.id.user_head_icon);
        contactV = (ImageView) findViewById(R.id.contact_v);
        aliasTv = (TextView) findViewById(R.id.tv_alias);
        nameTv = (TextView) findViewById(R.id.tv_name);
        academeTv = (TextView) findViewById(R.id.tv_academe);

        findViewById(R.id.user_info).setOnClickListener(this);
        RelativeLayout blacklistManageRl = (RelativeLayout) findViewById(R.id.blacklist_manage_btn);
        blacklistManageRl.setOnClickListener(this);
        blacklistManageTv = (TextView) findViewById(R.id.tv_blacklist_manage);

        msgTopSwitchIv = (ImageView) findViewById(R.id.chatting_top_switch);
        // Depends on init having fetched the conversation; the switch image mirrors the flag.
        isTop = conversation.isTop();
        if (isTop) {
            msgTopSwitchIv.setImageResource(R.drawable.on_switch);
        } else {
            msgTopSwitchIv.setImageResource(R.drawable.off_switch);
        }
        msgTopSwitchIv.setOnClickListener(this);

        RelativeLayout clearMsgRecordRl = (RelativeLayout) findViewById(R.id.clear_msg_record);
        clearMsgRecordRl.setOnClickListener(this);

    }

    @Override
    protected void executePageLogic() {
        // The blacklist label is set synchronously, while the profile header fills in later when
        // the background load finishes.
        initUserInfo(userId);
        initBlacklistState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.user_info:
                // Ignores taps until the profile has loaded, because the user page needs the
                // loaded id and role.
                if (targetUser != null) {
                    PageNavigator.startUserPage(
                            this,
                            targetUser.id,
                            targetUser.userRole);
                }
                break;
            case R.id.chatting_top_switch:
                conversationTopManage();
                break;
            case R.id.clear_msg_record:
                clearMsgRecord();
                break;
            case R.id.blacklist_manage_btn:
                blacklistManage();
                break;
        }
    }

    /**
     * When the contact is already blacklisted, the label offers removal; otherwise it offers
     * adding.
     */
    private void initBlacklistState() {
        if (isBlackContact(userId, appKey)) {
            blacklistManageTv.setText("移出黑名单");
            blacklistManageTv.setTextColor(REMOVE_BLACK_TEXT_COLOR);
        } else {
            blacklistManageTv.setText("加入黑名单");
            blacklistManageTv.setTextColor(ADD_BLACK_TEXT_COLOR);
        }
    }

    /**
     * Returns false if either id is null. Otherwise it scans the blacklist group and returns true
     * on the first contact whose user id and app key both match, so the same user id under another
     * app key does not count.
     */
    private boolean isBlackContact(String userId, String appKey) {
        if (null == userId || null == appKey) {
            return false;
        }

        // 1 是黑名单分组
        for (Contact con : BaiChuanIMHelper.getIMKit().getIMCore().getWxAccount().getContactManager().getContacts(ContactManager.GROUP_BLACK_LIST)) {
            if (userId.equals(con.getUserId()) && appKey.equals(con.getAppKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each branch calls the service, updates the flag and swaps the switch image together, so the
     * three stay in step.
     */
    private void conversationTopManage() {
        if (isTop) {
            conversationService.removeTopConversation(conversation);
            isTop = false;
            msgTopSwitchIv.setImageResource(R.drawable.off_switch);
        } else {
            if (conversation instanceof Conversation) {
                Conversation tmpConversation = (Conversation) conversation;
                // 设置会话为非临时会话
                if (tmpConversation.isTemp()) {
                    tmpConversation.setTemp(false);
                }
            }
            conversationService.setTopConversation(conversation);
            isTop = true;
            msgTopSwitchIv.setImageResource(R.drawable.on_switch);
        }
    }

    /**
     * 黑名单管理
     *
     */
    private void blacklistManage() {
        // Asks the contact service on every tap rather than trusting the label. Removal runs at
        // once, while adding first goes through a confirmation dialog.
        if (contactService.isBlackContact(userId,appKey)) {
            removeBlack();
        } else {
            addBlackWarningDialog(targetUser == null ? "" : targetUser.getDisplayName());
        }
    }

    /**
     * 移除黑名单
     *
     */
    private void removeBlack() {
        // The label changes only in onSuccess. On error a failure toast is shown and the label
        // keeps its old state.
        contactService.removeBlackContact(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                blacklistManageTv.setText("加入黑名单");
                blacklistManageTv.setTextColor(ADD_BLACK_TEXT_COLOR);
                Toast.makeText(ContactSettingActivity.this, "已移出黑名单", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errCode, String description) {
                Toast.makeText(ContactSettingActivity.this, "移出黑名单失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 加入黑名单
     *
     */
    private void addBlack() {
        // Like removeBlack: the label and colour flip only in onSuccess, and an error only shows a
        // toast.
        contactService.addBlackContact(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                blacklistManageTv.setText("移出黑名单");
                blacklistManageTv.setTextColor(REMOVE_BLACK_TEXT_COLOR);
                Toast.makeText(ContactSettingActivity.this, "已加入黑名单", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errCode, String description) {
                Toast.makeText(ContactSettingActivity.this, "加入黑名单失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param userId 用户Id
     */
    private void initUserInfo(final String userId) {
        if (userProtocol == null) {
            userProtocol = new UserBizProtocol();
        }

        // The profile read runs on the long-task pool off the main thread, and every view change
        // is posted back to the main thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final UserComplete userInfo = userProtocol.readUserInfo(userId);
                // A null profile leaves the header as laid out and keeps any earlier targetUser.
                if (userInfo != null) {
                    targetUser = userInfo;
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The real name appears as a second line only when it differs from the
                            // display name. For example, display "Lily" with name "Li Hua" shows
                            // both, while equal names hide the second line.
                            if (userInfo.getDisplayName() != null && !userInfo.getDisplayName().equals(userInfo.getName())) {
                                nameTv.setText(userInfo.getName());
                                nameTv.setVisibility(View.VISIBLE);
                            } else {
                                nameTv.setVisibility(View.GONE);
                            }
                            aliasTv.setText(userInfo.getDisplayName());
                            // Teachers show their department, students show grade and academy, and
                            // any other role shows the contactV badge and the signature line.
                            if ("TEACHER".equals(userInfo.getUserRole())) {
                                contactV.setVisibility(View.GONE);
                                if (StringUtil.isNotEmpty(userInfo.getDepart())) {
                                    academeTv.setVisibility(View.VISIBLE);
                                    academeTv.setText(userInfo.getDepart());
                                } else {
                                    academeTv.setVisibility(View.GONE);
                                }
                                PosterImageLoader.loadUserImage(userInfo.getImg(), userHeadIv, userInfo.userRole);
                            } else if ("STUDENT".equals(userInfo.getUserRole())) {
                                contactV.setVisibility(View.GONE);
                                if (StringUtil.isNotEmpty(userInfo.getGrade())) {
                                    // A four-character grade keeps its last two digits, so "2019"
                                    // becomes "19" and the line reads "19级 " plus the academy.
                                    // setGrade changes the same object that targetUser holds.
                                    if (userInfo.getGrade().length() == 4) {
                                        userInfo.setGrade(userInfo.getGrade().substring(2));
                                    }
                                    academeTv.setVisibility(View.VISIBLE);
                                    academeTv.setText(userInfo.getGrade() + "级 " + userInfo.getAcademy());
                                } else if (StringUtil.isNotEmpty(userInfo.getAcademy())) {
                                    academeTv.setVisibility(View.VISIBLE);
                                    academeTv.setText(userInfo.getAcademy());
                                } else {
                                    academeTv.setVisibility(View.GONE);
                                }
                                PosterImageLoader.loadUserImage(userInfo.getImg(), userHeadIv, userInfo.userRole);
                            } else {
                                contactV.setVisibility(View.VISIBLE);
                                if (StringUtil.isNotEmpty(userInfo.getSignature())) {
                                    academeTv.setVisibility(View.VISIBLE);
                                    academeTv.setText(userInfo.getSignature());
                                } else {
                                    academeTv.setVisibility(View.GONE);
                                }
                                PosterImageLoader.loadUserImage(userInfo.getImg(), userHeadIv, userInfo.userRole);
                            }
                        }
                    });
                }
            }
        });
    }

    private void clearMsgRecord() {
        // Built on the first tap and reused on later taps.
        if (clearChattingRecordAlertDialog == null) {
            clearChattingRecordAlertDialog = new ConfirmDialog(this);
            clearChattingRecordAlertDialog.builder();
            clearChattingRecordAlertDialog.setTitle("清空聊天记录？");
            clearChattingRecordAlertDialog.setPositiveButton("清空", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes every message through the conversation's loader and shows the toast
                    // at once, without waiting for a result.
                    conversation.getMessageLoader().deleteAllMessage();
                    Toast.makeText(ContactSettingActivity.this, "聊天记录已清空", Toast.LENGTH_SHORT).show();
                }
            });
            clearChattingRecordAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Not cancelable, so the dialog closes only through one of its two buttons.
            clearChattingRecordAlertDialog.setCancelable(false);
        }
        clearChattingRecordAlertDialog.show();
    }

    private void addBlackWarningDialog(final String userName) {
        // Built once. The title is set on every call and tracking reads the loaded profile.
        if (addBlackAlertDialog == null) {
            addBlackAlertDialog = new ConfirmDialog(this);
            addBlackAlertDialog.builder();
            addBlackAlertDialog.setMsg("加入后将无法再接收到该用户所发出的任何消息,您可以在设置中将其移出黑名单");
            addBlackAlertDialog.setPositiveButton("加入", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tracking fires only if the profile has loaded, and addBlack runs either way.
                    if (targetUser != null) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_ADD_BLACKLIST.getActionName(), new ClickAddBlacklistEventProperty(targetUser.getDisplayName(), targetUser.getId()).toJsonObject());
                    }

                    addBlack();
                }
            });
            addBlackAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            addBlackAlertDialog.setCancelable(false);
        }
        // Rebuilt on every call, so the reused dialog shows the current name, or an empty pair of
        // quotes when no profile is loaded.
        addBlackAlertDialog.setTitle("确认将\"" + userName + "\"加入黑名单吗?");
        addBlackAlertDialog.show();
    }
}
