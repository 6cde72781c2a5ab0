/*
 * Backend stand-in, the shop's service: stands in for the outside shop that the shop pages query through the
 * setting `shop_api` (origin + "/shop/"): goods with their SKUs, stock, prices, pictures and promotions, the goods
 * reviews, the buyer's trades and cart, seeded from seed-shop.json. Answers {"response": ...} or
 * {"error_response": {"code": n, "msg": "..."}}; the buyer is the user of the `access_token` the shop handed out
 * (v3/youzan/access/login, in ShopApi). Also the shop's web pages the app opens: the pay step (/v2/trade/pay, whose pay service
 * answers unpaid) and a trade's detail (/v2/trade/detail), and its pictures (/shop/img/<name>.png). Part of the
 * backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class ShopServerApi implements BackendServer.Api {
    private static final String API = "/shop/";
    static final int NEED_LOGIN = 4201;

    private BackendServer server;

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        this.server = server;
        String path = r.path;
        if (path.startsWith(API + "img/")) return image(r, path);
        if (path.startsWith("/v2/trade/")) return page(r, path.substring(10));
        if (!path.startsWith(API)) return null;
        Map<String, String> p = r.params();
        String api = path.substring(API.length());
        switch (api) {
            case "goods/detail":
                JsonObject goods = goods(p.get("alias"), p.get("item_id"));
                return goods == null ? error(404, "商品不存在或已删除") : answer(detail(goods));
            case "goods/rate_count":
                return answer(rateCount(p.get("supplierGoodsId")));
            case "goods/reviews":
                return answer(reviews(p));
            default:
                break;
        }
        String buyer = buyer(p.get("access_token"));
        if (buyer == null) return error(NEED_LOGIN, "请先登录");
        switch (api) {
            case "trade/list":
                return answer(trades(buyer, p));
            case "trade/create":
                return create(buyer, p);
            case "cart/add":
                return addToCart(buyer, p);
            case "trade/cancel":
                return act(buyer, p, "WAIT_BUYER_PAY", "订单当前状态不能取消", "TRADE_CLOSED");
            case "trade/confirm_receive":
                return act(buyer, p, "WAIT_BUYER_CONFIRM_GOODS", "订单当前状态不能确认收货", "TRADE_SUCCESS");
            case "trade/delay_receive":
                return act(buyer, p, "WAIT_BUYER_CONFIRM_GOODS", "订单当前状态不能延长收货", null);
            default:
                return error(404, "no such api: " + api);
        }
    }

    // ---- the shop tokens ShopApi hands out (state "shopTokens": user id -> access_token, cookie_key, cookie_value) ----

    private JsonObject tokens() {
        if (!server.state.has("shopTokens")) server.state.add("shopTokens", new JsonObject());
        return server.state.getAsJsonObject("shopTokens");
    }

    /** The user the shop handed the access token to, or null (none, or a guest's). */
    private String buyer(String token) {
        if (token == null) return null;
        for (Map.Entry<String, JsonElement> e : tokens().entrySet()) {
            if (token.equals(str(e.getValue().getAsJsonObject(), "access_token"))) return e.getKey();
        }
        return null;
    }

    // ---- goods ----

    private JsonObject goods(String alias, String itemId) {
        for (JsonObject g : list("shopItems")) {
            if (alias != null && alias.equals(str(g, "alias")) || itemId != null && itemId.equals(str(g, "itemId"))) return g;
        }
        return null;
    }

    private String img(String name) {
        return server.origin() + API + "img/" + name + ".png";
    }

    private JsonObject sku(JsonObject goods, String skuId) {
        if (!goods.has("skus") || skuId == null) return null;
        for (JsonElement e : goods.getAsJsonArray("skus")) {
            if (skuId.equals(str(e.getAsJsonObject(), "skuId"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Stock of the goods: the sum of its SKUs' stock, or its own. */
    private int stock(JsonObject goods) {
        if (!goods.has("skus")) return goods.get("stock").getAsInt();
        int sum = 0;
        for (JsonElement e : goods.getAsJsonArray("skus")) sum += e.getAsJsonObject().get("stock").getAsInt();
        return sum;
    }

    /** The goods' listing time in seconds (a goods "listing in N hours" gets its time when first asked for). */
    private long listingTime(JsonObject goods) {
        if (!goods.has("listingInHours")) return 0;
        if (!goods.has("autoListingTime")) {
            goods.addProperty("autoListingTime", System.currentTimeMillis() / 1000 + goods.get("listingInHours").getAsLong() * 3600);
        }
        return goods.get("autoListingTime").getAsLong();
    }

    private JsonObject detail(JsonObject g) {
        JsonObject d = new JsonObject();
        d.add("title", g.get("title"));
        d.addProperty("numIid", str(g, "itemId"));
        d.addProperty("kdtId", str(g, "kdtId"));
        d.addProperty("num", stock(g));
        d.add("buyQuota", g.has("buyQuota") ? g.get("buyQuota") : null);
        d.add("listing", g.get("listing"));
        d.addProperty("autoListingTime", listingTime(g));
        JsonArray pictures = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("pictures")) pictures.add(img(e.getAsString()));
        d.add("pictures", pictures);
        d.add("picThumbUrl", pictures.get(0));
        double low = g.get("price").getAsDouble();
        JsonArray skus = new JsonArray();
        if (g.has("skus")) {
            low = Double.MAX_VALUE;
            for (JsonElement e : g.getAsJsonArray("skus")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.add("skuId", s.get("skuId"));
                m.add("price", s.get("price"));
                m.add("quantity", s.get("stock"));
                m.add("propertiesName", s.get("props"));
                skus.add(m);
                low = Math.min(low, s.get("price").getAsDouble());
            }
            d.addProperty("skuTree", g.getAsJsonArray("dimensions").toString());
        }
        d.addProperty("price", low);
        d.add("skus", skus);
        d.add("messages", new JsonArray());
        d.add("promotions", g.has("promotions") ? g.get("promotions") : new JsonArray());
        d.add("tags", g.has("tags") ? g.get("tags") : new JsonArray());
        return d;
    }

    // ---- reviews ----

    private List<JsonObject> reviewsOf(String itemId, int rate) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list("shopReviews")) {
            if (str(v, "itemId").equals(itemId) && (rate == 0 || v.get("rate").getAsInt() == rate)) out.add(v);
        }
        out.sort((a, b) -> Integer.compare(a.get("minutesAgo").getAsInt(), b.get("minutesAgo").getAsInt()));
        return out;
    }

    private JsonObject rateCount(String itemId) {
        JsonObject c = new JsonObject();
        c.addProperty("bestNum", reviewsOf(itemId, 30).size());
        c.addProperty("commonNum", reviewsOf(itemId, 20).size());
        c.addProperty("badNum", reviewsOf(itemId, 10).size());
        return c;
    }

    private JsonObject reviews(Map<String, String> p) {
        List<JsonObject> all = reviewsOf(p.get("supplierGoodsId"), num(p.get("rate"), 0));
        int page = Math.max(1, num(p.get("page"), 1));
        int size = Math.max(1, num(p.get("pageSize"), 10));
        JsonArray items = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject v = all.get(i);
            JsonObject item = new JsonObject();
            item.add("rate", v.get("rate"));
            item.add("review", v.get("review"));
            item.addProperty("fansNickname", str(v, "nick"));
            item.addProperty("fansPicture", img("avatar-" + str(v, "nick").hashCode()));
            item.addProperty("createdTime", format.format(new Date(System.currentTimeMillis() - v.get("minutesAgo").getAsLong() * CircleApi.MINUTE)));
            JsonArray pictures = new JsonArray();
            if (v.has("pictures")) for (JsonElement e : v.getAsJsonArray("pictures")) pictures.add(img(e.getAsString()));
            item.add("picture", pictures);
            if (v.has("sellerComment")) item.add("sellerComment", v.get("sellerComment"));
            items.add(item);
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("page", page);
        paginator.addProperty("pageSize", size);
        paginator.addProperty("totalCount", all.size());
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.add("paginator", paginator);
        return out;
    }

    // ---- trades ----

    private static final String[][] STATES = {
            {"WAIT_BUYER_PAY", "topay", "待付款"}, {"WAIT_SELLER_SEND_GOODS", "tosend", "待发货"},
            {"WAIT_BUYER_CONFIRM_GOODS", "send", "已发货"}, {"TRADE_SUCCESS", "sign", "交易完成"}, {"TRADE_CLOSED", "closed", "交易关闭"}};

    private static String stateOf(String status, int column) {
        for (String[] s : STATES) if (s[0].equals(status)) return s[column];
        return null;
    }

    private long created(JsonObject t) {
        if (!t.has("created")) t.addProperty("created", System.currentTimeMillis() - t.get("minutesAgo").getAsLong() * CircleApi.MINUTE);
        return t.get("created").getAsLong();
    }

    private JsonObject trades(String buyer, Map<String, String> p) {
        String state = p.get("order_state");
        String kdtId = p.get("kdt_id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : list("shopTrades")) {
            if (!buyer.equals(str(t, "buyer")) || kdtId != null && !kdtId.isEmpty() && !kdtId.equals(str(t, "kdtId"))) continue;
            if (state == null || state.equalsIgnoreCase("all") || state.equals(stateOf(str(t, "status"), 1))) mine.add(t);
        }
        mine.sort((a, b) -> Long.compare(created(b), created(a)));
        int page = Math.max(1, num(p.get("page_no"), 1));
        int size = Math.max(1, num(p.get("page_size"), 20));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) out.add(trade(mine.get(i)));
        JsonObject list = new JsonObject();
        list.add("trades", out);
        list.addProperty("totalResults", mine.size());
        return list;
    }

    private JsonObject trade(JsonObject t) {
        JsonObject d = new JsonObject();
        String status = str(t, "status");
        d.addProperty("orderNo", str(t, "tid"));
        d.addProperty("kdtId", str(t, "kdtId"));
        d.addProperty("stateStr", stateOf(status, 2));
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonElement e : t.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(null, str(line, "itemId"));
            JsonObject sku = sku(g, str(line, "skuId"));
            double price = (sku != null ? sku : g).get("price").getAsDouble();
            int num = line.get("num").getAsInt();
            total += price * num;
            JsonObject item = new JsonObject();
            item.add("title", g.get("title"));
            item.addProperty("price", String.format(Locale.US, "%.2f", price));
            item.addProperty("num", num);
            item.addProperty("imageUrl", img(g.getAsJsonArray("pictures").get(0).getAsString()));
            item.addProperty("skuValue", sku == null ? "" : skuValue(g, str(sku, "props")));
            JsonObject shop = new JsonObject();
            shop.add("shopName", server.state.get("shopName"));
            item.add("shopInfo", shop);
            items.add(item);
        }
        d.add("items", items);
        d.add("mainGoods", items.get(0));
        d.addProperty("realPay", String.format(Locale.US, "%.2f", total));
        JsonArray tags = new JsonArray();
        if (t.has("delayed") && t.get("delayed").getAsBoolean()) tags.add("已延长收货");
        d.add("orderTags", tags);
        d.addProperty("buyerDetailUrl", server.origin() + "/v2/trade/detail?tid=" + str(t, "tid"));
        boolean delayed = t.has("delayed") && t.get("delayed").getAsBoolean();
        d.addProperty("isAllowLaterReceive", !delayed);
        JsonArray actions = new JsonArray();
        if (status.equals("WAIT_BUYER_PAY")) {
            actions.add(action("cancel_order", "取消订单", null, null));
            actions.add(action("pay", "去支付", "goto_webview", server.origin() + "/v2/trade/pay?tid=" + str(t, "tid")));
        } else if (status.equals("WAIT_BUYER_CONFIRM_GOODS")) {
            actions.add(action("delay_confirm_receive", "延长收货", null, null));
            actions.add(action("confirm_receive", "确认收货", null, null));
        }
        d.add("buyerPermissions", actions);
        return d;
    }

    private static JsonObject action(String name, String title, String type, String url) {
        JsonObject a = new JsonObject();
        a.addProperty("actionName", name);
        a.addProperty("toolTitle", title);
        a.addProperty("actionType", type);
        if (url != null) {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("detailUrl", url);
            a.add("parameter", parameter);
        }
        return a;
    }

    /** "1:12;2:21" as the names of the values: "藏青 S". */
    private static String skuValue(JsonObject goods, String props) {
        StringBuilder out = new StringBuilder();
        for (String pair : props.split(";")) {
            String[] kv = pair.split(":");
            for (JsonElement e : goods.getAsJsonArray("dimensions")) {
                JsonObject values = e.getAsJsonObject().getAsJsonObject("values");
                if (e.getAsJsonObject().get("k_id").getAsString().equals(kv[0]) && values.has(kv[1])) {
                    out.append(out.length() == 0 ? "" : " ").append(values.get(kv[1]).getAsString());
                }
            }
        }
        return out.toString();
    }

    private JsonObject trade(String buyer, String tid) {
        for (JsonObject t : list("shopTrades")) {
            if (str(t, "tid").equals(tid) && buyer.equals(str(t, "buyer"))) return t;
        }
        return null;
    }

    /** Cancel, confirm receipt or delay receipt: only from the state the action is for; a delay only once. */
    private JsonObject act(String buyer, Map<String, String> p, String from, String refused, String to) {
        JsonObject t = trade(buyer, p.get("tid"));
        if (t == null) return error(404, "订单不存在");
        if (!str(t, "status").equals(from)) return error(1, refused);
        if (to == null) {
            if (t.has("delayed") && t.get("delayed").getAsBoolean()) return error(1, "每笔订单只能延长一次收货时间");
            t.addProperty("delayed", true);
        } else {
            t.addProperty("status", to);
            if (to.equals("TRADE_CLOSED")) restock(t);
        }
        return answer(new com.google.gson.JsonPrimitive(true));
    }

    private void restock(JsonObject t) {
        for (JsonElement e : t.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(null, str(line, "itemId"));
            JsonObject stocked = sku(g, str(line, "skuId"));
            if (stocked == null) stocked = g;
            stocked.addProperty("stock", stocked.get("stock").getAsInt() + line.get("num").getAsInt());
        }
    }

    /** The line the buyer asks for, or the error that refuses it: unknown goods, not on sale, no SKU chosen, stock, quota. */
    private Object line(Map<String, String> p) {
        JsonObject g = goods(null, p.get("goods_id"));
        if (g == null) return error(404, "商品不存在或已删除");
        if (!g.get("listing").getAsBoolean()) return error(1, "商品已下架");
        if (listingTime(g) * 1000 > System.currentTimeMillis()) return error(1, "商品尚未开售");
        int num = num(p.get("num"), 0);
        if (num < 1) return error(1, "购买数量有误");
        JsonObject sku = sku(g, p.get("sku_id"));
        if (g.has("skus") && sku == null) return error(1, "请选择商品规格");
        JsonObject stocked = sku != null ? sku : g;
        if (stocked.get("stock").getAsInt() < num) return error(1, "库存不足");
        if (g.has("buyQuota") && num > g.get("buyQuota").getAsInt()) return error(1, "每人限购" + g.get("buyQuota").getAsInt() + "件");
        JsonObject line = new JsonObject();
        line.add("itemId", g.get("itemId"));
        if (sku != null) line.add("skuId", sku.get("skuId"));
        line.addProperty("num", num);
        return line;
    }

    /** An order for the line, waiting for payment; its stock is held until it is paid or closed. */
    private JsonElement create(String buyer, Map<String, String> p) {
        Object line = line(p);
        if (!(line instanceof JsonObject) || ((JsonObject) line).has("error_response")) return (JsonElement) line;
        JsonObject l = (JsonObject) line;
        JsonObject g = goods(null, str(l, "itemId"));
        JsonObject stocked = l.has("skuId") ? sku(g, str(l, "skuId")) : g;
        stocked.addProperty("stock", stocked.get("stock").getAsInt() - l.get("num").getAsInt());
        JsonObject t = new JsonObject();
        t.addProperty("tid", "E" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format(Locale.US, "%03d", list("shopTrades").size() + 1));
        t.addProperty("buyer", buyer);
        t.add("kdtId", g.get("kdtId"));
        t.addProperty("status", "WAIT_BUYER_PAY");
        t.addProperty("created", System.currentTimeMillis());
        if (p.get("message") != null && !p.get("message").equals("{}")) t.addProperty("message", p.get("message"));
        JsonArray lines = new JsonArray();
        lines.add(l);
        t.add("lines", lines);
        server.state.getAsJsonArray("shopTrades").add(t);
        System.out.println("shop order " + str(t, "tid") + " by " + buyer + ": " + str(g, "title") + " x" + l.get("num") + ", unpaid");
        return answer(trade(t));
    }

    private JsonElement addToCart(String buyer, Map<String, String> p) {
        Object line = line(p);
        if (((JsonObject) line).has("error_response")) return (JsonElement) line;
        JsonObject l = (JsonObject) line;
        l.addProperty("buyer", buyer);
        if (!server.state.has("shopCarts")) server.state.add("shopCarts", new JsonArray());
        server.state.getAsJsonArray("shopCarts").add(l);
        int count = 0;
        for (JsonObject c : list("shopCarts")) if (buyer.equals(str(c, "buyer"))) count += c.get("num").getAsInt();
        return answer(new com.google.gson.JsonPrimitive(count));
    }

    // ---- the shop's web pages: the pay step and a trade's detail ----

    private JsonElement page(BackendServer.Request r, String name) {
        Map<String, String> p = r.params();
        JsonObject t = null;
        for (JsonObject each : list("shopTrades")) if (str(each, "tid").equals(p.get("tid"))) t = each;
        if (t == null) return html(r, "订单不存在", "<p>订单不存在</p>");
        JsonObject d = trade(t);
        String head = "<p>订单号：" + str(t, "tid") + "</p><p>状态：" + str(d, "stateStr") + "</p><p>实付款：¥" + str(d, "realPay") + "</p>";
        if (name.startsWith("pay")) {
            if (r.method.equals("POST")) {
                // the pay service of this machine takes no payment: the order stays unpaid
                return html(r, "支付结果", head + "<p>支付未完成：未开通支付服务，订单仍待付款</p>");
            }
            String form = str(t, "status").equals("WAIT_BUYER_PAY")
                    ? "<form method=\"post\" action=\"/v2/trade/pay?tid=" + str(t, "tid") + "\"><button>微信支付</button></form>"
                    : "";
            return html(r, "订单支付", head + form);
        }
        StringBuilder lines = new StringBuilder(head);
        for (JsonElement e : d.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            lines.append("<p>").append(str(i, "title")).append(" ").append(str(i, "skuValue")).append(" ¥").append(str(i, "price")).append(" x").append(i.get("num")).append("</p>");
        }
        return html(r, "订单详情", lines.toString());
    }

    private static JsonElement html(BackendServer.Request r, String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return r.raw("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain picture for each name: one solid colour taken from the name. */
    private static JsonElement image(BackendServer.Request r, String path) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return r.raw("image/png", out.toByteArray());
    }

    // ---- helpers ----

    private List<JsonObject> list(String key) {
        if (!server.state.has(key)) server.state.add(key, new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JsonObject answer(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("response", data);
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        JsonObject o = new JsonObject();
        o.add("error_response", e);
        return o;
    }
}
