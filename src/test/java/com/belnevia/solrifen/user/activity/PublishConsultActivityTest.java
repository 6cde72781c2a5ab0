package com.belnevia.solrifen.user.activity;

import android.view.View;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;
import unnamed.JumpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An article shared from its page to a circle: the card is published there and opens the article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishConsultActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private JsonObject newestPost() {
        return server.state().getAsJsonArray("posts").get(0).getAsJsonObject();
    }

    @Test
    public void anArticleSharedToTheClassCircleShowsThereAndItsCardOpensIt() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("【置顶】期末考试安排公布");
        assertTrue(phone.loadPage());
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("right_icon");
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(PublishConsultActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.dump().contains("[publish_consult_tag] 推荐"));
        phone.type("publish_content", "期末安排大家看看");
        phone.click("23级软件工程1班");
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(4));

        JsonObject post = newestPost();
        assertEquals("C3001", post.get("circleId").getAsString());
        assertEquals("A1001", post.getAsJsonObject("customRes").get("linkFreshId").getAsString());
        phone.back();
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(phone.dump(), phone.dump().contains("[contentText] 期末安排大家看看"));
        assertTrue(phone.dump(), phone.dump().contains("【置顶】期末考试安排公布"));

        phone.click("link_content");
        assertEquals(ConsultDetailActivity.class, phone.current().getClass());
        assertEquals("A1001", phone.current().getIntent().getStringExtra("fresh_id"));
    }

    @Test
    public void aPlainLinkCardHasNoCircleTagOpensNothingAndIsSentWithoutText() {
        Phone phone = SignIn.phone("13800000001");
        // the share link of a web page, as the app's link router takes it
        JumpUtils.jumpByUrl(phone.current(), "mamp://publishfresh?type=0&title=" + android.net.Uri.encode("新生报到指南")
                + "&url=" + android.net.Uri.encode(server.origin() + "/page/plain-note"));
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(PublishConsultActivity.class, phone.current().getClass());
        assertFalse(phone.current().findViewById(com.belnevia.solrifen.R.id.publish_consult_tag).isShown());
        phone.click("publish_consult_content");
        assertEquals(PublishConsultActivity.class, phone.current().getClass());

        View send = phone.current().findViewById(com.belnevia.solrifen.R.id.right_icon);
        assertTrue(send.isClickable());
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(3));
        JsonObject post = newestPost();
        assertEquals("", post.get("content").getAsString());
        JsonObject card = post.getAsJsonObject("customRes");
        assertEquals("新生报到指南", card.get("title").getAsString());
        assertEquals("", card.has("linkFreshId") && !card.get("linkFreshId").isJsonNull() ? card.get("linkFreshId").getAsString() : "");
    }
}
