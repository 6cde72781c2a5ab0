package com.belnevia.solrifen.widget;

import android.content.Intent;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** user J29: the school's pop-up on Home: its button follows its link; it shows once per user. */
@RunWith(RobolectricTestRunner.class)
public class HomeModelViewDialogTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void thePopUpFollowsItsLinkAndShowsOnce() {
        Phone phone = SignIn.asStudent("13800000001");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("取消");
        phone.waitFor(Duration.ofSeconds(5));
        assertTrue(phone.dump(), phone.dump().contains("[clickBtn] 去看看"));

        phone.click("去看看");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(ConsultDetailActivity.class, phone.current().getClass());
        assertEquals("A1001", phone.current().getIntent().getStringExtra("fresh_id"));

        // Home opened again later: the same pop-up is not shown again
        phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        phone.waitFor(Duration.ofSeconds(7));
        assertFalse(phone.dump(), phone.dump().contains("去看看"));
    }
}
