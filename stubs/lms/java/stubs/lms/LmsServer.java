/*
 * Stands in for: the institution's LMS server (Moodle-style REST: /login/token*.php,
 * /webservice/rest/server.php, file upload and pluginfile download, the app's own upload
 * endpoints) and the central server (check_central_user.php, get_universities.php, /device/...
 * logos and style sheets, /stubs/*.json, menu and label JSON, the licence check that always
 * refuses, and the update-queries XML). Test-only; binds 127.0.0.1.
 */
package stubs.lms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Entry point: {@code LmsServer.start(port)} (0 = any free port), {@link #baseUrl()} is what the
 * app's server setting (SERVICE_URL) must hold; the central server answers on the same base.
 */
public final class LmsServer {

    private static final Logger LOG = Logger.getLogger(LmsServer.class.getName());
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final LmsStore store;
    private final LmsFunctions functions;

    private LmsServer(HttpServer http, ExecutorService pool, LmsStore store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.functions = new LmsFunctions(this, store);
    }

    public static LmsServer start(int port) throws Exception {
        LmsStore store = LmsStore.load();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        LmsServer server = new LmsServer(http, pool, store);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        LOG.info("LMS stub listening on " + server.baseUrl());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public LmsStore store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        LmsServer server = start(port);
        System.out.println("LMS stub server at " + server.baseUrl() + " (Ctrl-C to stop)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---- request ------------------------------------------------------------------------------

    /** One decoded request: query and body parameters merged (body wins), uploaded files. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        Map<String, Object> user;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String key) {
            return params.get(key);
        }

        String p(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        /** First non-empty value of the given parameter names. */
        String any(String... keys) {
            for (String k : keys) {
                String v = params.get(k);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return null;
        }

        String userId() {
            return user == null ? "0" : LmsStore.str(user, "id", "0");
        }
    }

    static final class Upload {
        final String field;
        final String fileName;
        final String mime;
        final byte[] data;

        Upload(String field, String fileName, String mime, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.mime = mime;
            this.data = data;
        }
    }

    /** A reply: body bytes, content type and extra headers. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            Reply r = new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            r.headers.put("checksum", LmsStore.md5(text));
            return r;
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            reply = functions.route(req);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "request failed: " + ex.getRequestURI(), e);
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("exception", "moodle_exception");
            err.put("errorcode", "generalexceptionmessage");
            err.put("message", String.valueOf(e.getMessage()));
            reply = Reply.json(err);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head ? -1 : (reply.body.length == 0 ? -1 : reply.body.length));
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        // the app's multipart uploads send Content-Type twice (bare, then with the boundary)
        String ct = null;
        List<String> types = ex.getRequestHeaders().get("Content-Type");
        for (String t : types == null ? new ArrayList<String>() : types) {
            if (ct == null || t.contains("boundary=")) {
                ct = t;
            }
        }
        if (body.length > 0) {
            if (ct != null && ct.toLowerCase(Locale.ROOT).contains("multipart/")) {
                decodeMultipart(ct, body, req);
            } else {
                decodeForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
        }
        return req;
    }

    static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // Keys with brackets, such as courseids[0], stay flat string keys in this stub,
            // whereas PHP, which Moodle runs on, builds arrays from them; a repeated plain key
            // keeps its last value in both.
            into.put(urlDecode(k), urlDecode(v));
        }
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body; text parts become params, file parts uploads. */
    private static void decodeMultipart(String contentType, byte[] body, Req req) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        if (boundary == null && all.startsWith("--") && all.indexOf("\r\n") > 2) {
            boundary = all.substring(2, all.indexOf("\r\n"));
        }
        if (boundary == null) {
            return;
        }
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf(delim, start);
            if (next < 0) {
                break;
            }
            String chunk = all.substring(start, next);
            if (chunk.startsWith("\r\n")) {
                chunk = chunk.substring(2);
            }
            if (chunk.endsWith("\r\n")) {
                chunk = chunk.substring(0, chunk.length() - 2);
            }
            int split = chunk.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = chunk.substring(0, split);
                byte[] data = chunk.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = headerParam(headers, "name");
                String fileName = headerParam(headers, "filename");
                String mime = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        mime = line.substring(13).trim();
                    }
                }
                if (fileName != null) {
                    req.uploads.add(new Upload(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8), mime, data));
                } else if (name != null) {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                continue;
            }
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    return item.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    static String httpDate(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(seconds * 1000));
    }
}
