package com.belnevia.solrifen.plus.ui.common;

import android.net.Uri;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Deep links from another app. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @Test
    public void anOutsideLinkOpensOnlyTheAppsOwnPages() {
        Phone phone = SignIn.phone();
        int opened = phone.opened().size();
        phone.openLink("campusnextins://open?action=openApp&openUrl=" + Uri.encode("https://www.example.com/a"));
        phone.openLink("campusnextins://open?freshId=F1&localUrl=" + Uri.encode("https://www.example.com/a"));
        phone.waitFor(Duration.ofSeconds(1));
        List<String> after = phone.opened().subList(opened, phone.opened().size());
        assertFalse(after.toString(), after.contains("BrowsePageActivity") || after.contains("ConsultDetailActivity"));
        phone.openLink("campusnextins://open?action=openApp&openUrl=" + Uri.encode(server.origin() + "/notice/course"));
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals("BrowsePageActivity", phone.current().getClass().getSimpleName());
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
