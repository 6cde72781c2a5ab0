package com.belnevia.solrifen.receiver;

import android.app.Notification;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An XG text message becomes a notification; a tap opens Home's message tab and the message's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XgReceiverTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private Map<String, String> message(String account) {
        Map<String, String> fields = new HashMap<>();
        fields.put("title", "选课提醒");
        fields.put("content", "明天上午开放选课");
        fields.put("url", server.origin() + "/page/1");
        if (account != null) fields.put("account", account);
        return fields;
    }

    @Test
    public void aTextMessageShowsANotificationThatOpensItsPage() {
        Phone phone = SignIn.phone();
        assertEquals("[选课提醒 / 明天上午开放选课 (channel push_message)]", phone.push("xg", message("10001O2001")).toString());
        Notification n = phone.notifications().get(0);
        assertTrue(shadowOf(n.contentIntent).isImmutable());

        phone.tapNotification();
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(BrowsePageActivity.class, phone.current().getClass());
        phone.back();
        phone.waitFor(Duration.ofSeconds(1));
        // Home came back on its message tab
        assertEquals(HomeActivity.class, phone.current().getClass());
        assertTrue(phone.dump(), phone.dump().contains("最近消息"));
    }

    @Test
    public void aTapOnAColdStartIsNotLostAndAnotherAccountsMessageIsNotShown() {
        Phone phone = SignIn.phone();
        assertTrue(phone.push("xg", message("10001O2002")).isEmpty());
        phone.push("xg", message(null));
        // the app is closed (back twice on Home); the tap starts it again
        phone.back();
        phone.back();
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(null, phone.current());
        org.robolectric.util.ReflectionHelpers.setStaticField(com.belnevia.solrifen.campus.manager.SystemManager.class, "mSystemManager", null);
        phone.tapNotification();
        phone.waitFor(Duration.ofSeconds(3));
        Phone cold = phone;
        assertEquals(BrowsePageActivity.class, cold.current().getClass());
        assertTrue(cold.opened().toString(), cold.opened().contains("HomeActivity"));
    }
}
