// Stand-in for the app's REST backend, written from the app's callers (services, ApiModule,
// models), for the Robolectric tests and the start launcher. It serves the few POST endpoints the
// app uses on 127.0.0.1 (free port), from the seed /backend-seed.json: app Basic credentials,
// anonymous and user tokens with refresh, locales per brand, accounts, devices, tracking events,
// products and purchase verification. State lives in memory; tests read it through the methods
// below.
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BackendStub {

    private static final long ACCESS_MS = 60L * 60 * 1000;          // 1 hour
    private static final long REFRESH_MS = 30L * 24 * 60 * 60 * 1000; // 30 days
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A user token pair, as the brand's web login hands it to the app. */
    public static final class Tokens {
        public final String accessToken;
        public final String refreshToken;
        public final long accessTokenExpiresIn;
        public final long refreshTokenExpiresIn;

        Tokens(String accessToken, String refreshToken, long accessTokenExpiresIn, long refreshTokenExpiresIn) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.accessTokenExpiresIn = accessTokenExpiresIn;
            this.refreshTokenExpiresIn = refreshTokenExpiresIn;
        }
    }

    /** kind is "anonymous", "access" or "refresh"; pairedAccess is set on refresh tokens. */
    private static final class Token {
        final String kind;
        final String accountId;
        long expiresAt;
        final String pairedAccess;

        Token(String kind, String accountId, long expiresAt, String pairedAccess) {
            this.kind = kind;
            this.accountId = accountId;
            this.expiresAt = expiresAt;
            this.pairedAccess = pairedAccess;
        }
    }

    private static final class Reply {
        final int status;
        final String json;

        Reply(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    private final HttpServer server;
    private final String appUsername;
    private final String appPassword;
    private final JsonObject brands;
    private final JsonArray products;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> purchaseTokens = new HashMap<>(); // purchaseToken -> account id
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private boolean down;

    private BackendStub(JsonObject seed) throws IOException {
        JsonObject app = seed.getAsJsonObject("app");
        appUsername = app.get("username").getAsString();
        appPassword = app.get("password").getAsString();
        brands = seed.getAsJsonObject("brands");
        products = seed.getAsJsonArray("products");
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            accounts.put(a.getAsJsonObject().get("id").getAsString(), a.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Loads the seed, binds 127.0.0.1 on a free port and starts serving. */
    public static BackendStub start() {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("/backend-seed.json not on the classpath");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            BackendStub stub = new BackendStub(seed);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- API for tests and the launcher ----

    /** What the brand's web login does: a fresh access + refresh token pair for that account. */
    public synchronized Tokens login(String email) {
        JsonObject account = accountByEmail(email);
        if (account == null) throw new IllegalArgumentException("no account with email " + email);
        return issuePair(account.get("id").getAsString());
    }

    /** Makes the access token expired, so its next use gets a 401. */
    public synchronized void expireAccessToken(String accessToken) {
        Token t = tokens.get(accessToken);
        if (t == null || !t.kind.equals("access")) throw new IllegalArgumentException("not a live access token: " + accessToken);
        t.expiresAt = System.currentTimeMillis() - 1;
    }

    public synchronized List<JsonObject> trackedEvents() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject e : events) copy.add(e.deepCopy());
        return copy;
    }

    /** The latest device sent for that id, or null. */
    public synchronized JsonObject device(String deviceId) {
        JsonObject d = devices.get(deviceId);
        return d == null ? null : d.deepCopy();
    }

    /** The account's current server-side state, stand-in fields included, or null. */
    public synchronized JsonObject account(String id) {
        JsonObject a = accounts.get(id);
        return a == null ? null : a.deepCopy();
    }

    /** While down, every request gets a 503, as from a backend under maintenance. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    /** One "path status" entry per handled request, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Reply reply;
        synchronized (this) {
            try {
                reply = down ? new Reply(503, null) : route(ex, path, body);
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                reply = new Reply(400, null);
            }
            requests.add(path + " " + reply.status);
        }
        if (reply.json == null) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            byte[] bytes = reply.json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Reply route(HttpExchange ex, String path, String body) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean post = ex.getRequestMethod().equals("POST");
        switch (path) {
            case "/api/v1/auth/autoLogin":
                if (!post) return new Reply(405, null);
                if (!appOrBearer(auth)) return new Reply(401, null);
                return autoLogin(parse(body));
            case "/api/v1/auth/anonymous":
                if (!post) return new Reply(405, null);
                if (!appOrBearer(auth)) return new Reply(401, null);
                return anonymous();
            case "/api/v1/auth/refreshCustomer":
                if (!post) return new Reply(405, null);
                return refreshCustomer(parse(body));
            case "/api/v1/i18n/locales":
                if (!post) return new Reply(405, null);
                if (bearer(auth) == null) return new Reply(401, null);
                return locales(parse(body));
            case "/api/v1/tracking/bigquery":
                if (!post) return new Reply(405, null);
                if (!appOrBearer(auth)) return new Reply(401, null);
                events.add(parse(body));
                return new Reply(200, "{}");
            case "/api/v1/user/loadAccount":
            case "/api/v1/user/partner":
            case "/api/v1/device/update":
            case "/api/v1/purchase/products":
            case "/api/v1/purchase/verify":
            case "/api/v1/purchase/subscriptionStatus":
                if (!post) return new Reply(405, null);
                Token user = bearer(auth);
                if (user == null || !user.kind.equals("access")) return new Reply(401, null);
                return userCall(path, accounts.get(user.accountId), parse(body));
            default:
                return new Reply(404, null);
        }
    }

    private Reply userCall(String path, JsonObject account, JsonObject req) {
        switch (path) {
            case "/api/v1/user/loadAccount":
                return ok(ownView(account));
            case "/api/v1/user/partner": {
                JsonObject partner = accounts.get(str(req, "partnerId"));
                if (partner == null) return new Reply(404, null);
                JsonObject view = ownView(partner);
                view.remove("email");
                return ok(view);
            }
            case "/api/v1/device/update": {
                String deviceId = str(req, "deviceId");
                if (deviceId != null) devices.put(deviceId, req);
                JsonObject res = new JsonObject();
                res.addProperty("value", deviceId != null);
                return ok(res);
            }
            case "/api/v1/purchase/products": {
                JsonObject res = new JsonObject();
                res.add("products", products.deepCopy());
                return ok(res);
            }
            case "/api/v1/purchase/verify": {
                JsonObject res = new JsonObject();
                res.addProperty("code", verify(account, req));
                return ok(res);
            }
            default: { // subscriptionStatus
                JsonObject res = new JsonObject();
                res.addProperty("status", str(account, "subscriptionStatus"));
                return ok(res);
            }
        }
    }

    private Reply autoLogin(JsonObject req) {
        JsonObject account = accountByEmail(str(req, "email"));
        JsonObject res = new JsonObject();
        boolean match = account != null
                && branchVariants(str(req, "namespace")).contains(str(account, "branch"))
                && account.get("password").getAsString().equals(str(req, "password"));
        if (match) {
            res.addProperty("message", "OK");
            res.addProperty("autoLoginToken", newToken());
        } else {
            res.addProperty("message", "ACCESS_DENIED");
        }
        return ok(res);
    }

    private Reply anonymous() {
        String token = newToken();
        long expiresAt = System.currentTimeMillis() + ACCESS_MS;
        tokens.put(token, new Token("anonymous", null, expiresAt, null));
        JsonObject authResponse = new JsonObject();
        authResponse.addProperty("accessToken", token);
        authResponse.addProperty("accessTokenExpiresIn", ACCESS_MS);
        JsonObject res = new JsonObject();
        res.addProperty("message", "OK");
        res.add("authResponse", authResponse);
        return ok(res);
    }

    /** Authenticated by the refresh token in the body only: the app sends its old Bearer too. */
    private Reply refreshCustomer(JsonObject req) {
        String refresh = str(req, "refreshToken");
        Token t = refresh == null ? null : tokens.get(refresh);
        JsonObject res = new JsonObject();
        if (t == null || !t.kind.equals("refresh") || t.expiresAt <= System.currentTimeMillis()) {
            res.addProperty("message", "ACCESS_DENIED");
            return ok(res);
        }
        tokens.remove(refresh);
        tokens.remove(t.pairedAccess);
        Tokens pair = issuePair(t.accountId);
        JsonObject authResponse = new JsonObject();
        authResponse.addProperty("accessToken", pair.accessToken);
        authResponse.addProperty("refreshToken", pair.refreshToken);
        authResponse.addProperty("accessTokenExpiresIn", pair.accessTokenExpiresIn);
        authResponse.addProperty("refreshTokenExpiresIn", pair.refreshTokenExpiresIn);
        res.addProperty("message", "OK");
        res.add("authResponse", authResponse);
        return ok(res);
    }

    private Reply locales(JsonObject req) {
        String namespace = str(req, "namespace");
        JsonArray branches = namespace != null && brands.has(namespace) ? brands.getAsJsonArray(namespace) : new JsonArray();
        JsonObject res = new JsonObject();
        res.add("locales", branches.deepCopy());
        return ok(res);
    }

    /** 0 = new purchase token of a known product, -3 = token used by another account, -1 otherwise. */
    private int verify(JsonObject account, JsonObject req) {
        String purchaseToken;
        try {
            purchaseToken = str(JsonParser.parseString(str(req, "receipt_data")).getAsJsonObject(), "purchaseToken");
        } catch (RuntimeException e) {
            return -1;
        }
        String productId = str(req, "product_id");
        boolean knownProduct = false;
        for (JsonElement p : products) {
            knownProduct |= p.getAsJsonObject().get("productId").getAsString().equalsIgnoreCase(productId);
        }
        if (purchaseToken == null || !knownProduct) return -1;
        String id = account.get("id").getAsString();
        String usedBy = purchaseTokens.get(purchaseToken);
        if (usedBy != null) return usedBy.equals(id) ? -1 : -3;
        purchaseTokens.put(purchaseToken, id);
        account.addProperty("status", "PREMIUM");
        account.addProperty("subscriptionStatus", "ACTIVE");
        return 0;
    }

    // ---- helpers ----

    private Tokens issuePair(String accountId) {
        long now = System.currentTimeMillis();
        String access = newToken();
        String refresh = newToken();
        tokens.put(access, new Token("access", accountId, now + ACCESS_MS, null));
        tokens.put(refresh, new Token("refresh", accountId, now + REFRESH_MS, access));
        return new Tokens(access, refresh, ACCESS_MS, REFRESH_MS);
    }

    /** A live anonymous or user access token from a "Bearer" header, else null. */
    private Token bearer(String auth) {
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Token t = tokens.get(auth.substring("Bearer ".length()).trim());
        if (t == null || t.kind.equals("refresh") || t.expiresAt <= System.currentTimeMillis()) return null;
        return t;
    }

    private boolean appOrBearer(String auth) {
        if (bearer(auth) != null) return true;
        if (auth == null || !auth.startsWith("Basic ")) return false;
        try {
            String decoded = new String(Base64.getDecoder().decode(auth.substring("Basic ".length()).trim()),
                    StandardCharsets.ISO_8859_1);
            return decoded.equals(appUsername + ":" + appPassword);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private JsonObject accountByEmail(String email) {
        for (JsonObject a : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(str(a, "email"))) return a;
        }
        return null;
    }

    private Set<String> branchVariants(String namespace) {
        Set<String> variants = new HashSet<>();
        if (namespace != null && brands.has(namespace)) {
            for (JsonElement b : brands.getAsJsonArray(namespace)) variants.add(str(b.getAsJsonObject(), "variant"));
        }
        return variants;
    }

    /** The account JSON as the app sees it: without the stand-in-only fields. */
    private static JsonObject ownView(JsonObject account) {
        JsonObject view = account.deepCopy();
        view.remove("password");
        view.remove("subscriptionStatus");
        return view;
    }

    private static JsonObject parse(String body) {
        if (body.isBlank()) return new JsonObject();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Reply ok(JsonObject res) {
        return new Reply(200, GSON.toJson(res));
    }

    private static String newToken() {
        return UUID.randomUUID().toString();
    }
}
