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

/** The buyer's orders by state from the service hall: cancel, confirm and delay receipt, and what the shop refuses. */
@RunWith(RobolectricTestRunner.class)
public class TradeListViewTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    private Phone orders() {
        Phone phone = SignIn.phone();
        phone.click("取消");
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("小店订单");
        assertTrue(phone.dump(), phone.shows("订单号：E20261216001"));
        return phone;
    }

    private JsonObject trade(String tid) {
        for (JsonElement t : server.state().getAsJsonArray("shopTrades")) {
            if (t.getAsJsonObject().get("tid").getAsString().equals(tid)) return t.getAsJsonObject();
        }
        return null;
    }

    private static void tab(Phone phone, String title, String shows) {
        phone.click(title);
        assertTrue(phone.dump(), phone.shows(shows));
    }

    @Test
    public void aCancelledOrderLeavesToPayAndAConfirmedOneIsFinished() {
        Phone phone = orders();
        tab(phone, "待付款", "去支付");
        phone.click("取消订单");
        phone.click("确定");
        assertTrue(phone.dump(), phone.shows("toast: 订单已取消"));
        assertEquals("TRADE_CLOSED", trade("E20261216001").get("status").getAsString());
        tab(phone, "全部", "交易关闭");

        tab(phone, "待收货", "订单号：E20261214003");
        phone.click("确认收货");
        phone.click("确定");
        assertTrue(phone.dump(), phone.shows("toast: 已确认收货"));
        tab(phone, "已完成", "订单号：E20261214003");
        assertEquals("TRADE_SUCCESS", trade("E20261214003").get("status").getAsString());
        assertTrue(phone.dump(), !phone.dump().contains("E20261216001"));
    }

    @Test
    public void aReceiptIsDelayedOnceAndAnOrderTheShopMovedOnIsNotCancelled() {
        Phone phone = orders();
        tab(phone, "待收货", "订单号：E20261212004");
        // the first order shown (E20261214003) may still be delayed, the second (E20261212004) already was
        phone.click("延长收货");
        phone.click("确定");
        assertTrue(phone.dump(), phone.shows("toast: 已延长收货时间"));
        phone.waitFor(Duration.ofSeconds(2));
        assertTrue(trade("E20261214003").get("delayed").getAsBoolean());
        phone.click("延长收货");
        assertTrue(phone.dump(), phone.dump().contains("这笔订单已延长过收货时间，不能再延长了。"));
        phone.click("我知道了");

        // the seller ships the unpaid order's goods meanwhile: the shop refuses the cancel with its reason
        tab(phone, "待付款", "去支付");
        trade("E20261216001").addProperty("status", "WAIT_SELLER_SEND_GOODS");
        phone.click("取消订单");
        phone.click("确定");
        assertTrue(phone.dump(), phone.shows("toast: 订单当前状态不能取消"));
        assertEquals("WAIT_SELLER_SEND_GOODS", trade("E20261216001").get("status").getAsString());
    }
}
