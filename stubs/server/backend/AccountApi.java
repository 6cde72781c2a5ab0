/*
 * Backend stand-in, sign-in rows: SMS codes (made per request and printed as the phone's inbox would show
 * them: `sms <mobile>: <code>`) and the phone login. Part of the backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DesCipher;

final class AccountApi implements BackendServer.Api {
    /** The app's DES key for the fields it encodes on the wire (notes/api.md §5). */
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    static final int RESEND_SECONDS = 60;

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        switch (r.path) {
            case "/v4/authentication/mobile/messageCode":
                return sendCode(DesCipher.decryptDes(r.json().get("mobile").getAsString(), DES_KEY));
            case "/v4/authentication/thirdPartyLogin":
                return thirdPartyLogin(server, r, r.json());
            default:
                return null;
        }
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
    static JsonObject loginResult(BackendServer.Request r, JsonObject user) {
        String userId = user.get("userId").getAsString();
        r.signIn(userId);
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        result.addProperty("userId", userId);
        result.addProperty("openId", user.get("openId").getAsString());
        result.addProperty("tenantId", user.get("tenantId").getAsString());
        result.addProperty("tgc", "TGT-" + userId + "-" + Long.toHexString(System.nanoTime()));
        return result;
    }
}
