// Replacement for the app's backend, which cannot be had here: a small HTTP server (JDK
// com.sun.net.httpserver) on 127.0.0.1 that serves every endpoint of the app's ApiEndpoint with real
// state kept in memory. Protocol: POST <base>/<path>, JSON body of the request params, headers
// accessToken/clientType/deviceId/currentVersion/clientCatalog/channelCode; reply HTTP 200 with
// {"code": 0|401|4xx|500, "msg": "...", "data": ...}. This file holds the HTTP plumbing and envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;

public final class BackendServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    public static final int DEFAULT_PORT = 18080;

    enum Access { PUBLIC, OPTIONAL, LOGIN }

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    record Route(Access access, Handler handler) { }

    record Page(int status, String type, byte[] body) { }

    /** An error reply: code 401 = not logged in, anything else non-zero = message shown to the user. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        static ApiException bad(String msg) {
            return new ApiException(400, msg);
        }
    }

    /** One API call: its params, headers, the logged-in account (or null) and the reply message. */
    static final class Call {
        final String path;
        final JsonObject params;
        final Headers headers;
        final String token;
        final Store.Account account;
        String message = "成功";

        Call(String path, JsonObject params, Headers headers, String token, Store.Account account) {
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.token = token;
            this.account = account;
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null || v.isBlank() ? null : v.trim();
        }

        String str(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String text(String key) {
            String s = str(key);
            return s == null ? "" : s.trim();
        }

        String required(String key, String message) {
            String s = text(key);
            if (s.isEmpty()) {
                throw ApiException.bad(message);
            }
            return s;
        }

        Integer integer(String key) {
            String s = text(key);
            if (s.isEmpty()) {
                return null;
            }
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw ApiException.bad("参数" + key + "格式不正确");
            }
        }

        int integer(String key, int def) {
            Integer v = integer(key);
            return v == null ? def : v;
        }

        /** A nested object param; a JSON text holding an object is accepted too. */
        JsonObject object(String key) {
            JsonElement e = params.get(key);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    e = JsonParser.parseString(e.getAsString());
                } catch (RuntimeException ignored) {
                    return null;
                }
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        Store.Account account() {
            if (account == null) {
                throw new ApiException(401, "请先登录");
            }
            return account;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final LoanApi loanApi;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        store.host = "http://127.0.0.1:" + http.getAddress().getPort();
        new AccountApi(this, store).register();
        loanApi = new LoanApi(this, store);
        loanApi.register();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            System.out.println("[backend] listening on " + server.store.host + "/");
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the backend replacement on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS code last "texted" to this number (any purpose), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** The text of the image captcha last issued for this number and not yet passed, or null. */
    public String lastCaptcha(String phone) {
        synchronized (store) {
            Store.Captcha c = store.captchas.get(phone);
            return c == null ? null : c.text;
        }
    }

    /** The server's RSA public key (X.509, Base64 without line breaks) that passwords are encrypted with. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(store.keys.getPublic().getEncoded());
    }

    /** Paths received, in order (normalised: no leading slash, single slashes). */
    public List<String> requestLog() {
        synchronized (store) {
            return new ArrayList<>(store.requestLog);
        }
    }

    /** The fields of the last DEVICE_SUBMIT (plus deviceId, account, submitTime), or null. */
    public Map<String, Object> lastDeviceSubmit() {
        synchronized (store) {
            return store.lastDevice == null ? null : new LinkedHashMap<>(store.lastDevice);
        }
    }

    /** Sets the app version the start info offers (a new release published on the server). */
    public void setAppVersion(String version) {
        synchronized (store) {
            store.app().addProperty("version", version);
        }
    }

    public boolean hasAccount(String phone) {
        synchronized (store) {
            return store.accounts.containsKey(phone);
        }
    }

    /** The port of BASE_URL_PROD in src/main/assets/systemconfig.properties, else 18080. */
    public static int configuredPort() {
        Path file = Path.of("src/main/assets/systemconfig.properties");
        if (!Files.isRegularFile(file)) {
            return DEFAULT_PORT;
        }
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Properties p = new Properties();
            p.load(r);
            String url = p.getProperty("BASE_URL_PROD", "").trim();
            if (url.isEmpty()) {
                return DEFAULT_PORT;
            }
            URI uri = URI.create(url);
            if (uri.getPort() > 0) {
                return uri.getPort();
            }
            return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        } catch (Exception e) {
            return DEFAULT_PORT;
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("[backend] RSA public key: " + server.publicKeyBase64());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    // ---- plumbing ----

    void on(String path, Access access, Handler handler) {
        routes.put(path, new Route(access, handler));
    }

    /** Decrypts a password the way the app's Rsa2048Utils encrypts it: Base64 of 256-byte RSA blocks. */
    String decryptPassword(String value) {
        byte[] bytes = Store.decodeBase64(value);
        if (bytes == null || bytes.length == 0 || bytes.length % 256 != 0) {
            throw ApiException.bad("密码加密格式不正确");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, store.keys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < bytes.length; off += 256) {
                out.write(cipher.doFinal(bytes, off, 256));
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw ApiException.bad("密码解密失败，请重试");
        }
    }

    /** The request path without query, leading/trailing slashes or repeated slashes. */
    static String pathOf(HttpExchange ex) {
        // URI.getPath() would read "//web-app/..." as an authority, so the raw text is used.
        String raw = ex.getRequestURI().toString();
        int cut = raw.indexOf('?');
        raw = cut >= 0 ? raw.substring(0, cut) : raw;
        if (raw.matches("(?i)^https?://[^/]+.*")) {
            raw = raw.replaceFirst("(?i)^https?://[^/]+", "");
        }
        return normalise(URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8));
    }

    static String normalise(String rawPath) {
        String p = rawPath == null ? "" : rawPath.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = pathOf(ex);
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (store) {
                store.requestLog.add(path);
            }
            if (!path.startsWith("web-app/") && !path.startsWith("web-common-service/")) {
                Page page;
                synchronized (store) {
                    page = loanApi.page(method, path, ex.getRequestURI().getRawQuery(), body);
                }
                System.out.println("[backend] " + method + " " + path + " -> " + page.status());
                send(ex, page.status(), page.type(), page.body());
                return;
            }
            if (!"POST".equalsIgnoreCase(method)) {
                reply(ex, path, 405, "请使用POST请求", null);
                return;
            }
            JsonObject params;
            try {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                params = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                System.out.println("[backend] POST " + path + " (unreadable body)");
                reply(ex, path, 400, "请求格式错误", null);
                return;
            }
            System.out.println("[backend] POST " + path + " " + masked(params));
            Route route = routes.get(path);
            if (route == null) {
                reply(ex, path, 404, "接口不存在：" + path, null);
                return;
            }
            Object data;
            String message;
            synchronized (store) {
                String token = ex.getRequestHeaders().getFirst("accessToken");
                token = token == null ? "" : token.trim();
                Store.Account account = token.isEmpty() ? null : store.accountByToken(token);
                if (route.access() != Access.PUBLIC && account == null) {
                    if (route.access() == Access.LOGIN && token.isEmpty()) {
                        throw new ApiException(401, "请先登录");
                    }
                    if (!token.isEmpty()) {
                        throw new ApiException(401, "登录已失效，请重新登录");
                    }
                }
                Call call = new Call(path, params, ex.getRequestHeaders(), token, account);
                data = route.handler().handle(call);
                message = call.message;
            }
            reply(ex, path, 0, message, data);
        } catch (ApiException e) {
            reply(ex, pathOf(ex), e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, pathOf(ex), 500, "服务器繁忙，请稍后再试", null);
        } finally {
            ex.close();
        }
    }

    private void reply(HttpExchange ex, String path, int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        System.out.println("[backend]   -> " + code + " " + msg);
        try {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[backend] cannot reply to " + path + ": " + e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Params for the console: passwords masked, long values (images) shortened. */
    static String masked(JsonObject params) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            String key = e.getKey();
            JsonElement v = e.getValue();
            String shown;
            if (key.toLowerCase().contains("password") || key.toLowerCase().contains("pwd")) {
                shown = "***";
            } else if (v.isJsonObject()) {
                shown = masked(v.getAsJsonObject());
            } else {
                shown = v.isJsonPrimitive() ? v.getAsString() : v.toString();
                if (shown.length() > 64) {
                    shown = shown.substring(0, 16) + "...(" + shown.length() + " chars)";
                }
            }
            sb.append(key).append('=').append(shown);
        }
        return sb.append('}').toString();
    }
}
