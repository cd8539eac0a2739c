/*
 * Stand-in for the app's backend server (the workflow server its configurations name, and the
 * analytics server): a small working replacement for tests and tries on this machine.
 *
 * Start:  java stubs/StandInServer.java --data <folder> [--port <n>] [--https [--tls <folder>]]
 * It prints "LISTENING <base url>" (and "CERT <file>" with --https) once it accepts requests.
 * Port 0, the default, takes a free port. --https serves TLS with a self-signed certificate for
 * 127.0.0.1 made by the JDK's keytool (the deep link path uses https); <file> is that certificate
 * in PEM form, for the client's trust store. With --tls, the key and certificate are kept in that
 * folder and reused by later starts, so a client that trusts them once trusts every later start.
 *
 * It serves what the data folder holds, answers searches and sorts from it, stores what is sent
 * (in memory, for the life of the process) and answers from what it stored:
 *   GET    /apps/{id}                          <data>/apps/{id}.json (an app configuration)
 *   GET    /lists/{name}[?search=&sort=&order=asc|desc]
 *                                              the items of <data>/lists/{name}.json with a string
 *                                              value containing the search term, sorted by a field
 *   GET    /suggestions/{name}?q=              the suggestions of <data>/suggestions/{name}.json
 *                                              whose text contains q
 *   GET    /stacks/{name}                      the stack items of <data>/stacks/{name}.json
 *   PUT    /stacks/{name}[?field=value...]     appends an item made of the fields (and of a JSON
 *                                              object body); answers the stack
 *   PATCH  /stacks/{name}/{item}[?field=value...]  sets fields of the item (its "id", else its
 *                                              index); answers the stack
 *   DELETE /stacks/{name}/{item}               removes the item; 204
 *   GET    /documents/{name}                   the JSON object of <data>/documents/{name}.json
 *   PATCH  /documents/{name}[?field=value...]  sets fields of it (and of a JSON object body); answers it
 *   PUT    /documents/{name}                   replaces it with the JSON object body; answers it
 *   GET    /files/{name}                       a file of <data>/files
 *   POST|PUT|PATCH /uploads/{form}             stores a session payload ({"payload", "binaries"});
 *                                              answers {"response": {"id", ...payload},
 *                                              "binary_urls": [one PUT url per binary]}
 *   PUT|POST /binaries/{upload id}/{identifier}  stores a file of an upload; GET answers it
 *   GET    /uploads/{form}                     the stored uploads of the form with their files
 *   POST   any other path                      stores the JSON body (analytics visits and events,
 *                                              actions...); GET of that path answers the list
 *   GET    /_log                               method, path, query and headers of every other
 *                                              request (it needs no authorization)
 * When <data>/auth.json holds {"tokens": [...]}, every request but /binaries must carry
 * "Authorization: Bearer <token>" (or the bare token) of that list; others get 401.
 * Errors are JSON bodies {"error", "message"}.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes every request through one synchronized handler, so requests run one at a time over the
 * shared maps. It logs each request before the authorization check, so rejected requests also show
 * in /_log, and it rereads auth.json on every request before dispatching on the first path
 * segment. A stack or document is read from the data folder on its first request and kept in
 * memory after that, so later edits to its file go unseen until a restart. Upload ids count from 1
 * across all forms, and a binary PUT gets 404 unless an upload with that id was stored first.
 */
public final class StandInServer {

    private final Path data;
    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, List<Object>> stacks = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private final Map<String, List<Object>> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> binaries = new LinkedHashMap<>();
    private final Map<String, String> binaryTypes = new LinkedHashMap<>();
    private final Map<String, List<Object>> posted = new LinkedHashMap<>();
    private final List<Object> log = new ArrayList<>();
    private int nextUploadId = 1;

    public static void main(String[] args) throws Exception {
        String data = null;
        int port = 0;
        boolean https = false;
        String tls = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--data": data = args[++i]; break;
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--https": https = true; break;
                case "--tls": tls = args[++i]; break;
                default: throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        if (data == null) {
            System.err.println("usage: java stubs/StandInServer.java --data <folder> [--port <n>] [--https [--tls <folder>]]");
            System.exit(2);
        }
        new StandInServer(Paths.get(data), port, https, tls == null ? null : Paths.get(tls));
    }

    public StandInServer(Path data, int port, boolean https, Path tlsFolder) throws Exception {
        this.data = data;
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        if (https) {
            Path dir = tlsFolder != null ? Files.createDirectories(tlsFolder) : Files.createTempDirectory("standin-tls");
            Path keyStore = dir.resolve("standin.p12");
            Path cert = dir.resolve("standin.pem");
            if (!Files.exists(cert)) {
                keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                        "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", "standin", "-keypass", "standin");
                keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", keyStore.toString(),
                        "-storepass", "standin", "-file", cert.toString());
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                store.load(in, "standin".toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
            server = httpsServer;
            System.out.println("CERT " + cert);
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = (https ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("LISTENING " + baseUrl);
        System.out.flush();
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            if (path.equals("/_log")) {
                sendJson(exchange, 200, log);
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("method", method);
            entry.put("path", path);
            entry.put("query", new LinkedHashMap<String, Object>(query));
            Map<String, Object> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
            entry.put("headers", headers);
            log.add(entry);

            List<String> parts = new ArrayList<>();
            for (String part : path.split("/")) {
                if (!part.isEmpty()) parts.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
            }
            if (parts.isEmpty()) throw new HttpError(404, "No route for " + method + " /");
            String root = parts.get(0);
            if (!root.equals("binaries") && !authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                throw new HttpError(401, "Missing or unknown authorization");
            }
            switch (root) {
                case "apps":
                    if (method.equals("GET") && parts.size() == 2) {
                        sendJson(exchange, 200, readJson("apps", parts.get(1)));
                        return;
                    }
                    break;
                case "lists":
                    if (method.equals("GET") && parts.size() == 2) {
                        sendJson(exchange, 200, list(parts.get(1), query));
                        return;
                    }
                    break;
                case "suggestions":
                    if (method.equals("GET") && parts.size() == 2) {
                        sendJson(exchange, 200, suggestions(parts.get(1), query.get("q")));
                        return;
                    }
                    break;
                case "stacks":
                    if (parts.size() == 2 || parts.size() == 3) {
                        stack(exchange, method, parts, query, body);
                        return;
                    }
                    break;
                case "documents":
                    if (parts.size() == 2) {
                        document(exchange, method, parts.get(1), query, body);
                        return;
                    }
                    break;
                case "files":
                    if (method.equals("GET") && parts.size() == 2) {
                        Path file = data.resolve("files").resolve(parts.get(1)).normalize();
                        if (!file.startsWith(data.resolve("files")) || !Files.isRegularFile(file)) {
                            throw new HttpError(404, "No file " + parts.get(1));
                        }
                        send(exchange, 200, contentType(file.toString()), Files.readAllBytes(file));
                        return;
                    }
                    break;
                case "uploads":
                    if (parts.size() == 2) {
                        if (method.equals("GET")) {
                            sendJson(exchange, 200, uploads.getOrDefault(parts.get(1), new ArrayList<>()));
                        } else {
                            sendJson(exchange, 200, upload(parts.get(1), body, headers));
                        }
                        return;
                    }
                    break;
                case "binaries":
                    if (parts.size() == 3) {
                        binary(exchange, method, parts.get(1) + "/" + parts.get(2), body);
                        return;
                    }
                    break;
                default:
                    break;
            }
            String key = String.join("/", parts);
            if (method.equals("POST")) {
                Object value = body.length == 0 ? null : Json.parse(new String(body, StandardCharsets.UTF_8));
                posted.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                sendJson(exchange, 201, value);
                return;
            }
            if (method.equals("GET") && posted.containsKey(key)) {
                sendJson(exchange, 200, posted.get(key));
                return;
            }
            throw new HttpError(404, "No route for " + method + " " + path);
        } catch (HttpError e) {
            sendError(exchange, e.status, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 400, String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private boolean authorized(String authorization) throws IOException {
        Path auth = data.resolve("auth.json");
        if (!Files.isRegularFile(auth)) return true;
        Object tokens = ((Map<?, ?>) Json.parse(Files.readString(auth))).get("tokens");
        if (authorization == null || !(tokens instanceof List)) return false;
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        return ((List<?>) tokens).contains(token);
    }

    private Object readJson(String folder, String name) throws IOException {
        Path file = data.resolve(folder).resolve(name + ".json").normalize();
        if (!file.startsWith(data.resolve(folder)) || !Files.isRegularFile(file)) {
            throw new HttpError(404, "No " + folder + " entry " + name);
        }
        return Json.parse(Files.readString(file));
    }

    @SuppressWarnings("unchecked")
    private List<Object> readList(String folder, String name) throws IOException {
        Object value = readJson(folder, name);
        if (!(value instanceof List)) throw new HttpError(500, folder + "/" + name + ".json is not an array");
        return (List<Object>) value;
    }

    private List<Object> list(String name, Map<String, String> query) throws IOException {
        String search = query.get("search");
        List<Object> items = new ArrayList<>();
        for (Object item : readList("lists", name)) {
            if (search == null || search.isEmpty() || contains(item, search)) items.add(item);
        }
        String field = query.get("sort");
        if (field != null && !field.isEmpty()) {
            Comparator<Object> order = Comparator.comparing(item -> field(item, field), StandInServer::compareValues);
            if ("desc".equalsIgnoreCase(query.get("order"))) order = order.reversed();
            items.sort(order);
        }
        return items;
    }

    private List<Object> suggestions(String name, String q) throws IOException {
        List<Object> found = new ArrayList<>();
        for (Object suggestion : readList("suggestions", name)) {
            Object text = field(suggestion, "text");
            if (q == null || (text instanceof String && lower((String) text).contains(lower(q)))) found.add(suggestion);
        }
        return found;
    }

    private void stack(HttpExchange exchange, String method, List<String> parts, Map<String, String> query, byte[] body)
            throws IOException {
        String name = parts.get(1);
        List<Object> items = stacks.get(name);
        if (items == null) {
            items = readList("stacks", name);
            stacks.put(name, items);
        }
        if (parts.size() == 2 && method.equals("GET")) {
            sendJson(exchange, 200, items);
        } else if (parts.size() == 2 && method.equals("PUT")) {
            Map<String, Object> item = new LinkedHashMap<>();
            setFields(item, query, body);
            items.add(item);
            sendJson(exchange, 200, items);
        } else if (parts.size() == 3 && method.equals("PATCH")) {
            setFields(asObject(items.get(indexOf(items, parts.get(2)))), query, body);
            sendJson(exchange, 200, items);
        } else if (parts.size() == 3 && method.equals("DELETE")) {
            items.remove(indexOf(items, parts.get(2)));
            send(exchange, 204, null, null);
        } else {
            throw new HttpError(405, method + " not allowed on " + String.join("/", parts));
        }
    }

    private void document(HttpExchange exchange, String method, String name, Map<String, String> query, byte[] body)
            throws IOException {
        Map<String, Object> document = documents.get(name);
        if (document == null) {
            document = asObject(readJson("documents", name));
            documents.put(name, document);
        }
        if (method.equals("PUT")) {
            document.clear();
            document.putAll(asObject(Json.parse(new String(body, StandardCharsets.UTF_8))));
        } else if (method.equals("PATCH")) {
            setFields(document, query, body);
        } else if (!method.equals("GET")) {
            throw new HttpError(405, method + " not allowed on documents/" + name);
        }
        sendJson(exchange, 200, document);
    }

    private static int indexOf(List<Object> items, String key) {
        for (int i = 0; i < items.size(); i++) {
            if (key.equals(String.valueOf(field(items.get(i), "id")))) return i;
        }
        try {
            int index = Integer.parseInt(key);
            if (index >= 0 && index < items.size()) return index;
        } catch (NumberFormatException ignored) {
            // not an index either
        }
        throw new HttpError(404, "No stack item " + key);
    }

    private static void setFields(Map<String, Object> item, Map<String, String> query, byte[] body) {
        if (body.length > 0) {
            Object value = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (value instanceof Map) item.putAll(asObject(value));
        }
        query.forEach((k, v) -> item.put(k, Json.literal(v)));
    }

    @SuppressWarnings("unchecked")
    private Object upload(String form, byte[] body, Map<String, Object> headers) {
        Map<String, Object> session = asObject(Json.parse(new String(body, StandardCharsets.UTF_8)));
        String id = String.valueOf(nextUploadId++);
        Map<String, Object> stored = new LinkedHashMap<>();
        stored.put("id", id);
        stored.put("payload", session.get("payload"));
        stored.put("binaries", session.get("binaries"));
        stored.put("files", new ArrayList<>());
        stored.put("headers", headers);
        uploads.computeIfAbsent(form, k -> new ArrayList<>()).add(stored);

        Map<String, Object> response = new LinkedHashMap<>();
        response.put("id", id);
        if (session.get("payload") instanceof Map) response.putAll(asObject(session.get("payload")));
        List<Object> urls = new ArrayList<>();
        if (session.get("binaries") instanceof List) {
            for (Object binary : (List<Object>) session.get("binaries")) {
                Object identifier = field(binary, "identifier");
                Map<String, Object> url = new LinkedHashMap<>();
                url.put("identifier", identifier);
                url.put("url", baseUrl + "/binaries/" + id + "/" + identifier);
                url.put("method", "PUT");
                urls.add(url);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("response", response);
        answer.put("binary_urls", urls);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private void binary(HttpExchange exchange, String method, String key, byte[] body) throws IOException {
        if (method.equals("GET")) {
            if (!binaries.containsKey(key)) throw new HttpError(404, "No binary " + key);
            send(exchange, 200, binaryTypes.get(key), binaries.get(key));
            return;
        }
        if (!method.equals("PUT") && !method.equals("POST")) throw new HttpError(405, method + " not allowed");
        String uploadId = key.substring(0, key.indexOf('/'));
        String identifier = key.substring(key.indexOf('/') + 1);
        Map<String, Object> upload = null;
        for (List<Object> list : uploads.values()) {
            for (Object stored : list) {
                if (uploadId.equals(field(stored, "id"))) upload = asObject(stored);
            }
        }
        if (upload == null) throw new HttpError(404, "No upload " + uploadId);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        binaries.put(key, body);
        binaryTypes.put(key, type);
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("identifier", identifier);
        file.put("contentType", type);
        file.put("size", (long) body.length);
        ((List<Object>) upload.get("files")).add(file);
        send(exchange, 200, null, null);
    }

    private static boolean contains(Object item, String term) {
        if (item instanceof Map) {
            for (Object value : ((Map<?, ?>) item).values()) {
                if (value instanceof String && lower((String) value).contains(lower(term))) return true;
            }
        }
        return false;
    }

    private static Object field(Object item, String name) {
        return item instanceof Map ? ((Map<?, ?>) item).get(name) : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asObject(Object value) {
        if (!(value instanceof Map)) throw new HttpError(400, "A JSON object was expected");
        return (Map<String, Object>) value;
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return lower(String.valueOf(a)).compareTo(lower(String.valueOf(b)));
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.putIfAbsent(key, value);
        }
        return query;
    }

    private static String contentType(String name) {
        String n = lower(name);
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".svg")) return "image/svg+xml";
        return "application/octet-stream";
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", status == 401 ? "Unauthorized" : status == 404 ? "Not Found" : "Error " + status);
        error.put("message", message);
        sendJson(exchange, status, error);
    }

    private static void sendJson(HttpExchange exchange, int status, Object value) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        if (bytes == null || bytes.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A small JSON reader and writer: objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
    static final class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.pos != text.length()) throw json.error("Trailing characters");
            return value;
        }

        /** A query value as JSON: true, false, null or a number as such, anything else as a string. */
        static Object literal(String value) {
            try {
                Object parsed = parse(value);
                if (!(parsed instanceof Map) && !(parsed instanceof List)) return parsed;
            } catch (RuntimeException ignored) {
                // a plain string
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (pos >= text.length()) throw error("Unexpected end");
            char c = text.charAt(pos);
            switch (c) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return word("true", Boolean.TRUE);
                case 'f': return word("false", Boolean.FALSE);
                case 'n': return word("null", null);
                default: return number();
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            pos++;
            skipSpace();
            if (peek() == '}') {
                pos++;
                return map;
            }
            while (true) {
                skipSpace();
                if (peek() != '"') throw error("Expected a key");
                String key = string();
                skipSpace();
                expect(':');
                map.put(key, value());
                skipSpace();
                if (peek() == ',') {
                    pos++;
                } else {
                    expect('}');
                    return map;
                }
            }
        }

        private List<Object> array() {
            List<Object> list = new ArrayList<>();
            pos++;
            skipSpace();
            if (peek() == ']') {
                pos++;
                return list;
            }
            while (true) {
                list.add(value());
                skipSpace();
                if (peek() == ',') {
                    pos++;
                } else {
                    expect(']');
                    return list;
                }
            }
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            pos++;
            while (true) {
                if (pos >= text.length()) throw error("Unterminated string");
                char c = text.charAt(pos++);
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            }
        }

        private Object number() {
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
            String n = text.substring(start, pos);
            if (n.isEmpty()) throw error("Unexpected character");
            if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
            return Long.parseLong(n);
        }

        private Object word(String word, Object value) {
            if (!text.startsWith(word, pos)) throw error("Unexpected word");
            pos += word.length();
            return value;
        }

        private char peek() {
            return pos < text.length() ? text.charAt(pos) : '\0';
        }

        private void expect(char c) {
            if (peek() != c) throw error("Expected " + c);
            pos++;
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        private HttpError error(String message) {
            return new HttpError(400, message + " at " + pos + " of the JSON text");
        }

        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(sb, value);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object value) {
            if (value == null) {
                sb.append("null");
            } else if (value instanceof String) {
                sb.append('"');
                for (char c : ((String) value).toCharArray()) {
                    switch (c) {
                        case '"': sb.append("\\\""); break;
                        case '\\': sb.append("\\\\"); break;
                        case '\n': sb.append("\\n"); break;
                        case '\r': sb.append("\\r"); break;
                        case '\t': sb.append("\\t"); break;
                        default:
                            if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                            else sb.append(c);
                    }
                }
                sb.append('"');
            } else if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, item);
                }
                sb.append(']');
            } else {
                sb.append(value);
            }
        }
    }
}
