/*
 * Backend stand-in, web pages and their bridges: the service-hall micro-app page (an app marked "web" in the
 * app centre; its links: phone, mail, place, guide file, booking form, photo page), the booking form (answers
 * kept in the state under `webBookings`; it shows the hall's QR code, /web/qr/<tenant>.png), the guide file to
 * preview (a PDF written from the tenant's service items), the photo page of the legacy bridge (the pictures a
 * user uploaded), the file server of the `fsUrl` setting (`/api/upload`, multipart; pictures served back under
 * /cview-img/<id>), the plain web page of an outside reference site (a dictionary, from the state's
 * `dictionary`), the password pages of the tenant config (the change checks the old password; success
 * redirects to the success url).
 * Seed: seed-web.json. Part of the backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class WebApi implements BackendServer.Api {
    /** Uploaded files: id -> {user id, bytes}. */
    private final Map<Long, Object[]> uploads = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(9000);

    @Override
    public JsonElement route(BackendServer server, BackendServer.Request r) {
        String p = r.path;
        if (p.equals("/api/upload")) return upload(r);
        if (p.startsWith("/cview-img/")) return picture(r, p.substring(p.lastIndexOf('/') + 1));
        if (p.equals("/web/form")) return "POST".equals(r.method) ? book(server, r) : form(server, r, "");
        if (p.equals("/web/form/done")) return booked(server, r);
        if (p.equals("/web/photos")) return photos(server, r);
        if (p.startsWith("/web/guide/")) return guide(server, r);
        if (p.startsWith("/web/qr/")) return qrCode(server, r, p.substring("/web/qr/".length()).replace(".png", ""));
        if (p.equals("/web/dict.5156edu.html")) return dictionary(server, r);
        if (p.equals("/web/password")) return "POST".equals(r.method) ? changePassword(server, r) : passwordForm(r, "");
        if (p.equals("/web/password/done")) return AmpApi.page(r, "修改成功", "<p>密码已修改，请重新登录</p>");
        return null;
    }

    private static JsonObject service(BackendServer server, String tenantId) {
        for (JsonElement e : server.state.getAsJsonArray("webServices")) {
            if (e.getAsJsonObject().get("tenantId").getAsString().equals(tenantId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject me(BackendServer server, BackendServer.Request r) {
        return r.userId() == null ? null : server.user(r.userId());
    }

    /** The service hall's page (AmpApi hands an app marked "web" to it): who is there and the hall's links. */
    static JsonElement appPage(BackendServer server, BackendServer.Request r, JsonObject app) {
        JsonObject user = me(server, r);
        String name = app.get("name").getAsString();
        JsonObject hall = service(server, user == null ? r.tenantId() : user.get("tenantId").getAsString());
        if (hall == null) return AmpApi.page(r, name, "<p>本校未开通" + name + "</p>");
        StringBuilder body = new StringBuilder("<h1>").append(name).append("</h1><p>")
                .append(user == null ? "访客" : user.get("name").getAsString()).append("，您好</p><ul>")
                .append("<li><a href=\"tel:").append(hall.get("phone").getAsString()).append("\">服务电话</a></li>")
                .append("<li><a href=\"mailto:").append(hall.get("mail").getAsString()).append("\">服务邮箱</a></li>")
                .append("<li><a href=\"geo:").append(hall.get("lat").getAsString()).append(',').append(hall.get("lng").getAsString())
                .append("\">").append(hall.get("place").getAsString()).append("</a></li>")
                .append("<li><a href=\"/web/guide/").append(hall.get("tenantId").getAsString()).append(".pdf\">办事指南</a></li>")
                .append("<li><a href=\"/web/form\">预约办事</a></li><li><a href=\"/web/photos\">照片上传</a></li></ul>");
        return AmpApi.page(r, name, body.toString());
    }

    private JsonElement form(BackendServer server, BackendServer.Request r, String message) {
        JsonObject user = me(server, r);
        if (user == null) return AmpApi.page(r, "预约办事", "<p>请先登录</p>");
        StringBuilder items = new StringBuilder();
        for (JsonElement e : service(server, user.get("tenantId").getAsString()).getAsJsonArray("items")) {
            items.append(items.length() == 0 ? "" : "、").append(e.getAsString());
        }
        return AmpApi.page(r, "预约办事", (message.isEmpty() ? "" : "<p class=\"error\">" + message + "</p>")
                + "<p>可预约：" + items + "</p><img src=\"/web/qr/" + user.get("tenantId").getAsString() + ".png\"><form action=\"/web/form\" method=\"post\"><input name=\"item\" value=\"\">"
                + "<input name=\"date\" value=\"\"><input name=\"note\" value=\"\"><button>提交</button></form>");
    }

    private JsonElement book(BackendServer server, BackendServer.Request r) {
        JsonObject user = me(server, r);
        if (user == null) return form(server, r, "");
        Map<String, String> f = r.params();
        String item = f.getOrDefault("item", "").trim(), date = f.getOrDefault("date", "").trim();
        boolean known = false;
        for (JsonElement e : service(server, user.get("tenantId").getAsString()).getAsJsonArray("items")) known |= e.getAsString().equals(item);
        if (item.isEmpty()) return form(server, r, "请填写办事事项");
        if (!known) return form(server, r, "没有这个办事事项：" + item);
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return form(server, r, "请按 2025-01-31 的格式填写日期");
        if (!server.state.has("webBookings")) server.state.add("webBookings", new JsonArray());
        JsonObject b = new JsonObject();
        b.addProperty("id", ids.incrementAndGet());
        b.addProperty("userId", user.get("userId").getAsString());
        b.addProperty("item", item);
        b.addProperty("date", date);
        b.addProperty("note", f.getOrDefault("note", ""));
        server.state.getAsJsonArray("webBookings").add(b);
        System.out.println("web booking " + b.get("id") + " by " + user.get("userId").getAsString() + ": " + item + " " + date);
        r.exchange.getResponseHeaders().set("Location", "/web/form/done?id=" + b.get("id").getAsString());
        r.status = 302;
        return r.raw("text/plain", new byte[0]);
    }

    private JsonElement booked(BackendServer server, BackendServer.Request r) {
        JsonObject user = me(server, r);
        StringBuilder list = new StringBuilder();
        int n = 0;
        if (user != null && server.state.has("webBookings")) {
            for (JsonElement e : server.state.getAsJsonArray("webBookings")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("userId").getAsString().equals(user.get("userId").getAsString())) continue;
                n++;
                list.append("<li>").append(b.get("date").getAsString()).append(' ').append(b.get("item").getAsString()).append("</li>");
            }
        }
        return AmpApi.page(r, "预约成功", "<p>预约成功，您共有 " + n + " 个预约</p><ul>" + list + "</ul>");
    }

    /** The guide as a one-page PDF: the tenant's service items, place and phone. */
    private JsonElement guide(BackendServer server, BackendServer.Request r) {
        String tenantId = r.path.substring("/web/guide/".length()).replace(".pdf", "");
        JsonObject hall = service(server, tenantId);
        if (hall == null) return AmpApi.page(r, "办事指南", "<p>没有这份指南</p>");
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 40 800 Td (Service guide " + tenantId + ": "
                + hall.getAsJsonArray("items").size() + " items, phone " + hall.get("phone").getAsString() + ") Tj ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return r.raw("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The plain web page (an outside reference site the app opens without the bridge): the words, or the one asked. */
    private JsonElement dictionary(BackendServer server, BackendServer.Request r) {
        String asked = r.query.getOrDefault("word", "");
        StringBuilder list = new StringBuilder();
        for (JsonElement e : server.state.getAsJsonArray("dictionary")) {
            JsonObject w = e.getAsJsonObject();
            if (!asked.isEmpty() && !asked.equals(w.get("word").getAsString())) continue;
            list.append("<li><a href=\"/web/dict.5156edu.html?word=").append(java.net.URLEncoder.encode(w.get("word").getAsString(), StandardCharsets.UTF_8)).append("\">").append(w.get("word").getAsString())
                    .append("</a> ").append(w.get("pinyin").getAsString()).append(' ').append(w.get("meaning").getAsString()).append("</li>");
        }
        return AmpApi.page(r, "汉语字典", list.length() == 0 ? "<p>没有收录“" + asked + "”</p>" : "<ul>" + list + "</ul>");
    }

    /** The tenant config's password pages, for a tenant whose service hall is here. */
    static void passwordPages(BackendServer server, String tenantId, JsonObject vo) {
        if (service(server, tenantId) == null) return;
        vo.addProperty("modifyPassUrl", server.origin() + "/web/password");
        vo.addProperty("modifyPassSuccessUrl", server.origin() + "/web/password/done");
    }

    private JsonElement passwordForm(BackendServer.Request r, String message) {
        return AmpApi.page(r, "修改密码", (message.isEmpty() ? "" : "<p class=\"error\">" + message + "</p>")
                + "<form action=\"/web/password\" method=\"post\"><input type=\"password\" name=\"oldPassword\" value=\"\">"
                + "<input type=\"password\" name=\"newPassword\" value=\"\"><button>确定</button></form>");
    }

    /** Checks the old password, keeps the new one and sends the browser to the success page. */
    private JsonElement changePassword(BackendServer server, BackendServer.Request r) {
        JsonObject user = me(server, r);
        if (user == null) return passwordForm(r, "请先登录");
        Map<String, String> f = r.params();
        if (!user.get("password").getAsString().equals(f.getOrDefault("oldPassword", ""))) return passwordForm(r, "原密码错误");
        String fresh = f.getOrDefault("newPassword", "");
        if (fresh.length() < 6) return passwordForm(r, "新密码至少 6 位");
        user.addProperty("password", fresh);
        System.out.println("password of " + user.get("userId").getAsString() + " changed");
        r.exchange.getResponseHeaders().set("Location", "/web/password/done");
        r.status = 302;
        return r.raw("text/plain", new byte[0]);
    }

    /** The hall's QR code (its phone number), a picture a page may have the app recognize. */
    private JsonElement qrCode(BackendServer server, BackendServer.Request r, String tenantId) {
        JsonObject hall = service(server, tenantId);
        if (hall == null) return BackendServer.envelope(404, "没有这张图片", null);
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("tel:" + hall.get("phone").getAsString(),
                    com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return r.raw("image/png", out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The legacy bridge's photo page: the pictures the signed-in user uploaded. */
    private JsonElement photos(BackendServer server, BackendServer.Request r) {
        JsonObject user = me(server, r);
        if (user == null) return AmpApi.page(r, "照片上传", "<p>请先登录</p>");
        StringBuilder list = new StringBuilder();
        int n = 0;
        for (Map.Entry<Long, Object[]> e : new java.util.TreeMap<>(uploads).entrySet()) {
            if (!user.get("userId").getAsString().equals(e.getValue()[0])) continue;
            n++;
            list.append("<img src=\"/cview-img/").append(e.getKey()).append("\">");
        }
        return AmpApi.page(r, "照片上传", "<p>" + user.get("name").getAsString() + " 已上传 " + n + " 张照片</p>" + list);
    }

    /** The file server: each file part of a multipart POST is kept; answers {"id"} of the first. */
    private JsonElement upload(BackendServer.Request r) {
        String type = r.header("Content-Type");
        if (!"POST".equals(r.method) || type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.bodyBytes, StandardCharsets.ISO_8859_1);
        JsonObject answer = new JsonObject();
        JsonArray all = new JsonArray();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("filename=")) continue;
            byte[] bytes = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
            long id = ids.incrementAndGet();
            uploads.put(id, new Object[]{r.userId(), bytes});
            System.out.println("upload " + id + " by " + r.userId() + ": " + bytes.length + " bytes");
            all.add(id);
        }
        if (all.size() == 0) return BackendServer.envelope(1, "没有文件", null);
        answer.add("id", all.get(0));
        answer.add("ids", all);
        return answer;
    }

    private JsonElement picture(BackendServer.Request r, String id) {
        Object[] file = id.matches("\\d+") ? uploads.get(Long.parseLong(id)) : null;
        if (file == null) return BackendServer.envelope(404, "没有这张图片", null);
        return r.raw("image/jpeg", (byte[]) file[1]);
    }
}
