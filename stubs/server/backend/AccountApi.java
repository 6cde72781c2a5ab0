/*
 * Backend stand-in, sign-in and account rows: SMS codes (made per request and printed as the phone's inbox
 * would show them: `sms <mobile>: <code>`), the phone login, the school's sign-in page (a plain HTML form at
 * the tenant's idsUrl, for the tenant's own accounts, that redirects to the app's service address with a ticket) and the CAS/IDS logins,
 * number login, logout, bound accounts, notice switches, version check and college list. Part of the
 * backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DesCipher;

final class AccountApi implements BackendServer.Api {
    /** The app's DES key for the fields it encodes on the wire. */
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    static final int RESEND_SECONDS = 60;

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Tickets the sign-in page handed out (CLOUD: ticket, NOTCLOUD: mobileToken), good once -> user id. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** Login tickets (tgc) -> user id, for the re-validation. */
    private final Map<String, String> tgcs = new ConcurrentHashMap<>();
    private final Random random = new Random();

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        // the school's sign-in page, at its tenant's idsUrl: /ids/<tenantId>/login
        if (r.path.matches("/ids/[^/]+/login")) return idsPage(server, r, r.path.split("/")[2]);
        switch (r.path) {
            case "/v4/authentication/mobile/messageCode":
                return sendCode(DesCipher.decryptDes(r.json().get("mobile").getAsString(), DES_KEY));
            case "/v4/authentication/thirdPartyLogin":
                return thirdPartyLogin(server, r, r.json());
            case "/v4/campus/cas/login":
                return ticketLogin(server, r, r.json().has("ticket") ? r.json().get("ticket").getAsString() : null);
            case "/v4/campus/ids/login":
                return ticketLogin(server, r, DesCipher.decryptDes(r.json().get("idsToken").getAsString(), DES_KEY));
            case "/v3/media/login":
                return numberLogin(server, r, r.json());
            case "/v3/cas/loginSuccess":
                return r.userId() == null ? notLoggedIn() : BackendServer.ok(new JsonPrimitive("success"));
            case "/v4/authentication/validation":
                return validation(server, r, r.json());
            case "/v4/authentication/logout":
            case "/v3/logout":
                return logout(server, r);
            case "/v3/version/check":
                return versionCheck(server, r);
            case "/v3/college/list":
                return BackendServer.ok(server.state.getAsJsonArray("colleges"));
            default:
                break;
        }
        if (!isMine(r.path)) return null;
        JsonObject user = r.userId() == null ? null : server.user(r.userId());
        if (user == null) return notLoggedIn();
        switch (r.path) {
            case "/v4/thirdPartyAccount/list":
                return BackendServer.ok(accounts(user));
            case "/v4/thirdPartyAccount/mobile/messageCode":
                return sendCode(r.json().get("mobile").getAsString());
            case "/v4/thirdPartyAccount/bind":
                return bind(server, user, r.json());
            case "/v4/thirdPartyAccount/unbind":
                return unbind(user, r.json().get("bindType").getAsString());
            case "/v3/user/focusAndMsg/states":
                return BackendServer.ok(noticeStates(user));
            default: // "/v3/user/msg/states"
                JsonObject states = noticeStates(user);
                for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                    if (states.has(e.getKey()) && !"userId".equals(e.getKey())) states.add(e.getKey(), e.getValue());
                }
                return BackendServer.ok(states);
        }
    }

    private static boolean isMine(String path) {
        return path.startsWith("/v4/thirdPartyAccount/") || path.equals("/v3/user/focusAndMsg/states") || path.equals("/v3/user/msg/states");
    }

    static JsonObject notLoggedIn() {
        return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
    }

    // ---- the school's sign-in page ----

    /** GET: the form; POST: checks the tenant's account, then redirects to the service with a ticket (or the form again with the message). */
    private JsonElement idsPage(BackendServer server, BackendServer.Request r, String tenantId) {
        Map<String, String> p = r.params();
        String service = p.getOrDefault("service", "");
        if (!"POST".equals(r.method)) return page(r, tenantId, service, "");
        JsonObject user = server.userByField("loginName", p.getOrDefault("username", "").trim());
        if (user == null || !user.get("tenantId").getAsString().equals(tenantId) || !user.get("password").getAsString().equals(p.get("password"))) {
            return page(r, tenantId, service, "用户名或密码错误");
        }
        String tgt = "TGT-" + UUID.randomUUID().toString().replace("-", "");
        tgcs.put(tgt, user.get("userId").getAsString());
        r.setCookies.add("CASTGC=" + tgt + "; Path=/ids");
        boolean cloud = "CLOUD".equals(server.tenant(user.get("tenantId").getAsString()).get("joinType").getAsString());
        // CLOUD: a service ticket; NOTCLOUD: the login ticket as the DES-encoded mobileToken
        String token = cloud ? "ST-" + UUID.randomUUID().toString().replace("-", "") : DesCipher.encryptDes(tgt.substring(4), DES_KEY);
        tickets.put(token, user.get("userId").getAsString());
        r.exchange.getResponseHeaders().set("Location", service + (service.contains("?") ? "&" : "?")
                + (cloud ? "ticket=" : "mobileToken=") + URLEncoder.encode(token, StandardCharsets.UTF_8));
        r.status = 302;
        return r.raw("text/html;charset=UTF-8", new byte[0]);
    }

    private static JsonElement page(BackendServer.Request r, String tenantId, String service, String message) {
        String html = "<html><head><meta charset=\"utf-8\"><title>统一身份认证</title></head><body>\n"
                + "<form method=\"post\" action=\"/ids/" + tenantId + "/login?service=" + URLEncoder.encode(service, StandardCharsets.UTF_8) + "\">\n"
                + "<p class=\"msg\">" + message + "</p>\n"
                + "<input type=\"text\" name=\"username\" placeholder=\"学号/工号\">\n"
                + "<input type=\"password\" name=\"password\" placeholder=\"密码\">\n"
                + "<button type=\"submit\">登录</button>\n</form></body></html>\n";
        return r.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** CAS ticket or the decoded IDS token: good once; signs its user in. */
    private JsonObject ticketLogin(BackendServer server, BackendServer.Request r, String ticket) {
        String userId = ticket == null ? null : tickets.remove(ticket);
        if (userId == null) return BackendServer.envelope(1, "登录凭证无效或已过期，请重新登录", null);
        return BackendServer.ok(loginResult(r, server.user(userId)));
    }

    /** Student or staff number with password; answers what processLoginResult reads (userId, openId, tgc). */
    private JsonObject numberLogin(BackendServer server, BackendServer.Request r, JsonObject body) {
        String number = body.has("userId") ? body.get("userId").getAsString().trim() : "";
        JsonObject user = server.userByField("loginName", number);
        String tenantId = r.tenantId();
        if (user == null || tenantId != null && !tenantId.isEmpty() && !tenantId.equals(user.get("tenantId").getAsString())
                || !body.has("password") || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
            return BackendServer.envelope(1, "账号或密码错误", null);
        }
        return BackendServer.ok(loginResult(r, user));
    }

    private JsonObject validation(BackendServer server, BackendServer.Request r, JsonObject body) {
        String tgc = body.has("tgc") && !body.get("tgc").isJsonNull() ? body.get("tgc").getAsString() : "";
        String userId = r.userId() != null ? r.userId() : tgcs.get(tgc);
        if (userId == null) return notLoggedIn();
        JsonObject user = server.user(userId), result = new JsonObject();
        // 1: valid; the seed may give a user a lapsed (2) or failing (3) identity
        result.addProperty("cpdailyStatus", user.has("cpdailyStatus") ? user.get("cpdailyStatus").getAsInt() : 1);
        result.addProperty("campusStatus", user.has("campusStatus") ? user.get("campusStatus").getAsInt() : 1);
        result.addProperty("tgc", tgc);
        result.add("thirdPartyAccounts", accounts(user));
        return BackendServer.ok(result);
    }

    /** Ends the session of the cookie and drops the cookie; without a session there is nothing left to end. */
    private JsonObject logout(BackendServer server, BackendServer.Request r) {
        String token = r.session();
        String userId = token == null ? null : server.sessions.remove(token);
        if (userId != null) tgcs.values().removeIf(userId::equals);
        r.setCookies.add("sessionToken=; Path=/; Max-Age=0");
        return BackendServer.ok(new JsonObject());
    }

    /** isNewest when no seeded version is newer than the one asked about (its code, or its name). */
    private JsonObject versionCheck(BackendServer server, BackendServer.Request r) {
        String asked = r.query.getOrDefault("versionCode", "");
        JsonObject newest = null;
        long current = -1;
        for (JsonElement e : server.state.getAsJsonArray("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) newest = v;
            if (asked.equals(v.get("versionName").getAsString()) || asked.equals(v.get("versionCode").getAsString())) current = v.get("versionCode").getAsInt();
        }
        if (newest == null || current < 0) return BackendServer.envelope(1, "未知版本", null);
        JsonObject info = newest.deepCopy();
        info.addProperty("isNewest", current >= newest.get("versionCode").getAsInt());
        if (!info.get("downloadUrl").getAsString().isEmpty()) info.addProperty("downloadUrl", server.origin() + info.get("downloadUrl").getAsString());
        return BackendServer.ok(info);
    }

    // ---- bound accounts and notice switches of the signed-in user ----

    /** Type 3 is the user's mobile; 1 QQ and 2 WeChat are the user's `thirdAccounts`. */
    private static JsonArray accounts(JsonObject user) {
        JsonArray list = new JsonArray();
        if (user.has("mobile")) {
            String mobile = user.get("mobile").getAsString();
            list.add(account("3", mobile.substring(0, 3) + "****" + mobile.substring(7)));
        }
        if (user.has("thirdAccounts")) list.addAll(user.getAsJsonArray("thirdAccounts"));
        return list;
    }

    private static JsonObject account(String type, String nickname) {
        JsonObject a = new JsonObject();
        a.addProperty("accountType", type);
        a.addProperty("accountNickname", nickname);
        a.addProperty("bindNickname", nickname);
        return a;
    }

    private JsonObject bind(BackendServer server, JsonObject user, JsonObject body) {
        String type = body.get("bindType").getAsString();
        if (!"3".equals(type)) return BackendServer.envelope(1, "授权信息无效", null);
        String mobile = body.get("bindId").getAsString();
        if (!checkCode(mobile, body.get("bindToken").getAsString())) return BackendServer.envelope(1, "验证码错误", null);
        JsonObject owner = server.userByField("mobile", mobile);
        if (owner != null && owner != user) return BackendServer.envelope(1, "该手机号已绑定其他账号", null);
        user.addProperty("mobile", mobile);
        return BackendServer.ok(accounts(user).get(0));
    }

    private static JsonObject unbind(JsonObject user, String type) {
        if ("3".equals(type)) {
            if (user.remove("mobile") == null) return BackendServer.envelope(1, "未绑定", null);
            return BackendServer.ok(new JsonObject());
        }
        JsonArray third = user.has("thirdAccounts") ? user.getAsJsonArray("thirdAccounts") : new JsonArray();
        for (int i = 0; i < third.size(); i++) {
            if (type.equals(third.get(i).getAsJsonObject().get("accountType").getAsString())) {
                third.remove(i);
                return BackendServer.ok(new JsonObject());
            }
        }
        return BackendServer.envelope(1, "未绑定", null);
    }

    /** The user's switches (all on until changed), kept on the user. */
    private static JsonObject noticeStates(JsonObject user) {
        if (!user.has("msgStates")) {
            JsonObject s = new JsonObject();
            s.addProperty("userId", user.get("userId").getAsString());
            s.addProperty("focusState", "");
            for (String key : new String[]{"focusMsg", "strangerMsg", "strangerInfo", "tribeMsg", "voice", "tribeVoice"}) s.addProperty(key, 1);
            user.add("msgStates", s);
        }
        return user.getAsJsonObject("msgStates");
    }

    /** Makes a code for the number and "sends" it; an empty tipMsg means sent. */
    JsonObject sendCode(String mobile) {
        JsonObject countDown = new JsonObject();
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            countDown.addProperty("tipMsg", "手机号格式不正确");
            return BackendServer.ok(countDown);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("sms " + mobile + ": " + code);
        BackendServer.lastSms = code;
        countDown.addProperty("countdown", RESEND_SECONDS);
        countDown.addProperty("tipMsg", "");
        return BackendServer.ok(countDown);
    }

    /** Checks a code sent to the number; a code is good once. */
    boolean checkCode(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile)) && codes.remove(mobile) != null;
    }

    private JsonObject thirdPartyLogin(BackendServer server, BackendServer.Request r, JsonObject body) {
        String type = body.get("loginType").getAsString();
        if (!"3".equals(type)) return BackendServer.envelope(1, "不支持的登录方式", null);
        String mobile = body.get("loginId").getAsString();
        if (!checkCode(mobile, body.get("loginToken").getAsString())) return BackendServer.envelope(1, "验证码错误", null);
        JsonObject user = server.userByField("mobile", mobile);
        JsonObject result = new JsonObject();
        if (user == null) {
            result.addProperty("status", 2);
            result.addProperty("tipMsg", "该手机号未绑定学校账号");
            return BackendServer.ok(result);
        }
        return BackendServer.ok(loginResult(r, user));
    }

    /** Signs the user in and answers a LoginResult with status 1. */
    JsonObject loginResult(BackendServer.Request r, JsonObject user) {
        String userId = user.get("userId").getAsString();
        r.signIn(userId);
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        result.addProperty("userId", userId);
        result.addProperty("openId", user.get("openId").getAsString());
        result.addProperty("tenantId", user.get("tenantId").getAsString());
        String tgc = "TGT-" + userId + "-" + Long.toHexString(System.nanoTime());
        tgcs.put(tgc, userId);
        result.addProperty("tgc", tgc);
        return result;
    }
}
