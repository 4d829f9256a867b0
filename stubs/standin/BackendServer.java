/*
 * Stand-in for the app's backend and for ip-api.com, which can't be reached here: one small HTTP
 * server on a free loopback port (the JDK's built-in server). It answers each ServerService call
 * from the data files beside it, serves the pictures of push messages (images/...), and stores
 * what the app sends (sessions, feedback, pings, settings requests) so that it can be read back. ip-api is reached through the JVM's http.proxyHost
 * setting (see useAsIpApiProxy), and each address is looked up in ipapi.json. A WireGuard
 * detail's private key is sent encrypted, as the app expects: AES-256/GCM, keyed by the SHA-256
 * of the key text the app builds from its inputs (appkey.json) and the endpoint.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** What the app sent, by call name (settingRequests, sessions, wireGuardSessions, feedback, pings). */
    public final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    /** Paths (e.g. "api/server/list") answered with this HTTP code instead of their data. */
    public final Map<String, Integer> failures = new ConcurrentHashMap<>();
    public JsonObject settings = load("settings.json").getAsJsonObject();
    public JsonArray servers = load("servers.json").getAsJsonArray();
    public JsonArray wireGuardServers = load("wireguard.json").getAsJsonArray();
    public JsonObject ipApi = load("ipapi.json").getAsJsonObject();
    public JsonObject appKey = load("appkey.json").getAsJsonObject();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's backend client is pointed at (PREF_DOMAIN_LAST). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sends the JVM's plain-HTTP traffic to other hosts (ip-api.com) through this server. */
    public void useAsIpApiProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public List<JsonObject> received(String name) {
        return received.getOrDefault(name, Collections.<JsonObject>emptyList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String host = exchange.getRequestHeaders().getFirst("Host");
        String body = read(exchange.getRequestBody());
        try {
            Integer failure = failures.get(path);
            if (failure != null) {
                send(exchange, failure, "{}");
            } else if (path.startsWith("images/")) {
                byte[] image = resource(path.substring("images/".length()));
                if (image == null) {
                    send(exchange, 404, "{}");
                } else {
                    exchange.getResponseHeaders().add("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, image.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(image);
                    }
                }
            } else if (host != null && host.startsWith("ip-api.com")) {
                // Query parameters such as fields are not read, so each record holds every field
                // stored for it, unlike ip-api, which returns only the fields asked for.
                send(exchange, 200, gson.toJson(ipApi(path, body, exchange)));
            } else {
                JsonElement data = backend(path, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body));
                if (data == null) {
                    send(exchange, 404, "{}");
                } else if (data.isJsonObject() && data.getAsJsonObject().has("data") && path.endsWith("/list")) {
                    send(exchange, 200, gson.toJson(data));
                } else {
                    JsonObject response = new JsonObject();
                    response.addProperty("code", 200);
                    response.addProperty("message", "");
                    response.add("data", data);
                    send(exchange, 200, gson.toJson(response));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"message\":\"" + e + "\"}");
        }
    }

    private JsonElement backend(String path, JsonElement request) {
        switch (path) {
            case "api/app/setting":
                store("settingRequests", request);
                return settings;
            case "api/server/list":
                return page(servers, request.getAsJsonObject());
            case "api/wireguard/list":
                return page(wireGuardServers, request.getAsJsonObject());
            case "api/server/detail":
                return detail(servers, request.getAsJsonObject(), "config");
            case "api/wireguard/detail":
                return detail(wireGuardServers, request.getAsJsonObject(), "wireGuard");
            case "api/session":
                return store("sessions", request);
            case "api/wireguard/session":
                return store("wireGuardSessions", request);
            case "api/feedback":
                return store("feedback", request);
            case "api/ping":
                return store("pings", request);
            default:
                return null;
        }
    }

    /** One page of a server list: servers of the request's type (0 for all), from offset, at most limit. */
    private JsonObject page(JsonArray list, JsonObject request) {
        int type = request.has("type") ? request.get("type").getAsInt() : 0;
        int offset = request.has("offset") ? request.get("offset").getAsInt() : 0;
        int limit = request.has("limit") ? request.get("limit").getAsInt() : list.size();
        JsonArray data = new JsonArray();
        int index = 0;
        for (JsonElement element : list) {
            JsonObject server = summary(element.getAsJsonObject());
            if (type != 0 && server.get("type").getAsInt() != type) continue;
            if (index++ >= offset && data.size() < limit) data.add(server);
        }
        JsonObject response = new JsonObject();
        response.addProperty("code", 200);
        response.addProperty("message", "");
        response.add("data", data);
        return response;
    }

    /** A server as the lists show it: without its detail. */
    private static JsonObject summary(JsonObject server) {
        JsonObject copy = server.deepCopy();
        copy.remove("config");
        copy.remove("wireGuard");
        return copy;
    }

    /** The server the request names (by ip, else by group), with its detail. */
    private JsonElement detail(JsonArray list, JsonObject request, String detailKey) {
        for (JsonElement element : list) {
            JsonObject server = element.getAsJsonObject();
            boolean sameIp = request.has("ip") && request.get("ip").getAsString().equals(server.get("ip").getAsString());
            boolean sameGroup = !request.has("ip") && request.has("group") && request.get("group").getAsString().equalsIgnoreCase(server.get("group").getAsString());
            if (sameIp || sameGroup) {
                if (detailKey.equals("config")) {
                    JsonObject detail = summary(server);
                    detail.add("configData", server.get("config"));
                    return detail;
                }
                JsonObject wireGuard = server.getAsJsonObject(detailKey).deepCopy();
                wireGuard.addProperty("privateKey", encrypt(wireGuard.get("privateKey").getAsString(), wireGuard.get("endPoint").getAsString()));
                return wireGuard;
            }
        }
        throw new IllegalArgumentException("no such server");
    }

    /** The app's key text: "tp", its resource string without the key part, the key part, the endpoint; g read as q. */
    private String encrypt(String text, String endPoint) {
        String part = appKey.get("keyPart").getAsString();
        String key = ("tp" + appKey.get("resourceString").getAsString().replace(part, "")).concat(part).concat(endPoint).replace("g", "q");
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] message = new byte[12 + encrypted.length];
            System.arraycopy(iv, 0, message, 0, 12);
            System.arraycopy(encrypted, 0, message, 12, encrypted.length);
            return Base64.getEncoder().encodeToString(message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject store(String name, JsonElement request) {
        received.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>())).add(request.getAsJsonObject());
        return request.getAsJsonObject();
    }

    /** ip-api: GET /json looks up the caller's address, POST /batch each address it is sent. */
    private JsonElement ipApi(String path, String body, HttpExchange exchange) {
        if (path.equals("batch")) {
            JsonArray result = new JsonArray();
            // Every entry of a batch is answered here, while ip-api limits a batch to 100 queries.
            for (JsonElement item : JsonParser.parseString(body).getAsJsonArray()) {
                result.add(lookUp(item.isJsonObject() ? item.getAsJsonObject().get("query").getAsString() : item.getAsString()));
            }
            return result;
        }
        // Any other ip-api path, such as /json/ followed by an address, gets the caller's own
        // address here, whereas ip-api looks up the address the path names.
        return lookUp(exchange.getRemoteAddress().getAddress().getHostAddress());
    }

    private JsonObject lookUp(String ip) {
        JsonObject record = ipApi.has(ip) ? ipApi.getAsJsonObject(ip).deepCopy() : new JsonObject();
        // A failed lookup carries only status and query here; ip-api also adds a message saying
        // why, such as a private or reserved range.
        record.addProperty("status", ipApi.has(ip) ? "success" : "fail");
        record.addProperty("query", ip);
        return record;
    }

    /** A picture from the data folder (push images), or null. */
    private static byte[] resource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data/" + name.replaceAll("[^\\w.-]", ""))) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static JsonElement load(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("data/" + name)) {
            return JsonParser.parseString(read(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
