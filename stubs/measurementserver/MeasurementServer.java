// Stand-in for the measurement server: the sync API under /portal/service/ (identity, uploads,
// downloads, corridors) on the JDK's HttpServer, checking the OAuth 1.0a HMAC-SHA1 signature of
// every call; GET /admin/accounts shows what it stored per account.
package measurementserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import measurementserver.MeasurementData.Account;
import server.StandInServer;

public final class MeasurementServer extends StandInServer {
    private static final String SERVICE = "/portal/service/";
    private static final String IDENTITY = SERVICE + "identity/userfortokenindomain/NVP/andgroup/Default";
    private static final List<String> UPLOADS = List.of("trips", "locations", "power", "places", "logs", "errors",
            "sensingevents", "userproperties");

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final SecureRandom random = new SecureRandom();
    private final MeasurementData data;
    private int refused;

    private MeasurementServer(MeasurementData data, int port) throws IOException {
        super(port);
        this.data = data;
    }

    public static MeasurementServer start(int port, Path dataFile) throws IOException {
        return read(port, dataFile, MeasurementServer::start);
    }

    public static MeasurementServer start(int port, String json) throws IOException {
        return start(port, new StringReader(json));
    }

    public static MeasurementServer start(int port, Reader json) throws IOException {
        MeasurementServer server = new MeasurementServer(MeasurementData.read(json), port);
        server.http.start();
        System.out.println("Measurement server at " + server.baseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        main(args, "measurementserver.MeasurementServer [--port N] --data measurement-server.json", MeasurementServer::start);
    }

    /** The address the app's SERVER_URL setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The account of a member (by user name), or null. */
    public synchronized Account account(String userName) {
        return data.accounts.get(userName);
    }

    /** How many calls were refused for a bad or missing signature. */
    public synchronized int refused() {
        return refused;
    }

    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/admin/accounts") && method.equals("GET")) {
                send(exchange, 200, "application/json", gson.toJson(data.accounts.values()));
                return;
            }
            if (!path.startsWith(SERVICE)) {
                throw new Refusal(404, "not found: " + path);
            }
            Map<String, String> query = query(exchange);
            Account account = authorize(exchange, path, query);
            String call = path.substring(SERVICE.length());
            long since = query.containsKey("since") ? Long.parseLong(query.get("since")) : 0;
            long now = System.currentTimeMillis() / 1000L;
            if (path.equals(IDENTITY)) {
                expect(method, "POST");
                identity(exchange);
            } else if (call.startsWith("upload/") && UPLOADS.contains(call.substring(7))) {
                expect(method, "POST");
                String kind = call.substring(7);
                JsonElement body = body(exchange);
                data.store(account, kind, body, now);
                System.out.println("Measurement server: stored " + (body.isJsonArray() ? body.getAsJsonArray().size() : body.getAsJsonObject().size())
                        + " " + kind + " for " + account.userName);
                send(exchange, 200, "application/json", "{}");
            } else if (call.startsWith("download/")) {
                expect(method, "GET");
                JsonElement reply = switch (call.substring(9)) {
                    case "config" -> data.config(since);
                    case "trips" -> data.trips(account, since);
                    case "places" -> data.places(account, since);
                    case "profiles" -> data.profiles(account, since);
                    case "userproperties" -> data.userProperties(account, since);
                    case "incentives" -> data.incentives(account);
                    default -> throw new Refusal(404, "not found: " + path);
                };
                send(exchange, 200, "application/json", reply.toString());
            } else if (call.equals("corridors")) {
                expect(method, "POST");
                JsonArray points = body(exchange).getAsJsonArray();
                int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
                send(exchange, 200, "application/json", data.corridors(points, limit).toString());
            } else {
                throw new Refusal(404, "not found: " + path);
            }
        } catch (Refusal refusal) {
            if (refusal.status == 401) {
                refused++;
            }
            System.out.println("Measurement server: " + refusal.status + " for " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI() + ": " + refusal.getMessage());
            send(exchange, refusal.status, "text/plain", refusal.getMessage());
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e);
        } finally {
            exchange.close();
        }
    }

    /**
     * Checks the OAuth 1.0a HMAC-SHA1 signature (RFC 5849: the oauth_ header parameters and the
     * query, not the JSON body); returns the account of the token, or null for the identity call,
     * which is signed by the consumer alone.
     */
    private Account authorize(HttpExchange exchange, String path, Map<String, String> query) throws Refusal {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth ")) {
            throw new Refusal(401, "no OAuth authorization");
        }
        Map<String, String> oauth = new HashMap<>();
        for (String part : header.substring(6).split(",")) {
            String[] pair = part.trim().split("=", 2);
            oauth.put(decode(pair[0]), decode(pair[1].replaceAll("^\"|\"$", "")));
        }
        if (!data.consumer.key.equals(oauth.get("oauth_consumer_key")) || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) {
            throw new Refusal(401, "unknown consumer");
        }
        String token = oauth.get("oauth_token");
        Account account = token == null ? null : data.byToken(token);
        if (account == null && !path.equals(IDENTITY)) {
            throw new Refusal(401, "unknown token");
        }
        List<String[]> parameters = new ArrayList<>();
        oauth.forEach((name, value) -> {
            if (!name.equals("oauth_signature")) {
                parameters.add(new String[] {encode(name), encode(value)});
            }
        });
        query.forEach((name, value) -> parameters.add(new String[] {encode(name), encode(value)}));
        parameters.sort(Comparator.comparing((String[] p) -> p[0]).thenComparing(p -> p[1]));
        List<String> pairs = new ArrayList<>();
        parameters.forEach(p -> pairs.add(p[0] + "=" + p[1]));
        String base = exchange.getRequestMethod() + "&" + encode("http://" + exchange.getRequestHeaders().getFirst("Host").toLowerCase() + path)
                + "&" + encode(String.join("&", pairs));
        String key = encode(data.consumer.secret) + "&" + encode(account == null ? "" : account.secret);
        if (!MessageDigest.isEqual(hmacSha1(key, base).getBytes(StandardCharsets.UTF_8),
                String.valueOf(oauth.get("oauth_signature")).getBytes(StandardCharsets.UTF_8))) {
            throw new Refusal(401, "bad signature");
        }
        return account;
    }

    /**
     * Account creation: the consumer key and the identity signature (over the user name) in the
     * profile's entries must match; answers the account's token and secret, made on first call.
     */
    private void identity(HttpExchange exchange) throws IOException, Refusal {
        JsonObject body = body(exchange).getAsJsonObject();
        if (!body.has("userName") || !body.has("profile")) {
            throw new Refusal(400, "userName and profile expected");
        }
        String userName = body.get("userName").getAsString();
        Map<String, String> entries = new TreeMap<>();
        for (JsonElement entry : body.getAsJsonObject("profile").getAsJsonArray("userInformation")) {
            JsonObject pair = entry.getAsJsonObject();
            entries.put(pair.get("k").getAsString(), pair.has("v") ? pair.get("v").getAsString() : null);
        }
        String signature = hmacSha1(encode(data.consumer.secret) + "&" + encode(data.consumer.identitySecret),
                "GET&" + encode("http://" + encode(userName) + "/") + "&");
        if (!data.consumer.key.equals(entries.get("consumer_key")) || !signature.equals(entries.get("signature"))) {
            throw new Refusal(403, "consumer not allowed");
        }
        Account account = data.accounts.get(userName);
        if (account == null) {
            account = new Account(userName, token(), token());
            data.accounts.put(userName, account);
            long now = System.currentTimeMillis() / 1000L;
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                if (entry.getKey().startsWith("user.")) {
                    account.properties.put(entry.getKey(), new Object[] {entry.getValue(), now});
                }
            }
            System.out.println("Measurement server: account " + userName + " created, properties " + entries.keySet());
        }
        JsonArray reply = new JsonArray();
        reply.add(account.token);
        reply.add(account.secret);
        send(exchange, 200, "application/json", reply.toString());
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** Metres between a point and a place or point ({latitude, longitude}), on a local plane. */
    static double distance(JsonObject a, JsonObject b) {
        double[] d = offset(a, b);
        return Math.hypot(d[0], d[1]);
    }

    /** Metres from a point to the segment from start to end. */
    static double distanceToSegment(JsonObject point, JsonObject start, JsonObject end) {
        double[] p = offset(start, point);
        double[] e = offset(start, end);
        double length = e[0] * e[0] + e[1] * e[1];
        double t = length == 0 ? 0 : Math.max(0, Math.min(1, (p[0] * e[0] + p[1] * e[1]) / length));
        return Math.hypot(p[0] - t * e[0], p[1] - t * e[1]);
    }

    private static double[] offset(JsonObject from, JsonObject to) {
        double lat = from.get("latitude").getAsDouble();
        double metresPerDegree = 111_320;
        return new double[] {(to.get("longitude").getAsDouble() - from.get("longitude").getAsDouble()) * metresPerDegree * Math.cos(Math.toRadians(lat)),
                (to.get("latitude").getAsDouble() - lat) * metresPerDegree};
    }

    static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** RFC 3986 percent-encoding, as OAuth 1.0a asks. */
    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static JsonElement body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
