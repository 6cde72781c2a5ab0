package com.belnevia.solrifen.user.activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;
import unnamed.PageNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Post detail, opened from the feed as 林晓 (U2001): comments, replies, deletes, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone screen of the start
public class FreshDetailActivityTest {
    static final String MINE = "今天的算法课太烧脑了，有没有人一起去图书馆复习？";

    private final Phone phone = new Phone();
    private BackendServer server;

    @Before
    public void openMyPost() throws Exception {
        server = BackendServer.start();
        SignIn.withPhone(phone, "13800000001");
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("取消");
        openDetail();
    }

    /** A tap on my post's row (its author line), as the feed opens it for a result. */
    private void openDetail() {
        phone.click("2023级 信息工程学院");
        phone.waitFor(Duration.ofSeconds(3));
        assertEquals(FreshDetailActivity.class, phone.current().getClass());
    }

    private void send(String text) {
        phone.waitFor(Duration.ofSeconds(1));
        if (text != null) phone.type("bar_edit_text", text);
        phone.click("bar_btn_send");
        phone.waitFor(Duration.ofSeconds(3));
    }

    @Test
    public void commentAndReplyShowAfterReopeningAndOwnCommentCanBeDeleted() {
        phone.click("fresh_detail_comment");
        send("我也去，占个座");
        phone.click("我去！三楼老位置见"); // 周航's comment: a reply to it
        send("几点到？");

        phone.back();
        openDetail();
        String screen = phone.dump();
        assertTrue(screen, screen.contains("[fresh_detail_comment_content] 我也去，占个座"));
        assertTrue(screen, screen.contains("[commentTv] 回复周航：几点到？"));

        phone.click("我也去，占个座");
        phone.click("删除");
        phone.waitFor(Duration.ofSeconds(2));
        phone.back();
        openDetail();
        assertFalse(phone.dump(), phone.dump().contains("我也去，占个座"));
        assertTrue(phone.dump(), phone.dump().contains("几点到？"));
    }

    @Test
    public void eachOpeningOfThePostCountsARead() {
        phone.back();
        openDetail();
        for (com.google.gson.JsonElement f : server.state().getAsJsonArray("freshes")) {
            if ("F4002".equals(f.getAsJsonObject().get("freshId").getAsString())) assertEquals(2, f.getAsJsonObject().get("readNum").getAsInt());
        }
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        String before = phone.dump();
        phone.click("fresh_detail_comment");
        send(null);
        assertEquals(FreshDetailActivity.class, phone.current().getClass());
        phone.back();
        openDetail();
        assertEquals(count(before, "[fresh_detail_comment_name]"), count(phone.dump(), "[fresh_detail_comment_name]"));
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void deletingMyPostTakesItOutOfTheFeed() {
        phone.click("right_icon");
        phone.click("删除");
        phone.click("删除"); // the confirmation
        phone.waitFor(Duration.ofSeconds(3));
        assertFalse(phone.current() instanceof FreshDetailActivity);
        assertFalse(phone.dump(), phone.dump().contains(MINE));
    }

    @Test
    public void aDeletedPostAndAnotherSchoolsPostShowTheirOwnViews() {
        PageNavigator.startFreshDetail(phone.current(), "F9999");
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(phone.dump(), phone.dump().contains("[empty_tip] 该动态已被删除"));
        phone.back();

        PageNavigator.startFreshDetail(phone.current(), "F4101");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("i_know");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("今日红人榜")); // back on the circle tab
    }
}
