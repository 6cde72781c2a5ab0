package com.belnevia.solrifen.user.homepage;

import android.content.Intent;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.visitor.VisitorFragment;
import com.belnevia.solrifen.user.activity.FansActivity;
import com.belnevia.solrifen.user.activity.FocusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A student's profile: follow / unfollow, visits and hidden footprints. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static Phone profile(Phone phone, String userId) {
        phone.current().startActivity(new Intent(phone.current(), HomePageActivity.class)
                .putExtra("user_id", userId).putExtra("user_role", "STUDENT"));
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    /** Opens the screen, waits for the text (or 10 s) and closes it again: what it showed. */
    private static String screen(Phone phone, Intent intent, String text) {
        phone.current().startActivity(intent);
        phone.waitFor(Duration.ofSeconds(1));
        phone.shows(text);
        String shown = phone.dump();
        phone.current().finish();
        phone.waitFor(Duration.ofMillis(200));
        return shown;
    }

    @Test
    public void followingListsBothSidesAndUnfollowingRemovesThem() {
        Phone phone = profile(SignIn.phone("13800000001"), "U2002");
        phone.click("home_page_focus");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("[home_page_focus] 已关注"));

        Intent following = new Intent(phone.current(), FocusActivity.class).putExtra("userId", "U2001");
        Intent theirFans = new Intent(phone.current(), FansActivity.class).putExtra("userId", "U2002");
        assertTrue(screen(phone, following, "周航").contains("周航"));
        assertTrue(screen(phone, theirFans, "林晓").contains("林晓"));

        phone.click("home_page_focus");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("[home_page_focus] 关注"));
        assertFalse(screen(phone, following, "你还没有关注任何人").contains("周航"));
        assertFalse(screen(phone, theirFans, "[fans_title] 粉丝").contains("林晓"));
    }

    @Test
    public void aVisitIsListedUnlessFootprintsAreHidden() {
        Phone phone = profile(SignIn.phone("13800000002"), "U2001");
        phone.current().finish();
        phone.waitFor(Duration.ofMillis(200));
        Intent visitors = ContainerActivity.getIntent(phone.current(), VisitorFragment.class).putExtra("userId", "U2001");
        assertTrue(screen(phone, visitors, "来访(3)").contains("来访(3)"));

        // hide my footprints from her: the next visit is not listed
        profile(phone, "U2001");
        phone.click("right_icon");
        phone.click("对TA隐藏足迹");
        phone.waitFor(Duration.ofSeconds(1));
        phone.current().finish();
        phone.waitFor(Duration.ofMillis(200));
        profile(phone, "U2001").current().finish();
        phone.waitFor(Duration.ofMillis(200));
        // the two seeded visits and the two before hiding
        assertTrue(screen(phone, visitors, "来访(4)").contains("来访(4)"));
    }

    @Test
    public void aRewardListsMeAmongTheUsersRewardersOnceADay() {
        Phone phone = profile(SignIn.phone("13800000001"), "U2002");
        phone.click("ll_page_reward");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("[home_page_reward_tv] 已赏"));
        assertTrue(phone.dump(), phone.shows("共1人打赏"));
        phone.click("ll_page_reward");
        assertTrue(phone.dump(), phone.dump().contains("今天已经打赏过TA了"));

        phone.click("reward_ll");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("[tv_name] 晓晓"));
        // reopened the same day: the server's state says it is done
        for (int i = 0; i < 2; i++) {
            phone.current().finish();
            phone.waitFor(Duration.ofMillis(300));
        }
        assertTrue(profile(phone, "U2002").dump(), phone.shows("[home_page_reward_tv] 已赏"));
    }

    /** A user's page, and the favourites, draw posts with three and with more than four pictures in their grids, with the count. */
    @Test
    public void postsWithThreeAndFivePicturesShowTheirGrids() {
        Phone phone = profile(SignIn.phone("13800000001"), "U2002");
        phone.swipe("up");
        phone.waitFor(Duration.ofSeconds(1));
        String page = phone.dump();
        assertTrue(page, page.contains("银杏大道三连拍") && page.contains("[page_info] 共3张"));
        assertTrue(page, page.contains("校园四季合集") && page.contains("[page_info] 共5张"));

        // collected on their pages, they show their grids in the favourites too
        for (String post : new String[]{"银杏大道三连拍", "校园四季合集"}) {
            phone.click(post);
            phone.waitFor(Duration.ofSeconds(2));
            phone.click("right_icon");
            phone.click("收藏");
            phone.waitFor(Duration.ofSeconds(1));
            phone.back();
        }
        phone.back();
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("rl_collect");
        phone.waitFor(Duration.ofSeconds(2));
        String favourites = phone.dump();
        assertTrue(favourites, favourites.contains("[page_content] 校园四季合集\n  [page_info] 共5张"));
        assertTrue(favourites, favourites.contains("[page_content] 银杏大道三连拍\n  [page_info] 共3张"));
    }
}
