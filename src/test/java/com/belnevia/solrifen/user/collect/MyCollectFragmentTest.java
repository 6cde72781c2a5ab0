package com.belnevia.solrifen.user.collect;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My favourites from the Me tab: the posts collected in the circle feed, and removing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone screen of the start
public class MyCollectFragmentTest {
    static final String PINNED = "【置顶】期中考试安排已发布，请大家在教务系统查看自己的考场和座位号。";
    static final String MINE = "今天的算法课太烧脑了，有没有人一起去图书馆复习？";

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static String favourites(Phone phone) {
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("rl_collect");
        phone.waitFor(Duration.ofSeconds(2));
        phone.shows("[common_title] 我的收藏");
        return phone.dump();
    }

    @Test
    public void collectedPostsAreListedAndARemovedOneIsGone() {
        Phone phone = SignIn.phone("13800000001");
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        for (String more : new String[]{"relative_class_mate_more", "relative_class_mate_more#2"}) {
            phone.click(more);
            phone.click("收藏");
            phone.waitFor(Duration.ofSeconds(1));
        }
        String listed = favourites(phone);
        assertTrue(listed, listed.contains(PINNED) && listed.contains(MINE));
        // newest collect first
        assertTrue(listed, listed.indexOf(MINE) < listed.indexOf(PINNED));

        phone.longClick(MINE);
        phone.click("删除");
        phone.waitFor(Duration.ofSeconds(1));
        assertFalse(phone.dump(), phone.dump().contains(MINE));

        phone.back();
        String reopened = favourites(phone);
        assertTrue(reopened, reopened.contains(PINNED));
        assertFalse(reopened, reopened.contains(MINE));
    }

    @Test
    public void withNothingCollectedTheListSaysSo() {
        Phone phone = SignIn.phone("13800000002");
        assertTrue(phone.dump(), favourites(phone).contains("暂无收藏"));
    }

    /** A Home article collected on its page and a referenced live post collected in the feed are both listed. */
    @Test
    public void aCollectedArticleAndAReferencedPostAreListed() {
        Phone phone = SignIn.phone("13800000001");
        phone.swipe("up");
        phone.click("新图书馆效果图发布");
        phone.loadPage();
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("consult_collect");
        phone.waitFor(Duration.ofSeconds(1));
        phone.back();

        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("取消");
        // the news and the live post, by the campus account: each collected on its page
        for (String post : new String[]{"图书馆开放时间延长啦，考试周复习更方便", "元旦晚会正在直播，快来围观"}) {
            for (int i = 0; i < 6 && !phone.dump().contains(post); i++) phone.swipe("up");
            phone.shows(post);
            phone.click(post);
            // a busy machine opens the post late
            for (int i = 0; i < 75 && !(phone.current() instanceof FreshDetailActivity); i++) phone.waitFor(Duration.ofMillis(200));
            phone.waitFor(Duration.ofSeconds(1));
            phone.click("right_icon");
            phone.click("收藏");
            phone.waitFor(Duration.ofSeconds(1));
            phone.back();
            phone.waitFor(Duration.ofSeconds(2)); // the feed settles before the next post is sought
        }

        String listed = favourites(phone);
        assertTrue(listed, listed.contains("[collect_live_content] 元旦晚会直播") && listed.contains("[collect_live_info] 正在直播"));
        assertTrue(listed, listed.contains("[collect_link_title] 图书馆延长开放时间"));
        assertTrue(listed, listed.contains("[collect_name] 推荐\n") && listed.contains("[collect_link_title] 新图书馆效果图发布"));
        assertTrue(listed, listed.indexOf("元旦晚会直播") < listed.indexOf("新图书馆效果图发布"));
    }
}
