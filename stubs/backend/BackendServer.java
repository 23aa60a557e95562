/*
 * A stand-in for the app's backend (the real server can't be had here): a small HTTP/1.1 server (Http) with
 * a WebSocket (WebSocketServer) on the same port, serving a content folder the way the app expects its
 * backend to answer. Plain JDK and Gson, no Android; it listens on 127.0.0.1 only.
 *
 * Start:   java -cp target/classes:<gson-2.8.9.jar> backend.BackendServer <content folder> <port>
 *          (port 0 = any free port; the port is printed), or from Maven (defaults: example/, 8080):
 *          mvn -B -q compile exec:java -Dbackend.folder=example -Dbackend.port=8080
 * In-process (tests):  BackendServer s = new BackendServer(); int port = s.start(folder, 0); ... s.stop();
 *          s.requests() (what the server was asked, with headers and query), s.broadcast(channel, text).
 * The app reaches it through its own settings: the saved custom root URL or start_url (http://127.0.0.1:<port>/),
 * and relative URLs through settings.baseUrl.
 *
 * Content folder (every file is read on each request, so edits show at once):
 *   nodes/index.json          the root node, served at "/"          (node JSON = the AFNode, no envelope)
 *   nodes/<path>.json         the node served at "/<path>" (query parameters are ignored)
 *   layouts/<name>.json       one layout (a JSON array of layers)  -> "layouts": {name: [...]}, "layoutHash"
 *   templates/<name>.json     -> "templates", "templateHash"
 *   layerStyles/<name>.json   -> "layerStyles", "layerStyleHash"
 *   layerStyleConditions/<name>.json -> "layerStyleConditions", "layerStyleConditionHash"
 *   translations/<lang>.json  {"id": "text"} per language, "default.json" for the default -> "translations", "translationHash"
 *   beacons/<key>.json        one beacon -> "beacons", "beaconHash"
 *   tables/<name>.json        a table file {"table":{...},"source":{...},"data":[...]} served at /tables/<name>.json;
 *                             "hash" is added (SHA-1 of the file) unless the file has one
 *   sources/<file>            table source data at /sources/<file> (any method)
 *   sources/<base>.<n>.json   the delta of sources/<base>.json for the app's delta URL <base>.<n>.json
 *   media/<file>, web/<file>  files at /media/<file> and /web/<file>
 *   redirects.json            optional {"/path": "/other/path" or "http://…"}: answered with 301 Location
 *   backend.json              optional {"nodeExpires": seconds} (lifetime in the node envelope; default 300)
 *   received/                 written by the server: forms/<name>/<n>.json (+ <n>/<file>), push.json
 * In served JSON (nodes, lists, tables, sources, redirects) "{{BASE}}" becomes http://<the request's Host>
 * and "{{WS}}" ws://<the request's Host>, so content can name absolute URLs on any host and port.
 *
 * What it answers:
 *   GET /<path>        the node wrapped as {"response": node, "expires", "serverTime"} (dates "EEE, dd MMM yyyy
 *                      HH:mm:ss z", GMT). The request headers X-MOS-LAYOUT, -TEMPLATE, -BEACON, -LAYER-STYLE,
 *                      -LAYER-STYLE-CONDITION, -TRANSLATION add that list and its hash inside "response"; a request
 *                      with any of them also gets "databaseTables": [{"type":"database","hash","url"}] for tables/.
 *                      No node file: 404 {"status":"error"} (no "response", so the app sees no node).
 *   GET /update        the update list {"update":[{"type":"layout|template|beacon|layer_style|layer_style_condition|
 *                      translation","hash"}, {"type":"database","hash","url"}…]} with the same hashes.
 *   GET /tables/<n>.json  the table file with its hash.
 *   /sources/<file>    Last-Modified and ETag; If-None-Match / If-Modified-Since answer 304. A delta URL
 *                      <base>.<n>.json is served from that file when it exists, else the full <base>.json with
 *                      "X-Full: true".
 *   GET /media/…, /web/…  the file with Content-Type and Last-Modified (304 on If-Modified-Since).
 *   POST|PUT /forms/<name>  a JSON, multipart (fields as JSON, files kept) or other body is kept as
 *                      received/forms/<name>/<n>.json; answer {"status":"ok","id":n}. GET /forms/<name> lists them
 *                      (JSON array), GET /forms/<name>/<n> gives one, GET /forms/<name>/<n>/<file> an uploaded file.
 *   …/push?task=register&devicetoken=T&…  (any method; any path ending in /push) records the registration
 *                      (one per token) in received/push.json, answers 200 {"status":"ok"}; ?task=list lists them.
 *   ws://127.0.0.1:<port>/<channel>  (a GET with Upgrade: websocket, any path) see WebSocketServer.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** The lists: request header, folder, bundle key, hash key, type in the update list. */
    private static final String[][] LISTS = {
            {"X-MOS-LAYOUT", "layouts", "layouts", "layoutHash", "layout"},
            {"X-MOS-TEMPLATE", "templates", "templates", "templateHash", "template"},
            {"X-MOS-BEACON", "beacons", "beacons", "beaconHash", "beacon"},
            {"X-MOS-LAYER-STYLE", "layerStyles", "layerStyles", "layerStyleHash", "layer_style"},
            {"X-MOS-LAYER-STYLE-CONDITION", "layerStyleConditions", "layerStyleConditions",
                    "layerStyleConditionHash", "layer_style_condition"},
            {"X-MOS-TRANSLATION", "translations", "translations", "translationHash", "translation"},
    };
    private static final Pattern DELTA = Pattern.compile("(.*)\\.(\\d+)\\.json");
    private static final int DEFAULT_NODE_EXPIRES = 300;
    private static final int MAX_LOGGED_REQUESTS = 1000;

    private File folder;
    private Http http;
    private WebSocketServer webSocket;
    private final List<Map<String, Object>> requests = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: backend.BackendServer <content folder> <port, 0 = any>");
            System.exit(2);
        }
        BackendServer server = new BackendServer();
        int port = server.start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("backend: http://127.0.0.1:" + port + "/ (WebSocket ws://127.0.0.1:" + port
                + "/<channel>) content " + server.folder.getPath());
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        done.await();
    }

    /** Starts HTTP and WebSocket on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(File folder, int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        if (!folder.isDirectory()) throw new IOException("no content folder: " + folder);
        this.folder = folder.getCanonicalFile();
        webSocket = new WebSocketServer();
        http = new Http(port, this::handle, webSocket);
        return http.port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop();
            http = null;
        }
    }

    /** Sends a text message to the WebSocket clients of a channel ("/chat"), or to all when channel is null. */
    public void broadcast(String channel, String text) {
        webSocket.broadcast(channel, text);
    }

    /** The requests seen so far (oldest first, at most 1000): method, path, query, headers (lower-case names), status. */
    public List<Map<String, Object>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(Http.Exchange ex) {
        int status;
        try {
            status = route(ex);
        } catch (Exception e) {
            System.err.println("backend: " + ex.method + " " + ex.path + " failed: " + e);
            ex.responseHeaders.clear();
            status = sendJson(ex, 500, error(String.valueOf(e.getMessage())));
        }
        log(ex, status);
    }

    private int route(Http.Exchange ex) throws IOException {
        String method = ex.method.toUpperCase(Locale.ROOT);
        String path = ex.path;
        Map<String, String> query = parseQuery(ex.rawQuery);
        String redirect = redirectFor(ex, path);
        if (redirect != null) {
            ex.responseHeaders.put("Location", redirect);
            return sendBytes(ex, 301, new byte[0], null);
        }
        if (path.equals("/push") || path.endsWith("/push")) return push(ex, query);
        if (path.startsWith("/forms/")) {
            return method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
                    ? keepForm(ex, path.substring(7), query) : readForm(ex, path.substring(7));
        }
        if (path.startsWith("/sources/")) return source(ex, path.substring(9));
        if (path.startsWith("/media/") || path.startsWith("/web/")) {
            File file = inside(folder, path.substring(1));
            if (file == null || !file.isFile()) return sendJson(ex, 404, error("no such file"));
            return sendFile(ex, file, false);
        }
        if (path.equals("/update")) return sendJson(ex, 200, updateList(ex));
        if (path.startsWith("/tables/")) return table(ex, path.substring(8));
        return node(ex, path);
    }

    // ---------------------------------------------------------------- nodes, lists, tables

    private int node(Http.Exchange ex, String path) throws IOException {
        String name = path.replaceAll("^/+|/+$", "");
        if (name.endsWith(".json")) name = name.substring(0, name.length() - 5);
        if (name.isEmpty()) name = "index";
        File file = inside(new File(folder, "nodes"), name + ".json");
        if (file == null || !file.isFile()) return sendJson(ex, 404, error("no node at " + path));
        JsonObject node = JsonParser.parseString(readText(ex, file)).getAsJsonObject();
        boolean anyList = false;
        for (String[] list : LISTS) {
            if (ex.header(list[0]) != null) {
                anyList = true;
                node.add(list[2], listBundle(ex, list[1]));
                node.addProperty(list[3], listHash(list[1]));
            }
        }
        if (anyList) {
            JsonArray tables = new JsonArray();
            for (JsonObject entry : tableEntries(ex)) tables.add(entry);
            node.add("databaseTables", tables);
        }
        long now = System.currentTimeMillis();
        JsonObject envelope = new JsonObject();
        envelope.add("response", node);
        envelope.addProperty("expires", envelopeDate(now + nodeExpires() * 1000L));
        envelope.addProperty("serverTime", envelopeDate(now));
        return sendJson(ex, 200, envelope);
    }

    private JsonObject listBundle(Http.Exchange ex, String dir) throws IOException {
        JsonObject bundle = new JsonObject();
        for (File file : jsonFiles(new File(folder, dir))) {
            try {
                bundle.add(baseName(file), JsonParser.parseString(readText(ex, file)));
            } catch (RuntimeException e) {
                System.err.println("backend: skipped " + file + ": " + e.getMessage());
            }
        }
        return bundle;
    }

    /** SHA-1 over the names and bytes of the list's files: it changes whenever an entry does. */
    private String listHash(String dir) throws IOException {
        MessageDigest sha = sha1();
        for (File file : jsonFiles(new File(folder, dir))) {
            sha.update(baseName(file).getBytes(StandardCharsets.UTF_8));
            sha.update((byte) 0);
            sha.update(Files.readAllBytes(file.toPath()));
            sha.update((byte) 0);
        }
        return hex(sha.digest());
    }

    private List<JsonObject> tableEntries(Http.Exchange ex) throws IOException {
        List<JsonObject> entries = new ArrayList<>();
        for (File file : jsonFiles(new File(folder, "tables"))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "database");
            entry.addProperty("hash", tableHash(file));
            entry.addProperty("url", base(ex) + "/tables/" + file.getName());
            entries.add(entry);
        }
        return entries;
    }

    private String tableHash(File file) throws IOException {
        JsonElement own = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().get("hash");
        if (own != null && own.isJsonPrimitive()) return own.getAsString();
        return hex(sha1().digest(Files.readAllBytes(file.toPath())));
    }

    private JsonObject updateList(Http.Exchange ex) throws IOException {
        JsonArray update = new JsonArray();
        for (String[] list : LISTS) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", list[4]);
            entry.addProperty("hash", listHash(list[1]));
            update.add(entry);
        }
        for (JsonObject entry : tableEntries(ex)) update.add(entry);
        JsonObject result = new JsonObject();
        result.add("update", update);
        return result;
    }

    private int table(Http.Exchange ex, String name) throws IOException {
        File file = inside(new File(folder, "tables"), name);
        if (file == null || !file.isFile()) return sendJson(ex, 404, error("no table " + name));
        JsonObject table = JsonParser.parseString(readText(ex, file)).getAsJsonObject();
        if (!table.has("hash")) {
            // the hash goes first: the app's reader takes the keys in any order
            JsonObject withHash = new JsonObject();
            withHash.addProperty("hash", tableHash(file));
            for (Map.Entry<String, JsonElement> e : table.entrySet()) withHash.add(e.getKey(), e.getValue());
            table = withHash;
        }
        return sendJson(ex, 200, table);
    }

    // ---------------------------------------------------------------- table sources, media, web

    private int source(Http.Exchange ex, String name) throws IOException {
        File dir = new File(folder, "sources");
        File file = inside(dir, name);
        if (file == null) return sendJson(ex, 404, error("no source " + name));
        boolean full = false;
        Matcher delta = DELTA.matcher(name);
        if (!file.isFile() && delta.matches()) {
            // no delta for this step: the whole list, marked as full so the app replaces its rows
            file = inside(dir, delta.group(1) + ".json");
            full = true;
        }
        if (file == null || !file.isFile()) return sendJson(ex, 404, error("no source " + name));
        if (full) ex.responseHeaders.put("X-Full", "true");
        return sendFile(ex, file, true);
    }

    /** Sends a file with Last-Modified (and ETag when asked); answers 304 when the request's validators still hold. */
    private int sendFile(Http.Exchange ex, File file, boolean withEtag) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        long modified = file.lastModified() / 1000 * 1000;
        ex.responseHeaders.put("Last-Modified", httpDate(modified));
        String etag = null;
        if (withEtag) {
            etag = "\"" + hex(sha1().digest(bytes)) + "\"";
            ex.responseHeaders.put("ETag", etag);
        }
        String noneMatch = ex.header("If-None-Match");
        String since = ex.header("If-Modified-Since");
        boolean notModified;
        if (noneMatch != null && etag != null) {
            notModified = Arrays.asList(noneMatch.split("\\s*,\\s*")).contains(etag) || noneMatch.trim().equals("*");
        } else {
            Long sinceTime = parseHttpDate(since);
            notModified = sinceTime != null && modified <= sinceTime;
        }
        if (notModified) {
            ex.responseHeaders.remove("X-Full");
            ex.respond(304, new byte[0]);
            return 304;
        }
        String mime = contentType(file.getName());
        if (mime.startsWith("application/json")) {
            bytes = substitute(ex, new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        return sendBytes(ex, 200, bytes, mime);
    }

    // ---------------------------------------------------------------- forms and uploads

    private synchronized int keepForm(Http.Exchange ex, String name, Map<String, String> query) throws IOException {
        if (!name.matches("[A-Za-z0-9_.-]+")) return sendJson(ex, 400, error("bad form name"));
        File dir = new File(folder, "received/forms/" + name);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't create " + dir);
        int id = 1;
        while (new File(dir, id + ".json").exists()) id++;
        byte[] body = ex.requestBody;
        String contentType = ex.header("Content-Type");
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("time", httpDate(System.currentTimeMillis()));
        record.addProperty("method", ex.method);
        record.addProperty("contentType", contentType);
        record.add("query", GSON.toJsonTree(query));
        JsonObject mos = new JsonObject();
        for (Map.Entry<String, String> h : ex.requestHeaders.entrySet()) {
            if (h.getKey().toUpperCase(Locale.ROOT).startsWith("X-MOS-")) mos.addProperty(h.getKey(), h.getValue());
        }
        record.add("mosHeaders", mos);
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            JsonObject fields = new JsonObject();
            JsonArray files = new JsonArray();
            for (Multipart.Part part : Multipart.parse(body, contentType)) {
                if (part.fileName == null) {
                    fields.add(part.name, jsonOrText(new String(part.body, StandardCharsets.UTF_8)));
                    continue;
                }
                String fileName = part.fileName.replaceAll("[^A-Za-z0-9_.-]", "_");
                if (fileName.isEmpty() || fileName.startsWith(".")) fileName = "file" + fileName;
                File fileDir = new File(dir, String.valueOf(id));
                if (!fileDir.isDirectory() && !fileDir.mkdirs()) throw new IOException("can't create " + fileDir);
                String stored = fileName;
                for (int n = 2; new File(fileDir, stored).exists(); n++) stored = n + "-" + fileName;
                writeWhole(new File(fileDir, stored), part.body);
                JsonObject f = new JsonObject();
                f.addProperty("field", part.name);
                f.addProperty("fileName", part.fileName);
                f.addProperty("contentType", part.contentType);
                f.addProperty("size", part.body.length);
                f.addProperty("url", base(ex) + "/forms/" + name + "/" + id + "/" + stored);
                files.add(f);
            }
            record.add("fields", fields);
            record.add("files", files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            record.add("fields", GSON.toJsonTree(parseQuery(new String(body, StandardCharsets.UTF_8))));
        } else {
            record.add("body", body.length == 0 ? null : jsonOrText(new String(body, StandardCharsets.UTF_8)));
        }
        writeWhole(new File(dir, id + ".json"), GSON.toJson(record).getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("id", id);
        return sendJson(ex, 200, answer);
    }

    private synchronized int readForm(Http.Exchange ex, String rest) throws IOException {
        String[] parts = rest.split("/");
        File dir = inside(new File(folder, "received/forms"), parts[0]);
        if (dir == null || parts[0].isEmpty()) return sendJson(ex, 404, error("no form"));
        if (parts.length == 1) {
            JsonArray all = new JsonArray();
            File[] records = dir.listFiles((d, n) -> n.matches("\\d+\\.json"));
            if (records != null) {
                Arrays.sort(records, (a, b) -> Integer.compare(Integer.parseInt(baseName(a)), Integer.parseInt(baseName(b))));
                for (File r : records) all.add(JsonParser.parseString(new String(Files.readAllBytes(r.toPath()), StandardCharsets.UTF_8)));
            }
            return sendJson(ex, 200, all);
        }
        File file = parts.length == 2 ? inside(dir, parts[1] + ".json") : inside(dir, parts[1] + "/" + parts[2]);
        if (file == null || !file.isFile() || parts.length > 3) return sendJson(ex, 404, error("nothing kept at " + rest));
        return sendBytes(ex, 200, Files.readAllBytes(file.toPath()),
                parts.length == 2 ? "application/json; charset=utf-8" : contentType(file.getName()));
    }

    /** Writes the bytes under a passing name, then moves them in: a reader of received/ never sees a half-written file. */
    private static void writeWhole(File file, byte[] bytes) throws IOException {
        File part = new File(file.getParentFile(), "." + file.getName() + ".part");
        Files.write(part.toPath(), bytes);
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    // ---------------------------------------------------------------- push registration

    private synchronized int push(Http.Exchange ex, Map<String, String> query) throws IOException {
        File file = new File(folder, "received/push.json");
        JsonArray registrations = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()
                : new JsonArray();
        String task = query.get("task");
        if ("list".equals(task)) return sendJson(ex, 200, registrations);
        String token = query.get("devicetoken");
        if (!"register".equals(task) || token == null || token.isEmpty()) {
            return sendJson(ex, 400, error("expected task=register&devicetoken=…"));
        }
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!e.getKey().equals("task")) record.addProperty(e.getKey(), e.getValue());
        }
        record.addProperty("time", httpDate(System.currentTimeMillis()));
        JsonArray kept = new JsonArray();
        for (JsonElement r : registrations) {
            JsonElement t = r.getAsJsonObject().get("devicetoken");
            if (t == null || !token.equals(t.getAsString())) kept.add(r);
        }
        kept.add(record);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't create " + dir);
        writeWhole(file, GSON.toJson(kept).getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return sendJson(ex, 200, answer);
    }

    // ---------------------------------------------------------------- helpers

    private String redirectFor(Http.Exchange ex, String path) throws IOException {
        File file = new File(folder, "redirects.json");
        if (!file.isFile()) return null;
        JsonElement target = JsonParser.parseString(readText(ex, file)).getAsJsonObject().get(path);
        if (target == null || !target.isJsonPrimitive()) return null;
        String location = target.getAsString();
        return location.startsWith("/") ? base(ex) + location : location;
    }

    private int nodeExpires() throws IOException {
        File file = new File(folder, "backend.json");
        if (!file.isFile()) return DEFAULT_NODE_EXPIRES;
        JsonElement value = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().get("nodeExpires");
        return value == null ? DEFAULT_NODE_EXPIRES : value.getAsInt();
    }

    private String base(Http.Exchange ex) {
        String host = ex.header("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + ex.localPort;
        return "http://" + host;
    }

    private String substitute(Http.Exchange ex, String text) {
        String base = base(ex);
        return text.replace("{{BASE}}", base).replace("{{WS}}", "ws://" + base.substring(7));
    }

    private String readText(Http.Exchange ex, File file) throws IOException {
        return substitute(ex, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The file at rel inside dir, or null when rel would leave dir. */
    private static File inside(File dir, String rel) throws IOException {
        File file = new File(dir, rel).getCanonicalFile();
        String root = dir.getCanonicalPath() + File.separator;
        return file.getPath().startsWith(root) ? file : null;
    }

    private static List<File> jsonFiles(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return Collections.emptyList();
        List<File> list = new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    private static String baseName(File file) {
        String n = file.getName();
        int dot = n.lastIndexOf('.');
        return dot < 0 ? n : n.substring(0, dot);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // the app doesn't encode every value: keep what can't be decoded as it came
        }
    }

    private static JsonElement jsonOrText(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return new JsonPrimitive(text);
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".json")) return "application/json; charset=utf-8";
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=utf-8";
        if (lower.endsWith(".css")) return "text/css; charset=utf-8";
        if (lower.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (lower.endsWith(".svg")) return "image/svg+xml";
        String guessed = URLConnection.guessContentTypeFromName(name);
        return guessed != null ? guessed : "application/octet-stream";
    }

    private static int sendJson(Http.Exchange ex, int status, JsonElement json) {
        return sendBytes(ex, status, GSON.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static int sendBytes(Http.Exchange ex, int status, byte[] bytes, String mime) {
        if (mime != null) ex.responseHeaders.put("Content-Type", mime);
        ex.respond(status, bytes);
        return status;
    }

    private void log(Http.Exchange ex, int status) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("method", ex.method);
        entry.put("path", ex.path);
        entry.put("query", parseQuery(ex.rawQuery));
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, String> h : ex.requestHeaders.entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue());
        }
        entry.put("headers", headers);
        entry.put("status", status);
        synchronized (requests) {
            requests.add(entry);
            if (requests.size() > MAX_LOGGED_REQUESTS) requests.remove(0);
        }
        System.out.println("backend: " + ex.method + " " + ex.path + (ex.rawQuery == null ? "" : "?" + ex.rawQuery)
                + " -> " + status);
    }

    private static MessageDigest sha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The envelope's date form, as the app parses it ("EEE, dd MMM yyyy HH:mm:ss z"). */
    private static String envelopeDate(long time) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }

    private static String httpDate(long time) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }

    private static Long parseHttpDate(String s) {
        if (s == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return f.parse(s.trim()).getTime();
        } catch (Exception e) {
            return null;
        }
    }
}
