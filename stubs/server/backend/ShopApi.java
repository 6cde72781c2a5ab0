/*
 * Backend stand-in, the shop's rows: the shop tokens (v3/youzan/access/initToken for a guest token, .../login for
 * the signed-in user's token and login cookie, made once per user and kept in the state under "shopTokens",
 * .../logout), taking a coupon (v3/youzan/coupon/take/{id}: once per user while the coupon's stock lasts, answered
 * with the address of the coupon's page), and the shop's web pages the shop-SDK stand-in shows (/store/home,
 * /store/coupon/<id>, whose form takes the coupon as the app's take does, /store/goods/<id>): they know the user
 * by the login cookie the token sync set. Coupons and goods are seeded from seed-coupons.json. Part of the
 * backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class ShopApi implements BackendServer.Api {
    /** The name of the shop pages' login cookie. */
    static final String COOKIE = "shop_session";

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        if (r.path.startsWith("/v3/youzan/coupon/take/")) return take(server, r, r.path.substring("/v3/youzan/coupon/take/".length()));
        if (r.path.startsWith("/store/")) return page(server, r, r.path.substring("/store/".length()));
        switch (r.path) {
            case "/v3/youzan/access/initToken": {
                // a guest's token: it opens the shop's pages but signs no one in
                JsonObject token = new JsonObject();
                token.addProperty("access_token", "guest-" + UUID.randomUUID().toString().replace("-", ""));
                JsonObject answer = new JsonObject();
                answer.add("data", token);
                return BackendServer.ok(answer);
            }
            case "/v3/youzan/access/login":
                if (r.userId() == null) return notLoggedIn();
                return BackendServer.ok(token(server, r.userId()).deepCopy());
            case "/v3/youzan/access/logout":
                if (r.userId() == null) return notLoggedIn();
                tokens(server).remove(r.userId());
                return BackendServer.ok(new JsonObject());
            default:
                return null;
        }
    }

    private static JsonObject notLoggedIn() {
        return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
    }

    private static JsonObject tokens(BackendServer server) {
        if (!server.state.has("shopTokens")) server.state.add("shopTokens", new JsonObject());
        return server.state.getAsJsonObject("shopTokens");
    }

    /** The user's shop token, made at the user's first sign-in to the shop. */
    private static JsonObject token(BackendServer server, String userId) {
        JsonObject tokens = tokens(server);
        if (!tokens.has(userId)) {
            JsonObject token = new JsonObject();
            token.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("cookie_key", COOKIE);
            token.addProperty("cookie_value", UUID.randomUUID().toString().replace("-", ""));
            tokens.add(userId, token);
        }
        return tokens.getAsJsonObject(userId);
    }

    /** The user whose login cookie the request carries, or null. */
    private static String cookieUser(BackendServer server, BackendServer.Request r) {
        String cookies = r.header("Cookie");
        if (cookies == null) return null;
        for (String part : cookies.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length < 2 || !kv[0].equals(COOKIE)) continue;
            for (String userId : tokens(server).keySet()) {
                if (tokens(server).getAsJsonObject(userId).get("cookie_value").getAsString().equals(kv[1])) return userId;
            }
        }
        return null;
    }

    private static JsonObject find(BackendServer server, String list, String id) {
        for (JsonElement e : server.state.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean taken(BackendServer server, String userId, String couponId) {
        for (JsonElement e : server.state.getAsJsonArray("couponTakes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsString().equals(userId) && t.get("couponId").getAsString().equals(couponId)) return true;
        }
        return false;
    }

    private static JsonObject take(BackendServer server, BackendServer.Request r, String couponId) {
        return r.userId() == null ? notLoggedIn() : take(server, r.userId(), couponId);
    }

    /** The user takes the coupon: once per user while its stock lasts. */
    private static JsonObject take(BackendServer server, String me, String couponId) {
        JsonObject coupon = find(server, "shopCoupons", couponId);
        if (coupon == null) return BackendServer.envelope(1, "优惠券不存在", null);
        if (taken(server, me, couponId)) return BackendServer.envelope(1, "您已领取过该优惠券", null);
        int stock = coupon.get("stock").getAsInt();
        if (stock <= 0) return BackendServer.envelope(1, "优惠券已领完", null);
        coupon.addProperty("stock", stock - 1);
        JsonObject t = new JsonObject();
        t.addProperty("userId", me);
        t.addProperty("couponId", couponId);
        t.addProperty("time", System.currentTimeMillis());
        server.state.getAsJsonArray("couponTakes").add(t);
        System.out.println("coupon " + couponId + " taken by " + me);
        return BackendServer.ok(new JsonPrimitive(server.origin() + "/store/coupon/" + couponId));
    }

    /** The shop's pages, as the signed-in (by the login cookie) or guest visitor sees them. */
    private static JsonElement page(BackendServer server, BackendServer.Request r, String path) {
        String me = cookieUser(server, r);
        JsonObject user = me == null ? null : server.user(me);
        StringBuilder body = new StringBuilder();
        String title;
        if (path.startsWith("coupon/")) {
            JsonObject coupon = find(server, "shopCoupons", path.substring("coupon/".length()));
            if (coupon == null) return notFound(r);
            title = "优惠券";
            // the page's 领取 button: taken as the app's take is, for the user of the login cookie
            if ("POST".equals(r.method)) {
                JsonObject taken = me == null ? notLoggedIn() : take(server, me, coupon.get("id").getAsString());
                body.append("<p>").append(taken.get("errCode").getAsInt() == 0 ? "领取成功" : taken.get("errMsg").getAsString()).append("</p>");
            }
            body.append("<h1>").append(coupon.get("title").getAsString()).append("</h1><p>剩余 ")
                    .append(coupon.get("stock").getAsInt()).append(" 张</p>");
            body.append(user == null ? "<p>登录后查看领取状态</p>"
                    : taken(server, me, coupon.get("id").getAsString()) ? "<p>" + user.get("name").getAsString() + " 已领取</p>" : "<p>未领取</p>");
            body.append("<form method=\"post\"><button>领取</button></form>");
        } else if (path.startsWith("goods/")) {
            JsonObject goods = find(server, "shopGoods", path.substring("goods/".length()));
            if (goods == null) return notFound(r);
            title = goods.get("title").getAsString();
            body.append("<h1>").append(title).append("</h1><p>￥").append(goods.get("price").getAsString()).append("</p><p>")
                    .append(goods.get("desc").getAsString()).append("</p>");
            body.append("<button onclick=\"ShopBridge.doAction('share', JSON.stringify({title: document.title, desc: '")
                    .append(goods.get("desc").getAsString()).append("', link: location.href}))\">分享</button>");
        } else if (path.equals("home")) {
            title = "校园微商城";
            body.append("<h1>校园微商城</h1>").append(user == null ? "<p>游客，登录后可领取优惠券</p>" : "<p>" + user.get("name").getAsString() + "，欢迎光临</p>");
            for (JsonElement e : server.state.getAsJsonArray("shopCoupons")) {
                JsonObject c = e.getAsJsonObject();
                body.append("<p><a href=\"/store/coupon/").append(c.get("id").getAsString()).append("\">")
                        .append(c.get("title").getAsString()).append("</a> ")
                        .append(me != null && taken(server, me, c.get("id").getAsString()) ? "已领取" : "剩余 " + c.get("stock").getAsInt() + " 张").append("</p>");
            }
            for (JsonElement e : server.state.getAsJsonArray("shopGoods")) {
                JsonObject g = e.getAsJsonObject();
                body.append("<p><a href=\"/store/goods/").append(g.get("id").getAsString()).append("\">").append(g.get("title").getAsString())
                        .append("</a> ￥").append(g.get("price").getAsString()).append("</p>");
            }
        } else {
            return notFound(r);
        }
        // the page asks the app for the user (the SDK's auth event) while no one is signed in to the shop
        String script = user == null ? "<script>ShopBridge.doAction('getUserInfo', '{\"need_login\":false}');</script>" : "";
        String html = "<html><head><title>" + title + "</title></head><body>" + body + script + "</body></html>";
        return r.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement notFound(BackendServer.Request r) {
        r.status = 404;
        return r.raw("text/html;charset=UTF-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
    }
}
