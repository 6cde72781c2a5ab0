/*
 * Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 that answers the calls the app
 * makes, computed from an in-memory state seeded from seed.json. Its port comes from the app's own setting
 * `domain` in src/main/assets/app_config.properties. Envelope {"errCode":0,"errMsg":"","data":...},
 * always HTTP 200; the session is the `sessionToken` cookie.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {
    public static final int NOT_LOGGED_IN = 1202;

    private static BackendServer running;
    /** The last SMS code sent, as the phone's inbox shows it (the start types it for `{sms}`). */
    public static volatile String lastSms;
    /** The phone's network is off (airplane mode): no request reaches the server. */
    public static volatile boolean offline;

    private final HttpServer server;
    private final String origin;
    final JsonObject state;
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** Seed files merged into the state in this order (arrays of the same key are joined). */
    static final String[] SEEDS = {"seed.json", "seed-amp.json", "seed-jobs.json", "seed-account.json", "seed-circle.json", "seed-user.json", "seed-im.json", "seed-publish.json", "seed-home.json", "seed-coupons.json", "seed-shop.json", "seed-web.json"};

    /** Each area's endpoints; a request goes to the first that answers it. */
    private final Api[] apis = {new AccountApi(), new AmpApi(), new JobApi(), new HomeApi(), new CircleApi(), new UserApi(), new ImApi(), new PublishApi(), new ShopApi(), new ShopServerApi(), new WebApi()};

    private BackendServer(HttpServer server, String origin, JsonObject state) {
        this.server = server;
        this.origin = origin;
        this.state = state;
    }

    /** One area's endpoints: the answer to a request, or null when its path is not one of them. */
    interface Api {
        JsonElement route(BackendServer server, Request r);
    }

    /** Starts the server once per JVM on the port of the app's `domain` setting, with a fresh state. */
    public static synchronized BackendServer start() throws IOException {
        if (running != null) {
            running.reset();
            return running;
        }
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/app_config.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        URI domain = URI.create(settings.getProperty("domain"));
        // A server started by another Robolectric sandbox (another class loader) holds the port: stop it.
        Object old = System.getProperties().get(BackendServer.class.getName());
        if (old instanceof HttpServer) ((HttpServer) old).stop(0);
        // Test JVMs run side by side (surefire forks): each binds a free port and is reached as the app's
        // origin through this JVM's proxy setting, as a phone behind a proxy would reach the server.
        boolean fork = System.getProperty("backend.fork") != null;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", fork ? 0 : domain.getPort()), 0);
        if (fork) java.net.ProxySelector.setDefault(new OriginProxy(domain.getPort(), server.getAddress()));
        running = new BackendServer(server, domain.getScheme() + "://127.0.0.1:" + domain.getPort(), seed());
        server.createContext("/", running::handle);
        server.start();
        System.getProperties().put(BackendServer.class.getName(), server);
        return running;
    }

    private static JsonObject seed() throws IOException {
        JsonObject state = new JsonObject();
        for (String name : SEEDS) {
            try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
                JsonObject part = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (String key : part.keySet()) {
                    if (state.has(key) && state.get(key).isJsonArray()) state.getAsJsonArray(key).addAll(part.getAsJsonArray(key));
                    else state.add(key, part.get(key));
                }
            }
        }
        return state;
    }

    /** Sends what goes to the app's origin (127.0.0.1 and its port) through this JVM's own server. */
    private static final class OriginProxy extends java.net.ProxySelector {
        private final int port;
        private final java.net.Proxy proxy;

        OriginProxy(int port, InetSocketAddress server) {
            this.port = port;
            this.proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, server);
        }

        @Override
        public java.util.List<java.net.Proxy> select(URI uri) {
            boolean origin = "127.0.0.1".equals(uri.getHost()) && uri.getPort() == port;
            return java.util.Collections.singletonList(origin ? proxy : java.net.Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, java.net.SocketAddress address, IOException e) {
        }
    }

    /** Back to the seed data, with no sessions. */
    public synchronized void reset() throws IOException {
        for (String key : state.keySet().toArray(new String[0])) state.remove(key);
        JsonObject fresh = seed();
        for (String key : fresh.keySet()) state.add(key, fresh.get(key));
        sessions.clear();
        offline = false;
    }

    public String origin() {
        return origin;
    }

    /** The state the answers are computed from (tests read what the app stored). */
    public JsonObject state() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        Request request = new Request(exchange);
        JsonElement answer;
        try {
            answer = route(request);
            UserApi.profileExtras(this, request, answer);
        } catch (RuntimeException e) {
            answer = envelope(500, "server error: " + e, null);
        }
        byte[] body = request.rawBody != null ? request.rawBody : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", request.rawBody != null ? request.rawType : "application/json;charset=UTF-8");
        for (String cookie : request.setCookies) exchange.getResponseHeaders().add("Set-Cookie", cookie);
        exchange.sendResponseHeaders(request.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement route(Request r) {
        switch (r.path) {
            case "/v3/tenantList":
                return ok(tenantList(r.query.get("tenantId")));
            case "/v3/config":
                return ok(config(r.tenantId()));
            case "/v3/user/profile":
                if (r.userId() == null) return envelope(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
                String of = r.query.get("userId");
                return ok(profile(of == null || of.isEmpty() ? r.userId() : of));
            case "/v3/startImg":
                JsonObject tenant = tenant(r.tenantId());
                return tenant == null ? envelope(1, "unknown tenant", null) : ok(tenant.get("ad"));
            default:
                for (Api api : apis) {
                    JsonElement answer = api.route(this, r);
                    if (answer != null) return answer;
                }
                return envelope(404, "no such api: " + r.path, null);
        }
    }

    // ---- bootstrap ----

    private JsonArray tenantList(String onlyId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("tenants")) {
            JsonObject t = e.getAsJsonObject();
            if (onlyId != null && !onlyId.isEmpty() && !onlyId.equals(t.get("id").getAsString())) continue;
            JsonObject info = t.deepCopy();
            info.remove("ad");
            info.addProperty("idsUrl", origin + "/ids/" + t.get("id").getAsString());
            info.addProperty("ampUrl", origin + "/amp/");
            info.addProperty("ampUrl2", origin + "/amp/");
            info.addProperty("taskUrl", origin + "/task/");
            list.add(info);
        }
        return list;
    }

    private JsonObject config(String tenantId) {
        JsonObject tenant = tenant(tenantId);
        if (tenant == null) return null;
        JsonObject vo = new JsonObject();
        vo.addProperty("name", tenant.get("name").getAsString());
        vo.addProperty("shortName", tenant.get("shortName").getAsString());
        vo.addProperty("tenantCode", tenant.get("tenantCode").getAsString());
        vo.addProperty("appId", tenant.get("appId").getAsString());
        vo.addProperty("yktBalanceUrl", origin + "/ecard/api/getCardInfo.do");
        vo.addProperty("yktTransferUrl", origin + "/ecard/transfer");
        vo.addProperty("yktQrCodeUrl", origin + "/ecard/payCode");
        vo.addProperty("idsUrl", origin + "/ids/" + tenantId);
        vo.addProperty("ampUrl", origin + "/amp/");
        vo.addProperty("ampUrl2", origin + "/amp/");
        vo.add("priorityUrl", tenant.get("priorityUrl"));
        vo.addProperty("msgUrl", origin + "/msg/");
        vo.addProperty("msgAccessToken", ImApi.msgAccessToken(tenant));
        vo.addProperty("msgAppId", tenant.get("appId").getAsString());
        vo.addProperty("iRobotUrl", origin + "/robot/");
        vo.add("isIdsProxy", tenant.get("isIdsProxy"));
        if (tenant.has("modifyPassDescr")) vo.add("modifyPassDescr", tenant.get("modifyPassDescr"));
        WebApi.passwordPages(this, tenantId, vo);
        // the tenant's circle settings: who sees the circle, the hot list, the like buttons' place, aliases
        for (String key : new String[]{"circleShowType", "isShowHotList", "likeBtnSpace", "isNeedAlias"}) {
            if (tenant.has(key)) vo.add(key, tenant.get(key));
        }
        vo.addProperty("scheduleDataUrl", origin + "/schedule/" + tenantId + "/getCourse.do");
        vo.addProperty("scheduleOpenUrl", origin + "/schedule/" + tenantId + "/index.do");
        JsonObject config = new JsonObject();
        config.addProperty("tenantId", tenantId);
        config.add("tags", tenant.get("tags"));
        config.add("tenantConfigVo", vo);
        return config;
    }

    // ---- users ----

    JsonObject user(String userId) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user whose field has the given value, or null. */
    JsonObject userByField(String field, String value) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && u.get(field).getAsString().equals(value)) return u;
        }
        return null;
    }

    /** A user's profile, as LoginUserInfo and UserComplete read it; null for an unknown user. */
    private JsonObject profile(String userId) {
        JsonObject u = user(userId);
        if (u == null) return null;
        JsonObject p = new JsonObject();
        for (String key : new String[]{"name", "alias", "gender", "userRole", "academy", "major", "grade"}) {
            if (u.has(key)) p.add(key, u.get(key));
        }
        p.addProperty("id", u.get("userId").getAsString());
        if (u.has("loginName")) p.addProperty("studentNo", u.get("loginName").getAsString());
        JsonObject tenant = tenant(u.get("tenantId").getAsString());
        p.addProperty("tenant", tenant.get("name").getAsString());
        p.addProperty("tenantShortName", tenant.get("shortName").getAsString());
        return p;
    }

    JsonObject tenant(String id) {
        if (id == null) return null;
        for (JsonElement e : state.getAsJsonArray("tenants")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- envelope ----

    static JsonObject ok(JsonElement data) {
        return data == null ? envelope(1, "no data", null) : envelope(0, "", data);
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", message);
        o.add("data", data);
        return o;
    }

    /** One request: path, query, form or JSON body, headers and the session cookie. */
    final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final String body;
        final byte[] bodyBytes;
        final HttpExchange exchange;
        final java.util.List<String> setCookies = new java.util.ArrayList<>();
        /** HTTP status: 200 but for a page's redirect. */
        int status = 200;
        /** A body that is not JSON (a page, a file), with its content type. */
        String rawType;
        byte[] rawBody;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            path = uri.getRawPath();
            parse(uri.getRawQuery(), query);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(bytes);
            body = bytes.toString(StandardCharsets.UTF_8);
            bodyBytes = bytes.toByteArray();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String tenantId() {
            String id = header("tenantId");
            return id != null && !id.isEmpty() ? id : query.get("tenantId");
        }

        String session() {
            String cookies = header("Cookie");
            if (cookies == null) return null;
            for (String part : cookies.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sessionToken")) return kv[1];
            }
            return null;
        }

        /** The body as a JSON object (empty when it is none). */
        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** Query and form fields together. */
        Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            if (!body.trim().startsWith("{")) parse(body, all);
            return all;
        }

        JsonElement raw(String type, byte[] bytes) {
            rawType = type;
            rawBody = bytes;
            return JsonNull.INSTANCE;
        }

        /** Starts a session for the user: the `sessionToken` cookie. */
        void signIn(String userId) {
            String token = java.util.UUID.randomUUID().toString();
            sessions.put(token, userId);
            setCookies.add("sessionToken=" + token + "; Path=/");
        }

        /** The signed-in user id, or null. */
        String userId() {
            String token = session();
            return token == null ? null : sessions.get(token);
        }
    }

    static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            // The app's GET parameters are not always URL-encoded: decode leniently.
            into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
