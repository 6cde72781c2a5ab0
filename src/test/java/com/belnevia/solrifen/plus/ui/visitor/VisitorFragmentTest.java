package com.belnevia.solrifen.plus.ui.visitor;

import android.content.Intent;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My visitors: listed newest first; a deleted entry stays gone. */
@RunWith(RobolectricTestRunner.class)
public class VisitorFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the test's last requests finish, so that nothing of it reaches the next test. */
    @org.junit.After
    public void settle() {
        new Phone().waitFor(Duration.ofSeconds(1));
    }

    @Test
    public void deletingAVisitRemovesItForGood() {
        Phone phone = SignIn.phone("13800000001");
        Intent visitors = ContainerActivity.getIntent(phone.current(), VisitorFragment.class).putExtra("userId", "U2001");
        phone.current().startActivity(visitors);
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.shows("2026-12-01"));
        assertTrue(phone.dump(), phone.shows("2026-11-2"));

        phone.click("tv_delete");
        phone.waitFor(Duration.ofSeconds(1));
        assertFalse(phone.dump(), phone.dump().contains("2026-12-01"));

        phone.current().finish();
        phone.waitFor(Duration.ofMillis(200));
        phone.current().startActivity(visitors);
        phone.waitFor(Duration.ofSeconds(2));
        assertFalse(phone.dump(), phone.dump().contains("2026-12-01"));
        assertTrue(phone.dump(), phone.shows("2026-11-2"));
    }
}
