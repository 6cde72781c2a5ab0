/*
 * Backend stand-in, people rows: statistics, profiles by ids, profile edits, privacy, coins and level, newbie
 * tasks, follow / fans / following, visitors, who rewarded a user, and the tenant's e-card service (balance,
 * top-up and pay-code pages). State: `follows`, `visits`, `rewards`, `scoreRecords`, `newbieTasks`,
 * `conceals` (seed-user.json) and the users of seed.json. Part of the backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class UserApi implements BackendServer.Api {
    /** Growth needed to reach level 2, 3, ...: a user's level is one more than the steps reached. */
    static final int[] LEVEL_STEPS = {100, 300, 600, 1000, 1500};
    /** Points for each scored operation; LOGIN_IN and SHARE count once a day, COMPLETE_USER_INFO once. */
    static final Map<String, Integer> OPERATION_SCORES = Map.of("LOGIN_IN", 5, "SHARE", 2, "COMPLETE_USER_INFO", 20);
    static final Map<String, String> OPERATION_MARKS = Map.of("LOGIN_IN", "每日登录", "SHARE", "分享", "COMPLETE_USER_INFO", "完善资料");
    static final String[] PROFILE_FIELDS = {"name", "alias", "img", "gender", "userRole", "studentNo", "grade", "academy", "major",
            "depart", "signature", "backgroundImg", "hometown", "birthday", "job"};
    /** Words a nickname may not contain. */
    static final String[] SENSITIVE = {"管理员", "官方"};
    /** Body field of /v3/user/item/update -> user field. */
    static final String[][] EDITABLE = {{"imgUrl", "img"}, {"backImg", "backgroundImg"}, {"signature", "signature"},
            {"alias", "alias"}, {"hometown", "hometown"}, {"birthday", "birthday"}};

    static final java.util.Set<String> PATHS = java.util.Set.of("/v3/user/statistics", "/v3/user/profiles", "/v3/user/profiles/openId",
            "/v3/user/profiles/userId", "/v3/user/item/update", "/v3/user/conceal", "/v3/user/score/operation", "/v3/user/score/records",
            "/v3/points/userCompleteNewbieTask", "/v3/points/userBadge", "/v3/user/focus", "/v3/user/fans", "/v3/user/followees",
            "/v3/user/newFans", "/v3/user/visit", "/v3/user/newVisit", "/v3/user/visitList", "/v3/user/visitList/del");

    @Override
    public JsonElement route(BackendServer s, BackendServer.Request r) {
        String path = r.path;
        if (path.startsWith("/ecard/")) return ecard(s, r);
        if (path.equals("/commonservices/detail_rules/index.html")) return r.raw("text/html;charset=UTF-8", rules());
        if (!PATHS.contains(path) && !path.startsWith("/v3/user/conceal/") && !path.startsWith("/v3/user/rewardUserList/")) return null;
        String me = r.userId();
        if (me == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        Map<String, String> p = r.params();
        if (path.startsWith("/v3/user/conceal/")) return BackendServer.ok(new com.google.gson.JsonPrimitive(conceals(s, me, path.substring(17))));
        if (path.startsWith("/v3/user/rewardUserList/")) return rewardUsers(s, me, path.substring(24), p);
        switch (path) {
            case "/v3/user/statistics":
                return statistics(s, me, or(p.get("userId"), me));
            case "/v3/user/profiles":
                return profilesByOpenId(s, me, split(p.get("openIds")));
            case "/v3/user/profiles/openId":
                List<String> openIds = new ArrayList<>();
                if (r.json().has("openIds")) r.json().getAsJsonArray("openIds").forEach(e -> openIds.add(e.getAsString()));
                return profilesByOpenId(s, me, openIds);
            case "/v3/user/profiles/userId":
                JsonArray users = new JsonArray();
                for (String id : split(p.get("userIds"))) {
                    if (s.user(id) != null) users.add(card(s, me, s.user(id)));
                }
                return BackendServer.ok(users);
            case "/v3/user/item/update":
                return update(s, me, r.json());
            case "/v3/user/conceal":
                return conceal(s, me, p.get("targetId"), p.get("toggle"));
            case "/v3/user/score/operation":
                return scoreOperation(s, me, r.json().has("opType") ? r.json().get("opType").getAsString() : "");
            case "/v3/user/score/records":
                return scoreRecords(s, me, (int) num(p.get("limit"), 20), num(p.get("lastOpTime"), 0));
            case "/v3/points/userCompleteNewbieTask":
                return BackendServer.ok(newbieTask(s, me));
            case "/v3/points/userBadge":
                return badge(s, me);
            case "/v3/user/focus":
                return focus(s, me, r.json());
            case "/v3/user/fans":
                return people(s, me, or(p.get("userId"), me), "targetId", "userId", p);
            case "/v3/user/followees":
                return people(s, me, or(p.get("userId"), me), "userId", "targetId", p);
            case "/v3/user/newFans":
                return newFans(s, me);
            case "/v3/user/visit":
                return visit(s, me, r.json().has("userId") ? r.json().get("userId").getAsString() : null);
            case "/v3/user/newVisit":
                return newVisit(s, me);
            case "/v3/user/visitList":
                return visitList(s, me, or(p.get("userId"), me), num(p.get("timeValue"), 0), (int) num(p.get("limits"), 20));
            case "/v3/user/visitList/del":
                return deleteVisit(s, me, p.get("targetId"), num(p.get("timestamp"), -1));
            default:
                return null;
        }
    }

    /** Adds what the profile rows read besides the base fields: edited fields, follow state, badge. */
    static void profileExtras(BackendServer s, BackendServer.Request r, JsonElement answer) {
        if (!"/v3/user/profile".equals(r.path) || answer == null || !answer.isJsonObject()) return;
        JsonElement data = answer.getAsJsonObject().get("data");
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("id")) return;
        JsonObject profile = data.getAsJsonObject();
        JsonObject user = s.user(profile.get("id").getAsString());
        if (user == null) return;
        for (String key : PROFILE_FIELDS) {
            if (!profile.has(key) && user.has(key)) profile.add(key, user.get(key));
        }
        String me = r.userId();
        profile.addProperty("isFocused", me != null && follows(s, me, profile.get("id").getAsString()));
        profile.addProperty("isGetNewbieTaskBadge", newbieTask(s, profile.get("id").getAsString()).get("badge").getAsBoolean());
        java.util.Set<String> rewarders = new java.util.HashSet<>();
        boolean today = false;
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (JsonElement e : list(s, "rewards")) {
            JsonObject reward = e.getAsJsonObject();
            // a post's rewards (CircleApi) name no user as their target
            if (!reward.has("targetId") || !profile.get("id").getAsString().equals(reward.get("targetId").getAsString())) continue;
            rewarders.add(reward.get("userId").getAsString());
            today |= reward.get("userId").getAsString().equals(me)
                    && new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(reward.get("time").getAsLong())).equals(day);
        }
        profile.addProperty("rewardUserNum", rewarders.size());
        profile.addProperty("isTodayReward", today);
    }

    // ---- people ----

    /** A user as the lists read them (UserComplete), with whether the viewer follows them. */
    static JsonObject card(BackendServer s, String viewer, JsonObject user) {
        JsonObject c = new JsonObject();
        String id = user.get("userId").getAsString();
        c.addProperty("id", id);
        c.addProperty("openId", user.get("openId").getAsString());
        for (String key : PROFILE_FIELDS) {
            if (user.has(key)) c.add(key, user.get(key));
        }
        // the lists match on these without a null check
        for (String key : new String[]{"name", "alias", "studentNo"}) {
            if (!c.has(key)) c.addProperty(key, "");
        }
        c.addProperty("isFocused", follows(s, viewer, id));
        return c;
    }

    static boolean follows(BackendServer s, String userId, String targetId) {
        return find(s, "follows", userId, targetId) != null;
    }

    private JsonObject profilesByOpenId(BackendServer s, String me, List<String> openIds) {
        JsonObject map = new JsonObject();
        for (String openId : openIds) {
            JsonObject user = s.userByField("openId", openId);
            if (user != null) map.add(openId, card(s, me, user));
        }
        return BackendServer.ok(map);
    }

    /** The updated user (UserSimpleVo); a nickname with a word of SENSITIVE is refused with the app's message. */
    private JsonObject update(BackendServer s, String me, JsonObject body) {
        JsonObject user = s.user(me);
        for (String word : SENSITIVE) {
            if (body.has("alias") && !body.get("alias").isJsonNull() && body.get("alias").getAsString().contains(word)) {
                return BackendServer.envelope(1, "昵称含有敏感词,请重新输入", null);
            }
        }
        int changed = 0;
        for (String[] field : EDITABLE) {
            if (body.has(field[0]) && !body.get(field[0]).isJsonNull()) {
                user.add(field[1], field[1].endsWith("mg") ? new com.google.gson.JsonPrimitive(stored(s, body.get(field[0]).getAsString())) : body.get(field[0]));
                changed++;
            }
        }
        return changed == 0 ? BackendServer.envelope(1, "没有要修改的资料", null) : BackendServer.ok(card(s, me, user));
    }

    /** Uploaded object paths ("/T1001/image/a.jpg,...") as the addresses the object storage serves them at. */
    private static String stored(BackendServer s, String paths) {
        StringBuilder out = new StringBuilder();
        for (String path : paths.split(",")) {
            if (path.trim().isEmpty()) continue;
            out.append(out.length() == 0 ? "" : ",").append(path.startsWith("/") ? s.origin() + "/oss/" + PublishApi.bucket() + path.trim() : path.trim());
        }
        return out.toString();
    }

    /** Whether the user hides their visits from the target's visitor list. */
    private boolean conceals(BackendServer s, String me, String targetId) {
        return find(s, "conceals", me, targetId) != null;
    }

    private JsonObject conceal(BackendServer s, String me, String targetId, String toggle) {
        if (targetId == null || s.user(targetId) == null) return BackendServer.envelope(1, "用户不存在", null);
        JsonObject record = find(s, "conceals", me, targetId);
        if ("DO".equals(toggle) && record == null) list(s, "conceals").add(pair(me, targetId));
        else if ("UNDO".equals(toggle) && record != null) list(s, "conceals").remove(record);
        else if (!"DO".equals(toggle) && !"UNDO".equals(toggle)) return BackendServer.envelope(1, "toggle 只能是 DO 或 UNDO", null);
        return BackendServer.ok(new com.google.gson.JsonPrimitive(conceals(s, me, targetId)));
    }

    // ---- follow / fans ----

    private JsonObject focus(BackendServer s, String me, JsonObject body) {
        String targetId = body.has("userId") ? body.get("userId").getAsString() : "";
        String toggle = body.has("toggle") ? body.get("toggle").getAsString() : "";
        if (s.user(targetId) == null) return BackendServer.envelope(1, "用户不存在", null);
        if (targetId.equals(me)) return BackendServer.envelope(1, "不能关注自己", null);
        JsonObject record = find(s, "follows", me, targetId);
        if ("DO".equals(toggle)) {
            if (record == null) {
                record = pair(me, targetId);
                record.addProperty("time", System.currentTimeMillis());
                record.addProperty("isNew", true);
                list(s, "follows").add(record);
            }
        } else if ("UNDO".equals(toggle)) {
            if (record != null) list(s, "follows").remove(record);
        } else {
            return BackendServer.envelope(1, "toggle 只能是 DO 或 UNDO", null);
        }
        JsonObject state = new JsonObject();
        state.addProperty("isFocused", follows(s, me, targetId));
        return BackendServer.ok(state);
    }

    /**
     * Fans (records whose `side` is the user, listing their `other`) or followees, newest first, filtered by
     * keywords in name or alias, paged by offset and limits. Reading one's own fans from the start marks
     * them seen.
     */
    private JsonObject people(BackendServer s, String me, String userId, String side, String other, Map<String, String> p) {
        String keywords = p.get("keywords");
        if (keywords == null || keywords.equals("null")) keywords = "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : newestFirst(list(s, "follows"), "time")) {
            if (!userId.equals(f.get(side).getAsString())) continue;
            JsonObject user = s.user(f.get(other).getAsString());
            if (user == null || !(text(user, "name").contains(keywords) || text(user, "alias").contains(keywords))) continue;
            found.add(user);
            if ("targetId".equals(side) && userId.equals(me) && num(p.get("offset"), 0) == 0) f.addProperty("isNew", false);
        }
        return BackendServer.ok(page(s, me, found, (int) num(p.get("offset"), 0), (int) num(p.get("limits"), 20)));
    }

    private JsonObject newFans(BackendServer s, String me) {
        JsonArray fans = new JsonArray();
        for (JsonObject f : newestFirst(list(s, "follows"), "time")) {
            if (me.equals(f.get("targetId").getAsString()) && f.has("isNew") && f.get("isNew").getAsBoolean()) {
                fans.add(card(s, me, s.user(f.get("userId").getAsString())));
            }
        }
        return BackendServer.ok(fans);
    }

    private JsonObject statistics(BackendServer s, String me, String userId) {
        if (s.user(userId) == null) return BackendServer.envelope(1, "用户不存在", null);
        JsonObject st = new JsonObject();
        int fans = 0, focus = 0, visit = 0, score = 0, growth = 0, collects = 0;
        for (JsonElement e : list(s, "follows")) {
            if (userId.equals(e.getAsJsonObject().get("targetId").getAsString())) fans++;
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) focus++;
        }
        for (JsonElement e : list(s, "visits")) {
            if (userId.equals(e.getAsJsonObject().get("targetId").getAsString())) visit++;
        }
        for (JsonElement e : list(s, "scoreRecords")) {
            JsonObject record = e.getAsJsonObject();
            if (!userId.equals(record.get("userId").getAsString())) continue;
            score += record.get("score").getAsInt();
            growth += Math.max(0, record.get("score").getAsInt());
        }
        // Favourites are the circle area's records (`collects`: userId, freshId).
        for (JsonElement e : list(s, "collects")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) collects++;
        }
        int level = 1;
        while (level <= LEVEL_STEPS.length && growth >= LEVEL_STEPS[level - 1]) level++;
        st.addProperty("fans", fans);
        st.addProperty("focus", focus);
        st.addProperty("visit", visit);
        st.addProperty("score", score);
        st.addProperty("level", level);
        st.addProperty("collectNum", collects);
        st.addProperty("currentLevelExperience", growth);
        st.addProperty("nextLevelNeedExperience", LEVEL_STEPS[Math.min(level, LEVEL_STEPS.length) - 1]);
        st.addProperty("lastActTime", text(s.user(userId), "lastActTime"));
        return BackendServer.ok(st);
    }

    // ---- visitors ----

    /** Records a visit of the signed-in user to another's page, unless they hide their visits from them. */
    private JsonObject visit(BackendServer s, String me, String targetId) {
        if (targetId == null || s.user(targetId) == null) return BackendServer.envelope(1, "用户不存在", null);
        if (targetId.equals(me) || conceals(s, me, targetId)) return BackendServer.ok(new com.google.gson.JsonPrimitive(false));
        JsonObject record = pair(me, targetId);
        record.addProperty("timeValue", Math.max(System.currentTimeMillis(), lastVisitTime(s) + 1));
        record.addProperty("isNew", true);
        list(s, "visits").add(record);
        return BackendServer.ok(new com.google.gson.JsonPrimitive(true));
    }

    private long lastVisitTime(BackendServer s) {
        long last = 0;
        for (JsonElement e : list(s, "visits")) last = Math.max(last, e.getAsJsonObject().get("timeValue").getAsLong());
        return last;
    }

    /** Visitors not yet seen, and the time of the newest seen visit (visits after it count as new). */
    private JsonObject newVisit(BackendServer s, String me) {
        JsonArray users = new JsonArray();
        long seen = 0;
        for (JsonObject v : newestFirst(list(s, "visits"), "timeValue")) {
            if (!me.equals(v.get("targetId").getAsString())) continue;
            if (v.get("isNew").getAsBoolean()) users.add(card(s, me, s.user(v.get("userId").getAsString())));
            else seen = Math.max(seen, v.get("timeValue").getAsLong());
        }
        JsonObject n = new JsonObject();
        n.add("newVisitUser", users);
        n.addProperty("preTimeValue", seen);
        return BackendServer.ok(n);
    }

    /** A user's visitors older than timeValue (0 = from the newest); the owner reading them marks them seen. */
    private JsonObject visitList(BackendServer s, String me, String userId, long before, int limits) {
        JsonArray visitors = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (JsonObject v : newestFirst(list(s, "visits"), "timeValue")) {
            long time = v.get("timeValue").getAsLong();
            if (!userId.equals(v.get("targetId").getAsString()) || before > 0 && time >= before) continue;
            if (visitors.size() == limits) break;
            JsonObject visitor = new JsonObject();
            visitor.add("user", card(s, me, s.user(v.get("userId").getAsString())));
            visitor.addProperty("visitTime", format.format(new Date(time)));
            visitor.addProperty("timeValue", time);
            visitors.add(visitor);
            if (userId.equals(me)) v.addProperty("isNew", false);
        }
        return BackendServer.ok(visitors);
    }

    /** Deletes one entry (by its time) from the signed-in user's own visitor list. */
    private JsonObject deleteVisit(BackendServer s, String me, String targetId, long timestamp) {
        if (!me.equals(targetId)) return BackendServer.envelope(1, "只能删除自己的访客记录", null);
        for (JsonElement e : list(s, "visits")) {
            JsonObject v = e.getAsJsonObject();
            if (me.equals(v.get("targetId").getAsString()) && v.get("timeValue").getAsLong() == timestamp) {
                list(s, "visits").remove(e);
                return BackendServer.ok(new JsonObject());
            }
        }
        return BackendServer.envelope(1, "访客记录不存在", null);
    }

    // ---- rewards, coins, newbie tasks ----

    private JsonObject rewardUsers(BackendServer s, String me, String userId, Map<String, String> p) {
        if (s.user(userId) == null) return BackendServer.envelope(1, "用户不存在", null);
        List<JsonObject> rewards = new ArrayList<>();
        for (JsonObject reward : newestFirst(list(s, "rewards"), "time")) {
            if (reward.has("targetId") && userId.equals(reward.get("targetId").getAsString())) rewards.add(reward);
        }
        JsonArray items = new JsonArray();
        int offset = (int) num(p.get("offset"), 0), limits = (int) num(p.get("limits"), 20);
        for (int i = offset; i < rewards.size() && i < offset + limits; i++) {
            JsonObject item = new JsonObject();
            item.add("user", card(s, me, s.user(rewards.get(i).get("userId").getAsString())));
            item.addProperty("rewardTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(rewards.get(i).get("time").getAsLong())));
            items.add(item);
        }
        return BackendServer.ok(items);
    }

    private JsonObject scoreOperation(BackendServer s, String me, String opType) {
        Integer score = OPERATION_SCORES.get(opType);
        if (score == null) return BackendServer.envelope(1, "未知的积分操作", null);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        int earned = 0;
        boolean done = false;
        for (JsonElement e : list(s, "scoreRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (me.equals(r.get("userId").getAsString()) && opType.equals(text(r, "opType"))
                    && ("COMPLETE_USER_INFO".equals(opType) || text(r, "opTime").startsWith(today))) done = true;
        }
        if (!done) {
            addScore(s, me, opType, OPERATION_MARKS.get(opType), score);
            earned = score;
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("score", earned);
        return BackendServer.ok(tip);
    }

    /** Writes a point record of the user (a reward given or got, a post). */
    static void addScore(BackendServer s, String userId, String opType, String mark, int score) {
        JsonObject record = new JsonObject();
        long now = System.currentTimeMillis();
        record.addProperty("userId", userId);
        record.addProperty("opType", opType);
        record.addProperty("mark", mark);
        record.addProperty("opTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        record.addProperty("opTimestamp", now);
        record.addProperty("score", score);
        list(s, "scoreRecords").add(record);
    }

    /** The user's point records older than lastOpTime (0 = from the newest), newest first. */
    private JsonObject scoreRecords(BackendServer s, String me, int limit, long before) {
        JsonArray records = new JsonArray();
        for (JsonObject r : newestFirst(list(s, "scoreRecords"), "opTimestamp")) {
            if (!me.equals(r.get("userId").getAsString()) || before > 0 && r.get("opTimestamp").getAsLong() >= before) continue;
            if (records.size() == limit) break;
            records.add(r);
        }
        return BackendServer.ok(records);
    }

    /** The user's newbie-task progress (counts against targets) and whether the badge was taken. */
    static JsonObject newbieTask(BackendServer s, String userId) {
        JsonObject task = null;
        for (JsonElement e : list(s, "newbieTasks")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) task = e.getAsJsonObject();
        }
        if (task == null) {
            task = new JsonObject();
            task.addProperty("userId", userId);
            task.addProperty("commentNum", 0);
            task.addProperty("likeNum", 0);
            task.addProperty("totalCommentNum", 3);
            task.addProperty("totalLikNum", 5);
            task.addProperty("badge", false);
            list(s, "newbieTasks").add(task);
        }
        // progress: the user's likes and comments in the circles (CircleApi), up to each target
        int likes = 0, comments = 0;
        for (JsonElement e : list(s, "likes")) if (userId.equals(text(e.getAsJsonObject(), "userId"))) likes++;
        for (JsonElement e : list(s, "comments")) if (userId.equals(text(e.getAsJsonObject(), "userId"))) comments++;
        task.addProperty("likeNum", Math.min(likes, task.get("totalLikNum").getAsInt()));
        task.addProperty("commentNum", Math.min(comments, task.get("totalCommentNum").getAsInt()));
        task.addProperty("isCompleted", task.get("commentNum").getAsInt() >= task.get("totalCommentNum").getAsInt()
                && task.get("likeNum").getAsInt() >= task.get("totalLikNum").getAsInt());
        return task;
    }

    private JsonObject badge(BackendServer s, String me) {
        JsonObject task = newbieTask(s, me);
        if (!task.get("isCompleted").getAsBoolean()) return BackendServer.envelope(1, "新手任务还没有完成", null);
        task.addProperty("badge", true);
        return BackendServer.ok(task);
    }

    // ---- e-card (the tenant's `ecard_url`, `yktTransferUrl`, `yktQrCodeUrl`) ----

    private JsonElement ecard(BackendServer s, BackendServer.Request r) {
        String me = r.userId();
        if (me == null) return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject user = s.user(me);
        String balance = String.format(Locale.US, "%.2f", user.has("ecardBalance") ? user.get("ecardBalance").getAsDouble() : 0);
        switch (r.path) {
            case "/ecard/api/getCardInfo.do":
                JsonObject info = new JsonObject();
                info.addProperty("card_balance", balance);
                return BackendServer.ok(info);
            case "/ecard/transfer":
                String amount = r.params().get("amount");
                String note = "";
                if (amount != null) {
                    try {
                        double value = Double.parseDouble(amount);
                        if (value <= 0 || value > 500) throw new NumberFormatException();
                        user.addProperty("ecardBalance", (user.has("ecardBalance") ? user.get("ecardBalance").getAsDouble() : 0) + value);
                        note = "<p>圈存成功：" + String.format(Locale.US, "%.2f", value) + " 元</p>";
                        balance = String.format(Locale.US, "%.2f", user.get("ecardBalance").getAsDouble());
                    } catch (NumberFormatException e) {
                        note = "<p>圈存金额须在 0 到 500 元之间</p>";
                    }
                }
                return r.raw("text/html;charset=UTF-8", page("圈存", note + "<p>校园卡余额：" + balance + " 元</p>"
                        + "<form method=\"post\"><input name=\"amount\" placeholder=\"圈存金额\"><button>圈存</button></form>"));
            case "/ecard/payCode":
                String code = user.get("openId").getAsString().replaceAll("\\D", "") + String.format("%010d", System.currentTimeMillis() / CircleApi.MINUTE);
                return r.raw("text/html;charset=UTF-8", page("付款码", "<p>付款码：" + code + "</p><p>余额：" + balance + " 元</p>"));
            default:
                return BackendServer.envelope(404, "no such api: " + r.path, null);
        }
    }

    /** The coin and level rules page (the app opens it at `#/cc` and `#/gv`): the point and level tables above. */
    private static byte[] rules() {
        StringBuilder body = new StringBuilder("<h4 id=\"cc\">今币规则</h4><ul>");
        for (Map.Entry<String, Integer> op : new java.util.TreeMap<>(OPERATION_SCORES).entrySet()) {
            body.append("<li>").append(OPERATION_MARKS.get(op.getKey())).append("：+").append(op.getValue()).append("</li>");
        }
        body.append("</ul><h4 id=\"gv\">等级规则</h4><ul>");
        for (int i = 0; i < LEVEL_STEPS.length; i++) {
            body.append("<li>LV").append(i + 2).append("：成长值 ").append(LEVEL_STEPS[i]).append("</li>");
        }
        return page("规则", body.append("</ul>").toString());
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- helpers ----

    static JsonArray list(BackendServer s, String key) {
        if (!s.state.has(key)) s.state.add(key, new JsonArray());
        return s.state.getAsJsonArray(key);
    }

    private static JsonObject find(BackendServer s, String key, String userId, String targetId) {
        for (JsonElement e : list(s, key)) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(o.get("userId").getAsString()) && targetId.equals(o.get("targetId").getAsString())) return o;
        }
        return null;
    }

    private static JsonObject pair(String userId, String targetId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("targetId", targetId);
        return o;
    }

    private static List<JsonObject> newestFirst(JsonArray array, String timeKey) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : array) sorted.add(e.getAsJsonObject());
        sorted.sort((a, b) -> Long.compare(b.has(timeKey) ? b.get(timeKey).getAsLong() : 0, a.has(timeKey) ? a.get(timeKey).getAsLong() : 0));
        return sorted;
    }

    private static JsonArray page(BackendServer s, String me, List<JsonObject> users, int offset, int limits) {
        JsonArray out = new JsonArray();
        for (int i = offset; i < users.size() && i < offset + limits; i++) out.add(card(s, me, users.get(i)));
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String or(String value, String otherwise) {
        return value == null || value.isEmpty() || value.equals("null") ? otherwise : value;
    }

    private static long num(String value, long otherwise) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        if (ids == null) return out;
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) out.add(id.trim());
        }
        return out;
    }
}
