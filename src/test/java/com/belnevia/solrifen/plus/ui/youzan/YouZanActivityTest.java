package com.belnevia.solrifen.plus.ui.youzan;

import android.content.Intent;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import unnamed.JumpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop page signs the user in with the token the server made; a coupon link takes the coupon once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YouZanActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private Phone shop(String path) {
        Phone phone = SignIn.phone();
        phone.openLink("campusnextins://mamp://youzan?action=openPage&openUrl=" + server.origin() + path);
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(YouZanActivity.class, phone.current().getClass());
        assertTrue(phone.loadPage());
        return phone;
    }

    @Test
    public void theShopPageSignsInWithTheUsersTokenAndItsCouponLinkTakesTheCouponOnce() throws Exception {
        Phone phone = shop("/store/home");
        assertTrue(phone.lastPage, phone.lastPage.contains("游客"));
        // the page asks for the user: the app syncs the token the server made for U2001
        phone.callPage("ShopBridge", "doAction", "[\"getUserInfo\", \"{\\\"need_login\\\":false}\"]");
        phone.waitFor(Duration.ofSeconds(2));
        JsonObject token = server.state().getAsJsonObject("shopTokens").getAsJsonObject("U2001");
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(server.origin()).contains("shop_session=" + token.get("cookie_value").getAsString()));
        assertTrue(phone.loadPage());
        assertTrue(phone.lastPage, phone.lastPage.contains("林晓，欢迎光临") && phone.lastPage.contains("校园咖啡立减2元券 剩余 1 张"));
        assertTrue(phone.dump(), phone.dump().contains("[common_title] 校园微商城"));

        // the page's coupon link opens the coupon's page, whose button takes it
        assertTrue(phone.tapLink("校园咖啡立减2元券"));
        assertTrue(phone.loadPage());
        assertTrue(phone.dump(), phone.dump().contains("[common_title] 优惠券"));
        String taken = phone.submitForm(java.util.Collections.emptyMap());
        assertTrue(taken, taken.contains("领取成功") && taken.contains("林晓 已领取"));
        String again = phone.submitForm(java.util.Collections.emptyMap());
        assertTrue(again, again.contains("您已领取过该优惠券"));
        assertEquals(1, server.state().getAsJsonArray("couponTakes").size());
    }

    @Test
    public void aGoodsPageIsSharedAndACouponIsTakenOnceWhileItExists() throws Exception {
        Phone phone = shop("/store/goods/G3001");
        // the goods page's share button: the app hands the goods to another app
        phone.callPage("ShopBridge", "doAction", new org.json.JSONArray().put("share").put("{\"title\":\"校园纪念帆布袋\",\"desc\":\"印有校徽的帆布袋\",\"link\":\"" + server.origin() + "/store/goods/G3001\"}").toString());
        phone.waitFor(Duration.ofSeconds(1));
        Intent sent = phone.elsewhere().get(phone.elsewhere().size() - 1);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("印有校徽的帆布袋" + server.origin() + "/store/goods/G3001", sent.getStringExtra(Intent.EXTRA_TEXT));

        for (String code : new String[]{"C2002", "C2002", "C9999"}) {
            JumpUtils.jumpByUrl(phone.current(), "mamp://youzan?action=pick&code=" + code);
            phone.waitFor(Duration.ofSeconds(2));
        }
        assertEquals(1, server.state().getAsJsonArray("couponTakes").size());
        assertTrue(ShadowToast.showedToast("您已领取过该优惠券"));
        assertEquals("优惠券不存在", ShadowToast.getTextOfLatestToast());
    }
}
