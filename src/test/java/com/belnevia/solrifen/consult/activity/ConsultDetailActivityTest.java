package com.belnevia.solrifen.consult.activity;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An article opened from Home: comments (an empty one is not sent), delete own comment, like, collect. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConsultDetailActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private JsonElement get(String path) throws Exception {
        try (InputStream in = new URL(server.origin() + path).openStream()) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    private static void openPinnedArticle(Phone phone) {
        phone.click("【置顶】期末考试安排公布");
        assertEquals(ConsultDetailActivity.class, phone.current().getClass());
        assertTrue(phone.loadPage());
        phone.waitFor(Duration.ofSeconds(2));
    }

    @Test
    public void aTypedCommentIsListedAndCanBeDeletedAndAnEmptyOneIsNotSent() throws Exception {
        Phone phone = SignIn.phone("13800000001");
        openPinnedArticle(phone);

        phone.click("consult_bottom_comment");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("bar_btn_send");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(0, get("/v3/fresh/commentList/info/A1001").getAsJsonArray().size());

        phone.click("consult_bottom_comment");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("bar_edit_text", "考场安排很清楚");
        phone.click("bar_btn_send");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals("考场安排很清楚", get("/v3/fresh/commentList/info/A1001").getAsJsonArray().get(0).getAsJsonObject().get("content").getAsString());

        // the comment may finish a newbie task: its badge dialog closes first
        for (int i = 0; i < 3 && phone.current() instanceof ConsultDetailActivity; i++) phone.back();
        openPinnedArticle(phone);
        assertTrue(phone.dump(), phone.dump().contains("[consult_detail_comment_content] 考场安排很清楚"));

        // a tap on one's own comment offers to delete it
        phone.click("考场安排很清楚");
        phone.click("删除");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(0, get("/v3/fresh/commentList/info/A1001").getAsJsonArray().size());
        assertFalse(phone.dump(), phone.dump().contains("考场安排很清楚"));
    }

    @Test
    public void likeAndCollectReachTheServer() throws Exception {
        Phone phone = SignIn.phone("13800000001");
        openPinnedArticle(phone);

        phone.click("bottom_love");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(1, get("/v3/fresh/A1001").getAsJsonObject().get("likeNum").getAsInt());
        assertTrue(phone.dump(), phone.dump().contains("1人喜欢"));

        phone.click("consult_collect");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
