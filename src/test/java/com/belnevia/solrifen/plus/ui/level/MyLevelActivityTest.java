package com.belnevia.solrifen.plus.ui.level;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Level from the Me tab: growth from the stand-in's point records. */
@RunWith(RobolectricTestRunner.class)
public class MyLevelActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    private static Phone meTab(String mobile) {
        Phone phone = SignIn.phone(mobile);
        phone.click("取消");
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    @Test
    public void levelShowsGrowthTowardsTheNextLevel() {
        Phone phone = meTab("13800000002");
        phone.click("ll_level");
        phone.waitFor(Duration.ofSeconds(2));
        // two sign-ins of 5 points: level 1, 100 needed for level 2
        assertTrue(phone.dump(), phone.shows("[level_tv] LV1"));
        assertTrue(phone.dump(), phone.shows("10/100成长值，升级还需90成长值"));
    }
}
