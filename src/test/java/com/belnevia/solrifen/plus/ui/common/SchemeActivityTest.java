package com.belnevia.solrifen.plus.ui.common;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Deep links from another app. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void openAppOpensItsTarget() {
        Phone phone = SignIn.phone();
        phone.openLink("campusnextins://open?action=openApp&openUrl=mamp://qrcoder");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("MyQrCodeActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.dump(), phone.dump().contains("[qr_name] 林晓"));
    }

    @Test
    public void anotherSchoolsPostIsRefusedAndLeadsHome() {
        Phone phone = SignIn.phone();
        phone.openLink("campusnextins://open?action=openFresh&tenantId=T1002&tenantName=东湖师范大学&freshId=F1");
        assertTrue(phone.dump(), phone.dump().contains("您无权访问东湖师范大学的同学圈"));
        phone.click("i_know");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("HomeActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void signedOutAPostLinkAsksToSignIn() {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.openLink("campusnextins://open?action=openFresh&freshId=F1");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("MultiLoginActivity", phone.current().getClass().getSimpleName());
    }
}
