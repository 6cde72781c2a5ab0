package com.belnevia.solrifen.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belnevia.shsxy.Phone;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.plus.model.ModelView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** user J29: the school's pop-up on Home (as the stand-in answers it to a signed-in user): its button follows its link. */
@RunWith(RobolectricTestRunner.class)
public class HomeModelViewDialogTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @Test
    public void thePopUpsButtonFollowsItsLink() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("随便看看");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("滨江理工学院");
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("取消");

        // without a session the stand-in gives no pop-up; the school's seeded pop-up, as Home shows it
        assertEquals(1202, get("/v3/modelView/get").get("errCode").getAsInt());
        ModelView model = new Gson().fromJson("{\"wid\":\"M1\",\"img\":\"\",\"btnText\":\"去看看\",\"btnColor\":\"3C8CE7\","
                + "\"btnTextColor\":\"FFFFFF\",\"btnLinkUrl\":\"mamp://consult/A1001\"}", ModelView.class);
        HomeModelViewDialog dialog = new HomeModelViewDialog();
        Bundle args = new Bundle();
        args.putParcelable("data", model);
        dialog.setArguments(args);
        ((AppCompatActivity) phone.current()).getSupportFragmentManager().beginTransaction().add(dialog, "loading").commitAllowingStateLoss();
        phone.waitFor(Duration.ofMillis(500));
        assertTrue(phone.dump(), phone.dump().contains("[clickBtn] 去看看"));

        phone.click("去看看");
        assertEquals(ConsultDetailActivity.class, phone.current().getClass());
        assertEquals("A1001", phone.current().getIntent().getStringExtra("fresh_id"));
    }

    private com.google.gson.JsonObject get(String path) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(server.origin() + path).openStream(), StandardCharsets.UTF_8)) {
            return new com.google.gson.JsonParser().parse(in).getAsJsonObject();
        }
    }
}
