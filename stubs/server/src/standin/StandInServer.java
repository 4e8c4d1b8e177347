// Stand-in for the app's backend: one HTTPS server on 127.0.0.1 (or standin.address) that answers every made-up host the
// app names (a hosts file and a trust store given to the JVM send them here). It answers by method
// and path with the app's envelope {code, msg, data}, keeps its data in memory (seeded from
// seed.json), serves media under /files/, and takes the tests' own calls under /__standin/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final String ADMIN = "/__standin/";
    private static final String FILES = "/files/";
    private static final int MAX_LOGGED = 5000;
    private static final int APK_SIZE = 200 * 1024;

    private static StandInServer instance;

    private static class Fault {
        final String method;
        final String path;
        final int status;
        final String body;
        int times;

        Fault(String method, String path, int status, String body, int times) {
            this.method = method;
            this.path = path;
            this.status = status;
            this.body = body;
            this.times = times;
        }

        boolean matches(String m, String p) {
            return (method == null || "*".equals(method) || method.equalsIgnoreCase(m)) && path.equals(p);
        }
    }

    private final Object lock = new Object();
    private final Router router = new Router();
    private final File seedFile;
    private final File filesDir;
    private final Rsa rsa;
    private final HttpsServer http;
    private final ExecutorService executor;
    private final List<JsonObject> requests = new ArrayList<>();
    private final List<Fault> faults = new ArrayList<>();
    private State state;

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void startOnce() {
        if (instance != null) {
            return;
        }
        try {
            instance = new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    private StandInServer() throws Exception {
        int port = Integer.getInteger("standin.port", 443);
        String keystore = System.getProperty("standin.keystore");
        if (keystore == null || keystore.isEmpty()) {
            throw new IllegalStateException("system property standin.keystore is not set");
        }
        seedFile = new File(System.getProperty("standin.seed", "stubs/server/seed.json")).getAbsoluteFile();
        filesDir = new File(seedFile.getParentFile(), "files");
        rsa = new Rsa(new File(seedFile.getParentFile(), "rsa_private_key.pem"));
        state = new State(loadSeed());

        LoginApi.register(router);
        FamilyApi.register(router);
        MessageApi.register(router);
        FeedApi.register(router);
        VideoApi.register(router);
        PersonApi.register(router);
        PayApi.register(router);
        GrowthApi.register(router);

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);

        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        String address = System.getProperty("standin.address", "127.0.0.1");
        http = HttpsServer.create(new InetSocketAddress(address, port), 0);
        // Runs the JDK TLS classes' static set-up now, while the JDK's own providers come first: Robolectric
        // later puts Conscrypt first, whose EC parameters the JDK's named groups cannot initialise with.
        ctx.createSSLEngine().getSSLParameters();
        http.setHttpsConfigurator(new HttpsConfigurator(ctx));
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[standin] listening on https://" + System.getProperty("standin.address", "127.0.0.1") + ":" + port + " (seed " + seedFile + ")");
    }

    /** seed.json, then each area's seed/*.json merged over it (in name order). */
    private JsonObject loadSeed() throws IOException {
        JsonObject seed = readJson(seedFile);
        File[] areas = new File(seedFile.getParentFile(), "seed").listFiles((d, n) -> n.endsWith(".json"));
        if (areas != null) {
            java.util.Arrays.sort(areas);
            for (File area : areas) {
                merge(seed, readJson(area));
            }
        }
        return seed;
    }

    private static JsonObject readJson(File file) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /**
     * Objects merge key by key; a list merges its objects with the existing ones of the same "id" (or "userId",
     * or "phone") and appends the rest; anything else replaces.
     */
    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            JsonElement add = e.getValue();
            if (old != null && old.isJsonObject() && add.isJsonObject()) {
                merge(old.getAsJsonObject(), add.getAsJsonObject());
            } else if (old != null && old.isJsonArray() && add.isJsonArray()) {
                for (JsonElement item : add.getAsJsonArray()) {
                    JsonObject same = item.isJsonObject() ? sameRecord(old.getAsJsonArray(), item.getAsJsonObject()) : null;
                    if (same != null) merge(same, item.getAsJsonObject());
                    else old.getAsJsonArray().add(item);
                }
            } else {
                into.add(e.getKey(), add);
            }
        }
    }

    private static JsonObject sameRecord(JsonArray list, JsonObject item) {
        for (String key : new String[]{"id", "userId", "phone"}) {
            if (!item.has(key)) continue;
            for (JsonElement e : list) {
                if (e.isJsonObject() && item.get(key).equals(e.getAsJsonObject().get(key))) return e.getAsJsonObject();
            }
            return null;
        }
        return null;
    }

    // ---- request handling

    private void handle(HttpExchange ex) throws IOException {
        Raw reply;
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            String rawQuery = uri.getRawQuery();
            String host = host(ex.getRequestHeaders().getFirst("Host"));
            byte[] bytes = readAll(ex.getRequestBody());
            String body = new String(bytes, StandardCharsets.UTF_8);
            String token = ex.getRequestHeaders().getFirst("Authorization");
            System.out.println("[standin] " + method + " " + host + path + (rawQuery == null ? "" : "?" + rawQuery));
            if (method.equals("GET") && path.equals(FILES + "app.apk") && !new File(filesDir, "app.apk").isFile()) {
                reply = new Raw(200, "application/vnd.android.package-archive", apk());
            } else {
                synchronized (lock) {
                    if (path.startsWith(ADMIN)) {
                        reply = admin(method, path, parseQuery(rawQuery), body);
                    } else {
                        reply = serve(method, host, path, rawQuery, body, token, bytes,
                                ex.getRequestHeaders().getFirst("Content-Type"));
                    }
                }
            }
        } catch (Throwable t) {
            System.out.println("[standin] failure: " + t);
            t.printStackTrace(System.out);
            reply = new Raw(500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
        try {
            reply = ranged(ex, reply);
            if (reply.contentType != null) {
                ex.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            boolean empty = reply.body == null || reply.body.length == 0;
            ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
            if (!empty) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    /** A media file asked for with "Range: bytes=a-[b]" gets that part (206), as file servers answer download managers. */
    private static Raw ranged(HttpExchange ex, Raw reply) {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (!ex.getRequestURI().getPath().startsWith(FILES) || reply.status != 200 || reply.body == null) {
            return reply;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        java.util.regex.Matcher m = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m == null || !m.matches() || Long.parseLong(m.group(1)) >= reply.body.length) {
            return reply;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? reply.body.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), reply.body.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + reply.body.length);
        return new Raw(206, reply.contentType, java.util.Arrays.copyOfRange(reply.body, from, to + 1));
    }

    private Raw serve(String method, String host, String path, String rawQuery, String body, String token,
                      byte[] bytes, String contentType) {
        JsonObject logged = new JsonObject();
        logged.addProperty("method", method);
        logged.addProperty("host", host);
        logged.addProperty("path", path);
        logged.addProperty("query", rawQuery);
        logged.addProperty("body", body);
        logged.addProperty("authorization", token);
        if (requests.size() < MAX_LOGGED) {
            requests.add(logged);
        }

        for (Iterator<Fault> it = faults.iterator(); it.hasNext(); ) {
            Fault f = it.next();
            if (f.matches(method, path)) {
                if (--f.times <= 0) {
                    it.remove();
                }
                System.out.println("[standin]   fault: HTTP " + f.status);
                return new Raw(f.status, "application/json; charset=utf-8",
                        f.body == null ? null : f.body.getBytes(StandardCharsets.UTF_8));
            }
        }

        if (method.equals("GET") && path.startsWith(FILES)) {
            return file(path.substring(FILES.length()));
        }

        Call call = new Call(method, host, path, rawQuery, parseQuery(rawQuery), body, token, state, rsa);
        call.bytes = bytes;
        call.contentType = contentType == null ? "" : contentType;
        Router.Handler handler = router.find(call);
        if (handler == null) {
            System.out.println("[standin]   no route for " + method + " " + path);
            return envelope(404, 404, "no route: " + method + " " + path, null);
        }
        try {
            Object data = handler.handle(call);
            if (data instanceof Raw) {
                return (Raw) data;
            }
            return envelope(200, 0, "success", data);
        } catch (ApiError e) {
            System.out.println("[standin]   code " + e.code + ": " + e.getMessage());
            return envelope(200, e.code, e.getMessage(), null);
        } catch (Exception e) {
            System.out.println("[standin]   handler failed: " + e);
            e.printStackTrace(System.out);
            return envelope(500, 500, String.valueOf(e), null);
        }
    }

    private static Raw envelope(int status, int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : State.GSON.toJsonTree(data));
        byte[] bytes = State.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        return new Raw(status, "application/json; charset=utf-8", bytes);
    }

    // ---- the tests' own calls

    private Raw admin(String method, String path, Map<String, String> query, String body) throws IOException {
        String name = path.substring(ADMIN.length());
        JsonObject in = new JsonObject();
        if (!body.trim().isEmpty()) {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) {
                in = e.getAsJsonObject();
            }
        }
        JsonObject out = new JsonObject();
        if (method.equals("GET") && name.equals("sms")) {
            State.SmsCode sms = state.lastCodes.get(query.get("phone"));
            out.addProperty("code", sms == null ? null : sms.code);
            out.addProperty("type", sms == null ? null : sms.type);
        } else if (method.equals("GET") && name.equals("requests")) {
            JsonArray a = new JsonArray();
            for (JsonObject r : requests) {
                a.add(r);
            }
            return Raw.json(State.GSON.toJson(a));
        } else if (method.equals("POST") && name.equals("reset")) {
            state = new State(loadSeed());
            requests.clear();
            faults.clear();
            out.addProperty("ok", true);
        } else if (method.equals("POST") && name.equals("fault")) {
            String p = State.str(in, "path");
            if (p == null) {
                return adminError("path missing");
            }
            faults.add(new Fault(State.str(in, "method"), p, State.integer(in, "status", 500),
                    State.str(in, "body"), State.integer(in, "times", 1)));
            out.addProperty("ok", true);
        } else if (method.equals("POST") && name.equals("set")) {
            String key = State.str(in, "key");
            if (key == null) {
                return adminError("key missing");
            }
            JsonElement value = in.get("value");
            state.settings().add(key, value == null ? JsonNull.INSTANCE : value);
            out.addProperty("ok", true);
        } else if (method.equals("POST") && name.equals("token")) {
            JsonObject parent = state.parentByPhone(State.str(in, "phone"));
            if (parent == null) {
                return adminError("no parent with phone " + State.str(in, "phone"));
            }
            return Raw.json(State.GSON.toJson(LoginApi.loginBean(state, parent)));
        } else if (method.equals("POST") && name.equals("markPaid")) {
            return PayApi.markPaid(state, in);
        } else {
            return adminError("unknown admin call " + method + " " + path);
        }
        return Raw.json(State.GSON.toJson(out));
    }

    private static Raw adminError(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        Raw json = Raw.json(State.GSON.toJson(o));
        return new Raw(400, json.contentType, json.body);
    }

    // ---- media

    private Raw file(String relative) {
        try {
            File base = filesDir.getCanonicalFile();
            File f = new File(base, relative).getCanonicalFile();
            if (f.toPath().startsWith(base.toPath()) && f.isFile()) {
                String type = Files.probeContentType(f.toPath());
                return new Raw(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
            }
        } catch (IOException e) {
            System.out.println("[standin]   file " + relative + ": " + e);
        }
        return new Raw(404, "text/plain; charset=utf-8", ("no file " + relative).getBytes(StandardCharsets.UTF_8));
    }

    /** The update download: generated bytes, the same on every call. */
    private static byte[] apk() {
        byte[] b = new byte[APK_SIZE];
        new Random(APK_SIZE).nextBytes(b);
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 3;
        b[3] = 4;
        return b;
    }

    // ---- helpers

    private static String host(String header) {
        if (header == null) {
            return "";
        }
        int colon = header.lastIndexOf(':');
        String h = colon > 0 && header.indexOf(']') < colon ? header.substring(0, colon) : header;
        return h.toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            // the app does not encode its query values, so a '+' is a plus sign, not a space
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
