package com.belnevia.solrifen.campus.activity;

import android.app.Activity;

import com.belnevia.shsxy.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: launcher -> storage permission -> boot -> guide. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void allowingStorageLeadsToTheGuide() {
        Phone phone = new Phone();
        phone.launch();
        assertTrue(phone.answerPermission(true));
        phone.waitFor(Duration.ofSeconds(2));

        Activity guide = phone.current();
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(phone.dump(), phone.dump().contains("[tv_visitor] 随便看看"));
    }

    @Test
    public void theBootRunsOnceAfterThePermission() {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));

        // A second run of the permission callback would boot again and open a second guide.
        assertEquals(Arrays.asList("WelcomeActivity", "GuideActivity"), phone.opened());
    }

    @Test
    public void refusingStorageOffersHelpAndQuits() {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(false);

        assertTrue(phone.dump(), phone.dump().contains("写权限"));
        phone.click("退出");
        assertNull(phone.current());
    }
}
