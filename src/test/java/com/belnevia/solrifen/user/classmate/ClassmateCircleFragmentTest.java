package com.belnevia.solrifen.user.classmate;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.belnevia.solrifen.user.activity.VideoPlayActivity;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.user.bean.FreshCollectVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import unnamed.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The classmate-circle feed (Home tab 1), signed in as 林晓 (U2001). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone screen of the start
public class ClassmateCircleFragmentTest {
    static final String PINNED = "【置顶】期中考试安排已发布，请大家在教务系统查看自己的考场和座位号。";
    static final String MINE = "今天的算法课太烧脑了，有没有人一起去图书馆复习？";

    private final Phone phone = new Phone();

    @Before
    public void signIn() throws Exception {
        BackendServer.start();
        SignIn.withPhone(phone, "13800000001");
        openCircleTab(phone);
    }

    static void openCircleTab(Phone phone) {
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("取消"); // the power-saving prompt Home shows once
        phone.waitFor(Duration.ofSeconds(1));
    }

    /** Scrolls the feed down, a swipe at a time, until the text shows. */
    static void scrollTo(Phone phone, String text) {
        for (int i = 0; i < 6 && !phone.dump().contains(text); i++) {
            phone.swipe("up");
            phone.waitFor(Duration.ofMillis(500));
        }
    }

    /** The pinned post's part of the screen. */
    private String pinned() {
        String screen = phone.dump();
        return screen.substring(screen.indexOf(PINNED), screen.indexOf(MINE));
    }

    @Test
    public void feedShowsPinnedPostFirstAndALikeStaysAfterARefresh() {
        String screen = phone.dump();
        assertTrue(screen, screen.contains("今日红人榜") && screen.contains("条新消息"));
        assertTrue(screen, screen.indexOf(PINNED) < screen.indexOf(MINE));
        assertTrue(pinned(), pinned().contains("[praise_tv] 已赞") && pinned().contains("[like_list]   我"));

        phone.click("praise_ll"); // the pinned post's like: taken back
        phone.click("同学圈");    // tab reselected: the feed reloads
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(pinned(), pinned().contains("[praise_tv] 赞") && !pinned().contains("[like_list]"));

        phone.click("praise_ll");
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(pinned(), pinned().contains("[praise_tv] 已赞") && pinned().contains("[like_list]   我"));
    }

    @Test
    public void sheetCollectsAndReportsAnotherUsersPost() {
        phone.click("relative_class_mate_more"); // the pinned post, by 周航
        String sheet = phone.dump();
        assertTrue(sheet, sheet.contains("举报") && !sheet.contains("删除"));
        phone.click("收藏");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("toast: 收藏成功"));
        List<FreshCollectVo> collects = ApiClient.getInstance().createService(UserApi.class)
                .getCollectList(20, 0).blockingFirst().getData();
        assertEquals(1, collects.size());
        assertEquals(PINNED, collects.get(0).getFresh().content);

        phone.click("relative_class_mate_more");
        assertTrue(phone.dump(), phone.dump().contains("取消收藏"));
        phone.click("举报");
        String reasons = phone.dump();
        for (String reason : new String[]{"色情低俗", "政治敏感", "违法", "广告", "病毒木马", "其他"}) {
            assertTrue(reasons, reasons.contains(reason));
        }
        phone.click("广告");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("toast: 举报成功"));
    }

    @Test
    public void copyPutsThePostTextOnTheClipboard() {
        phone.click("relative_class_mate_more");
        phone.click("复制动态文字");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) phone.current()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(PINNED, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    /** Referenced posts: a news card opens the article, a live post's cover the live page, a video post's cover the player. */
    @Test
    public void referencedPostsOpenTheArticleTheLivePageAndTheVideo() {
        scrollTo(phone, "[link_content] 图书馆延长开放时间");
        phone.click("图书馆延长开放时间");
        opens(ConsultDetailActivity.class);
        assertEquals("A1002", phone.current().getIntent().getStringExtra("fresh_id"));
        phone.back();

        scrollTo(phone, "[live_state] LIVE");
        phone.click("元旦晚会正在直播，快来围观");
        opens(FreshDetailActivity.class);
        phone.click("video_cover");
        opens(BrowsePageActivity.class);
        assertTrue(phone.current().getIntent().getStringExtra("url").endsWith("/circle/link/F4010"));
        phone.back();
        phone.back();

        scrollTo(phone, "新版校园宣传片，看看有没有你");
        phone.click("新版校园宣传片，看看有没有你");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("video_img");
        opens(VideoPlayActivity.class);
        assertTrue(phone.current().getIntent().getStringExtra("video_url").endsWith("/circle/link/F4011"));
    }

    /** Waits, as a person would, until the tapped screen has come up. */
    private void opens(Class<?> screen) {
        for (int i = 0; i < 40 && !screen.isInstance(phone.current()); i++) phone.waitFor(Duration.ofMillis(250));
        assertEquals(phone.dump(), screen, phone.current().getClass());
    }
}
