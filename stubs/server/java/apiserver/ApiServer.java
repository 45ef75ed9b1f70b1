// Stand-in for the app's API server: a small JDK HttpServer on 127.0.0.1 serving each API endpoint from its data files.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    private static final Gson GSON = new Gson();
    /** path, HTTP method, then the status, note and payload field names of the bean the app parses. */
    private static final String[][] ENDPOINTS = {
            {"api/token", "POST", "state", "annotate", "news"},
            {"api/install", "POST", "state", "explanatoryNote", "data"},
            {"api/log", "POST", "turnBack", "footNote", "means"},
            {"api/feedback", "POST", "ment", "explain", "detail"},
            {"api/ads", "GET", "turnBack", "exegesis", "gen"},
            {"api/config", "GET", "returnStatus", "notes", "means"},
            {"api/node/auth", "GET", "ship", "message", "record"},
            {"api/ip/value", "GET", "returnStatus", "annotate", "information"},
            {"api/ip/info", "GET", "status", "explain", "means"},
            {"api/nodes", "GET", "backState", "footNote", "means"},
    };

    private final JsonObject settings = load("server.json").getAsJsonObject();
    private final String tokenKey = settings.get("tokenKey").getAsString();
    private final JsonObject config = load("config.json").getAsJsonObject();
    private final JsonArray nodes = load("nodes.json").getAsJsonArray();
    private final JsonArray ads = load("ads.json").getAsJsonArray();
    private final JsonObject places = load("iplocations.json").getAsJsonObject();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> firstSeen = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> adValues = new CopyOnWriteArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-server");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Decoded log uploads, oldest first. */
    public List<Map<String, String>> logs() {
        return Collections.unmodifiableList(logs);
    }

    /** Feedbacks whose signature checked out, without the sign field. */
    public List<Map<String, String>> feedbacks() {
        return Collections.unmodifiableList(feedbacks);
    }

    /** Accepted ad revenue reports (api/ip/value queries), oldest first. */
    public List<Map<String, String>> adValues() {
        return Collections.unmodifiableList(adValues);
    }

    /** The next request to this path (e.g. "api/nodes") gets status 500; each call adds one failure. */
    public synchronized void failNext(String path) {
        failures.merge(path.replaceFirst("^/+", ""), 1, Integer::sum);
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    private synchronized boolean takeFailure(String path) {
        Integer n = failures.remove(path);
        if (n != null && n > 1) failures.put(path, n - 1);
        return n != null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String[] fields = null;
            for (String[] e : ENDPOINTS) {
                if (e[0].equals(path) && e[1].equals(ex.getRequestMethod())) fields = e;
            }
            if (fields == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            // An empty addressIp (api/ip/info) asks for the location of the caller's own address.
            if (!has(query, "addressIp")) query.put("addressIp", ex.getRemoteAddress().getAddress().getHostAddress());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            if (takeFailure(path)) {
                reply = new Reply(500, "server error", null);
            } else if (!path.equals("api/token") && !tokenValid(ex.getRequestHeaders().getFirst("token"))) {
                reply = new Reply(401, "token invalid", null);
            } else {
                try {
                    reply = answer(path, query, body);
                } catch (Exception bad) {
                    reply = new Reply(400, "bad request", null);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty(fields[2], reply.code);
            out.addProperty(fields[3], reply.note);
            if (reply.payload != null) out.add(fields[4], reply.payload);
            byte[] bytes = ApiCrypto.encrypt(GSON.toJson(out), tokenKey).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Reply answer(String path, Map<String, String> q, String body) throws Exception {
        switch (path) {
            case "api/token":
                return token(body, q);
            case "api/install":
                return install(body);
            case "api/log":
                return log(body);
            case "api/feedback":
                return feedback(body);
            case "api/ads":
                return has(q, "applicationKey") ? ok(ads) : bad();
            case "api/config":
                return has(q, "mobilephoneNum") ? ok(config) : bad();
            case "api/nodes":
                return has(q, "softwareKey") ? ok(nodes) : bad();
            case "api/node/auth":
                return nodeAuth(q);
            case "api/ip/value":
                return ipValue(q);
            default:
                return ipInfo(q);
        }
    }

    private Reply token(String body, Map<String, String> q) {
        String plain;
        try {
            plain = ApiCrypto.decrypt(body, tokenKey);
        } catch (Exception e) {
            plain = null;
        }
        if (!settings.get("staticKey").getAsString().equals(plain)) return new Reply(401, "refused", null);
        String token = UUID.randomUUID().toString().replace("-", "");
        long expiry = System.currentTimeMillis() + settings.get("tokenHours").getAsLong() * 3_600_000L;
        tokens.put(token, expiry);
        JsonObject news = new JsonObject();
        news.addProperty("loseEfficacyTime", expiry);
        news.addProperty("encrypt", token);
        news.addProperty("dispenseNum", String.valueOf(tokens.size()));
        news.addProperty("analysisId", q.get("appId"));
        return ok(news);
    }

    private Reply install(String body) throws Exception {
        Map<String, String> m = signed(body);
        if (m == null) return new Reply(400, "sign error", null);
        String device = m.getOrDefault("utensilNum", "");
        String district = m.getOrDefault("district", "");
        long first = firstSeen.computeIfAbsent(device, k -> System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("enfeeble", blocked(district));
        data.addProperty("weakenCommonwealth", district);
        data.addProperty("logId", device + "-" + first);
        return ok(data);
    }

    private Reply log(String body) throws Exception {
        Map<String, String> m = strings(JsonParser.parseString(ApiCrypto.decrypt(body, tokenKey)).getAsJsonObject());
        logs.add(m);
        JsonObject means = new JsonObject();
        means.addProperty("organizationForm", m.get("eventName"));
        means.addProperty("codeValue", String.valueOf(logs.size()));
        return ok(means);
    }

    private Reply feedback(String body) throws Exception {
        Map<String, String> m = signed(body);
        if (m == null) return new Reply(400, "sign error", null);
        feedbacks.add(m);
        return ok(new JsonObject());
    }

    private Reply nodeAuth(Map<String, String> q) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (!node.get("testamentNo").getAsString().equals(q.get("packingId"))) continue;
            JsonObject record = new JsonObject();
            record.addProperty("pactType", "openvpn");
            record.addProperty("customInfo",
                    settings.get("authTemplate").getAsString().replace("{ip}", node.get("locationIp").getAsString()));
            record.addProperty("machineId", q.get("deviceId"));
            record.addProperty("useTo", node.get("casualEnTitle").getAsString());
            record.addProperty("acknowledge", q.get("packingId"));
            record.addProperty("groupCode", q.get("dealType"));
            return ok(record);
        }
        return new Reply(404, "node not found", null);
    }

    private Reply ipValue(Map<String, String> q) {
        if (!has(q, "publicityValues") || !has(q, "posterKey")) return bad();
        adValues.add(q);
        JsonObject info = new JsonObject();
        info.addProperty("responseCode",
                new BigDecimal(q.get("publicityValues")).movePointLeft(6).stripTrailingZeros().toPlainString());
        info.addProperty("chronicleMold", q.get("stiff"));
        info.addProperty("giveOutName", q.get("posterKey"));
        return ok(info);
    }

    private Reply ipInfo(Map<String, String> q) {
        String ip = q.get("addressIp");
        String best = "default";
        for (String key : places.keySet()) {
            boolean match = key.equals(ip) || (key.endsWith(".") && ip.startsWith(key));
            if (match && (best.equals("default") || key.length() > best.length())) best = key;
        }
        JsonObject loc = places.getAsJsonObject(best).deepCopy();
        loc.addProperty("IP", ip);
        return ok(loc);
    }

    private boolean tokenValid(String token) {
        Long expiry = token == null ? null : tokens.get(token);
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    private boolean blocked(String country) {
        for (String c : config.get("incapacitateCountries").getAsString().split(",")) {
            if (!country.isEmpty() && c.trim().equalsIgnoreCase(country)) return true;
        }
        return false;
    }

    /** The signed JSON's entries without "sign", or null when the sign does not match. */
    private Map<String, String> signed(String body) throws Exception {
        Map<String, String> m = strings(JsonParser.parseString(body).getAsJsonObject());
        String sign = m.remove("sign");
        return sign != null && sign.equals(ApiCrypto.sign(m, tokenKey)) ? m : null;
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static boolean has(Map<String, String> q, String key) {
        return q.get(key) != null && !q.get(key).isEmpty();
    }

    private static Reply ok(JsonElement payload) {
        return new Reply(200, "success", payload);
    }

    private static Reply bad() {
        return new Reply(400, "bad request", null);
    }

    private static JsonElement load(String name) {
        try (Reader r = new InputStreamReader(
                Objects.requireNonNull(ApiServer.class.getResourceAsStream(name), name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class Reply {
        final int code;
        final String note;
        final JsonElement payload;

        Reply(int code, String note, JsonElement payload) {
            this.code = code;
            this.note = note;
            this.payload = payload;
        }
    }
}
