package com.belnevia.solrifen.widget;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The school's pop-up on Home (as the stand-in answers it to a signed-in user): its button follows its link. */
@RunWith(RobolectricTestRunner.class)
public class HomeModelViewDialogTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void thePopUpsButtonFollowsItsLink() {
        Phone phone = SignIn.asStudent(SignIn.MOBILE);
        phone.click("取消");
        // Home asks for the pop-up 5 s after it shows
        for (int i = 0; i < 24 && !phone.dump().contains("[clickBtn]"); i++) phone.waitFor(Duration.ofMillis(500));
        assertTrue(phone.dump(), phone.dump().contains("[clickBtn] 去看看"));

        phone.click("去看看");
        assertEquals(ConsultDetailActivity.class, phone.current().getClass());
        assertEquals("A1001", phone.current().getIntent().getStringExtra("fresh_id"));
    }
}
