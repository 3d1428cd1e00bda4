// Stands in for every HTTP server the app names: the backend (203.0.113.10:8080 login, devices, history;
// 203.0.113.20:8080 floors; 203.0.113.10:18080 banner and its images), the floor images (10.10.4.113), the update
// server (203.0.113.154:8080 version check, :9000 APK), the city service (pv.sohu.com) and the weather service
// (free-api.heweather.com). It is the JVM's HTTP proxy, so requests arrive with their original host and path.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.Devices.obj;

public final class Backend {
    private static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> USERS = new HashMap<>();
    private static final Map<String, JsonObject> DEVICES = new HashMap<>();
    private static int brokerPort;

    static int start(int mqPort) throws IOException {
        brokerPort = mqPort;
        for (JsonElement e : StandIns.data("users.json").getAsJsonArray()) {
            USERS.put(e.getAsJsonObject().get("loginName").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : StandIns.data("devices.json").getAsJsonArray()) {
            DEVICES.put(e.getAsJsonObject().get("equipmentNo").getAsString(), e.getAsJsonObject());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    /** How many requests reached this path (e.g. "/user/login") so far. */
    public static int hits(String path) {
        AtomicInteger n = HITS.get(path);
        return n == null ? 0 : n.get();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void route(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() + ":" + (uri.getPort() < 0 ? 80 : uri.getPort())
                : ex.getRequestHeaders().getFirst("Host");
        host = host.contains(":") ? host : host + ":80";
        String path = uri.getPath();
        HITS.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> q = form(uri.getRawQuery());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            q.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        switch (host + path) {
            case "203.0.113.10:8080/user/login":
                json(ex, login(q));
                return;
            case "203.0.113.10:8080/equipment/list":
                json(ex, withUser(q.get("token"), Backend::devices));
                return;
            case "203.0.113.10:8080/equipment/history":
                json(ex, withUser(q.get("token"), u -> history(u, q)));
                return;
            case "203.0.113.20:8080/floor/list":
                json(ex, withUser(q.get("token"), Backend::floors));
                return;
            case "203.0.113.10:18080/banner/get":
                json(ex, StandIns.data("banner.json"));
                return;
            // Only the location is read from the query. The HeWeather service itself also requires
            // a key, which this class never checks.
            case "free-api.heweather.com:80/s6/weather/now":
                json(ex, weather(q.get("location"), "now"));
                return;
            case "free-api.heweather.com:80/s6/air/now":
                json(ex, weather(q.get("location"), "air_now_city"));
                return;
            case "pv.sohu.com:80/cityjson":
                city(ex);
                return;
            case "203.0.113.154:8080/freshingApp/version/check":
                String appType = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                        .get("appType").getAsString();
                json(ex, withUser(ex.getRequestHeaders().getFirst("token"), u -> result(200, "", newest(appType), null)));
                return;
            default:
        }
        Path file = StandIns.DATA.resolve(path.substring(1)).normalize();
        boolean served = (host + path).matches("(203\\.0\\.113\\.10:18080|10\\.10\\.4\\.113:80)/images/[^/]+\\.png"
                + "|203\\.0\\.113\\.154:9000/apk/[^/]+\\.apk");
        if (served && file.startsWith(StandIns.DATA) && Files.isRegularFile(file)) {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
                    Files.readAllBytes(file));
        } else {
            send(ex, 404, "text/plain", ("no such resource: " + host + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject login(Map<String, String> f) {
        JsonObject u = USERS.get(String.valueOf(f.get("userName")));
        if (u == null) {
            return result(400, "用户名不存在", null, null);
        }
        if (!u.get("pwd").getAsString().equals(f.get("pwd"))) {
            return result(400, "密码错误", null, null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u);
        JsonObject bean = obj("userId", u.get("userId"), "loginName", u.get("loginName"), "userName", u.get("userName"),
                "userType", u.get("userType"), "enterpriseManagerId", u.get("enterpriseManagerId"),
                "mqClient", u.get("mqClient"), "mqPassword", u.get("mqPassword"), "mqIp", "127.0.0.1",
                "mqPort", String.valueOf(brokerPort));
        return result(200, "登录成功", bean, token);
    }

    private static JsonObject withUser(String token, java.util.function.Function<JsonObject, JsonObject> answer) {
        JsonObject u = token == null ? null : TOKENS.get(token);
        return u == null ? result(505, "token失效，请重新登录", null, null) : answer.apply(u);
    }

    private static JsonObject devices(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement no : u.getAsJsonArray("devices")) {
            JsonObject d = DEVICES.get(no.getAsString());
            JsonObject s = Devices.state(no.getAsString());
            boolean online = s.get("online").getAsBoolean();
            list.add(obj("id", d.get("id"), "equipmentNo", no, "equipmentAlias", d.get("equipmentAlias"),
                    "equipmentType", d.get("equipmentType"), "equipmentOnline", online ? 1 : 0,
                    "equipmentStatus", online ? 1 : 0, "workType", s.getAsJsonObject("workModel").get("workType")));
        }
        return result(200, "", list, null);
    }

    private static JsonObject history(JsonObject u, Map<String, String> q) {
        JsonArray list = new JsonArray();
        JsonObject all = StandIns.data("history.json").getAsJsonObject();
        String id = String.valueOf(q.get("deviceId"));
        boolean owned = false;
        for (JsonElement no : u.getAsJsonArray("devices")) {
            owned |= DEVICES.get(no.getAsString()).get("id").getAsString().equals(id);
        }
        try {
            LocalDate date = LocalDate.parse(String.valueOf(q.get("date")));
            int back = (int) ChronoUnit.DAYS.between(date, LocalDate.now());
            JsonObject byType = owned ? all.getAsJsonObject(id) : null;
            JsonArray days = byType == null ? null : byType.getAsJsonArray(String.valueOf(q.get("type")));
            if (days != null && back >= 0 && back < days.size()) {
                JsonArray hours = days.get(back).getAsJsonArray();
                // A day has its 24 hourly slots; today's after the current hour are empty (0): the app leaves them
                // undrawn (ChartView's dayOff, 23 - hour) but draws their labels.
                int last = back == 0 ? LocalTime.now().getHour() : 23;
                for (int h = 0; h < 24; h++) {
                    list.add(obj("dates", date.toString(), "hours", h, "val", h <= last ? hours.get(h) : 0));
                }
            }
        } catch (java.time.format.DateTimeParseException e) {
            return result(400, "日期格式错误", null, null);
        }
        return result(200, "", list, null);
    }

    private static JsonObject floors(JsonObject u) {
        JsonArray list = new JsonArray();
        JsonArray mine = u.getAsJsonArray("devices");
        for (JsonElement e : StandIns.data("floors.json").getAsJsonArray()) {
            JsonObject floor = e.getAsJsonObject();
            if (!u.getAsJsonArray("floors").contains(floor.get("id"))) {
                continue;
            }
            JsonArray coords = new JsonArray();
            for (JsonElement c : floor.getAsJsonArray("equipmentCoordsList")) {
                JsonObject dev = c.getAsJsonObject();
                if (mine.contains(dev.get("equipmentNo"))) {
                    JsonObject s = Devices.state(dev.get("equipmentNo").getAsString());
                    JsonObject r = s.getAsJsonObject("sensorDate");
                    dev.addProperty("equipmentOnline", s.get("online").getAsBoolean() ? 1 : 0);
                    dev.add("purgeStates", r.get("purgestates"));
                    dev.add("pm25", r.get("pm25"));
                    dev.add("wd", r.get("wd"));
                    dev.add("sd", r.get("sd"));
                    coords.add(dev);
                }
            }
            floor.add("equipmentCoordsList", coords);
            list.add(floor);
        }
        return result(200, "", list, null);
    }

    // HeWeather v6: an unknown location gets the service's own status.
    private static JsonObject weather(String location, String part) {
        JsonObject city = StandIns.data("weather.json").getAsJsonObject().getAsJsonObject(String.valueOf(location));
        JsonObject one = city == null ? obj("status", "unknown location")
                : obj("basic", obj("location", location), "status", "ok", part, city.get(part));
        JsonArray list = new JsonArray();
        list.add(one);
        return obj("HeWeather6", list);
    }

    private static void city(HttpExchange ex) throws IOException {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject c = StandIns.data("cities.json").getAsJsonObject().getAsJsonObject(ip);
        JsonObject answer = obj("cip", ip, "cid", c == null ? "CN" : c.get("cid"), "cname", c == null ? "CHINA" : c.get("cname"));
        send(ex, 200, "application/javascript; charset=UTF-8",
                ("var returnCitySN = " + answer + ";").getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject newest(String appType) {
        JsonObject best = null;
        for (JsonElement e : StandIns.data("versions.json").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("appType").getAsString().equals(appType) && (best == null
                    || compare(v.get("versionNo").getAsString(), best.get("versionNo").getAsString()) > 0)) {
                best = v;
            }
        }
        return best == null ? null : obj("versionNo", best.get("versionNo"), "versionFileUrl", best.get("versionFileUrl"));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static JsonObject result(int code, String msg, Object obj, String token) {
        return obj("resultCode", code, "msg", msg, "obj", obj, "token", token);
    }

    private static void json(HttpExchange ex, JsonElement answer) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                m.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
