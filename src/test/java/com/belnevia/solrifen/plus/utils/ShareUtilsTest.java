package com.belnevia.solrifen.plus.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share panel of an article: to a circle through the publish screen, to WeChat through its app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareUtilsTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private static Phone onArticle() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("【置顶】期末考试安排公布");
        assertEquals(ConsultDetailActivity.class, phone.current().getClass());
        phone.loadPage();
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("right_icon");
        return phone;
    }

    @Test
    public void anArticleSharedToACircleShowsThereAndWeChatIsNotInstalled() {
        Phone phone = onArticle();
        String panel = phone.dump();
        assertTrue(panel, panel.contains("私信") && panel.contains("同学圈") && panel.contains("新浪微博"));
        phone.click("微信");
        assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", ShadowToast.getTextOfLatestToast());

        phone.click("right_icon");
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(2));
        phone.type("publish_content", "期末考试安排出来了");
        phone.click("23级软件工程1班");
        phone.click("right_icon");
        phone.waitFor(Duration.ofSeconds(3));
        JsonObject post = server.state().getAsJsonArray("posts").get(0).getAsJsonObject();
        assertTrue(post.toString(), post.toString().contains("期末考试安排出来了") && post.toString().contains("A1001"));
        assertTrue(phone.dump(), phone.dump().contains("bubble: 分享成功"));

        phone.back();
        phone.click("同学圈");
        assertTrue(phone.dump(), phone.shows("期末考试安排出来了"));
    }

    @Test
    public void aShareThatWentOutThroughTheInstalledAppEarnsTheShareScore() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Phone phone = onArticle();
        phone.click("微信");
        phone.waitFor(Duration.ofSeconds(2));

        Intent sent = phone.elsewhere().get(phone.elsewhere().size() - 1);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        int shares = 0;
        for (JsonElement e : server.state().getAsJsonArray("scoreRecords")) {
            JsonObject r = e.getAsJsonObject();
            if ("U2001".equals(r.get("userId").getAsString()) && "SHARE".equals(r.get("opType").getAsString())) shares++;
        }
        assertEquals(1, shares);
    }
}
