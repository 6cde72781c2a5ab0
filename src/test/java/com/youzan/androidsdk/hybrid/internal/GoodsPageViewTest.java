package com.youzan.androidsdk.hybrid.internal;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's goods link from the service hall: the native goods page, the SKU sheet and buying up to the pay step; its reviews. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPageViewTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private Phone goodsPage() {
        Phone phone = SignIn.phone();
        phone.click("取消");
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("校园小店");
        assertTrue(phone.dump(), phone.shows("满99减10包邮"));
        // the page asked the app for the user: its shop token comes a moment later
        for (int i = 0; i < 40 && com.youzan.androidsdk.basic.WebUtil.getAccessToken(phone.current()) == null; i++) {
            phone.waitFor(Duration.ofMillis(250));
        }
        return phone;
    }

    private JsonObject sku(String skuId) {
        for (JsonElement g : server.state().getAsJsonArray("shopItems")) {
            if (!g.getAsJsonObject().has("skus")) continue;
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("skuId").getAsString().equals(skuId)) return s.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aValidChoiceOfTwoIsOrderedAndStopsUnpaidAtThePayStep() throws Exception {
        Phone phone = goodsPage();
        String page = phone.dump();
        assertTrue(page, page.contains("校园文化衫 纯棉短袖") && page.contains("¥59.00 - 69.00") && page.contains("限时折扣"));

        phone.click("立即购买");
        phone.click("白色");
        phone.click("L");
        phone.click("+");
        phone.click("下一步");
        assertTrue(phone.dump(), phone.shows("http://127.0.0.1"));

        JsonObject trade = null;
        for (JsonElement t : server.state().getAsJsonArray("shopTrades")) {
            if (t.getAsJsonObject().has("created") && "U2001".equals(t.getAsJsonObject().get("buyer").getAsString())
                    && !t.getAsJsonObject().has("minutesAgo")) trade = t.getAsJsonObject();
        }
        JsonObject line = trade.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("30103", line.get("skuId").getAsString());
        assertEquals(2, line.get("num").getAsInt());
        assertEquals(1, sku("30103").get("stock").getAsInt());
        String tid = trade.get("tid").getAsString();
        android.webkit.WebView web = findWeb(phone.current().getWindow().getDecorView());
        assertEquals(server.origin() + "/v2/trade/pay?tid=" + tid, shadowOf(web).getLastLoadedUrl());
        String answer = phone.submitForm(new java.util.HashMap<>());
        assertTrue(answer, answer.contains("支付未完成") && answer.contains("¥118.00"));
        assertEquals("WAIT_BUYER_PAY", trade.get("status").getAsString());
    }

    @Test
    public void aChoiceSoldOutMeanwhileIsRefusedByTheShopWithItsReason() {
        Phone phone = goodsPage();
        phone.click("立即购买");
        phone.click("藏青");
        phone.click("S");
        // another buyer takes the last two meanwhile
        sku("30104").addProperty("stock", 1);
        phone.click("+");
        phone.click("下一步");
        assertTrue(phone.dump(), phone.shows("toast: 库存不足"));
        assertEquals(7, server.state().getAsJsonArray("shopTrades").size());
        assertEquals(1, sku("30104").get("stock").getAsInt());
    }

    private static android.webkit.WebView findWeb(android.view.View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void theReviewsShowTheCountOfEachKindAndComePageByPage() {
        Phone phone = goodsPage();
        phone.click("商品评价");
        assertTrue(phone.dump(), phone.shows("布料很舒服，洗了不变形"));
        String page = phone.dump();
        assertTrue(page, page.contains("中评(2)") && page.contains("差评(2)") && page.contains("布料很舒服，洗了不变形"));
        assertTrue(page, page.contains("加载更多"));

        phone.click("加载更多");
        assertTrue(phone.dump(), phone.shows("没有更多评价了"));

        phone.click("差评(2)");
        assertTrue(phone.dump(), phone.shows("洗了一次就掉色"));
        page = phone.dump();
        assertTrue(page, page.contains("发错了尺码") && !page.contains("布料很舒服") && page.contains("掌柜回复：抱歉，已为您安排换货"));
    }
}
