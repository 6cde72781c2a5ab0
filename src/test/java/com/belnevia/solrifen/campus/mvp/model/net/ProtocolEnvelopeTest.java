package com.belnevia.solrifen.campus.mvp.model.net;

import android.content.Intent;
import android.os.Looper;

import com.belnevia.solrifen.plus.ui.login.MultiLoginActivity;
import com.module.basis.ui.activity.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How the app's protocols read the backend's envelope {errCode, errMsg, data}. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolEnvelopeTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        // a fresh process: no page in front (the static outlives earlier tests in this JVM)
        BaseActivity.setForegroundActivity(null);
    }

    @Test
    public void errCodeZeroGivesTheData() {
        String tenants = new CpdailyProtocol().getTenantList();

        assertTrue(tenants, tenants.startsWith("[") && tenants.contains("滨江理工学院"));
        assertFalse(tenants.contains("errCode"));
    }

    @Test
    public void anExpiredSessionAsksForLoginAgain() {
        String profile = new UserProtocol().getUserProfile(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(profile);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBodyThatIsNotJsonIsReturnedAsItIs() throws Exception {
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "第1-2节 高等数学".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        plain.start();
        try {
            String url = "http://127.0.0.1:" + plain.getAddress().getPort() + "/schedule";
            assertEquals("第1-2节 高等数学", new AppProtocol().getScheduleData(url));
        } finally {
            plain.stop(0);
        }
    }
}
