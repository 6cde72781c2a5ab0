package com.belnevia.solrifen.campus.manager;

import android.content.Context;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Signing in registers the XG account (school code + open id) and the JPush alias; logging out removes them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushManagerHelperTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static Map<String, String> to(String key, String value) {
        Map<String, String> fields = new HashMap<>();
        fields.put("title", "通知");
        fields.put("content", "c");
        fields.put("alert", "a");
        fields.put(key, value);
        return fields;
    }

    @Test
    public void signingInRegistersTheUserAndLoggingOutRemovesIt() {
        Phone phone = SignIn.phone();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("10001O2001", app.getSharedPreferences("xgpush_local", Context.MODE_PRIVATE).getString("account", null));
        assertEquals(1, phone.push("xg", to("account", "10001O2001")).size());
        assertEquals(1, phone.push("jpush", to("alias", "U2001")).size());

        SystemManager.getInstance().logout(false);
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(phone.push("xg", to("account", "10001O2001")).isEmpty());
        assertTrue(phone.push("jpush", to("alias", "U2001")).isEmpty());
    }
}
