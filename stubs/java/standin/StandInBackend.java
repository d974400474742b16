package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the app's two backends, which can't be had here: the main REST service
 * (ApiClientFactory's base URL, path /fmcgws/) and the HRMS service (path /v1/public/).
 * A small HTTP server on 127.0.0.1 with an in-memory store seeded from stubs/seed/*.json.
 * It answers every endpoint in the app's api/ interfaces with the JSON the app's response
 * classes read: {"StatusCode", "StatusMessage", "Data": {"content": [...]} or {"<Item>": {...}}}.
 * Sign-in is not rebuilt: oauth/token only checks the seeded users' passwords and hands out
 * random tokens that expire after the seed's TokenLifetimeSeconds.
 */
public class StandInBackend {
    static final String MAIN = "/fmcgws/";
    static final String HRMS = "/v1/public/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Map<String, JsonArray> tables = new HashMap<>();
    private final JsonObject config;
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final HttpServer server;
    private final Reports reports = new Reports(this);
    /** Pictures the app uploaded, served under images/ by name. */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private long nextId = 10000;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    private static class Session {
        final long userId;
        final long expiresAt;

        Session(long userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** What a handler answers: an HTTP status and a JSON body. */
    static class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    static class Refusal extends RuntimeException {
        final int status;
        final JsonObject body;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
            this.body = status(status, message);
        }
    }

    public StandInBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        config = new JsonObject();
        for (String name : seedFiles()) {
            String text;
            try (InputStream in = StandInBackend.class.getResourceAsStream("/seed/" + name)) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${BASE}", mainUrl())
                        .replace("${YEAR}", String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)))
                        .replace("${TODAY}", day(0)).replace("${YESTERDAY}", day(-1));
            }
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (e.getKey().equals("config")) {
                    for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) config.add(c.getKey(), c.getValue());
                } else {
                    table(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            }
        }
    }

    /** A day relative to today as yyyy-MM-dd, for the seed's ${TODAY} and ${YESTERDAY}. */
    private static String day(int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The seed's files: stubs/seed/*.json, each adding rows to the tables it names. */
    private static List<String> seedFiles() throws IOException {
        try {
            String[] names = new java.io.File(StandInBackend.class.getResource("/seed").toURI()).list();
            List<String> files = new ArrayList<>();
            for (String n : names) if (n.endsWith(".json")) files.add(n);
            java.util.Collections.sort(files);
            return files;
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    public static StandInBackend start(int port) throws IOException {
        StandInBackend backend = new StandInBackend(port);
        backend.server.start();
        return backend;
    }

    public String mainUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + MAIN;
    }

    public String hrmsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + HRMS;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend: " + backend.mainUrl() + " and " + backend.hrmsUrl());
    }

    // region HTTP
    /** Whether a request is being answered right now. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    private void exchange(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String image = ex.getRequestURI().getPath();
        if (image.startsWith(MAIN + "images/")) {
            byte[] upload = uploads.get(image.substring(MAIN.length() + 7));
            try (InputStream in = upload != null ? new java.io.ByteArrayInputStream(upload)
                    : StandInBackend.class.getResourceAsStream(image.substring(MAIN.length() - 1))) {
                byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(in == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            }
            return;
        }
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> auth = ex.getRequestHeaders().get("Authorization");
            reply = handle(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), raw,
                    auth == null ? new ArrayList<>() : auth);
        } catch (Refusal r) {
            reply = new Reply(r.status, r.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, status(500, String.valueOf(e.getMessage())));
        }
        byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized Reply handle(String method, String path, String query, String raw, List<String> auth) {
        if (path.startsWith(HRMS)) {
            String rel = path.substring(HRMS.length());
            if (rel.equals("leaveSUMMERY")) return new Reply(200, reports.leaveSummary(parse(raw)));
            throw new Refusal(404, "No such HRMS endpoint: " + rel);
        }
        if (!path.startsWith(MAIN)) throw new Refusal(404, "Unknown base path: " + path);
        String rel = path.substring(MAIN.length()).trim();
        if (rel.equals("oauth/token")) return token(form(raw), auth);
        if (rel.equals("check")) return ok(null);
        JsonObject user = authenticate(auth);
        Map<String, String> params = form(query);
        JsonObject body = method.equals("POST") ? parse(raw) : new JsonObject();
        JsonElement data = route(method, rel, body, params, user);
        return ok(data);
    }

    private static JsonObject parse(String raw) {
        if (raw == null || raw.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(raw);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("StatusMessage", message);
        return o;
    }

    private static Reply ok(JsonElement data) {
        JsonObject o = status(200, "OK");
        if (data != null) o.add("Data", data);
        return new Reply(200, o);
    }
    // endregion

    // region sign-in stand-in
    private Reply token(Map<String, String> form, List<String> auth) {
        String client = config.get("ClientId").getAsString() + ":" + config.get("ClientSecret").getAsString();
        String basic = "Basic " + Base64.getEncoder().encodeToString(client.getBytes(StandardCharsets.UTF_8));
        if (!auth.contains(basic)) return oauthError(401, "invalid_client", "Bad client credentials");
        Long userId = null;
        if ("password".equals(form.get("grant_type"))) {
            for (JsonElement e : table("user")) {
                JsonObject u = e.getAsJsonObject();
                if (("wltn." + str(u, "UserCode")).equalsIgnoreCase(form.get("username"))
                        && str(u, "Password").equals(form.get("password"))) {
                    userId = u.get("Id").getAsLong();
                }
            }
            if (userId == null) return oauthError(400, "invalid_grant", "Bad credentials");
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            userId = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (userId == null) return oauthError(400, "invalid_grant", "Invalid refresh token");
        } else {
            return oauthError(400, "unsupported_grant_type", "Unsupported grant type");
        }
        int lifetime = config.get("TokenLifetimeSeconds").getAsInt();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Session(userId, System.currentTimeMillis() + lifetime * 1000L));
        refreshTokens.put(refresh, userId);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", lifetime);
        return new Reply(200, o);
    }

    private static Reply oauthError(int status, String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return new Reply(status, o);
    }

    private JsonObject authenticate(List<String> auth) {
        for (String header : auth) {
            if (!header.startsWith("Bearer ")) continue;
            Session s = accessTokens.get(header.substring(7));
            if (s != null && s.expiresAt > System.currentTimeMillis()) return byId("user", s.userId);
        }
        Refusal refusal = new Refusal(401, "Access token expired or unknown");
        refusal.body.addProperty("error", "invalid_token");
        throw refusal;
    }
    // endregion

    // region routing
    private JsonElement route(String method, String rel, JsonObject body, Map<String, String> params, JsonObject user) {
        JsonElement special = reports.route(method, rel, body, params, user);
        if (special != null) return special;
        String[] seg = rel.split("/");
        String table = seg[0];
        String op = seg.length > 1 ? seg[1] : "";
        if (method.equals("GET") && seg.length == 2 && op.matches("\\d+")) {
            return item(table, get(table, Long.parseLong(op)));
        }
        switch (op) {
            case "list":
                return list(table, body, user);
            case "add":
                return idData(add(table, body, user));
            case "edit":
                return idData(edit(table, body, user));
            case "approve":
                approve(table, body, user);
                return success();
            case "cancel":
                setStatus(table, seg.length > 2 ? Long.parseLong(seg[2]) : body.get("Id").getAsLong(), "CANCELED", user);
                return success();
            default:
                throw new Refusal(404, "No such endpoint: " + rel);
        }
    }

    /** The key the app's details responses read their item from. */
    static final Map<String, String> ITEM_KEYS = Map.of(
            "customerDelivery", "CustomerDeliveryChallan",
            "distributorDelivery", "DistributorDeliveryChallan");

    static JsonObject item(String table, JsonObject row) {
        JsonObject data = new JsonObject();
        String key = ITEM_KEYS.getOrDefault(table, Character.toUpperCase(table.charAt(0)) + table.substring(1));
        data.add(key, row);
        return data;
    }

    static JsonObject idData(JsonObject row) {
        JsonObject data = new JsonObject();
        data.add("Id", row.get("Id"));
        return data;
    }

    static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("Success", true);
        return data;
    }
    // endregion

    // region store
    JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    JsonObject byId(String table, long id) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("Id") && o.get("Id").getAsLong() == id) return o;
        }
        return null;
    }

    JsonObject get(String table, long id) {
        JsonObject o = byId(table, id);
        if (o == null) throw new Refusal(404, table + " " + id + " not found");
        return o;
    }

    /** A short copy of a user, as the server puts it into CreatedBy and the like. */
    static JsonObject userRef(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"Id", "UserName", "UserCode", "Designation"}) {
            if (user.has(k)) o.add(k, user.get(k));
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    JsonObject add(String table, JsonObject body, JsonObject user) {
        JsonObject row = body.deepCopy();
        row.addProperty("Id", nextId++);
        if (!row.has("Active")) row.addProperty("Active", true);
        row.addProperty("CreatedAt", now());
        row.add("CreatedBy", userRef(user));
        table(table).add(row);
        return row;
    }

    JsonObject edit(String table, JsonObject body, JsonObject user) {
        JsonObject row = get(table, body.get("Id").getAsLong());
        boolean wasForwarded = bool(row, "Forwarded");
        boolean hadDecision = row.has("IsApproved") && !row.get("IsApproved").isJsonNull();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("CreatedBy") && !e.getKey().equals("CreatedAt")) {
                row.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (!wasForwarded && bool(row, "Forwarded")) {
            row.add("ForwardedBy", userRef(user));
            row.addProperty("ForwardedAt", now());
            row.addProperty("Status", "FORWARDED");
        }
        if (!hadDecision && row.has("IsApproved") && !row.get("IsApproved").isJsonNull()) {
            decide(row, row.get("IsApproved").getAsBoolean(), user);
        }
        row.addProperty("UpdatedAt", now());
        row.add("UpdatedBy", userRef(user));
        return row;
    }

    void approve(String table, JsonObject body, JsonObject user) {
        JsonObject row = get(table, body.get("Id").getAsLong());
        decide(row, !body.has("IsApproved") || body.get("IsApproved").getAsBoolean(), user);
    }

    static void decide(JsonObject row, boolean approved, JsonObject user) {
        row.addProperty("IsApproved", approved);
        row.add("ApprovedBy", userRef(user));
        row.addProperty("ApprovedAt", now());
        row.addProperty("Status", approved ? "APPROVED" : "REJECTED");
    }

    void setStatus(String table, long id, String status, JsonObject user) {
        JsonObject row = get(table, id);
        row.addProperty("Status", status);
        row.addProperty("UpdatedAt", now());
        row.add("UpdatedBy", userRef(user));
    }
    // endregion

    // region lists and criteria
    JsonObject list(String table, JsonObject criteria, JsonObject user) {
        JsonArray content = new JsonArray();
        double total = 0;
        int synced = 0;
        JsonArray rows = table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (Criteria.matches(row, criteria, this)) {
                content.add(row);
                total += num(row, "TotalAmount") + num(row, "Amount");
                if (bool(row, "Synced") || bool(row, "SyncStatus")) synced++;
            }
        }
        return page(content, total, synced);
    }

    static JsonObject page(JsonArray content, double total, int synced) {
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("TotalElements", content.size());
        data.addProperty("TotalAmount", total);
        data.addProperty("SyncedCount", synced);
        data.addProperty("NotSyncedCount", content.size() - synced);
        return data;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static Long idOf(JsonObject o) {
        return o != null && o.has("Id") && !o.get("Id").isJsonNull() ? o.get("Id").getAsLong() : null;
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }
    // endregion
}
