package com.belnevia.solrifen.plus.ui.neophyte;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Newbie tasks: progress from the stand-in; the badge only once they are done. */
@RunWith(RobolectricTestRunner.class)
public class NeophyteFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static Phone tasks(String mobile) {
        Phone phone = SignIn.phone(mobile);
        phone.click("取消");
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("rl_neophyte_task");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    @Test
    public void finishedTasksEarnTheBadgeShownOnTheMeTab() {
        Phone phone = tasks("13800000001");
        assertTrue(phone.dump(), phone.shows("[tv_comment_num] 3/3"));
        phone.click("iv_badge_get");
        phone.click("tv_go_and_get");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.shows("恭喜你获得新手勋章"));
        phone.back();
        phone.back();
        phone.waitFor(Duration.ofSeconds(2));
        // the badge replaces the text entry
        assertFalse(phone.dump(), phone.dump().contains("[tv_neophyte] 新手任务"));
    }

    @Test
    public void unfinishedTasksGetNoBadgeAndALikeCountsForThem() {
        Phone phone = tasks("13800000002");
        assertTrue(phone.dump(), phone.shows("[tv_praise_num] 3/5"));
        phone.click("iv_badge_get");
        assertTrue(phone.dump(), phone.shows("toast: " + phone.current().getString(com.belnevia.solrifen.R.string.you_not_finish_neophyte_task)));

        // a like in the circle (the pinned post's) is one more for the task
        phone.back();
        phone.click("同学圈");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("praise_ll");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("rl_neophyte_task");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.shows("[tv_praise_num] 4/5"));
    }
}
