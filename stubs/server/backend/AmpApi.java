/*
 * Backend stand-in, app centre and task centre: the tenant's `amp_server` / `amp_server_2` (handed out as
 * origin + "/amp/") and `taskUrl` (origin + "/task/"), both with the {code,message,datas} envelope; the
 * service hall's display settings and banner posters; small HTML pages for an app, the "more" page and a
 * task's form; a third-party app's download page (/amp/install/<appId>). Favourites are kept per user
 * in the state; seeded from seed-amp.json. Part of the backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AmpApi implements BackendServer.Api {
    private static final String AMP = "/amp/";
    private static final String TASK = "/task/";
    private static final String TASK_MODULES = "taskcenterapp/sys/taskCenter/modules/";

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        switch (r.path) {
            case "/v3/circles/serverDisplay":
                return serviceDisplay(server, r);
            case "/v3/posters":
                JsonArray posters = posters(server, r.query.get("posterId"));
                // another area's posters (the home channels) are answered there
                return posters.size() == 0 ? null : BackendServer.ok(posters);
            default:
                break;
        }
        if (r.path.startsWith(AMP)) return amp(server, r, trim(r.path.substring(AMP.length())));
        if (r.path.startsWith(TASK)) return task(server, r, trim(r.path.substring(TASK.length())));
        return null;
    }

    /** The app's legacy calls join "<server>/" and "/path": one path, whatever the slashes. */
    private static String trim(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }

    // ---- service hall settings (main backend, errCode envelope) ----

    private JsonObject serviceDisplay(BackendServer server, BackendServer.Request r) {
        JsonObject seeded = find(server.state.getAsJsonArray("serviceDisplays"), "tenantId", r.tenantId());
        if (seeded == null) return BackendServer.envelope(1, "unknown tenant", null);
        JsonObject display = new JsonObject();
        display.add("bannerId", seeded.get("bannerId"));
        display.addProperty("innerAppUrl", server.origin() + AMP + "more");
        return BackendServer.ok(display);
    }

    private JsonArray posters(BackendServer server, String posterId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("posters")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("posterId").getAsString().equals(posterId)) continue;
            JsonObject poster = new JsonObject();
            for (String key : new String[]{"wid", "descr", "category"}) poster.add(key, p.get(key));
            poster.addProperty("imgUrl", server.origin() + AMP + "img/" + p.get("wid").getAsString() + ".png");
            poster.addProperty("linkUrl", server.origin() + p.get("link").getAsString());
            list.add(poster);
        }
        return list;
    }

    // ---- app centre ----

    private JsonElement amp(BackendServer server, BackendServer.Request r, String path) {
        Map<String, String> params = r.params();
        params.putAll(asStrings(r.json()));
        if (path.startsWith("app/")) return appPage(server, r, path.substring(4));
        if (path.startsWith("img/")) return r.raw("image/png", icon(path));
        if (path.startsWith("package/")) return appPackage(server, r, path.substring(8));
        if (path.startsWith("install/")) return installPage(server, r, path.substring(8));
        switch (path) {
            case "guestAppList.json":
            case "guest/client/userAppList":
                return amp(0, "", guestApps(server, params, r.tenantId()));
            case "more":
                return morePage(server, r);
            case "getAppInfoByIdBatch":
                JsonArray apps = appsByIds(server, params.get("appIds"));
                // service accounts' app info is the message service's (ImApi)
                return apps.size() == 0 ? null : amp(0, "", apps);
            case "getAppInfoByOpenUrl":
                return appByOpenUrl(server, params.get("openUrl"));
            default:
                break;
        }
        String userId = r.userId();
        if (userId == null) return amp(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject user = server.user(userId);
        switch (path) {
            case "userAppListGroupByCategory":
            case "userAppListGroupByServiceLabel":
                return amp(0, "", groupByCategory(server, user, params.get("categoryId")));
            case "userAppList":
                return amp(0, "", visibleApps(server, user));
            case "userStoreAppList":
                return amp(0, "", favourites(server, user));
            case "recommendAppList":
                JsonArray recommended = new JsonArray();
                for (JsonObject app : visible(server, user)) {
                    if (app.has("recommend") && app.get("recommend").getAsBoolean()) recommended.add(appService(server, app));
                }
                return amp(0, "", recommended);
            case "storeApp":
                return storeApp(server, user, params.get("appId"));
            case "cancelStoreApp":
                return favouriteIds(server, userId).remove(new JsonPrimitive(String.valueOf(params.get("appId"))))
                        ? amp(0, "", null) : amp(1, "该应用不在我的服务中", null);
            case "saveStoreAppPosition":
                return savePosition(server, userId, params.get("userFavApps"));
            default:
                return amp(404, "no such api: " + r.path, null);
        }
    }

    static JsonObject amp(int code, String message, JsonElement datas) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("datas", datas);
        return o;
    }

    /** The apps the user may open: those without roles, or with the user's role among them. */
    private List<JsonObject> visible(BackendServer server, JsonObject user) {
        return visible(server, user, null);
    }

    /** The same among the apps of the user's school (a guest's: the request's); an app naming no school is every school's. */
    private List<JsonObject> visible(BackendServer server, JsonObject user, String guestTenant) {
        String tenantId = user != null ? user.get("tenantId").getAsString() : guestTenant;
        List<JsonObject> apps = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (tenantId != null && app.has("tenantId") && !tenantId.equals(app.get("tenantId").getAsString())) continue;
            if (!app.has("roles") || user != null && app.getAsJsonArray("roles").contains(user.get("userRole"))) apps.add(app);
        }
        return apps;
    }

    private JsonArray visibleApps(BackendServer server, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject app : visible(server, user)) list.add(appService(server, app));
        return list;
    }

    /** An AppService as the app reads it; addresses point back at this server. */
    private JsonObject appService(BackendServer server, JsonObject app) {
        String id = app.get("appId").getAsString();
        JsonObject s = new JsonObject();
        s.addProperty("appId", id);
        s.add("name", app.get("name"));
        s.addProperty("iconUrl", server.origin() + AMP + "img/" + id + "/icon_64.png");
        s.add("version", app.get("version"));
        s.addProperty("accessAuth", app.has("accessAuth") ? app.get("accessAuth").getAsString() : "1");
        s.add("categoryNames", app.get("category"));
        s.addProperty("guestApp", app.has("guest") && app.get("guest").getAsBoolean());
        if (app.has("package")) {
            s.addProperty("installUrl", server.origin() + AMP + "package/" + id + "_" + app.get("version").getAsString() + ".zip");
        }
        if (app.has("openUrl")) {
            String openUrl = app.get("openUrl").getAsString();
            s.addProperty("openUrl", openUrl.replace("install=/", "install=" + server.origin() + "/").replace("openUrl=/", "openUrl=" + server.origin() + "/").replace("{origin}", server.origin()));
        } else {
            s.addProperty("serverDomain", server.origin());
            s.addProperty("openUrl", AMP + "app/" + id);
        }
        return s;
    }

    private JsonObject app(BackendServer server, String appId) {
        return find(server.state.getAsJsonArray("apps"), "appId", appId);
    }

    private JsonArray guestApps(BackendServer server, Map<String, String> params, String tenantId) {
        String keyword = params.getOrDefault("keyword", "");
        String category = params.getOrDefault("categoryId", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject app : visible(server, null, tenantId)) {
            if (!app.has("guest") || !app.get("guest").getAsBoolean()) continue;
            if (!keyword.isEmpty() && !app.get("name").getAsString().contains(keyword)) continue;
            if (!category.isEmpty() && !app.get("category").getAsString().equals(category)) continue;
            found.add(app);
        }
        int size = number(params.get("pageSize"), 1000), page = number(params.get("pageNumber"), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) list.add(appService(server, found.get(i)));
        return list;
    }

    private JsonArray groupByCategory(BackendServer server, JsonObject user, String onlyCategory) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject app : visible(server, user)) {
            String category = app.get("category").getAsString();
            if (onlyCategory != null && !onlyCategory.isEmpty() && !onlyCategory.equals(category)) continue;
            groups.computeIfAbsent(category, k -> new JsonArray()).add(appService(server, app));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("categoryName", g.getKey());
            group.add("apps", g.getValue());
            group.addProperty("info", g.getKey() + "：" + g.getValue().size() + "个应用");
            list.add(group);
        }
        return list;
    }

    /** The user's favourite app ids, in the saved order (created empty for a new user). */
    private JsonArray favouriteIds(BackendServer server, String userId) {
        JsonObject entry = find(server.state.getAsJsonArray("favourites"), "userId", userId);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.add("appIds", new JsonArray());
            server.state.getAsJsonArray("favourites").add(entry);
        }
        return entry.getAsJsonArray("appIds");
    }

    private JsonArray favourites(BackendServer server, JsonObject user) {
        List<JsonObject> visible = visible(server, user);
        JsonArray list = new JsonArray();
        for (JsonElement id : favouriteIds(server, user.get("userId").getAsString())) {
            JsonObject app = app(server, id.getAsString());
            if (app != null && visible.contains(app)) list.add(appService(server, app));
        }
        return list;
    }

    private JsonObject storeApp(BackendServer server, JsonObject user, String appId) {
        JsonObject app = app(server, appId);
        if (app == null || !visible(server, user).contains(app)) return amp(1, "应用不存在或无权访问", null);
        JsonArray ids = favouriteIds(server, user.get("userId").getAsString());
        if (!ids.contains(new JsonPrimitive(appId))) ids.add(appId);
        return amp(0, "", null);
    }

    /** The new order of the favourites: every id must be one of them; those not named keep their place at the end. */
    private JsonObject savePosition(BackendServer server, String userId, String order) {
        JsonArray ids = favouriteIds(server, userId);
        if (order == null || order.isEmpty()) return amp(1, "排序不能为空", null);
        JsonArray sorted = new JsonArray();
        for (String id : order.split(",")) {
            JsonPrimitive p = new JsonPrimitive(id.trim());
            if (!ids.contains(p)) return amp(1, "应用不在我的服务中：" + id, null);
            if (!sorted.contains(p)) sorted.add(p);
        }
        for (JsonElement id : ids) if (!sorted.contains(id)) sorted.add(id);
        while (ids.size() > 0) ids.remove(0);
        ids.addAll(sorted);
        return amp(0, "", null);
    }

    private JsonArray appsByIds(BackendServer server, String appIds) {
        JsonArray list = new JsonArray();
        if (appIds == null) return list;
        for (String id : appIds.split(",")) {
            JsonObject app = app(server, id.trim());
            if (app != null) list.add(appService(server, app));
        }
        return list;
    }

    private JsonObject appByOpenUrl(BackendServer server, String openUrl) {
        for (JsonElement e : server.state.getAsJsonArray("apps")) {
            JsonObject s = appService(server, e.getAsJsonObject());
            String url = s.get("openUrl").getAsString();
            if (url.equals(openUrl) || (s.has("serverDomain") ? s.get("serverDomain").getAsString() + url : url).equals(openUrl)) {
                return amp(0, "", s);
            }
        }
        return amp(1, "应用不存在", null);
    }

    /** The app's own page; a role-restricted app refuses other users. */
    private JsonElement appPage(BackendServer server, BackendServer.Request r, String appId) {
        JsonObject app = app(server, appId);
        JsonObject user = r.userId() == null ? null : server.user(r.userId());
        if (app == null) return page(r, "应用不存在", "<p>没有这个应用</p>");
        if (!visible(server, user, r.tenantId()).contains(app)) return page(r, app.get("name").getAsString(), "<p>无权访问该应用</p>");
        // the web pages' service hall (WebApi)
        if (app.has("web")) return WebApi.appPage(server, r, app);
        String who = user == null ? "访客" : user.get("name").getAsString();
        return page(r, app.get("name").getAsString(), "<h1>" + app.get("name").getAsString() + "</h1><p>" + who + "，欢迎使用"
                + app.get("name").getAsString() + "（" + app.get("category").getAsString() + "，版本 " + app.get("version").getAsString() + "）</p>");
    }

    /** A local (hybrid) app's install package: a zip holding <package>/index.html, named <appId>_<version>.zip. */
    private JsonElement appPackage(BackendServer server, BackendServer.Request r, String file) {
        JsonObject app = app(server, file.contains("_") ? file.substring(0, file.indexOf('_')) : "");
        if (app == null || !app.has("package") || !file.equals(app.get("appId").getAsString() + "_" + app.get("version").getAsString() + ".zip")) {
            return amp(404, "没有这个安装包", null);
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(app.get("package").getAsString() + "/index.html"));
            String name = app.get("name").getAsString();
            zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                    + "</h1><p>本地应用，版本 " + app.get("version").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return r.raw("application/zip", bytes.toByteArray());
    }

    /** A third-party app's download page: its name, version and the link to its Android package in the phone's app store. */
    private JsonElement installPage(BackendServer server, BackendServer.Request r, String appId) {
        JsonObject app = app(server, appId);
        String openUrl = app == null || !app.has("openUrl") ? "" : app.get("openUrl").getAsString();
        java.util.regex.Matcher android = java.util.regex.Pattern.compile("[?&]android=([^&]+)").matcher(openUrl);
        if (!android.find()) {
            r.status = 404;
            return page(r, "应用不存在", "<p>没有这个应用的安装包</p>");
        }
        String name = app.get("name").getAsString();
        return page(r, name, "<h1>" + name + "</h1><p>版本 " + app.get("version").getAsString() + "</p><p><a href=\"market://details?id="
                + android.group(1) + "\">下载安装</a> " + android.group(1) + "</p>");
    }

    /** The "more services" page: every app the visitor may open, by category. */
    private JsonElement morePage(BackendServer server, BackendServer.Request r) {
        JsonObject user = r.userId() == null ? null : server.user(r.userId());
        StringBuilder body = new StringBuilder("<h1>全部服务</h1><ul>");
        for (JsonObject app : visible(server, user, r.tenantId())) {
            body.append("<li><a href=\"").append(AMP).append("app/").append(app.get("appId").getAsString()).append("\">")
                    .append(app.get("name").getAsString()).append("</a>（").append(app.get("category").getAsString()).append("）</li>");
        }
        return page(r, "全部服务", body.append("</ul>").toString());
    }

    static JsonElement page(BackendServer.Request r, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return r.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- task centre ----

    private JsonElement task(BackendServer server, BackendServer.Request r, String path) {
        String userId = r.userId();
        if (path.startsWith("form/")) return form(server, r, userId, path.substring(5));
        if (userId == null) return amp(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        Map<String, String> params = r.params();
        params.putAll(asStrings(r.json()));
        int size = number(params.get("pageSize"), 20), page = number(params.get("pageNumber"), 1);
        switch (path) {
            case "taskCenter/todoTask/getTodoTask":
                return amp(0, "", pageOf(todos(server, userId, true), page, size));
            case "taskCenter/processTrack/getProcessTrack":
                return amp(0, "", pageOf(traces(server, userId, true), page, size));
            case "taskCenter/processTrack/showComments":
                return comments(server, params.get("appId"), params.get("flowInstanceId"), true, "");
            case TASK_MODULES + "todoTask/queryTodoTask.do":
                return amp(0, "", wrap("queryTodoTask", pageOf(todos(server, userId, false), page, size)));
            case TASK_MODULES + "processTrack/queryProcessTrack.do":
                return amp(0, "", wrap("queryProcessTrack", pageOf(traces(server, userId, false), page, size)));
            case TASK_MODULES + "doneTask/showComments.do":
                return comments(server, params.get("APP_ID"), params.get("PROCESS_INSTANCE_ID"), false, "showComments");
            default:
                return amp(404, "no such api: " + r.path, null);
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The user's open tasks, newest first: the public (CLOUD) or the task-centre (NOTCLOUD) fields. */
    private List<JsonObject> todos(BackendServer server, String userId, boolean cloud) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("todoTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("assigneeId").getAsString().equals(userId)) continue;
            JsonObject p = find(server.state.getAsJsonArray("processes"), "flowInstanceId", t.get("flowInstanceId").getAsString());
            String subject = p.get("initiator").getAsString() + "：" + p.get("subject").getAsString();
            String form = TASK + "form/" + t.get("taskId").getAsString();
            JsonObject row = new JsonObject();
            if (cloud) {
                row.addProperty("taskSubject", subject);
                row.add("createdOn", t.get("createdOn"));
                row.addProperty("formUrl", form + "?view=pc");
                row.addProperty("formMobileUrl", form);
            } else {
                row.add("task_id", t.get("taskId"));
                row.addProperty("subject", subject);
                row.add("created_on", t.get("createdOn"));
                row.add("node_name", t.get("node"));
                row.add("app_id", p.get("appId"));
                row.add("process_instance_id", p.get("flowInstanceId"));
                row.add("process_instance_subject", p.get("subject"));
                row.addProperty("form_url", form + "?view=pc");
                row.addProperty("form_mobile_url", form);
            }
            rows.add(row);
        }
        rows.sort((a, b) -> (cloud ? b.get("createdOn") : b.get("created_on")).getAsString()
                .compareTo((cloud ? a.get("createdOn") : a.get("created_on")).getAsString()));
        return rows;
    }

    /** The processes the user started, newest first. */
    private List<JsonObject> traces(BackendServer server, String userId, boolean cloud) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("processes")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("initiatorId").getAsString().equals(userId)) continue;
            JsonObject row = new JsonObject();
            if (cloud) {
                row.add("appId", p.get("appId"));
                row.add("flowInstanceId", p.get("flowInstanceId"));
                row.add("flowInstanceSubject", p.get("subject"));
                row.add("flowInstanceStatus", p.get("status"));
                row.add("flowInstanceStartDate", p.get("startDate"));
            } else {
                row.add("APP_ID", p.get("appId"));
                row.add("PROCESS_INSTANCE_ID", p.get("flowInstanceId"));
                row.add("PROCESS_NAME", p.get("subject"));
                row.add("PROCESS_INSTANCE_SUBJECT", p.get("subject"));
                row.add("PROCESS_INSTANCE_STATUS", p.get("status"));
                row.add("PROCESS_INSTANCE_START_DATE", p.get("startDate"));
                row.add("PROCESS_INSTANCE_INITIATOR", p.get("initiator"));
                if (p.has("endDate")) row.add("PROCESS_INSTANCE_ENT_DATE", p.get("endDate"));
            }
            rows.add(row);
        }
        rows.sort((a, b) -> (cloud ? b.get("flowInstanceStartDate") : b.get("PROCESS_INSTANCE_START_DATE")).getAsString()
                .compareTo((cloud ? a.get("flowInstanceStartDate") : a.get("PROCESS_INSTANCE_START_DATE")).getAsString()));
        return rows;
    }

    private JsonObject comments(BackendServer server, String appId, String flowInstanceId, boolean cloud, String key) {
        JsonObject p = find(server.state.getAsJsonArray("processes"), "flowInstanceId", flowInstanceId);
        if (p == null || !p.get("appId").getAsString().equals(appId)) return amp(1, "流程不存在", null);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (cloud) {
                rows.add(c.deepCopy());
            } else {
                JsonObject row = new JsonObject();
                row.add("ACTUAL_OWNER_NAME", c.get("handleName"));
                row.add("ACTUAL_OWNER_DEPT", c.get("handleDept"));
                row.add("END_ON", c.get("handleTime"));
                row.add("TASK_COMMENT", c.get("taskComment"));
                row.addProperty("BIZ_TASK_STATUS", "COMPLETED");
                rows.add(row);
            }
        }
        JsonObject rowsPage = pageOf(rows, 1, Math.max(rows.size(), 1));
        return amp(0, "", cloud ? rowsPage : wrap(key, rowsPage));
    }

    private static JsonObject pageOf(List<JsonObject> rows, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) list.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pageNumber", page);
        o.addProperty("pageSize", size);
        o.addProperty("totalSize", rows.size());
        o.add("rows", list);
        return o;
    }

    /**
     * A task's form: GET shows the process and its opinions with an approve form; POST (fields `opinion`,
     * `action` agree|reject) records the opinion, closes the task and, when none is left open, the process.
     */
    private JsonElement form(BackendServer server, BackendServer.Request r, String userId, String taskId) {
        JsonObject t = find(server.state.getAsJsonArray("todoTasks"), "taskId", taskId);
        if (t == null || userId == null || !t.get("assigneeId").getAsString().equals(userId)) {
            return page(r, "审批", "<p>该待办已处理或无权查看</p>");
        }
        JsonObject p = find(server.state.getAsJsonArray("processes"), "flowInstanceId", t.get("flowInstanceId").getAsString());
        if ("POST".equals(r.method)) {
            Map<String, String> fields = r.params();
            String opinion = fields.getOrDefault("opinion", "").trim();
            boolean agree = !"reject".equals(fields.get("action"));
            JsonObject user = server.user(userId);
            JsonObject c = new JsonObject();
            c.add("handleName", user.get("name"));
            c.addProperty("handleDept", user.has("academy") ? user.get("academy").getAsString() : "");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            c.addProperty("handleTime", now);
            c.addProperty("taskComment", (agree ? "同意" : "驳回") + (opinion.isEmpty() ? "" : "：" + opinion));
            p.getAsJsonArray("comments").add(c);
            server.state.getAsJsonArray("todoTasks").remove(t);
            if (!agree || find(server.state.getAsJsonArray("todoTasks"), "flowInstanceId", p.get("flowInstanceId").getAsString()) == null) {
                p.addProperty("status", agree ? "COMPLETE" : "ABORT");
                p.addProperty("endDate", now);
            }
            return page(r, "审批", "<p>已" + (agree ? "同意" : "驳回") + "：" + p.get("subject").getAsString() + "</p>");
        }
        StringBuilder body = new StringBuilder("<h1>" + p.get("subject").getAsString() + "</h1><p>发起人：" + p.get("initiator").getAsString()
                + "，" + p.get("startDate").getAsString() + "</p><p>当前环节：" + t.get("node").getAsString() + "</p><ul>");
        for (JsonElement e : p.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            body.append("<li>").append(c.get("handleName").getAsString()).append("：").append(c.get("taskComment").getAsString()).append("</li>");
        }
        body.append("</ul><form method=\"post\" action=\"").append(TASK).append("form/").append(taskId).append("\">")
                .append("<input name=\"opinion\"><select name=\"action\"><option value=\"agree\">同意</option><option value=\"reject\">驳回</option></select>")
                .append("<button type=\"submit\">提交</button></form>");
        return page(r, p.get("subject").getAsString(), body.toString());
    }

    // ---- helpers ----

    /** A plain square icon, its colour taken from the name asked for. */
    private static byte[] icon(String path) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x3F51B5 ^ (path.hashCode() & 0x7F7F7F);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static JsonObject find(JsonArray array, String field, String value) {
        if (array == null || value == null) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static Map<String, String> asStrings(JsonObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : json.keySet()) {
            if (json.get(key).isJsonPrimitive()) map.put(key, json.get(key).getAsString());
        }
        return map;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
