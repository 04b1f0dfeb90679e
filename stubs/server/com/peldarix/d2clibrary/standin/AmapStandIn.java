/*
 * Stand-in for AMap's web service (the host the AMap search and location jars ask, which can't be
 * had here): a small HTTPS server on loopback answering, in AMap's web service answer format, the
 * requests those jars send: keyword and nearby POI search, POI detail, reverse geocoding, walking
 * and driving routes. It searches the places of stubs/data/amap_pois.json and computes distances
 * (great circle) and routes (along the north-south, then the east-west line, at a walking or a
 * driving speed). Its TLS certificate is stubs/certs/server.crt (for 127.0.0.1). The jars reach it
 * through AMap's own host setting (AMapUtilCoreApi.setNetProxy, see Host.amap). Compiled with the
 * tests and the start; not part of the SDK.
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AmapStandIn {

    /** Walking and driving speeds of the routes, in metres a second. */
    static final double WALK_SPEED = 1.2;
    static final double DRIVE_SPEED = 8.0;

    private final HttpsServer server;
    private final JsonObject data;
    private final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<>());

    private AmapStandIn() throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/amap_pois.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the stand-in on a free loopback port. */
    public static AmapStandIn start() throws Exception {
        return new AmapStandIn();
    }

    public void stop() {
        server.stop(0);
    }

    /** The host and port that stand for AMap's hosts ("127.0.0.1:port"). */
    public String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The parameters of the latest request to a path (with "path" itself), or null. */
    public Map<String, String> last(String path) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (path.equals(calls.get(i).get("path"))) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    private static SSLContext tls() throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        Certificate ca;
        Certificate cert;
        try (InputStream in = new FileInputStream("stubs/certs/ca.crt")) {
            ca = factory.generateCertificate(in);
        }
        try (InputStream in = new FileInputStream("stubs/certs/server.crt")) {
            cert = factory.generateCertificate(in);
        }
        PrivateKey key;
        try (PEMParser parser = new PEMParser(new FileReader("stubs/certs/server_key.pem"))) {
            key = new JcaPEMKeyConverter().getKeyPair((PEMKeyPair) parser.readObject()).getPrivate();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("server", key, new char[0], new Certificate[]{cert, ca});
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Every request is answered whatever its key parameter holds. The key is only recorded among
     * the parameters, while AMap's web service checks the key and refuses a wrong one.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        params.put("path", path);
        calls.add(params);
        JsonObject answer;
        int status = 200;
        try {
            answer = answer(path, params);
        } catch (RuntimeException e) {
            answer = error("INVALID_PARAMS", "20000");
        }
        if (answer == null) {
            status = 404;
            answer = error("UNKNOWN_PATH", "20000");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/sdk/compliance/params":
                return ok();
            case "/v3/place/text":
                return places(p, null, 0);
            case "/v3/place/around":
                return places(p, point(p.get("location")), Integer.parseInt(p.getOrDefault("radius", "3000")));
            case "/v3/place/detail":
                return detail(p.get("id"));
            case "/v3/geocode/regeo":
                return regeo(point(p.get("location")));
            case "/v3/direction/walking":
                return route(p, false);
            case "/v3/direction/driving":
                return route(p, true);
            default:
                return null;
        }
    }

    /** Places whose name or type holds the keyword, a page of them; around a centre, by distance. */
    private JsonObject places(Map<String, String> p, double[] centre, int radius) {
        String keyword = p.getOrDefault("keywords", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("pois")) {
            JsonObject poi = poi(e.getAsJsonArray());
            // A place matches only when the keyword is a plain substring of its name or its type,
            // so an empty or missing keyword matches every place in the data. AMap's keyword
            // search is not limited to such substring matching.
            if (!poi.get("name").getAsString().contains(keyword) && !poi.get("type").getAsString().contains(keyword)) {
                continue;
            }
            if (centre != null) {
                double distance = distance(centre, point(poi.get("location").getAsString()));
                if (distance > radius) {
                    continue;
                }
                poi.addProperty("distance", String.valueOf(Math.round(distance)));
            }
            found.add(poi);
        }
        if (centre != null) {
            found.sort(Comparator.comparingDouble(poi -> poi.get("distance").getAsDouble()));
        }
        int size = Integer.parseInt(p.getOrDefault("offset", "20"));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            pois.add(found.get(i));
        }
        JsonObject answer = ok();
        answer.addProperty("count", String.valueOf(found.size()));
        answer.add("suggestion", new JsonObject());
        answer.add("pois", pois);
        return answer;
    }

    private JsonObject detail(String id) {
        JsonArray pois = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("pois")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(id)) {
                pois.add(poi(e.getAsJsonArray()));
            }
        }
        JsonObject answer = ok();
        answer.addProperty("count", String.valueOf(pois.size()));
        answer.add("pois", pois);
        return answer;
    }

    /** The address of the nearest place, in the city of the data. */
    private JsonObject regeo(double[] at) {
        // The address comes from the nearest listed place, not from the point itself, so any two
        // points nearest the same place get the same address. AMap's reverse geocoding describes
        // the point that was asked for.
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("pois")) {
            JsonObject poi = poi(e.getAsJsonArray());
            double d = distance(at, point(poi.get("location").getAsString()));
            if (d < best) {
                best = d;
                nearest = poi;
            }
        }
        JsonObject component = new JsonObject();
        component.addProperty("province", data.get("province").getAsString());
        component.addProperty("city", data.get("city").getAsString());
        component.addProperty("citycode", data.get("citycode").getAsString());
        component.addProperty("district", nearest.get("adname").getAsString());
        component.addProperty("adcode", nearest.get("adcode").getAsString());
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", data.get("province").getAsString() + data.get("city").getAsString()
                + nearest.get("adname").getAsString() + nearest.get("address").getAsString());
        regeocode.add("addressComponent", component);
        JsonObject answer = ok();
        answer.add("regeocode", regeocode);
        return answer;
    }

    /**
     * One path from origin to destination: north or south first, then east or west, each a step
     * with its length, its time at the speed, and its line.
     */
    private JsonObject route(Map<String, String> p, boolean driving) {
        double[] from = point(p.get("origin"));
        double[] to = point(p.get("destination"));
        double[] corner = {to[0], from[1]};
        JsonArray steps = new JsonArray();
        double speed = driving ? DRIVE_SPEED : WALK_SPEED;
        long distance = 0;
        long duration = 0;
        for (double[][] leg : new double[][][]{{from, corner}, {corner, to}}) {
            long length = Math.round(distance(leg[0], leg[1]));
            if (length == 0) {
                continue;
            }
            String orientation = leg[0][0] != leg[1][0] ? (leg[1][0] > leg[0][0] ? "北" : "南")
                    : (leg[1][1] > leg[0][1] ? "东" : "西");
            JsonObject step = new JsonObject();
            step.addProperty("instruction", "向" + orientation + (driving ? "行驶" : "步行") + length + "米");
            step.addProperty("orientation", orientation);
            // Road, action and assistant action are always empty here. For driving, tolls, toll
            // distance, restriction and traffic lights are always zero, whereas AMap fills these
            // fields from the actual road network along the route.
            step.addProperty("road", "");
            step.addProperty("distance", String.valueOf(length));
            step.addProperty("duration", String.valueOf(Math.round(length / speed)));
            step.addProperty("polyline", text(leg[0]) + ";" + text(leg[1]));
            step.addProperty("action", "");
            step.addProperty("assistant_action", "");
            steps.add(step);
            distance += length;
            duration += Math.round(length / speed);
        }
        JsonObject path = new JsonObject();
        path.addProperty("distance", String.valueOf(distance));
        path.addProperty("duration", String.valueOf(duration));
        if (driving) {
            path.addProperty("strategy", "速度最快");
            path.addProperty("tolls", "0");
            path.addProperty("toll_distance", "0");
            path.addProperty("restriction", "0");
            path.addProperty("traffic_lights", "0");
        }
        path.add("steps", steps);
        JsonArray paths = new JsonArray();
        paths.add(path);
        JsonObject route = new JsonObject();
        route.addProperty("origin", p.get("origin"));
        route.addProperty("destination", p.get("destination"));
        route.add("paths", paths);
        JsonObject answer = ok();
        answer.addProperty("count", "1");
        answer.add("route", route);
        return answer;
    }

    /** A place of the data file as AMap answers it. */
    private JsonObject poi(JsonArray row) {
        JsonArray fields = data.getAsJsonArray("fields");
        JsonObject poi = new JsonObject();
        for (int i = 0; i < fields.size(); i++) {
            poi.add(fields.get(i).getAsString(), row.get(i));
        }
        poi.addProperty("pname", data.get("province").getAsString());
        poi.addProperty("cityname", data.get("city").getAsString());
        poi.addProperty("citycode", data.get("citycode").getAsString());
        poi.addProperty("adcode", data.getAsJsonObject("adcodes").get(poi.get("adname").getAsString()).getAsString());
        return poi;
    }

    /** Great-circle distance in metres between two {lat, lng}. */
    static double distance(double[] a, double[] b) {
        double r = 6371000;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** "lng,lat" as {lat, lng}. */
    private static double[] point(String lngLat) {
        String[] parts = lngLat.split(",");
        return new double[]{Double.parseDouble(parts[1]), Double.parseDouble(parts[0])};
    }

    private static String text(double[] latLng) {
        return String.format(java.util.Locale.ROOT, "%.6f,%.6f", latLng[1], latLng[0]);
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("info", "OK");
        answer.addProperty("infocode", "10000");
        return answer;
    }

    private static JsonObject error(String info, String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("info", info);
        answer.addProperty("infocode", code);
        return answer;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
