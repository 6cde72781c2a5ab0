/*
 * Backend stand-in, Home rows: the home layout (channels, quick menu, posters), the articles of the channels
 * (feeds, pinned part, read counts, topics) with their comments, likes, collects and reports, the home pop-up,
 * web scan-to-login, and the outside hosts Home calls, pointed here by settings: weather by city, the
 * school's timetable and the reader channel's book store. State under the "home*" keys, seeded from seed-home.json. Part of the backend stand-in
 * (see BackendServer). Article and article-comment ids are answered here; other ids fall through (null).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeApi implements BackendServer.Api {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final String RECOMMEND = "RECOMMEND";

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        String p = r.path;
        switch (p) {
            case "/v3/circles/homeDisplay":
                return BackendServer.ok(homeDisplay(server, r.tenantId()));
            case "/v3/posters":
                return BackendServer.ok(posters(server, r.tenantId(), r.params().get("posterId")));
            case "/v3/circle/freshList/info/recommend":
                return BackendServer.ok(feed(server, r, RECOMMEND, false));
            case "/v3/circle/freshList/info/recommend/top":
                return BackendServer.ok(feed(server, r, RECOMMEND, true));
            case "/v3/circle/freshList":
                return isChannel(server, r.tenantId(), r.query.get("circleId")) ? BackendServer.ok(feed(server, r, r.query.get("circleId"), false)) : null;
            case "/v3/circle/freshItem/get":
                return BackendServer.ok(readCounts(server, r.json()));
            case "/v3/topic":
                return topic(server, r);
            case "/v3/modelView/get":
                return modelView(server, r);
            case "/v3/fresh/comment":
                return comment(server, r, r.json());
            case "/v3/comment/reply":
                return reply(server, r, r.json());
            case "/v3/comment/delete":
                return deleteComment(server, r, r.json());
            case "/v3/thumbsUp":
                return like(server, r, r.json());
            case "/v3/collect":
                return collect(server, r, r.json());
            case "/v3/fresh/report":
                return report(server, r, r.json());
            case "/v3/campusmedia/login/mobile/bindLoginId":
                return bindLoginId(server, r);
            case "/weather_mini":
                return weather(server, r.query.get("city"));
            default:
                break;
        }
        if (p.startsWith("/v3/fresh/commentList/")) return comments(server, r, p.substring("/v3/fresh/commentList/".length()));
        if (p.startsWith("/v3/fresh/")) {
            JsonObject a = article(server, p.substring("/v3/fresh/".length()));
            return a == null ? null : BackendServer.ok(view(server, r, a));
        }
        if (p.startsWith("/article/")) return page(server, r, p.substring("/article/".length()));
        if (p.startsWith("/schedule/")) return schedule(server, r, p.substring("/schedule/".length()));
        if (p.equals("/reader/free")) return readerStore(server, r);
        return null;
    }

    // ---- home layout ----

    private static JsonObject display(BackendServer server, String tenantId) {
        for (JsonElement e : server.state.getAsJsonArray("homeDisplays")) {
            if (e.getAsJsonObject().get("tenantId").getAsString().equals(tenantId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject homeDisplay(BackendServer server, String tenantId) {
        JsonObject d = display(server, tenantId);
        if (d == null) return null;
        JsonObject out = new JsonObject();
        for (String key : new String[]{"bannerId", "topicId", "displayItems", "newCircles"}) out.add(key, d.get(key));
        return out;
    }

    private static boolean isChannel(BackendServer server, String tenantId, String circleId) {
        JsonObject d = display(server, tenantId);
        if (d == null || circleId == null) return false;
        for (JsonElement c : d.getAsJsonArray("newCircles")) {
            if (circleId.equals(c.getAsJsonObject().get("id").getAsString())) return true;
        }
        return false;
    }

    private static JsonArray posters(BackendServer server, String tenantId, String posterId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("homePosters")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("posterId").getAsString().equals(posterId)) list.add(p);
        }
        return list;
    }

    // ---- articles ----

    static JsonObject article(BackendServer server, String freshId) {
        for (JsonElement e : server.state.getAsJsonArray("homeArticles")) {
            if (e.getAsJsonObject().get("freshId").getAsString().equals(freshId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The article as the signed-in user sees it: its publishing account, liked, collected, its comment count and its own page. */
    static JsonObject view(BackendServer server, BackendServer.Request r, JsonObject a) {
        JsonObject v = a.deepCopy();
        String id = a.get("freshId").getAsString();
        String user = r.userId();
        v.remove("tenantId");
        v.remove("likedBy");
        v.remove("collectedBy");
        v.remove("collectedAt");
        if (a.has("userId")) v.add("user", userSimple(server, str(a, "userId")));
        v.addProperty("isLike", user != null && has(a, "likedBy", user));
        v.addProperty("isCollect", user != null && has(a, "collectedBy", user));
        v.addProperty("likeNum", a.has("likedBy") ? a.getAsJsonArray("likedBy").size() : 0);
        v.addProperty("commentNum", commentsOf(server, id).size());
        JsonObject ref = v.getAsJsonObject("reference");
        if (ref != null) ref.addProperty("localUrl", server.origin() + "/article/" + id);
        if (ref != null) ref.addProperty("consultImg", str(ref, "consultImg").replace("{origin}", server.origin()));
        return v;
    }

    /** A channel's articles of the caller's school, newest first: pinned ones, or pages of 10 by the time cursors. */
    private static JsonArray feed(BackendServer server, BackendServer.Request r, String channel, boolean top) {
        Map<String, String> q = r.query;
        long older = q.containsKey("timeValue") ? Long.parseLong(q.get("timeValue")) : 0;
        long newer = q.containsKey("newestTimeValue") ? Long.parseLong(q.get("newestTimeValue")) : 0;
        int limits = q.containsKey("limits") ? Integer.parseInt(q.get("limits")) : 10;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("homeArticles")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("tenantId").getAsString().equals(r.tenantId()) || !a.get("circleId").getAsString().equals(channel)) continue;
            boolean pinned = a.has("isTop") && a.get("isTop").getAsBoolean();
            if (top != pinned) continue;
            long t = a.get("timeValue").getAsLong();
            if (older > 0 && t >= older || newer > 0 && t <= newer) continue;
            found.add(a);
        }
        found.sort((x, y) -> Long.compare(y.get("timeValue").getAsLong(), x.get("timeValue").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject a : found) {
            if (!top && list.size() >= limits) break;
            list.add(view(server, r, a));
        }
        return list;
    }

    /** {freshId: {readNum, deleteStatus}} for the asked ids that are articles. */
    private static JsonObject readCounts(BackendServer server, JsonObject body) {
        JsonObject out = new JsonObject();
        if (!body.has("freshIds")) return out;
        for (JsonElement id : body.getAsJsonArray("freshIds")) {
            JsonObject a = article(server, id.getAsString());
            if (a == null) continue;
            JsonObject vo = new JsonObject();
            vo.addProperty("readNum", a.get("readNum").getAsInt());
            vo.addProperty("deleteStatus", "ENABLE");
            out.add(id.getAsString(), vo);
        }
        return out;
    }

    /** The article's page, as its WebView loads it; each load counts as a read. */
    private static JsonElement page(BackendServer server, BackendServer.Request r, String id) {
        JsonObject a = article(server, id);
        String html;
        if (a == null) {
            html = "<html><body><p>文章不存在</p></body></html>";
        } else {
            a.addProperty("readNum", a.get("readNum").getAsInt() + 1);
            JsonObject ref = a.getAsJsonObject("reference");
            html = "<html><head><meta charset=\"utf-8\"><title>" + ref.get("title").getAsString() + "</title></head><body><h1>"
                    + ref.get("title").getAsString() + "</h1><p>" + ref.get("summary").getAsString() + "</p></body></html>";
        }
        return r.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject topic(BackendServer server, BackendServer.Request r) {
        String id = r.query.get("topicId");
        int limits = r.query.containsKey("limits") ? Integer.parseInt(r.query.get("limits")) : 10;
        int offset = r.query.containsKey("offset") ? Integer.parseInt(r.query.get("offset")) : 0;
        for (JsonElement e : server.state.getAsJsonArray("homeTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("id").getAsString().equals(id)) continue;
            JsonObject out = t.deepCopy();
            out.remove("freshIds");
            JsonArray list = new JsonArray();
            JsonArray ids = t.getAsJsonArray("freshIds");
            for (int i = offset; i < ids.size() && list.size() < limits; i++) {
                JsonObject a = article(server, ids.get(i).getAsString());
                if (a != null) list.add(view(server, r, a));
            }
            out.add("freshList", list);
            return BackendServer.ok(out);
        }
        return BackendServer.envelope(2202, "专题不存在", null);
    }

    // ---- comments, likes, collects, reports on articles ----

    private static List<JsonObject> commentsOf(BackendServer server, String freshId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("homeComments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("freshId").getAsString().equals(freshId)) list.add(c);
        }
        return list;
    }

    private static JsonObject commentById(BackendServer server, String id) {
        for (JsonElement e : server.state.getAsJsonArray("homeComments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject userSimple(BackendServer server, String userId) {
        JsonObject u = server.user(userId);
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("id", userId);
        if (u != null) {
            s.add("name", u.get("name"));
            s.add("alias", u.get("alias"));
            s.add("gender", u.get("gender"));
        }
        return s;
    }

    private static JsonObject commentView(BackendServer server, String user, JsonObject c) {
        JsonObject v = new JsonObject();
        v.add("id", c.get("id"));
        v.add("content", c.get("content"));
        v.add("publishTime", c.get("publishTime"));
        v.add("timeValue", c.get("timeValue"));
        v.add("replyContent", c.get("replyContent"));
        v.add("commenter", userSimple(server, c.get("userId").getAsString()));
        if (c.has("replyTo")) v.add("commentee", userSimple(server, c.get("replyTo").getAsString()));
        v.addProperty("likeNum", c.getAsJsonArray("likedBy").size());
        v.addProperty("isLiked", user != null && has(c, "likedBy", user));
        v.addProperty("isDeleted", false);
        return v;
    }

    /** /{freshId}/new, /{freshId}/hot, /info/{freshId}?limits&timeValue: an article's comments. */
    private static JsonElement comments(BackendServer server, BackendServer.Request r, String rest) {
        boolean info = rest.startsWith("info/");
        if (info) rest = rest.substring(5);
        String[] parts = rest.split("/");
        if (article(server, parts[0]) == null) return null;
        List<JsonObject> list = commentsOf(server, parts[0]);
        String kind = info ? "info" : parts.length > 1 ? parts[1] : "new";
        if ("hot".equals(kind)) {
            list.removeIf(c -> c.getAsJsonArray("likedBy").size() == 0);
            list.sort((x, y) -> y.getAsJsonArray("likedBy").size() - x.getAsJsonArray("likedBy").size());
            if (list.size() > 3) list = list.subList(0, 3);
        } else {
            list.sort((x, y) -> Long.compare(y.get("timeValue").getAsLong(), x.get("timeValue").getAsLong()));
            long older = r.query.containsKey("timeValue") ? Long.parseLong(r.query.get("timeValue")) : 0;
            int limits = r.query.containsKey("limits") ? Integer.parseInt(r.query.get("limits")) : 20;
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject c : list) {
                if (older > 0 && c.get("timeValue").getAsLong() >= older) continue;
                if (page.size() < limits) page.add(c);
            }
            list = page;
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : list) out.add(commentView(server, r.userId(), c));
        return BackendServer.ok(out);
    }

    private static JsonObject addComment(BackendServer server, String freshId, String userId, String content, JsonObject replyTo) {
        long now = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("id", "AC" + now + server.state.getAsJsonArray("homeComments").size());
        c.addProperty("freshId", freshId);
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("timeValue", now);
        c.addProperty("publishTime", java.time.LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        c.add("likedBy", new JsonArray());
        if (replyTo != null) {
            c.add("replyTo", replyTo.get("userId"));
            c.add("replyContent", replyTo.get("content"));
        }
        server.state.getAsJsonArray("homeComments").add(c);
        JsonObject result = new JsonObject();
        result.add("id", c.get("id"));
        result.addProperty("state", 1);
        result.addProperty("score", 0);
        return BackendServer.ok(result);
    }

    private static JsonElement comment(BackendServer server, BackendServer.Request r, JsonObject body) {
        String freshId = str(body, "freshId");
        if (article(server, freshId) == null) return null;
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String content = str(body, "content").trim();
        if (content.isEmpty()) return BackendServer.envelope(1, "评论内容不能为空", null);
        return addComment(server, freshId, r.userId(), content, null);
    }

    private static JsonElement reply(BackendServer server, BackendServer.Request r, JsonObject body) {
        JsonObject to = commentById(server, str(body, "commentId"));
        if (to == null) return null;
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String content = str(body, "content").trim();
        if (content.isEmpty()) return BackendServer.envelope(1, "回复内容不能为空", null);
        return addComment(server, to.get("freshId").getAsString(), r.userId(), content, to);
    }

    private static JsonElement deleteComment(BackendServer server, BackendServer.Request r, JsonObject body) {
        JsonObject c = commentById(server, str(body, "commentId"));
        if (c == null) return null;
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        if (!c.get("userId").getAsString().equals(r.userId())) return BackendServer.envelope(CircleApi.PERMISSION_DENIED, "只能删除自己的评论", null);
        server.state.getAsJsonArray("homeComments").remove(c);
        JsonObject done = new JsonObject();
        done.add("commentId", c.get("id"));
        return BackendServer.ok(done);
    }

    /** {toggle DO|UNDO, id}: the id of an article or of a comment on one. */
    private static JsonElement like(BackendServer server, BackendServer.Request r, JsonObject body) {
        String id = str(body, "id");
        JsonObject target = article(server, id);
        if (target == null) target = commentById(server, id);
        if (target == null) return null;
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        toggle(target, "likedBy", r.userId(), !"UNDO".equals(str(body, "toggle")));
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("score", 0);
        result.addProperty("likeNum", target.getAsJsonArray("likedBy").size());
        return BackendServer.ok(result);
    }

    private static JsonElement collect(BackendServer server, BackendServer.Request r, JsonObject body) {
        JsonObject a = article(server, str(body, "freshId"));
        if (a == null) return null;
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        toggle(a, "collectedBy", r.userId(), !"UNDO".equals(str(body, "toggle")));
        // when each user collected it, for the favourites list (CircleApi)
        if (!a.has("collectedAt")) a.add("collectedAt", new JsonObject());
        if (has(a, "collectedBy", r.userId())) a.getAsJsonObject("collectedAt").addProperty(r.userId(), System.currentTimeMillis());
        else a.getAsJsonObject("collectedAt").remove(r.userId());
        JsonObject result = new JsonObject();
        result.addProperty("isCollect", has(a, "collectedBy", r.userId()));
        return BackendServer.ok(result);
    }

    private static JsonElement report(BackendServer server, BackendServer.Request r, JsonObject body) {
        String freshId = str(body, "freshId");
        if (article(server, freshId) == null) return null;
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject rep = new JsonObject();
        rep.addProperty("freshId", freshId);
        rep.addProperty("userId", r.userId());
        rep.addProperty("reportContent", str(body, "reportContent"));
        server.state.getAsJsonArray("homeReports").add(rep);
        return BackendServer.ok(rep);
    }

    // ---- pop-up, web scan-to-login ----

    /** The school's latest pop-up for a signed-in user. */
    private static JsonElement modelView(BackendServer server, BackendServer.Request r) {
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String tenantId = server.user(r.userId()).get("tenantId").getAsString();
        JsonObject latest = null;
        for (JsonElement e : server.state.getAsJsonArray("homeModelViews")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("tenantId").getAsString().equals(tenantId)) latest = m;
        }
        if (latest == null) return BackendServer.envelope(1, "no data", null);
        JsonObject out = latest.deepCopy();
        out.remove("tenantId");
        return BackendServer.ok(out);
    }

    /** A web page's login id (from its QR code) bound to the signed-in user: the page is then signed in. */
    private static JsonElement bindLoginId(BackendServer server, BackendServer.Request r) {
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String loginId = r.query.get("loginId");
        JsonObject logins = server.state.getAsJsonObject("homeWebLogins");
        if (loginId == null || !logins.has(loginId)) return BackendServer.envelope(1, "二维码已失效，请刷新网页后重试", null);
        if (!logins.get(loginId).isJsonNull()) return BackendServer.envelope(1, "二维码已被使用", null);
        logins.addProperty(loginId, r.userId());
        JsonObject done = new JsonObject();
        done.addProperty("loginId", loginId);
        done.addProperty("userId", r.userId());
        return BackendServer.ok(done);
    }

    // ---- outside hosts pointed here by settings ----

    /** weather_mini?city=: the forecast from the city table, in the weather host's own format (no envelope). */
    private static JsonElement weather(BackendServer server, String city) {
        for (JsonElement e : server.state.getAsJsonArray("homeWeather")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("city").getAsString().equals(city)) {
                JsonObject data = new JsonObject();
                data.add("city", w.get("city"));
                data.add("wendu", w.get("wendu"));
                JsonArray forecast = new JsonArray();
                LocalDate day = LocalDate.now(ZONE);
                JsonArray types = w.getAsJsonArray("types");
                for (int i = 0; i < types.size(); i++) {
                    JsonObject f = new JsonObject();
                    f.addProperty("date", day.plusDays(i).getDayOfMonth() + "日");
                    f.add("type", types.get(i));
                    forecast.add(f);
                }
                data.add("forecast", forecast);
                JsonObject out = new JsonObject();
                out.add("data", data);
                out.addProperty("status", 1000);
                out.addProperty("desc", "OK");
                return out;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", 1002);
        out.addProperty("desc", "invalilad-citykey");
        return out;
    }

    /** /schedule/{tenantId}/getCourse.do, schoolCalendar.do: the school's timetable today and tomorrow, and the week of term. */
    private static JsonElement schedule(BackendServer server, BackendServer.Request r, String rest) {
        String[] parts = rest.split("/");
        JsonObject table = null;
        for (JsonElement e : server.state.getAsJsonArray("homeTimetables")) {
            if (e.getAsJsonObject().get("tenantId").getAsString().equals(parts[0])) table = e.getAsJsonObject();
        }
        if (table == null || parts.length < 2) return r.raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        if (r.userId() == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        LocalDate today = LocalDate.now(ZONE);
        LocalDate start = LocalDate.parse(table.get("termStart").getAsString());
        if (parts[1].equals("schoolCalendar.do")) {
            JsonObject calendar = new JsonObject();
            calendar.addProperty("weekOfTerm", ChronoUnit.DAYS.between(start.with(DayOfWeek.MONDAY), today) / 7 + 1);
            return r.raw("application/json;charset=UTF-8", calendar.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (parts[1].equals("index.do") || parts[1].equals("course.do")) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>课表</title></head><body>");
            for (JsonElement c : classesOn(server, table, today)) {
                JsonObject o = c.getAsJsonObject();
                String section = r.query.get("section");
                if (section == null || section.equals(o.get("section").getAsString())) {
                    html.append("<p>").append(o.get("section").getAsString()).append(' ').append(o.get("name").getAsString())
                            .append(' ').append(o.get("classroom").getAsString()).append("</p>");
                }
            }
            return r.raw("text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        if (!parts[1].equals("getCourse.do")) return r.raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        JsonObject card = new JsonObject();
        card.add("today", classesOn(server, table, today));
        card.add("tomorrow", classesOn(server, table, today.plusDays(1)));
        JsonObject out = new JsonObject();
        out.add("coursesCard", card);
        return r.raw("application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray classesOn(BackendServer server, JsonObject table, LocalDate day) {
        JsonArray list = new JsonArray();
        for (JsonElement e : table.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("weekday").getAsInt() != day.getDayOfWeek().getValue()) continue;
            JsonObject out = c.deepCopy();
            out.remove("weekday");
            out.addProperty("detailUrl", server.origin() + "/schedule/" + table.get("tenantId").getAsString() + "/course.do?section=" + c.get("section").getAsString());
            list.add(out);
        }
        return list;
    }

    /** The reader channel's free e-book store: a page of the seeded books, each a link the reader plug-in opens. */
    private static JsonElement readerStore(BackendServer server, BackendServer.Request r) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>免费书城</title></head><body>");
        for (JsonElement e : server.state.getAsJsonArray("homeBooks")) {
            JsonObject b = e.getAsJsonObject();
            html.append("<p><a class=\"fr\" href=\"").append(server.origin()).append("/reader/book/").append(b.get("id").getAsString())
                    .append("\">").append(b.get("title").getAsString()).append("</a> ").append(b.get("author").getAsString()).append("</p>");
        }
        return r.raw("text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean has(JsonObject o, String key, String value) {
        if (!o.has(key)) return false;
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static void toggle(JsonObject o, String key, String value, boolean on) {
        if (!o.has(key)) o.add(key, new JsonArray());
        JsonArray list = o.getAsJsonArray(key);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsString().equals(value)) list.remove(i);
        }
        if (on) list.add(value);
    }

    static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }
}
