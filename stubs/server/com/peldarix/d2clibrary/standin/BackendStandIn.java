/*
 * Stand-in for the SDK's backend (its telematics server, which commands cars and can't be had
 * here): a small HTTP server on loopback that answers the MainService paths the SDK's screens
 * call, with the envelopes the SDK's beans read, from the data file stubs/data/backend.json of one
 * user and one car. Writes change that data in memory for as long as the stand-in runs.
 * Compiled with the tests and the start; not part of the SDK.
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.utils.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendStandIn {

    /** What a route answers: the call and the data to read and change. */
    public interface Route {
        Object answer(Call call, JsonObject data) throws Exception;
    }

    /** One request as the stand-in received it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;
        /** The body's JSON (decrypted for the encrypted calls); empty when there is none. */
        public JsonObject params = new JsonObject();

        Call(String method, String path, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        public String param(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> encrypted = new HashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> downloads = ConcurrentHashMap.newKeySet();
    private MqttBroker broker;

    private BackendStandIn() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        CoreRoutes.register(this);
        FlowEcoRoutes.register(this);
        CarRoutes.register(this);
        MallRoutes.register(this);
        RcSecurityRoutes.register(this);
        TravelRoutes.register(this);
        SearchRoutes.register(this);
        RemoteRoutes.register(this);
        HomeRoutes.register(this);
        TravelTabRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the stand-in on a free loopback port. */
    public static BackendStandIn start() throws IOException {
        return new BackendStandIn();
    }

    public void stop() {
        server.stop(0);
        if (broker != null) {
            broker.stop();
        }
    }

    /** The MQTT broker the results are pushed through, started on first use. */
    public synchronized MqttBroker mqtt() throws IOException {
        if (broker == null) {
            broker = new MqttBroker();
        }
        return broker;
    }

    /** The broker if it runs, else null. */
    synchronized MqttBroker broker() {
        return broker;
    }

    /** The base URL to give the SDK (ApiConstants.setBaseUrl). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public JsonObject data() {
        return data;
    }

    /** The calls answered so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The latest call of a path, or null. */
    public Call last(String path) {
        List<Call> all = calls();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** A route whose body is plain JSON. */
    public void plain(String path, Route route) {
        routes.put(path, route);
        encrypted.put(path, false);
    }

    /** A file (a GET, unsigned, as from a CDN): the route answers its bytes, or null when it isn't there. */
    public void download(String path, Route route) {
        routes.put(path, route);
        downloads.add(path);
    }

    /** A route whose body is {"content": encrypted JSON}, as ParameterUtils.getSecretJsonBody makes it. */
    public void secret(String path, Route route) {
        routes.put(path, route);
        encrypted.put(path, true);
    }

    /** The standard envelope of a success. */
    public static JsonObject ok(Object result) {
        JsonObject answer = envelope("00000", "成功");
        answer.add("result", GSON.toJsonTree(result));
        return answer;
    }

    /** An error answer with its code and message. */
    public static JsonObject envelope(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    /** A success of an encrypted call: result is the envelope of ct (a text or a JSON value). */
    public static JsonObject secretOk(Object ct) throws Exception {
        JsonObject answer = envelope("00000", "成功");
        String text = ct instanceof String ? (String) ct : GSON.toJson(ct);
        answer.addProperty("result", HttpEncryptUtil.appEncrypt(text));
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().substring(1);
        Call call = new Call(exchange.getRequestMethod(), path, headers, body);
        int status = 200;
        Object answer;
        try {
            Route route = findRoute(call);
            if (route == null) {
                status = 404;
                answer = envelope("404", "no route " + path);
            } else if (downloads.contains(call.path)) {
                synchronized (data) {
                    answer = route.answer(call, data);
                }
                status = answer == null ? 404 : 200;
            } else if (!signed(call)) {
                status = 403;
                answer = envelope("403", "bad sign");
            } else {
                readParams(call);
                synchronized (data) {
                    answer = loggedIn(call) ? route.answer(call, data)
                            : envelope("00004", "当前账号在其他设备登录");
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = envelope("500", String.valueOf(e));
        }
        calls.add(call);
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/zip" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route findRoute(Call call) {
        Route route = routes.get(call.path);
        if (route != null) {
            return route;
        }
        // a GET path ending with the vin: d2c/.../{vin}
        int slash = call.path.lastIndexOf('/');
        if (slash > 0) {
            route = routes.get(call.path.substring(0, slash) + "/{vin}");
            if (route != null) {
                call.params.addProperty("vin", call.path.substring(slash + 1));
            }
        }
        return route;
    }

    /** The sign header, checked as the backend does: MD5 of salt, timestamp, nonce and token. */
    private static boolean signed(Call call) {
        String expected = MD5.GetMD5Code(3535353535353535353L + call.header("currentTimeStamp")
                + call.header("nonce") + call.header("token"));
        return expected.equals(call.header("sign"));
    }

    /** The user's session: a request with another token is from a login that has ended. */
    private boolean loggedIn(Call call) {
        String token = data.getAsJsonObject("user").get("token").getAsString();
        return call.path.equals("ds/login/dsLogin") || token.equals(call.header("token"));
    }

    private void readParams(Call call) throws Exception {
        if (call.body.isEmpty() || call.header("Content-Type").startsWith("multipart/")) {
            return;
        }
        JsonObject json = JsonParser.parseString(call.body).getAsJsonObject();
        if (Boolean.TRUE.equals(encrypted.get(call.path))) {
            String content = json.get("content").getAsString();
            if (content.isEmpty()) {
                return;
            }
            SecretResult sealed = new SecretResult();
            sealed.setResult(content);
            String ct = JsonParser.parseString(HttpEncryptUtil.getResponse(sealed)).getAsJsonObject().get("ct").getAsString();
            json = JsonParser.parseString(ct).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            call.params.add(e.getKey(), e.getValue());
        }
    }
}
