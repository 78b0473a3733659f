// Stand-in for the app's backend server (which cannot be had): a small HTTP server on loopback doing the real work on seed data held in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every path of app/net/ApiService under /api/delivery/ with the envelope {code, message, result|page}, checks the
 * `sign` of a request that carries one and the `token` header of a call that needs one; uploads are served back under /files/.
 */
public class BackendServer {

    public static final String PREFIX = "/api/delivery/";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /** Prints every request and its answer code on stdout (main() turns it on). */
    public static volatile boolean verbose;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Api api;
    private final Gson gson = new Gson();

    /** Starts on 127.0.0.1:port (0 = a free port) with the data of /seed.json on the class path. */
    public BackendServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api = new Api(seed, "http://127.0.0.1:" + http.getAddress().getPort());
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL for the app's `app.base.url` setting: http://127.0.0.1:port/api/delivery/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code "sent" to this phone (the SMS is a stand-in: it is logged and kept here), or null. */
    public String getSentCode(String phone) {
        synchronized (api) {
            return api.sentCodes.get(phone);
        }
    }

    /** The feedback received by mine/addAbnormalFeedback, each as its request parameters. */
    public List<Map<String, String>> getFeedbacks() {
        synchronized (api) {
            return new ArrayList<>(api.feedbacks);
        }
    }

    /** The bytes uploaded under this URL (as returned by common/uploadImage), or null. */
    public byte[] getUpload(String url) {
        synchronized (api) {
            Api.Part part = api.uploads.get(url.substring(url.indexOf("/files/")));
            return part == null ? null : part.data;
        }
    }

    /** A copy of a data table (accounts, orders, addresses, transports, ...) as it stands now. */
    public JsonArray getTable(String name) {
        synchronized (api) {
            return api.table(name).deepCopy();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                Api.Part part;
                synchronized (api) {
                    part = api.uploads.get(path);
                }
                if (part == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(part.fileName);
                    send(ex, 200, type == null ? "application/octet-stream" : type, part.data);
                }
                return;
            }
            Api.Route route = path.startsWith(PREFIX) ? api.routes.get(path.substring(PREFIX.length())) : null;
            if (route == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!route.method.equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", ("use " + route.method).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api.Req req = new Api.Req();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType, req);
            }
            req.token = ex.getRequestHeaders().getFirst("token");
            JsonObject answer;
            String sign = req.params.get("sign");
            if (sign != null && !sign.equals(sign(req.params))) {
                answer = Api.env(403, "签名错误: sign does not match the parameters");
            } else {
                synchronized (api) {
                    answer = api.call(route, req);
                }
            }
            if (verbose) {
                System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " " + req.params.keySet()
                        + " -> " + answer.get("code") + " " + answer.get("message"));
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The sign as the app computes it: sorted non-empty params but sign/app_secret, `k=v&`, the secret, upper-case MD5. */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty() || "sign".equals(e.getKey()) || "app_secret".equals(e.getKey())) {
                continue;
            }
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("app_secret=").append(APP_SECRET);
        return Api.md5(text.toString());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** multipart/form-data: file parts go to req.parts, plain fields to req.params. */
    private static void parseMultipart(byte[] body, String contentType, Api.Req req) {
        String boundary = null;
        for (String item : contentType.split(";")) {
            item = item.trim();
            if (item.startsWith("boundary=")) boundary = item.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Api.Part part = new Api.Part();
            part.data = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // data ends before the CRLF of the next delimiter
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            if (part.fileName == null) {
                req.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            } else {
                req.parts.add(part);
            }
            at = next;
        }
    }

    private static String headerParam(String header, String name) {
        for (String item : header.split(";")) {
            item = item.trim();
            if (item.startsWith(name + "=")) return item.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Starts the stand-in alone: java backend.BackendServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        verbose = true;
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend listening: " + server.getBaseUrl());
        System.out.println("(set the app's system property app.base.url to this URL; stop with Ctrl-C)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
