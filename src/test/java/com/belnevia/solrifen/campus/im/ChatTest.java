package com.belnevia.solrifen.campus.im;

import android.app.Application;
import android.content.Intent;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The chat page (opened as the message notification opens it), the conversation list and the contact settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        ImConversations.clear();
    }

    private static Phone chatWith(String mobile, String target) {
        Phone phone = SignIn.phone(mobile);
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, OpenImActivity.class).putExtra(OpenImActivity.TARGET_USER_ID, target)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.waitFor(Duration.ofSeconds(1));
        return phone;
    }

    @Test
    public void aMessageTypedShowsInTheChatAndInTheOthersConversationList() {
        int unreadBefore = YWAPI.getIMKitInstance("U2002", "").getConversationService().getAllUnreadCount();
        Phone phone = chatWith("13800000001", "U2002");
        phone.type("chat_inputtext", "明天一起去图书馆吗");
        phone.click("发送");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("明天一起去图书馆吗"));

        // the other account, as its conversation list reads it from the IM service
        List<YWConversation> theirs = YWAPI.getIMKitInstance("U2002", "").getConversationService().getConversationList();
        YWConversation withMe = null;
        for (YWConversation c : theirs) {
            if (c.getConversationBody() instanceof YWP2PConversationBody
                    && "U2001".equals(((YWP2PConversationBody) c.getConversationBody()).getContact().getUserId())) withMe = c;
        }
        assertNotNull(withMe);
        assertEquals("明天一起去图书馆吗", withMe.getLatestContent());
        assertEquals(unreadBefore + 1, YWAPI.getIMKitInstance("U2002", "").getConversationService().getAllUnreadCount());
    }

    @Test
    public void aMessageNotificationOpensItsChat() {
        Phone phone = SignIn.phone("13800000001");
        // the other user, signed in on their phone, writes
        List<String> shown = phone.im("U2014", "在吗？下午开会"); // 王磊, no chat with him yet
        assertEquals(1, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("在吗？下午开会 (channel "));
        // the tap on it
        assertNotNull(phone.tapNotification());
        phone.waitFor(Duration.ofSeconds(1));
        String chat = phone.dump();
        assertTrue(chat, chat.contains("activity: com.alibaba.mobileim.kit.chat.ChattingActivity"));
        assertTrue(chat, chat.contains("在吗？下午开会"));
        assertTrue(chat, phone.shows("[title] 王磊"));
    }

    @Test
    public void conversationsArePinnedAndDeletedFromTheList() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        String before = phone.dump();
        assertTrue(before, before.indexOf("通知公告") > before.indexOf("图书馆"));

        assertTrue(phone.longClick("通知公告"));
        phone.click("置顶会话");
        String pinned = phone.dump();
        assertTrue(pinned, pinned.indexOf("通知公告") < pinned.indexOf("图书馆"));

        assertTrue(phone.longClick("图书馆"));
        phone.click("删除会话");
        phone.waitFor(Duration.ofSeconds(1));
        assertFalse(phone.dump(), phone.dump().contains("还书提醒"));
    }

    @Test
    public void contactSettingsShowTheProfileAndPinAndBlockTheContact() {
        Phone phone = chatWith("13800000001", "U2002");
        phone.click("title_button");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(ContactSettingActivity.class, phone.current().getClass());
        String shown = phone.dump();
        assertTrue(shown, shown.contains("周航") && shown.contains("机械学院"));

        phone.click("chatting_top_switch");
        YWConversation c = BaiChuanIMHelper.getIMKit().getConversationService().getConversationByUserId("U2002");
        assertTrue(c.isTop());

        phone.click("加入黑名单");
        phone.click("加入");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("移出黑名单"));
        assertTrue(BaiChuanIMHelper.getIMKit().getContactService().isBlackContact("U2002", YWAPI.getAppKey()));
    }

    @Test
    public void signedOutAndInAsTheOtherUserTheMessageIsInTheirListAndChat() {
        Phone phone = chatWith("13800000001", "U2002");
        phone.type("chat_inputtext", "周五的实验报告写完了吗");
        phone.click("发送");
        phone.waitFor(Duration.ofSeconds(1));
        phone.back();
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("my_setting");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("rl_logout");
        phone.click("退出登录");
        phone.waitFor(Duration.ofSeconds(2));
        // signed out on Home: the Me tab's 登录
        phone.click("我的");
        phone.click("me_login_btn");
        phone.waitFor(Duration.ofSeconds(2));
        SignIn.logIn(phone, "13800000002");
        phone.click("关闭");
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        String list = phone.dump();
        assertTrue(list, list.contains("林晓") && list.contains("周五的实验报告写完了吗"));

        phone.click("林晓");
        phone.waitFor(Duration.ofSeconds(1));
        String chat = phone.dump();
        assertTrue(chat, chat.contains("[title] 林晓") && chat.contains("周五的实验报告写完了吗"));
    }

    /** The campus account's media message shows as a card in its chat and opens its article; its auto reply too. */
    @Test
    public void theCampusAccountsMediaCardOpensItsArticle() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("消息");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("取消");
        for (int i = 0; i < 3 && !phone.dump().contains("滨江理工团委"); i++) phone.swipe("up"); // below the newer ones
        assertTrue(phone.dump(), phone.dump().contains("[图文] 秋季运动会圆满落幕"));
        phone.click("滨江理工团委");
        phone.waitFor(Duration.ofSeconds(1));
        String chat = phone.dump();
        assertTrue(chat, chat.contains("[tv_title] 秋季运动会圆满落幕") && chat.contains("[tv_summary] 运动会精彩瞬间回顾"));
        phone.click("tv_title");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("A1003", phone.current().getIntent().getStringExtra("fresh_id"));

        // writing to the account brings its auto reply, a card of its own kind
        phone.back();
        phone.type("chat_inputtext", "你好");
        phone.click("发送");
        assertTrue(phone.dump(), phone.shows("[tv_title] 欢迎关注滨江理工团委"));
        phone.click("欢迎关注滨江理工团委");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("A1005", phone.current().getIntent().getStringExtra("fresh_id"));
    }
}
