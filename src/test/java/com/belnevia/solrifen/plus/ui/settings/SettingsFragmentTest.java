package com.belnevia.solrifen.plus.ui.settings;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.module.basis.system.net.cookie.CookieJarManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, new-message switches, version check and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private static Phone settings() {
        Phone phone = SignIn.phone();
        phone.back(); // the home screen's first dialog
        phone.click("我的");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("my_setting");
        phone.waitFor(Duration.ofSeconds(1));
        return phone;
    }

    @Test
    public void aSwitchSavedReadsBackWhenTheScreenOpensAgain() {
        Phone phone = settings();
        phone.click("rl_new_msg_notice");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("[sw_follow_msg] (on)"));
        phone.click("sw_follow_msg");
        phone.waitFor(Duration.ofSeconds(1));
        phone.back();
        phone.click("rl_new_msg_notice");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("[sw_follow_msg] (off)"));
    }

    @Test
    public void versionCheckOffersTheNewerVersion() {
        Phone phone = settings();
        phone.click("rl_version");
        phone.waitFor(Duration.ofSeconds(1));
        assertTrue(phone.dump(), phone.dump().contains("发现新版本 7.3.0"));
    }

    @Test
    public void leavingRightAfterClearingTheCacheReturnsToTheMeTab() {
        Phone phone = settings();
        phone.click("rl_clear");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.dump(), phone.dump().contains("0.0M"));
        phone.click("rl_clear"); // the label reads 0.0M: no progress dialog holds the screen this time
        phone.back();
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals("HomeActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        Phone phone = settings();
        String cookie = CookieJarManager.getInstance().loadForRequest(HttpUrl.parse(server.origin() + "/")).get(0).toString();
        assertTrue(profile(cookie).contains("\"errCode\":0"));

        int opened = phone.opened().size();
        phone.click("rl_logout");
        phone.click("退出登录");
        phone.waitFor(Duration.ofSeconds(3));
        assertFalse(SystemManager.getInstance().isLogin());
        assertTrue(profile(cookie).contains("\"errCode\":1202"));
        // the app's second logout call finds the session ended and is answered as done: the guest Home, no login page
        List<String> after = phone.opened().subList(opened, phone.opened().size());
        assertFalse(after.toString(), after.contains("MultiLoginActivity"));
        assertEquals("HomeActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void aSessionTheServerEndedLeadsToTheLoginPage() throws Exception {
        Phone phone = settings();
        BackendServer.start(); // the server forgets its sessions
        phone.click("rl_new_msg_notice");
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(phone.opened().toString(), phone.opened().get(phone.opened().size() - 1).equals("MultiLoginActivity"));
    }

    private String profile(String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/v3/user/profile").openConnection();
        c.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
