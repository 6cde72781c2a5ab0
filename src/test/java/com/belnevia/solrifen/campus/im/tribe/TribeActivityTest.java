package com.belnevia.solrifen.campus.im.tribe;

import android.app.Activity;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.belnevia.shsxy.Phone;
import com.belnevia.solrifen.campus.im.ImConversations;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The group list: the seeded group lists and opens its info and chat; a post shared to it shows as a card there. */
@RunWith(RobolectricTestRunner.class)
public class TribeActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        ImConversations.clear();
    }

    @Test
    public void theSeededGroupListsAndOpens() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        phone.click("通讯录");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("群聊");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("本周五晚七点班会"));

        phone.click("软件工程2023级");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(TribeInfoActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.dump().contains("群号：3001"));

        // no longer receiving the group's messages, then back
        phone.click("iv_receive_switch");
        assertEquals(0, YWAPI.getIMKitInstance("U2001", "").getTribeService().getTribe(3001).getMsgRecType());
        phone.click("iv_receive_switch");

        phone.click("发消息");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("软件工程2023级"));
        assertTrue(phone.dump(), phone.dump().contains("chat_inputtext"));
    }

    @Test
    public void groupSystemNoticesOpenFromTheConversationList() {
        Phone phone = SignIn.phone("13800000001");
        // the IM server tells of an invitation
        ((ConversationManager) YWAPI.getIMKitInstance("U2001", "").getConversationService()).receiveTribeSystem("周航邀请你加入群“篮球社”", System.currentTimeMillis());
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        phone.click("群系统消息");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(TribeSystemMessageActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.dump().contains("周航邀请你加入群“篮球社”"));
        YWConversation notices = YWAPI.getIMKitInstance("U2001", "").getConversationService()
                .getCustomConversationByConversationId(ConversationManager.SYS_TRIBE);
        assertEquals(0, notices.getUnreadCount());
    }

    @Test
    public void aPostSharedToTheGroupShowsAsACardThere() {
        YWConversation group = YWAPI.getIMKitInstance("U2002", "").getConversationService().getTribeConversation(3001);
        int unreadBefore = group.getUnreadCount();
        Phone phone = SignIn.phone("13800000001");
        Activity home = phone.current();
        FreshCustomRes post = new FreshCustomRes("秋季运动会报名开始", "", "", "报名截止到本周五", 2);
        // as the share sheet's in-app channel opens the contacts hub
        home.startActivityForResult(ContainerActivity.getIntent(home, ContactFragment.class).putExtra("share_data", post), 1);
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("选择联系人"));
        phone.click("群聊");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("软件工程2023级");
        assertTrue(phone.dump(), phone.dump().contains("秋季运动会报名开始"));
        phone.type("et_leave_msg", "大家来报名");
        phone.click("tv_send");
        phone.waitFor(Duration.ofSeconds(1));

        // the other member's conversation with the group has the card and the note
        assertEquals(unreadBefore + 2, group.getUnreadCount());
        assertEquals("大家来报名", group.getLatestContent());

        YWConversation mine = YWAPI.getIMKitInstance("U2001", "").getConversationService().getTribeConversation(3001);
        phone.current().startActivity(YWAPI.getIMKitInstance("U2001", "").getTribeChattingActivityIntent(3001));
        phone.waitFor(Duration.ofSeconds(1));
        String chat = phone.dump();
        assertTrue(chat, chat.contains("[tv_share_title] 秋季运动会报名开始"));
        assertTrue(chat, chat.contains("[tv_share_summary] 报名截止到本周五"));
        assertTrue(mine.getLatestContent(), chat.contains("大家来报名"));
    }
}
