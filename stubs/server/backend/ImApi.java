/*
 * Backend stand-in, messages and contacts rows: site messages (v3/innerInfo), the contacts hub (academies,
 * classmates, teachers and their departments, campus accounts), the service-account message server under
 * origin + "/msg/", the app info of the app centre (getAppInfoByIdBatch under "/amp/") and the Q&A robot
 * under origin + "/robot/", which answers from the seeded question table, and the notices their links open
 * (origin + "/notice/<id>"). Part of the backend stand-in (see BackendServer); records in seed-im.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.Md5Utils;

final class ImApi implements BackendServer.Api {

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        String path = r.path.replaceAll("/{2,}", "/");
        if (path.startsWith("/msg/")) return messageServer(server, r, path.substring(4));
        if (path.equals("/robot/reciveWebMessage")) return robot(server, r.json());
        if (path.equals("/amp/getAppInfoByIdBatch")) return appInfo(server, r.query.get("appIds"));
        if (path.startsWith("/notice/")) return notice(server, r, path.substring("/notice/".length()));
        switch (path) {
            case "/v3/innerInfo/getInnerInfo":
            case "/v3/academyList":
            case "/v3/classmates":
            case "/v3/teachers":
            case "/v3/teachers/mailList":
            case "/v3/campusMedias":
                break;
            default:
                return null;
        }
        String me = r.userId();
        if (me == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String tenantId = server.user(me).get("tenantId").getAsString();
        Map<String, String> q = r.query;
        switch (path) {
            case "/v3/innerInfo/getInnerInfo":
                return BackendServer.ok(withOrigin(server, innerInfo(server, me, parseLong(q.get("timeValue")))));
            case "/v3/academyList":
                JsonArray academies = new JsonArray();
                for (JsonElement e : server.state.getAsJsonArray("academies")) {
                    if (tenantId.equals(e.getAsJsonObject().get("tenantId").getAsString())) academies.add(e);
                }
                return BackendServer.ok(academies);
            case "/v3/classmates":
                return BackendServer.ok(page(people(server, tenantId, me, "STUDENT", q), q));
            case "/v3/teachers":
                return BackendServer.ok(page(people(server, tenantId, me, "TEACHER", q), q));
            case "/v3/teachers/mailList":
                return BackendServer.ok(departs(server, q.get("departId")));
            default:
                return BackendServer.ok(page(people(server, tenantId, null, "MEDIA", q), q));
        }
    }

    // ---- site messages ----

    /** The user's site messages sent after the given time, newest first. */
    private JsonArray innerInfo(BackendServer server, String userId, long after) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("innerInfos")) {
            JsonObject info = e.getAsJsonObject();
            if (!info.has("timeValue")) {
                // seeded as minutes before the server started: fixed once read
                info.addProperty("timeValue", System.currentTimeMillis() - info.get("minutesAgo").getAsLong() * CircleApi.MINUTE);
            }
            if (userId.equals(info.get("userId").getAsString()) && info.get("timeValue").getAsLong() > after) found.add(info);
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> o.get("timeValue").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject info : found) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"title", "content", "linkUrl", "timeValue"}) row.add(key, info.get(key));
            list.add(row);
        }
        return list;
    }

    // ---- contacts ----

    /** Users of the tenant with the role, filtered by the query's keyword, grade, academy, sex and department. */
    private List<JsonObject> people(BackendServer server, String tenantId, String except, String role, Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String id = u.get("userId").getAsString();
            if (id.equals(except) || !tenantId.equals(u.get("tenantId").getAsString())) continue;
            if (!role.equals(field(u, "userRole"))) continue;
            String keyword = q.get("keyword");
            if (keyword != null && !keyword.isEmpty() && !field(u, "name").contains(keyword) && !field(u, "alias").contains(keyword)) continue;
            if (!matches(q.get("grade"), field(u, "grade")) || !matches(q.get("sex"), field(u, "gender"))
                    || !matches(q.get("departId"), field(u, "departId"))) continue;
            String academy = q.get("academy");
            if (academy != null && !academy.isEmpty() && !academy.equals(field(u, "academy")) && !academy.equals(academyId(server, field(u, "academy")))) continue;
            found.add(u);
        }
        return found;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static String field(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String academyId(BackendServer server, String name) {
        for (JsonElement e : server.state.getAsJsonArray("academies")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject().get("id").getAsString();
        }
        return null;
    }

    /** One page (limits, offset) of the users as UserComplete rows. */
    private static JsonArray page(List<JsonObject> users, Map<String, String> q) {
        int offset = (int) parseLong(q.get("offset"));
        int limits = q.containsKey("limits") ? (int) parseLong(q.get("limits")) : users.size();
        JsonArray list = new JsonArray();
        for (int i = offset; i < users.size() && i < offset + limits; i++) {
            JsonObject u = users.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", u.get("userId").getAsString());
            for (String key : new String[]{"name", "alias", "img", "gender", "userRole", "studentNo", "grade", "academy", "depart", "signature"}) {
                if (u.has(key)) row.add(key, u.get(key));
            }
            list.add(row);
        }
        return list;
    }

    /** The departments directly under the given one (the top ones when none is given). */
    private static JsonArray departs(BackendServer server, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("departs")) {
            JsonObject d = e.getAsJsonObject();
            if (!matchesParent(parentId, field(d, "parentId"))) continue;
            JsonObject row = new JsonObject();
            row.add("id", d.get("id"));
            row.add("name", d.get("name"));
            list.add(row);
        }
        return list;
    }

    private static boolean matchesParent(String wanted, String parent) {
        return wanted == null || wanted.isEmpty() ? parent.isEmpty() : wanted.equals(parent);
    }

    // ---- service-account messages ----

    /** The message server: the signed request names the user by openId and the school by its code. */
    private JsonElement messageServer(BackendServer server, BackendServer.Request r, String path) {
        JsonObject body = r.json();
        JsonObject user = server.userByField("openId", field(body, "userId"));
        JsonObject tenant = user == null ? null : server.tenant(user.get("tenantId").getAsString());
        String token = tenant == null ? "" : msgAccessToken(tenant);
        boolean signed = tenant != null && token.equals(r.header("accessToken"))
                && field(tenant, "tenantCode").equals(field(body, "schoolCode"))
                && Md5Utils.md5Text(token + field(body, "schoolCode") + field(body, "userId")).equals(field(body, "sign"));
        switch (path) {
            case "/V2/mp/restful/mobile/message/extend/get":
                if (!signed) return amp(401, "签名错误", null);
                return amp(0, "", withOrigin(server, messages(server, user, body)));
            case "/V2/mp/restful/mobile/message/extend/status/get":
                JsonObject status = new JsonObject();
                JsonArray list = new JsonArray();
                if (signed && body.has("msgIds")) {
                    for (JsonElement id : body.getAsJsonArray("msgIds")) {
                        JsonObject m = appMessage(server, id.getAsLong());
                        if (m == null || !m.get("userId").getAsString().equals(user.get("userId").getAsString())) continue;
                        JsonObject row = new JsonObject();
                        row.add("msgId", m.get("msgId"));
                        row.add("isHandled", m.get("isHandled"));
                        row.add("isHandledDesc", m.get("isHandledDesc"));
                        list.add(row);
                    }
                }
                status.add("msgStatus", list);
                return status;
            default:
                return null;
        }
    }

    /** The tenant's message-server token, as /v3/config hands it out. */
    static String msgAccessToken(JsonObject tenant) {
        return "mp-" + tenant.get("tenantCode").getAsString();
    }

    /** The user's messages sent since the timestamp (seconds), one page (start, size) of them, oldest first. */
    private JsonObject messages(BackendServer server, JsonObject user, JsonObject body) {
        long since = parseLong(field(body, "timestamp"));
        JsonObject page = body.has("page") ? body.getAsJsonObject("page") : new JsonObject();
        int start = (int) parseLong(field(page, "start"));
        int size = page.has("size") ? (int) parseLong(field(page, "size")) : 200;
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("appMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("sendTime")) m.addProperty("sendTime", now - m.get("minutesAgo").getAsLong() * 60);
            if (m.get("userId").getAsString().equals(user.get("userId").getAsString()) && m.get("sendTime").getAsLong() >= since) found.add(m);
        }
        found.sort(Comparator.comparingLong(o -> o.get("sendTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = start; i < found.size() && i < start + size; i++) {
            JsonObject m = found.get(i).deepCopy();
            m.remove("userId");
            m.remove("minutesAgo");
            list.add(m);
        }
        JsonObject result = new JsonObject();
        result.add("msgsNew", list);
        result.addProperty("timestamp", now);
        return result;
    }

    private static JsonObject appMessage(BackendServer server, long msgId) {
        for (JsonElement e : server.state.getAsJsonArray("appMessages")) {
            if (e.getAsJsonObject().get("msgId").getAsLong() == msgId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The service accounts of the app centre named in the comma-separated ids. */
    private static JsonObject appInfo(BackendServer server, String ids) {
        JsonArray list = new JsonArray();
        List<String> wanted = ids == null ? new ArrayList<>() : List.of(ids.split(","));
        for (JsonElement e : server.state.getAsJsonArray("serviceApps")) {
            if (wanted.contains(e.getAsJsonObject().get("appId").getAsString())) list.add(e.deepCopy());
        }
        return amp(0, "", list);
    }

    private static JsonObject amp(int code, String message, JsonElement datas) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("datas", datas);
        return o;
    }

    // ---- notices (the pages site messages, service-account messages and robot cards link to) ----

    /** A notice as a plain page: its subject and text. */
    private static JsonElement notice(BackendServer server, BackendServer.Request r, String id) {
        for (JsonElement e : server.state.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!id.equals(field(n, "id"))) continue;
            return AmpApi.page(r, field(n, "subject"), "<h1>" + field(n, "subject") + "</h1><p>" + field(n, "text") + "</p>");
        }
        r.status = 404;
        return AmpApi.page(r, "通知不存在", "<p>该通知不存在或已删除</p>");
    }

    // ---- robot ----

    /** The answer of the first seeded question whose keywords all occur in the question asked. */
    private static JsonObject robot(BackendServer server, JsonObject body) {
        String asked = field(body, "content");
        JsonObject answer = new JsonObject();
        answer.addProperty("time", System.currentTimeMillis());
        for (JsonElement e : server.state.getAsJsonArray("robotQuestions")) {
            JsonObject q = e.getAsJsonObject();
            boolean all = !asked.trim().isEmpty();
            for (JsonElement k : q.getAsJsonArray("keywords")) all &= asked.contains(k.getAsString());
            if (!all) continue;
            answer.add("code", q.get("code"));
            String result = q.get("result").isJsonPrimitive() ? q.get("result").getAsString() : q.get("result").toString();
            answer.addProperty("result", result.replace("{origin}", server.origin()));
            if (q.has("imgUrl")) answer.addProperty("imgUrl", q.get("imgUrl").getAsString().replace("{origin}", server.origin()));
            return answer;
        }
        answer.addProperty("code", 10001);
        answer.addProperty("result", "抱歉，我还不知道“" + asked + "”的答案，换个问法试试吧");
        return answer;
    }

    /** Seeded links name the server as {origin}. */
    private static JsonElement withOrigin(BackendServer server, JsonElement e) {
        return new JsonParser().parse(e.toString().replace("{origin}", server.origin()));
    }

    private static long parseLong(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
