package com.belnevia.solrifen.user.activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The replies inbox: 林晓 replies to 周航's comment; signed in as 周航, the inbox shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone screen of the start
public class ReplyActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private void openCircleTab() {
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("取消");
        phone.waitFor(Duration.ofSeconds(1));
    }

    @Test
    public void theOtherUsersInboxShowsTheReplyJustMade() {
        SignIn.withPhone(phone, "13800000001");
        openCircleTab();
        phone.click("今天的算法课太烧脑了，有没有人一起去图书馆复习？");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("我去！三楼老位置见");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("bar_edit_text", "七点半图书馆见");
        phone.click("bar_btn_send");
        phone.waitFor(Duration.ofSeconds(3));
        // the reply may finish a newbie task: its badge dialog closes first
        for (int i = 0; i < 3 && phone.current() instanceof FreshDetailActivity; i++) phone.back();

        // sign out (我的 > 设置 > 退出登录) and in again as 周航
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("my_setting");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("rl_logout");
        phone.click("退出登录");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("关闭");
        // signed out on Home: the Me tab's 登录
        phone.click("我的");
        phone.click("me_login_btn");
        phone.waitFor(Duration.ofSeconds(2));
        SignIn.logIn(phone, "13800000002");
        openCircleTab();

        assertTrue(phone.dump(), phone.dump().contains("[reply_msg_count] 7条新消息"));
        phone.click("relative_reply");
        phone.waitFor(Duration.ofSeconds(3));
        assertEquals(ReplyActivity.class, phone.current().getClass());
        String inbox = phone.dump();
        assertTrue(inbox, inbox.contains("[common_title] 回复(7)"));
        assertTrue(inbox, inbox.indexOf("[reply_comment_text_content] 七点半图书馆见") < inbox.indexOf("好的，带上笔记"));

        // a tap opens the post at that comment; read now, the strip is gone on return
        phone.click("七点半图书馆见");
        phone.waitFor(Duration.ofSeconds(3));
        assertEquals(FreshDetailActivity.class, phone.current().getClass());
        phone.back();
        phone.click("left_icon");
        assertTrue(phone.dump(), !phone.dump().contains("条新消息"));
    }

    /** A comment on one's short video carries the video mark; a reply to one's comment on an article opens the article there. */
    @Test
    public void aVideoPostIsMarkedAndAnArticleReplyOpensTheArticle() {
        SignIn.withPhone(phone, "13800000001");
        openCircleTab();
        phone.click("relative_reply");
        phone.waitFor(Duration.ofSeconds(3));
        assertEquals(ReplyActivity.class, phone.current().getClass());
        String inbox = phone.dump();
        assertTrue(inbox, inbox.contains("[reply_comment_img_content] 这个视频拍得真好"));
        assertEquals(android.view.View.VISIBLE, phone.current().findViewById(R.id.reply_comment_img_mark_type).getVisibility());
        assertTrue(inbox, inbox.contains("[reply_comment_text_content] 明年一起报名接力吧\n  [reply_comment_text_time]"));

        phone.click("明年一起报名接力吧");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(ConsultDetailActivity.class, phone.current().getClass());
        assertEquals("A1003", phone.current().getIntent().getStringExtra("fresh_id"));
    }
}
