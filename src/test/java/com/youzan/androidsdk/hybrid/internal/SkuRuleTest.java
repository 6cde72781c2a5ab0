package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsSkuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SKU rules: stock of each partial choice, sold-out combinations refused, quantity limits; the buy bar's states; routes. */
@RunWith(RobolectricTestRunner.class)
public class SkuRuleTest {
    /** Two colours by three sizes; white M and navy L are sold out; navy costs more. */
    private static final String GOODS = "{\"title\":\"T\",\"price\":59,\"num\":14,\"numIid\":\"100301\",\"kdtId\":\"1001\",\"buyQuota\":5,\"listing\":true,"
            + "\"skuTree\":\"[{\\\"k\\\":\\\"颜色\\\",\\\"k_id\\\":1,\\\"values\\\":{\\\"11\\\":\\\"白色\\\",\\\"12\\\":\\\"藏青\\\"}},"
            + "{\\\"k\\\":\\\"尺码\\\",\\\"k_id\\\":2,\\\"values\\\":{\\\"21\\\":\\\"S\\\",\\\"22\\\":\\\"M\\\",\\\"23\\\":\\\"L\\\"}}]\","
            + "\"skus\":[" + sku("30101", "1:11;2:21", 59, 5) + "," + sku("30102", "1:11;2:22", 59, 0) + "," + sku("30103", "1:11;2:23", 59, 3) + ","
            + sku("30104", "1:12;2:21", 69, 2) + "," + sku("30105", "1:12;2:22", 69, 4) + "," + sku("30106", "1:12;2:23", 69, 0) + "]}";

    private static String sku(String id, String props, double price, int stock) {
        return "{\"skuId\":\"" + id + "\",\"propertiesName\":\"" + props + "\",\"price\":" + price + ",\"quantity\":" + stock + "}";
    }

    private static GoodsDetailModel goods(String json) {
        return new Gson().fromJson(json, GoodsDetailModel.class);
    }

    private static SkuRule rule(GoodsDetailModel goods) {
        Map<String, Double> prices = new HashMap<>();
        for (GoodsSkuModel s : goods.getSkus()) prices.put(s.getSkuId(), s.getPrice());
        SkuRule rule = new SkuRule();
        rule.prepare(goods, prices);
        return rule;
    }

    private static View tag(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tag(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachPartialChoiceHasTheStockAndPricesOfTheSkusItCovers() {
        SkuRule rule = rule(goods(GOODS));
        assertTrue(rule.hasDimensions());
        assertEquals(8, rule.getSku("1:11").quantity);
        assertEquals(3, rule.getSku("2:23").quantity);
        assertEquals(Arrays.asList(69.0, 69.0, 69.0), rule.getSku("1:12").prices);
        assertEquals(0, rule.findSku(Arrays.asList("2:23", "1:12")).quantity);
        assertEquals("30105", rule.findSku(Arrays.asList("2:22", "1:12")).skuId);
        assertNull(rule.findSku(null));
        assertFalse(rule(goods("{\"title\":\"bag\",\"price\":39,\"num\":0}")).hasDimensions());
    }

    @Test
    public void aSoldOutCombinationIsRefusedAndTheQuantityStaysWithinStockAndQuota() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetailModel goods = goods(GOODS);
        SkuRule rule = rule(goods);
        PriceRule prices = new PriceRule();
        prices.getPrices().addAll(Arrays.asList(59.0, 69.0));
        prices.getFixedPrices().addAll(prices.getPrices());
        SkuSelectView sheet = new SkuSelectView(activity);
        sheet.setData(goods, rule, new PromotionRule(), prices, false);
        sheet.setButtonMode(1);
        activity.setContentView(sheet);

        tag(sheet, "白色").performClick();
        View m = tag(sheet, "M");
        assertFalse(m.isEnabled());
        assertTrue(tag(sheet, "S").isEnabled() && tag(sheet, "L").isEnabled());
        m.performClick();
        assertFalse(m.isSelected());
        assertFalse(sheet.validate());
        assertEquals("请选择 尺码", ShadowToast.getTextOfLatestToast());

        tag(sheet, "L").performClick();
        assertEquals("30103", sheet.getMatchSkuItem().skuId);
        for (int i = 0; i < 5; i++) tag(sheet, "+").performClick();
        assertEquals(3, sheet.getQuantity());
        assertTrue(tag(sheet, "剩余3件，每人限购5件") != null);

        // navy L is sold out too: with L chosen navy is refused, and L given up frees it
        View navy = tag(sheet, "藏青");
        assertFalse(navy.isEnabled());
        navy.performClick();
        assertFalse(navy.isSelected());
        tag(sheet, "L").performClick();
        assertTrue(navy.isEnabled());
        assertNull(sheet.getMatchSkuItem());
    }

    @Test
    public void theBuyBarShowsSoldOutOffShelfNotYetOnSaleOrBuyable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] cases = {
                {"{\"num\":0,\"listing\":true}", "商品已售罄"},
                {"{\"num\":3,\"listing\":false}", "商品已下架"},
                {"{\"num\":3,\"listing\":true,\"autoListingTime\":" + (System.currentTimeMillis() / 1000 + 7200) + "}", "距开售还剩 01:59:5"},
                {"{\"num\":3,\"listing\":true,\"itemValidityStart\":1,\"itemValidityEnd\":2}", "商品不在售卖时间内"},
        };
        for (String[] c : cases) {
            BuyPanel panel = new BuyPanel(activity);
            new GoodsBuyStatePresenter(panel, false, goods(c[0])).refreshState();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(c[1], String.valueOf(((TextView) panel.getChildAt(1)).getText()).startsWith(c[1]));
            assertFalse(panel.getChildAt(3).isEnabled());
        }
        BuyPanel panel = new BuyPanel(activity);
        new GoodsBuyStatePresenter(panel, false, goods("{\"num\":3,\"listing\":true}")).refreshState();
        assertTrue(panel.getChildAt(3).isEnabled() && panel.getChildAt(2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel.getChildAt(1).getVisibility());
    }

    @Test
    public void aRouteGivesItsPageOnlyItsOwnGroups() {
        PageRouter router = new PageRouter(new com.youzan.androidsdk.hybrid.YouzanHybrid(Robolectric.buildActivity(Activity.class).setup().get()));
        RouteMatch goods = router.matchUrl("http://127.0.0.1:8360/v2/goods/2fmoq1");
        assertTrue(goods.getRule() instanceof GoodsRouteHandler);
        assertEquals(Arrays.asList("2fmoq1"), goods.getParams());
        RouteMatch orders = router.matchUrl("http://127.0.0.1:8360/v2/trade/list/1001");
        assertTrue(orders.getRule() instanceof TradeListRouteHandler);
        assertEquals(Arrays.asList("1001"), orders.getParams());
        assertTrue(router.matchUrl("http://127.0.0.1:8360/store/home").getRule() instanceof WebRouteHandler);
    }
}
