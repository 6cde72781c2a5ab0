/*
 * Backend stand-in, classmate-circle rows: circles and their notices, the class-circle feed (pinned and
 * paged), posts, comments and replies, likes, collects, rewards, reports, the replies inbox and the hot
 * list. Posts, comments, likes, collects and rewards live in the server state (seed-circle.json); every
 * answer is computed from it and the signed-in user. Seeded times are minutes before the server started
 * ("ago"). Part of the backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class CircleApi implements BackendServer.Api {
    static final int FRESH_NOT_EXIST = 2202;
    static final int PERMISSION_DENIED = 2219;
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private BackendServer server;
    private JsonObject state;

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        String p = r.path;
        if (p.startsWith("/circle/img/")) return image(r, p);
        if (p.startsWith("/circle/link/")) return linkPage(server, r, p.substring("/circle/link/".length()));
        if (!isMine(p)) return null;
        this.server = server;
        this.state = server.state;
        settleSeedTimes();
        String me = r.userId();
        if (me == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        Map<String, String> q = r.params();
        JsonObject body = r.json();
        String[] part = p.split("/");
        switch (p) {
            case "/v3/circles/discovery":
                return BackendServer.ok(discovery(me));
            case "/v3/circle/notice":
                return notice(q.get("circleId"), q.get("requestType"));
            case "/v3/circle/freshList":
                return BackendServer.ok(circleFeed(me, q.get("circleId"), q));
            case "/v3/circle/freshList/defaultCircle":
                return BackendServer.ok(circleFeed(me, defaultCircleId(me), q));
            case "/v3/circle/freshList/defaultCircle/top":
                return BackendServer.ok(topFeed(me, defaultCircleId(me)));
            case "/v3/user/freshList":
                return BackendServer.ok(userFeed(me, q.get("userId") == null || q.get("userId").isEmpty() ? me : q.get("userId"), q));
            case "/v3/user/hotList":
                return BackendServer.ok(hotList(me, "true".equals(q.get("isYesterday"))));
            case "/v3/user/hotList/Like":
                return hotLike(me, body.has("isYesterday") && body.get("isYesterday").getAsBoolean(), str(body, "userId"));
            case "/v3/fresh/comment":
                return comment(me, str(body, "freshId"), null, str(body, "content"), str(body, "imgUrls"));
            case "/v3/comment/reply":
                return comment(me, null, str(body, "commentId"), str(body, "content"), str(body, "imgUrls"));
            case "/v3/comment/delete":
                return deleteComment(me, str(body, "commentId"));
            case "/v3/fresh/delete":
                return deleteFresh(me, str(body, "freshId"));
            case "/v3/fresh/report":
                return report(me, str(body, "freshId"), str(body, "reportContent"));
            case "/v3/thumbsUp":
                return like(me, str(body, "id"), str(body, "toggle"));
            case "/v3/collect":
                return collect(me, str(body, "freshId"), str(body, "toggle"));
            case "/v3/user/collectList":
                return BackendServer.ok(collectList(me, q, r));
            case "/v3/reward":
                return reward(me, str(body, "id"), str(body, "rewardType"));
            case "/v3/user/reply/list":
                return BackendServer.ok(replyList(me, q));
            case "/v3/user/reply/list/circle":
                return BackendServer.ok(replyNotice(me));
            case "/v3/user/reply/msgNum":
                JsonObject info = new JsonObject();
                info.addProperty("replyMsgNum", unread(me).size());
                return BackendServer.ok(info);
            default:
                break;
        }
        if (p.startsWith("/v3/fresh/commentList/")) {
            // /v3/fresh/commentList/{id}[/new|/hot] and /v3/fresh/commentList/info/{id}
            boolean info = "info".equals(part[4]);
            String freshId = info ? part[5] : part[4];
            String kind = info ? "info" : part.length > 5 ? part[5] : "";
            return BackendServer.ok(commentList(me, freshId, kind, q));
        }
        if (p.startsWith("/v3/fresh/likeUserList/")) return BackendServer.ok(likers(part[4], q));
        if (p.startsWith("/v3/fresh/rewardUserList/")) return BackendServer.ok(rewarders(part[4], q));
        if (p.startsWith("/v3/fresh/")) return detail(me, part[3]);
        if (p.startsWith("/v3/circle/")) {
            JsonObject circle = find("circles", "id", part[3]);
            return circle == null ? BackendServer.envelope(1, "圈子不存在", null) : BackendServer.ok(circleJson(circle));
        }
        return null;
    }

    private static boolean isMine(String p) {
        return p.equals("/v3/circles/discovery") || p.startsWith("/v3/circle/") || p.startsWith("/v3/fresh/") && !p.equals("/v3/fresh/publish")
                || p.startsWith("/v3/comment/") || p.equals("/v3/thumbsUp") || p.equals("/v3/collect") || p.equals("/v3/reward")
                || p.equals("/v3/user/freshList") || p.startsWith("/v3/user/hotList") || p.startsWith("/v3/user/reply/")
                || p.equals("/v3/user/collectList");
    }

    /** Seeded records carry "ago" (minutes before now); they get their timeValue once. */
    private void settleSeedTimes() {
        long now = System.currentTimeMillis();
        for (String key : new String[]{"freshes", "comments", "likes", "rewards"}) {
            for (JsonElement e : list(key)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("ago") && !o.has("timeValue")) o.addProperty("timeValue", now - o.get("ago").getAsLong() * MINUTE);
            }
        }
    }

    // ---- circles ----

    private JsonObject discovery(String me) {
        String tenantId = server.user(me).get("tenantId").getAsString();
        JsonArray circles = new JsonArray();
        for (JsonObject c : select("circles", c -> tenantId.equals(str(c, "tenantId")))) circles.add(circleJson(c));
        JsonObject tenant = server.tenant(tenantId);
        JsonObject discover = new JsonObject();
        discover.add("circles", circles);
        discover.addProperty("displayItems", tenant.has("discoverItems") ? tenant.get("discoverItems").getAsString() : "");
        return discover;
    }

    private JsonObject circleJson(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "slogan", "bannerId", "displayItem"}) o.add(key, c.get(key));
        o.addProperty("icon", url(str(c, "icon")));
        o.addProperty("backgroundImg", url(str(c, "backgroundImg")));
        o.addProperty("userCount", c.getAsJsonArray("members").size());
        long since = System.currentTimeMillis() - DAY;
        o.addProperty("dynamic", select("freshes", f -> live(f) && str(c, "id").equals(str(f, "circleId")) && time(f) > since).size());
        return o;
    }

    /** TITLE: the notice's first line; anything else: the whole notice. */
    private JsonObject notice(String circleId, String requestType) {
        JsonObject circle = find("circles", "id", circleId);
        if (circle == null) return BackendServer.envelope(1, "圈子不存在", null);
        String notice = str(circle, "notice");
        JsonObject o = new JsonObject();
        o.addProperty("circleNotice", "TITLE".equals(requestType) ? notice.split("\n")[0] : notice);
        return BackendServer.ok(o);
    }

    private String defaultCircleId(String me) {
        String tenantId = server.user(me).get("tenantId").getAsString();
        List<JsonObject> found = select("circles", c -> tenantId.equals(str(c, "tenantId")) && c.get("isDefault").getAsBoolean());
        return found.isEmpty() ? "" : str(found.get(0), "id");
    }

    // ---- feeds ----

    /** Not pinned posts of a circle, newest first: older than timeValue, or newer than newestTimeValue. */
    private JsonArray circleFeed(String me, String circleId, Map<String, String> q) {
        return page(me, f -> str(f, "circleId").equals(circleId) && !bool(f, "isTop"), q);
    }

    private JsonArray topFeed(String me, String circleId) {
        JsonArray out = new JsonArray();
        for (JsonObject f : newestFirst(select("freshes", f -> live(f) && str(f, "circleId").equals(circleId) && bool(f, "isTop")))) {
            out.add(freshJson(me, f));
        }
        return out;
    }

    private JsonArray userFeed(String me, String userId, Map<String, String> q) {
        return page(me, f -> str(f, "userId").equals(userId), q);
    }

    private JsonArray page(String me, Predicate<JsonObject> which, Map<String, String> q) {
        long older = num(q.get("timeValue")), newer = num(q.get("newestTimeValue"));
        int limits = (int) Math.max(1, num(q.getOrDefault("limits", "10"))), offset = (int) num(q.get("offset"));
        List<JsonObject> found = newestFirst(select("freshes", f -> live(f) && which.test(f)
                && (older <= 0 || time(f) < older) && (newer <= 0 || time(f) > newer)));
        JsonArray out = new JsonArray();
        for (int i = offset; i < found.size() && out.size() < limits; i++) out.add(freshJson(me, found.get(i)));
        return out;
    }

    /** A post as FreshItem reads it, seen by the given user. */
    private JsonObject freshJson(String me, JsonObject f) {
        String id = str(f, "freshId");
        JsonObject o = new JsonObject();
        for (String key : new String[]{"freshId", "content", "circleId", "freshStructType", "timeValue"}) o.add(key, f.get(key));
        JsonObject circle = find("circles", "id", str(f, "circleId"));
        o.addProperty("circleName", circle == null ? "" : str(circle, "name"));
        o.addProperty("imgUrls", urls(str(f, "imgUrls")));
        if (f.has("customRes")) {
            JsonObject res = f.getAsJsonObject("customRes").deepCopy();
            res.addProperty("img", url(str(res, "img")));
            res.addProperty("linkUrl", url(str(res, "linkUrl")));
            o.add("customRes", res);
        }
        if (f.has("reference")) {
            JsonObject ref = f.getAsJsonObject("reference").deepCopy();
            for (String key : new String[]{"imgUrl", "localUrl", "srcUrl", "videoAddress", "videoShareCode"}) {
                if (ref.has(key)) ref.addProperty(key, url(str(ref, key)));
            }
            o.add("reference", ref);
        }
        if (f.has("smallVideoUrl")) o.add("smallVideoUrl", f.get("smallVideoUrl"));
        o.addProperty("publishTime", when(time(f)));
        o.addProperty("isTop", bool(f, "isTop"));
        o.add("user", userJson(str(f, "userId")));
        List<JsonObject> likes = likesOf(id);
        o.addProperty("likeNum", likes.size());
        o.addProperty("isLike", likes.stream().anyMatch(l -> me.equals(str(l, "userId"))));
        JsonArray likeUsers = new JsonArray();
        for (JsonObject l : likes) likeUsers.add(userJson(str(l, "userId")));
        o.add("likeUsers", likeUsers);
        List<JsonObject> comments = commentsOf(id);
        o.addProperty("commentNum", comments.size());
        JsonArray commentArray = new JsonArray();
        for (JsonObject c : comments) commentArray.add(commentJson(me, c));
        o.add("comments", commentArray);
        List<JsonObject> rewards = select("rewards", w -> id.equals(str(w, "id")) && "FRESH".equals(str(w, "rewardType")));
        o.addProperty("rewardNum", rewards.size());
        o.addProperty("isReward", rewards.stream().anyMatch(w -> me.equals(str(w, "userId"))));
        JsonArray rewardUsers = new JsonArray();
        for (JsonObject w : newestFirst(rewards)) rewardUsers.add(userJson(str(w, "userId")));
        o.add("rewardUsers", rewardUsers);
        o.addProperty("isCollect", find(select("collects", c -> id.equals(str(c, "freshId")) && me.equals(str(c, "userId")))) != null);
        o.addProperty("readNum", f.has("readNum") ? f.get("readNum").getAsInt() : 0);
        return o;
    }

    // ---- post detail, comments ----

    private JsonObject detail(String me, String freshId) {
        JsonObject f = find("freshes", "freshId", freshId);
        if (f == null || !live(f)) return BackendServer.envelope(FRESH_NOT_EXIST, "该动态已被删除", null);
        if (!member(me, str(f, "circleId"))) return BackendServer.envelope(PERMISSION_DENIED, "没有权限查看", null);
        f.addProperty("readNum", (f.has("readNum") ? f.get("readNum").getAsInt() : 0) + 1);
        return BackendServer.ok(freshJson(me, f));
    }

    /** Comments oldest first; "new" gives the latest five, "hot" the most liked, "info" pages older than timeValue. */
    private JsonArray commentList(String me, String freshId, String kind, Map<String, String> q) {
        List<JsonObject> comments = commentsOf(freshId);
        long after = num(q.get("newestTimeValue")), before = num(q.get("timeValue"));
        int limits = (int) num(q.getOrDefault("limits", "20"));
        List<JsonObject> chosen = new ArrayList<>();
        if ("new".equals(kind)) {
            chosen = comments.subList(Math.max(0, comments.size() - 5), comments.size());
        } else if ("hot".equals(kind)) {
            chosen = new ArrayList<>(comments);
            chosen.sort(Comparator.comparingInt((JsonObject c) -> -likesOf(str(c, "id")).size()));
            chosen = chosen.subList(0, Math.min(3, chosen.size()));
        } else if ("info".equals(kind)) {
            for (JsonObject c : newestFirst(comments)) if ((before <= 0 || time(c) < before) && chosen.size() < limits) chosen.add(c);
        } else {
            for (JsonObject c : comments) if (time(c) > after && chosen.size() < limits) chosen.add(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : chosen) out.add(commentJson(me, c));
        return out;
    }

    private JsonObject commentJson(String me, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("content", c.get("content"));
        o.addProperty("imgUrl", urls(str(c, "imgUrl")));
        o.add("timeValue", c.get("timeValue"));
        o.addProperty("publishTime", when(time(c)));
        o.add("commenter", userJson(str(c, "userId")));
        JsonObject replied = c.has("replyTo") ? find("comments", "id", str(c, "replyTo")) : null;
        if (replied != null) {
            o.add("commentee", userJson(str(replied, "userId")));
            o.addProperty("replyContent", bool(replied, "deleted") ? "该评论已删除" : str(replied, "content"));
        }
        List<JsonObject> likes = likesOf(str(c, "id"));
        o.addProperty("likeNum", likes.size());
        o.addProperty("isLiked", likes.stream().anyMatch(l -> me.equals(str(l, "userId"))));
        o.addProperty("isDeleted", bool(c, "deleted"));
        return o;
    }

    /** A comment on a post (freshId) or a reply to a comment (commentId). */
    private JsonObject comment(String me, String freshId, String commentId, String content, String imgUrls) {
        if (content.trim().isEmpty() && imgUrls.isEmpty()) return BackendServer.envelope(1, "评论内容不能为空", null);
        JsonObject replied = null;
        if (commentId != null) {
            replied = find("comments", "id", commentId);
            if (replied == null || bool(replied, "deleted")) return BackendServer.envelope(1, "该评论已被删除", null);
            freshId = str(replied, "freshId");
        }
        JsonObject f = find("freshes", "freshId", freshId);
        if (f == null || !live(f)) return BackendServer.envelope(FRESH_NOT_EXIST, "该动态已被删除", null);
        JsonObject c = new JsonObject();
        c.addProperty("id", "M" + (5001 + list("comments").size()));
        c.addProperty("freshId", freshId);
        c.addProperty("userId", me);
        if (replied != null) c.addProperty("replyTo", commentId);
        c.addProperty("content", content);
        c.addProperty("imgUrl", imgUrls);
        c.addProperty("timeValue", System.currentTimeMillis());
        list("comments").add(c);
        JsonObject result = new JsonObject();
        result.add("id", c.get("id"));
        result.addProperty("state", "1");
        result.addProperty("tip", "");
        result.addProperty("score", 0);
        return BackendServer.ok(result);
    }

    /** The commenter or the post's author may delete a comment; the answer carries its id. */
    private JsonObject deleteComment(String me, String commentId) {
        JsonObject c = find("comments", "id", commentId);
        if (c == null || bool(c, "deleted")) return BackendServer.envelope(1, "该评论已被删除", null);
        JsonObject f = find("freshes", "freshId", str(c, "freshId"));
        if (!me.equals(str(c, "userId")) && (f == null || !me.equals(str(f, "userId")))) {
            return BackendServer.envelope(PERMISSION_DENIED, "只能删除自己的评论", null);
        }
        c.addProperty("deleted", true);
        JsonObject o = new JsonObject();
        o.addProperty("id", commentId);
        return BackendServer.ok(o);
    }

    private JsonObject deleteFresh(String me, String freshId) {
        JsonObject f = find("freshes", "freshId", freshId);
        if (f == null || !live(f)) return BackendServer.envelope(FRESH_NOT_EXIST, "该动态已被删除", null);
        if (!me.equals(str(f, "userId"))) return BackendServer.envelope(PERMISSION_DENIED, "只能删除自己的动态", null);
        f.addProperty("deleted", true);
        return BackendServer.ok(new JsonObject());
    }

    private JsonObject report(String me, String freshId, String reason) {
        JsonObject f = find("freshes", "freshId", freshId);
        if (f == null || !live(f)) return BackendServer.envelope(FRESH_NOT_EXIST, "该动态已被删除", null);
        if (reason.isEmpty()) return BackendServer.envelope(1, "请选择举报原因", null);
        JsonObject o = new JsonObject();
        o.addProperty("freshId", freshId);
        o.addProperty("userId", me);
        o.addProperty("reportContent", reason);
        o.addProperty("timeValue", System.currentTimeMillis());
        list("reports").add(o);
        return BackendServer.ok(new JsonObject());
    }

    // ---- like, collect, reward ----

    /** Likes a post or a comment (DO), or takes the like back (UNDO). */
    private JsonObject like(String me, String id, String toggle) {
        boolean isFresh = find("freshes", "freshId", id) != null;
        if (!isFresh && find("comments", "id", id) == null) return BackendServer.envelope(FRESH_NOT_EXIST, "该动态已被删除", null);
        JsonObject mine = find(select("likes", l -> id.equals(str(l, "id")) && me.equals(str(l, "userId"))));
        if ("DO".equals(toggle) && mine == null) {
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("userId", me);
            l.addProperty("timeValue", System.currentTimeMillis());
            list("likes").add(l);
        } else if ("UNDO".equals(toggle) && mine != null) {
            list("likes").remove(mine);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("state", "1");
        result.addProperty("score", 0);
        return BackendServer.ok(result);
    }

    private JsonObject collect(String me, String freshId, String toggle) {
        JsonObject f = find("freshes", "freshId", freshId);
        if (f == null || !live(f)) return BackendServer.envelope(FRESH_NOT_EXIST, "该动态已被删除", null);
        JsonObject mine = find(select("collects", c -> freshId.equals(str(c, "freshId")) && me.equals(str(c, "userId"))));
        if ("DO".equals(toggle) && mine == null) {
            JsonObject c = new JsonObject();
            c.addProperty("freshId", freshId);
            c.addProperty("userId", me);
            c.addProperty("timeValue", System.currentTimeMillis());
            list("collects").add(c);
        } else if ("UNDO".equals(toggle) && mine != null) {
            list("collects").remove(mine);
        }
        return BackendServer.ok(new JsonObject());
    }

    /** Collected posts and Home articles, newest collect first. */
    private JsonArray collectList(String me, Map<String, String> q, BackendServer.Request r) {
        long older = num(q.get("timeValue"));
        int limits = (int) Math.max(1, num(q.getOrDefault("limits", "20")));
        List<JsonObject> collects = select("collects", c -> me.equals(str(c, "userId")));
        for (JsonObject a : select("homeArticles", a -> a.has("collectedAt") && a.getAsJsonObject("collectedAt").has(me))) {
            JsonObject c = new JsonObject();
            c.add("freshId", a.get("freshId"));
            c.add("timeValue", a.getAsJsonObject("collectedAt").get(me));
            collects.add(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : newestFirst(collects)) {
            if (out.size() >= limits) break;
            if (older > 0 && time(c) >= older) continue;
            JsonObject f = find("freshes", "freshId", str(c, "freshId"));
            JsonObject a = f == null ? HomeApi.article(server, str(c, "freshId")) : null;
            JsonObject vo = new JsonObject();
            vo.addProperty("collectTime", when(time(c)));
            vo.add("timeValue", c.get("timeValue"));
            vo.add("fresh", a != null ? HomeApi.view(server, r, a) : freshJson(me, f));
            vo.addProperty("freshDeleteStatus", a != null || live(f) ? "ENABLE" : "DISABLE");
            out.add(vo);
        }
        return out;
    }

    /** Tips a post (once per user) or a user's home page (once a day); never one's own. */
    private JsonObject reward(String me, String id, String type) {
        String owner;
        if ("USER_HOMEPAGE".equals(type)) {
            owner = server.user(id) == null ? null : id;
        } else {
            JsonObject f = find("freshes", "freshId", id);
            if (f == null || !live(f)) return BackendServer.envelope(FRESH_NOT_EXIST, "该动态已被删除", null);
            owner = str(f, "userId");
        }
        if (owner == null) return BackendServer.envelope(1, "用户不存在", null);
        if (owner.equals(me)) return BackendServer.envelope(1, "不能打赏自己", null);
        long since = "USER_HOMEPAGE".equals(type) ? System.currentTimeMillis() - DAY : 0;
        if (find(select("rewards", w -> id.equals(str(w, "id")) && me.equals(str(w, "userId")) && time(w) > since)) != null) {
            return BackendServer.envelope(1, "已经打赏过了", null);
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("rewardType", "USER_HOMEPAGE".equals(type) ? type : "FRESH");
        w.addProperty("userId", me);
        w.addProperty("timeValue", System.currentTimeMillis());
        if ("USER_HOMEPAGE".equals(type)) {
            // as the people rows read a user's rewards (UserApi)
            w.addProperty("targetId", id);
            w.addProperty("time", w.get("timeValue").getAsLong());
        }
        list("rewards").add(w);
        // one coin from the giver to the owner, as the app's answer says
        UserApi.addScore(server, me, "REWARD", "打赏", -1);
        UserApi.addScore(server, owner, "BE_REWARDED", "被打赏", 1);
        return BackendServer.ok(new JsonObject());
    }

    private JsonArray likers(String freshId, Map<String, String> q) {
        List<JsonObject> likes = newestFirst(likesOf(freshId));
        return users(likes, q);
    }

    private JsonArray rewarders(String freshId, Map<String, String> q) {
        return users(newestFirst(select("rewards", w -> freshId.equals(str(w, "id")) && "FRESH".equals(str(w, "rewardType")))), q);
    }

    private JsonArray users(List<JsonObject> rows, Map<String, String> q) {
        int offset = (int) num(q.get("offset")), limits = (int) Math.max(1, num(q.getOrDefault("limits", "20")));
        JsonArray out = new JsonArray();
        for (int i = offset; i < rows.size() && out.size() < limits; i++) out.add(userJson(str(rows.get(i), "userId")));
        return out;
    }

    // ---- replies inbox ----

    /**
     * What others did to my posts and comments, newest first, as ReplyBean reads it. opType 1: a comment
     * on my post, 2: a like of my post, 3: a like of my comment, 5: a reply to my comment.
     */
    private List<JsonObject> inbox(String me) {
        long read = lastRead(me);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : select("comments", c -> !me.equals(str(c, "userId")))) {
            JsonObject f = find("freshes", "freshId", str(c, "freshId"));
            JsonObject replied = c.has("replyTo") ? find("comments", "id", str(c, "replyTo")) : null;
            if (replied != null && me.equals(str(replied, "userId"))) {
                out.add(reply(me, "5", c, f, str(replied, "id"), str(replied, "content"), str(replied, "imgUrl"), !bool(replied, "deleted"), read));
            } else if (replied == null && f != null && me.equals(str(f, "userId"))) {
                out.add(reply(me, "1", c, f, str(f, "freshId"), str(f, "content"), str(f, "imgUrls"), live(f), read));
            }
        }
        for (JsonObject l : select("likes", l -> !me.equals(str(l, "userId")))) {
            JsonObject f = find("freshes", "freshId", str(l, "id"));
            JsonObject c = f == null ? find("comments", "id", str(l, "id")) : null;
            if (f != null && me.equals(str(f, "userId"))) {
                out.add(reply(me, "2", l, f, str(f, "freshId"), str(f, "content"), str(f, "imgUrls"), live(f), read));
            } else if (c != null && me.equals(str(c, "userId"))) {
                out.add(reply(me, "3", l, find("freshes", "freshId", str(c, "freshId")), str(c, "id"), str(c, "content"), str(c, "imgUrl"),
                        !bool(c, "deleted"), read));
            }
        }
        // replies to my comments on Home articles (HomeApi keeps the replied user and text)
        for (JsonObject c : select("homeComments", c -> me.equals(str(c, "replyTo")) && !me.equals(str(c, "userId")))) {
            JsonObject o = reply(me, "5", c, null, "", str(c, "replyContent"), "", true, read);
            o.addProperty("msgType", "CONSULT");
            o.add("mainMsgId", c.get("freshId"));
            o.addProperty("mainMsgDelType", HomeApi.article(server, str(c, "freshId")) != null ? "ENABLE" : "DISABLE");
            out.add(o);
        }
        return newestFirst(out);
    }

    private JsonObject reply(String me, String opType, JsonObject op, JsonObject f, String msgId, String content, String imgUrls,
                             boolean msgAlive, long read) {
        boolean isComment = op.has("content");
        JsonObject o = new JsonObject();
        o.addProperty("opType", opType);
        o.addProperty("msgType", f != null && f.has("smallVideoUrl") ? "VIDEO" : "FRESH");
        o.addProperty("isSmallVideo", f != null && f.has("smallVideoUrl"));
        o.addProperty("msgId", msgId);
        o.addProperty("opMsgId", isComment ? str(op, "id") : msgId);
        o.addProperty("mainMsgId", f == null ? "" : str(f, "freshId"));
        o.addProperty("circleId", f == null ? "" : str(f, "circleId"));
        o.addProperty("cUserId", me);
        o.add("opUser", userJson(str(op, "userId")));
        o.addProperty("content", content);
        o.addProperty("imgUrls", urls(imgUrls));
        o.addProperty("opContent", isComment ? str(op, "content") : "");
        o.addProperty("opImgUrls", isComment ? urls(str(op, "imgUrl")) : "");
        o.addProperty("opTime", when(time(op)));
        o.add("timeValue", op.get("timeValue"));
        o.addProperty("isNew", time(op) > read);
        o.addProperty("isDelete", isComment && bool(op, "deleted") ? "DISABLE" : "ENABLE");
        o.addProperty("msgDelType", msgAlive ? "ENABLE" : "DISABLE");
        o.addProperty("mainMsgDelType", live(f) ? "ENABLE" : "DISABLE");
        return o;
    }

    private List<JsonObject> unread(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : inbox(me)) if (o.get("isNew").getAsBoolean()) out.add(o);
        return out;
    }

    /** A page of the inbox, older than timeValue; the first page marks everything read. */
    private JsonArray replyList(String me, Map<String, String> q) {
        long older = num(q.get("timeValue"));
        int limits = (int) Math.max(1, num(q.getOrDefault("limits", "20")));
        JsonArray out = new JsonArray();
        for (JsonObject o : inbox(me)) if ((older <= 0 || time(o) < older) && out.size() < limits) out.add(o);
        if (older <= 0) reads().addProperty(me, System.currentTimeMillis());
        return out;
    }

    private JsonObject replyNotice(String me) {
        List<JsonObject> unread = unread(me);
        JsonArray notice = new JsonArray();
        for (JsonObject o : unread) notice.add(o);
        JsonObject bean = new JsonObject();
        bean.add("notice", notice);
        bean.addProperty("size", unread.size());
        return bean;
    }

    private JsonObject reads() {
        if (!state.has("replyReads")) state.add("replyReads", new JsonObject());
        return state.getAsJsonObject("replyReads");
    }

    private long lastRead(String me) {
        return reads().has(me) ? reads().get(me).getAsLong() : 0;
    }

    // ---- hot list ----

    /**
     * The users of my school ranked by what they got in the period: likes and comments on their posts and
     * comments, and likes on the list. Today is the last 24 hours up to the current hour, yesterday the
     * 24 hours before; the list is recounted on the hour.
     */
    private JsonObject hotList(String me, boolean yesterday) {
        long hour = System.currentTimeMillis() / HOUR * HOUR;
        long from = yesterday ? hour - 2 * DAY : hour - DAY, to = yesterday ? hour - DAY : Long.MAX_VALUE;
        String tenantId = server.user(me).get("tenantId").getAsString();
        List<JsonObject> hots = new ArrayList<>();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!tenantId.equals(str(u, "tenantId"))) continue;
            String id = str(u, "userId");
            List<JsonObject> listLikes = select("hotLikes", h -> id.equals(str(h, "targetId")) && bool(h, "isYesterday") == yesterday
                    && time(h) >= hour - DAY);
            int got = 0;
            for (JsonObject l : select("likes", l -> time(l) >= from && time(l) < to)) if (id.equals(ownerOf(str(l, "id")))) got++;
            for (JsonObject c : select("comments", c -> time(c) >= from && time(c) < to && !bool(c, "deleted"))) {
                if (id.equals(ownerOf(str(c, "freshId")))) got++;
            }
            JsonObject hot = new JsonObject();
            hot.add("user", userJson(id));
            hot.addProperty("likeNum", listLikes.size());
            hot.addProperty("hotNum", got + listLikes.size());
            hot.addProperty("isLike", listLikes.stream().anyMatch(h -> me.equals(str(h, "userId"))));
            hots.add(hot);
        }
        hots.sort(Comparator.comparingInt((JsonObject h) -> -h.get("hotNum").getAsInt()));
        JsonArray userHots = new JsonArray();
        for (JsonObject h : hots) {
            h.addProperty("position", userHots.size() + 1);
            userHots.add(h);
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("nextFlushSeconds", (hour + HOUR - System.currentTimeMillis()) / 1000);
        vo.add("userHots", userHots);
        return vo;
    }

    /** One like per user on each day's list. */
    private JsonObject hotLike(String me, boolean yesterday, String userId) {
        if (server.user(userId) == null) return BackendServer.envelope(1, "用户不存在", null);
        long hour = System.currentTimeMillis() / HOUR * HOUR;
        if (find(select("hotLikes", h -> userId.equals(str(h, "targetId")) && me.equals(str(h, "userId"))
                && bool(h, "isYesterday") == yesterday && time(h) >= hour - DAY)) != null) {
            return BackendServer.envelope(1, "已经赞过了", null);
        }
        JsonObject h = new JsonObject();
        h.addProperty("targetId", userId);
        h.addProperty("userId", me);
        h.addProperty("isYesterday", yesterday);
        h.addProperty("timeValue", System.currentTimeMillis());
        list("hotLikes").add(h);
        return BackendServer.ok(new JsonObject());
    }

    /** The author of a post, or of a comment. */
    private String ownerOf(String id) {
        JsonObject f = find("freshes", "freshId", id);
        if (f != null) return str(f, "userId");
        JsonObject c = find("comments", "id", id);
        return c == null ? null : str(c, "userId");
    }

    // ---- pictures and link pages the posts point at (served by this machine) ----

    /** A plain picture for each name: one solid colour taken from the name (a picture style, "!tmiddle", is the same picture). */
    private JsonElement image(BackendServer.Request r, String path) {
        path = path.replaceAll("!\\w+$", "");
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return r.raw("image/png", out.toByteArray());
    }

    /** The page a link post points at: its title and text. */
    private JsonElement linkPage(BackendServer server, BackendServer.Request r, String freshId) {
        JsonObject f = null;
        for (JsonElement e : server.state.getAsJsonArray("freshes")) {
            if (freshId.equals(str(e.getAsJsonObject(), "freshId"))) f = e.getAsJsonObject();
        }
        JsonObject res = f == null ? new JsonObject() : f.has("customRes") ? f.getAsJsonObject("customRes")
                : f.has("reference") ? f.getAsJsonObject("reference") : new JsonObject();
        String html = "<html><head><meta charset=\"utf-8\"><title>" + str(res, "title") + "</title></head><body><h1>"
                + str(res, "title") + "</h1><p>" + str(res, res.has("content") ? "content" : "summary") + "</p></body></html>";
        return r.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private JsonObject userJson(String userId) {
        JsonObject u = server.user(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        if (u == null) return o;
        for (String key : new String[]{"name", "alias", "gender", "userRole", "academy", "major", "grade"}) {
            if (u.has(key)) o.add(key, u.get(key));
        }
        o.addProperty("img", url(str(u, "img")));
        JsonObject tenant = server.tenant(str(u, "tenantId"));
        if (tenant != null) {
            o.add("tenant", tenant.get("name"));
            o.add("tenantShortName", tenant.get("shortName"));
        }
        return o;
    }

    private boolean member(String me, String circleId) {
        JsonObject c = find("circles", "id", circleId);
        return c != null && str(c, "tenantId").equals(server.user(me).get("tenantId").getAsString());
    }

    private List<JsonObject> likesOf(String id) {
        return select("likes", l -> id.equals(str(l, "id")));
    }

    private List<JsonObject> commentsOf(String freshId) {
        List<JsonObject> found = select("comments", c -> freshId.equals(str(c, "freshId")) && !bool(c, "deleted"));
        found.sort(Comparator.comparingLong(CircleApi::time));
        return found;
    }

    private static boolean live(JsonObject f) {
        return f != null && !bool(f, "deleted");
    }

    private JsonArray list(String key) {
        if (!state.has(key)) state.add(key, new JsonArray());
        return state.getAsJsonArray(key);
    }

    private List<JsonObject> select(String key, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(key)) if (which.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String field, String value) {
        return value == null ? null : find(select(key, o -> value.equals(str(o, field))));
    }

    private static JsonObject find(List<JsonObject> found) {
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> -time(o)));
        return rows;
    }

    private static long time(JsonObject o) {
        return o.has("timeValue") ? o.get("timeValue").getAsLong() : 0;
    }

    private static String when(long time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static long num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Paths this server hands out for pictures and pages, as full addresses on this machine. */
    private String url(String path) {
        return path.startsWith("/") ? server.origin() + path : path;
    }

    private String urls(String paths) {
        if (paths.isEmpty()) return "";
        StringBuilder out = new StringBuilder();
        for (String p : paths.split(",")) out.append(out.length() > 0 ? "," : "").append(url(p));
        return out.toString();
    }
}
