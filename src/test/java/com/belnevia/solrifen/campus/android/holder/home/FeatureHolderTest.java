package com.belnevia.solrifen.campus.android.holder.home;

import com.belnevia.shsxy.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feature tab of a visitor: the school's channels, a channel's feed, read counts, paging, switching school. */
@RunWith(RobolectricTestRunner.class)
public class FeatureHolderTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private static Phone visitorOf(String school) {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("随便看看");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click(school);
        phone.waitFor(Duration.ofSeconds(4));
        phone.click("取消");
        return phone;
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void theRecommendChannelShowsPostersPinnedArticlesAndTheTopicAndAsksToSignIn() {
        Phone phone = visitorOf("滨江理工学院");

        String screen = phone.dump();
        assertTrue(screen, screen.contains("登录后查看你的课表"));
        assertFalse(screen, screen.contains("门课程"));
        assertTrue(screen, screen.contains("[poster_content] 图书馆延长开放"));
        assertTrue(screen, screen.contains("【置顶】期末考试安排公布"));
        assertTrue(screen, screen.contains("[topics_title] 迎新季"));
        assertTrue(screen, screen.contains("[topics_child_title] 学院举办人工智能讲座"));
    }

    @Test
    public void aChannelShowsItsArticlesWithTheirReadCounts() {
        Phone phone = visitorOf("滨江理工学院");
        phone.click("校园新闻");
        phone.waitFor(Duration.ofSeconds(2));

        String screen = phone.dump();
        assertTrue(screen, screen.contains("学院举办人工智能讲座"));
        assertTrue(screen, screen.contains("33阅读"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshesTheCounts() throws Exception {
        Phone phone = visitorOf("滨江理工学院");
        assertFalse(phone.dump().contains("校园摄影大赛作品展"));
        for (int i = 0; i < 10; i++) {
            phone.scroll("up");
            phone.waitFor(Duration.ofMillis(300));
        }
        // the eleventh and twelfth articles are on the second page
        assertTrue(phone.dump(), phone.dump().contains("校园摄影大赛作品展"));

        // someone reads the first article; a pull to refresh shows the new count
        try (InputStream in = new URL(server.origin() + "/article/A1002").openStream()) {
            in.readAllBytes();
        }
        phone.scroll("down");
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(phone.dump(), phone.dump().contains("11阅读"));
    }

    /** The reader channel's store page comes from the stand-in; shelf and store need the plug-in, never installed. */
    @Test
    public void theReaderChannelShowsTheStoreAndTheShelfNeedsThePlugin() {
        Phone phone = visitorOf("滨江理工学院");
        phone.click("阅读");
        phone.waitFor(Duration.ofSeconds(1));

        ReaderWebview store = phone.current().findViewById(com.belnevia.solrifen.R.id.readWebView);
        assertEquals(server.origin() + "/reader/free", shadowOf(store).getLastLoadedUrl());
        assertTrue(phone.loadPage());
        phone.click("我的书架");
        assertEquals("插件正在安装中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingSchoolShowsTheOtherSchoolsChannels() {
        Phone phone = visitorOf("滨江理工学院");
        phone.click("linear_pull_down");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("东湖师范大学");
        phone.waitFor(Duration.ofSeconds(4));

        String screen = phone.dump();
        assertTrue(screen, screen.contains("[title] 东湖师范大学"));
        assertTrue(screen, screen.contains("] 讲座\n"));
        assertTrue(screen, screen.contains("东湖师大教师节表彰大会"));
        assertFalse(screen, screen.contains("校园新闻"));
    }
}
