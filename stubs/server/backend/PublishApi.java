/*
 * Backend stand-in, publishing rows: the circles a user may publish to (/v3/circles/publish), the upload
 * token (/v3/oss/token), publishing a post (v3/fresh/publish, kept newest first in the state under "posts"
 * in the shape the feed reads), the object storage the app's `ossEndpoint` setting points at (PUT keeps
 * the bytes, GET serves them back, also under a picture style's name, "<object>!tmiddle") and the web
 * pages a link preview fetches (/page/<id>, pictures /page/img/<w>x<h>.png). Part of the backend
 * stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class PublishApi implements BackendServer.Api {
    /** Upload tokens handed out: access key id -> security token. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The object store: "/<bucket>/<key>" -> bytes. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        if (r.path.startsWith("/oss/")) return storage(r, r.path.substring("/oss".length()));
        if (r.path.startsWith("/page/img/")) return picture(r, r.path.substring("/page/img/".length()));
        if (r.path.startsWith("/page/")) return page(server, r, r.path.substring("/page/".length()));
        switch (r.path) {
            case "/v3/circles/publish":
                if (r.userId() == null) return notLoggedIn();
                return BackendServer.ok(publishCircles(server, r.userId()));
            case "/v3/oss/token":
                if (r.userId() == null) return notLoggedIn();
                return BackendServer.ok(token());
            case "/v3/fresh/publish":
                if (r.userId() == null) return notLoggedIn();
                return publish(server, r.userId(), r.json());
            default:
                return null;
        }
    }

    private static JsonObject notLoggedIn() {
        return BackendServer.envelope(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", null);
    }

    /** The circles of the user's school that take posts (displayItem names PUBLISH_BUTTON). */
    private static JsonArray publishCircles(BackendServer server, String userId) {
        String tenantId = server.user(userId).get("tenantId").getAsString();
        JsonArray list = new JsonArray();
        if (!server.state.has("circles")) return list;
        for (JsonElement e : server.state.getAsJsonArray("circles")) {
            JsonObject c = e.getAsJsonObject();
            if (tenantId.equals(c.get("tenantId").getAsString())
                    && c.has("displayItem") && c.get("displayItem").getAsString().contains("PUBLISH_BUTTON")) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject token() {
        String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString();
        tokens.put(id, token);
        JsonObject config = new JsonObject();
        config.addProperty("accessKeyId", id);
        config.addProperty("accessKeySecret", UUID.randomUUID().toString());
        config.addProperty("securityToken", token);
        return config;
    }

    /** PUT keeps the object when the request is signed with a token handed out here; GET serves it back. */
    private JsonElement storage(BackendServer.Request r, String object) {
        if ("PUT".equals(r.method)) {
            String auth = r.header("Authorization");
            String id = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : "";
            String token = r.header("x-oss-security-token");
            if (token == null || !token.equals(tokens.get(id))) {
                r.exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
                return r.raw("application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                        + "<Message>The security token you provided is invalid.</Message></Error>").getBytes(StandardCharsets.UTF_8));
            }
            byte[] bytes = r.bodyBytes;
            objects.put(object, bytes);
            r.exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)).toUpperCase() + "\"");
            r.exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            return r.raw("text/plain", new byte[0]);
        }
        // a picture style ("<object>!tmiddle"): the object's own picture
        String name = objects.containsKey(object) || !object.contains("!") ? object : object.substring(0, object.lastIndexOf('!'));
        byte[] bytes = objects.get(name);
        if (bytes == null) return BackendServer.envelope(404, "NoSuchKey: " + object, null);
        String lower = name.toLowerCase();
        return r.raw(lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    /** A post: checked against the circles the user may publish to, kept once per task id, newest first. */
    private JsonObject publish(BackendServer server, String userId, JsonObject body) {
        String taskId = string(body, "taskId");
        JsonArray posts = server.state.has("posts") ? server.state.getAsJsonArray("posts") : new JsonArray();
        server.state.add("posts", posts);
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            // a retried task whose post already arrived: the same post, no second one
            if (!taskId.isEmpty() && taskId.equals(string(p, "taskId"))) return BackendServer.ok(result(p, 0));
        }
        JsonObject circle = null;
        for (JsonElement e : publishCircles(server, userId)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(string(body, "circleId"))) circle = e.getAsJsonObject();
        }
        if (circle == null) return BackendServer.envelope(2220, "该圈子不允许发布动态", null);
        String content = string(body, "content").trim();
        String imgUrls = urls(server, string(body, "imgUrls"));
        String video = urls(server, string(body, "smallVideoUrl"));
        JsonElement customRes = body.has("customRes") && body.get("customRes").isJsonObject() ? body.get("customRes") : null;
        if (imgUrls == null || video == null) return BackendServer.envelope(2220, "图片未上传成功", null);
        if (content.isEmpty() && imgUrls.isEmpty() && customRes == null) return BackendServer.envelope(2220, "动态内容不能为空", null);

        JsonObject user = server.user(userId);
        JsonObject author = new JsonObject();
        author.addProperty("id", userId);
        for (String key : new String[]{"name", "alias", "gender", "userRole", "academy", "major", "grade"}) {
            if (user.has(key)) author.add(key, user.get(key));
        }
        author.addProperty("img", user.has("img") ? user.get("img").getAsString() : "");
        JsonObject tenant = server.tenant(user.get("tenantId").getAsString());
        author.addProperty("tenant", tenant.get("name").getAsString());
        author.addProperty("tenantShortName", tenant.get("shortName").getAsString());

        long now = System.currentTimeMillis();
        JsonObject post = new JsonObject();
        post.addProperty("freshId", "F" + (5001 + posts.size()));
        post.addProperty("taskId", taskId);
        post.addProperty("tenantId", user.get("tenantId").getAsString());
        post.addProperty("content", content);
        post.addProperty("circleId", circle.get("id").getAsString());
        post.addProperty("circleName", circle.get("name").getAsString());
        post.addProperty("imgUrls", imgUrls);
        post.addProperty("smallVideoUrl", video);
        if (customRes != null) post.add("customRes", customRes);
        post.add("atUsers", body.has("atUsers") && body.get("atUsers").isJsonArray() ? body.get("atUsers") : new JsonArray());
        post.addProperty("publishTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(now)));
        post.addProperty("timeValue", now);
        post.add("user", author);
        post.addProperty("commentNum", 0);
        post.addProperty("likeNum", 0);
        post.addProperty("readNum", 0);
        // points: the first post of the day earns 2; all the user's posts in the circles count (seeded ones carry "ago")
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date(now));
        int score = 2;
        for (JsonElement e : server.state.getAsJsonArray("freshes")) {
            JsonObject p = e.getAsJsonObject();
            long time = p.has("timeValue") ? p.get("timeValue").getAsLong() : now - p.get("ago").getAsLong() * CircleApi.MINUTE;
            if (userId.equals(p.get("userId").getAsString())
                    && today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(time)))) score = 0;
        }
        // the circle feed's own record of it (CircleApi reads "freshes")
        JsonObject fresh = new JsonObject();
        for (String key : new String[]{"freshId", "circleId", "content", "imgUrls", "timeValue"}) fresh.add(key, post.get(key));
        fresh.addProperty("userId", userId);
        fresh.addProperty("freshStructType", customRes != null ? "CUSTOM" : "GRAPHIC");
        if (customRes != null) fresh.add("customRes", customRes);
        if (!video.isEmpty()) fresh.addProperty("smallVideoUrl", video);
        server.state.getAsJsonArray("freshes").add(fresh);
        JsonArray newest = new JsonArray();
        newest.add(post);
        newest.addAll(posts);
        server.state.add("posts", newest);
        if (score > 0) UserApi.addScore(server, userId, "PUBLISH", "发布动态", score);
        // as the server's log shows it
        System.out.println("post " + post.get("freshId").getAsString() + " by " + userId + " in " + post.get("circleId").getAsString()
                + ": \"" + content + "\"" + (imgUrls.isEmpty() ? "" : ", pictures " + imgUrls) + (customRes == null ? "" : ", card " + customRes));
        return BackendServer.ok(result(post, score));
    }

    private static JsonObject result(JsonObject post, int score) {
        JsonObject result = new JsonObject();
        result.addProperty("id", post.get("freshId").getAsString());
        result.addProperty("state", "1");
        result.addProperty("tip", "");
        result.addProperty("score", score);
        return result;
    }

    /** Uploaded object paths ("/T1001/image/a.jpg,...") as the addresses the store serves; null if one was never uploaded. */
    private String urls(BackendServer server, String paths) {
        StringBuilder out = new StringBuilder();
        for (String path : paths.split(",")) {
            path = path.trim();
            if (path.isEmpty()) continue;
            String url = path;
            if (!path.startsWith("http")) {
                String object = "/" + bucket() + (path.startsWith("/") ? path : "/" + path);
                if (!objects.containsKey(object)) return null;
                url = server.origin() + "/oss" + object;
            }
            out.append(out.length() == 0 ? "" : ",").append(url);
        }
        return out.toString();
    }

    static String bucket() {
        java.util.Properties settings = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream("src/main/assets/app_config.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return settings.getProperty("ossBucket");
    }

    /** A seeded web page: its title, text and cover picture, as a link preview reads them. */
    private static JsonElement page(BackendServer server, BackendServer.Request r, String id) {
        if (server.state.has("pages")) {
            for (JsonElement e : server.state.getAsJsonArray("pages")) {
                JsonObject p = e.getAsJsonObject();
                if (!id.equals(p.get("id").getAsString())) continue;
                String html = "<html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString() + "</title></head><body>"
                        + "<img src=\"img/" + p.get("cover").getAsString() + ".png\"><p>" + p.get("text").getAsString() + "</p></body></html>";
                return r.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return r.raw("text/html;charset=UTF-8", "<html><head><title>404</title></head><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** A plain picture of the size its name gives ("640x360.png"). */
    private static JsonElement picture(BackendServer.Request r, String name) {
        String[] wh = name.replace(".png", "").split("x");
        BufferedImage image = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(0x3F7FBF));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return r.raw("image/png", png.toByteArray());
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
