/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver) that takes the multipart forms the app posts to
 * ".../index.php?...&m=db_play" with "do=<method>", hands them to {@link Backend}, which keeps its
 * data in memory and does each method's work, and answers the app's JSON envelope
 * ({"status":200,...}, 403 for a token that is no longer the user's, else {"status":...,"info":...}).
 * The app is pointed at it by the system property "server.host" (see AppConfig.serverUrl).
 */
package standin.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    private final HttpServer server;
    public final Backend backend = new Backend();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final BackendServer server = new BackendServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
        server.backend.url = server.url();
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for the app's "server.host" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A GET of an uploaded file's path (e.g. a skill's voice intro) answers the file.
        byte[] upload = backend.upload(exchange.getRequestURI().getPath().substring(1));
        if (upload != null && "GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, upload.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(upload);
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }
        for (String header : new String[]{"user_id", "token"}) {
            String value = exchange.getRequestHeaders().getFirst(header);
            if (value != null && !params.containsKey(header)) {
                params.put(header, value);
            }
        }
        Map<String, Object> answer = backend.call(params, files);
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> params) throws IOException {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data: parts split by "--boundary", each "headers CRLF CRLF content CRLF". */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    // Files sent under one name (e.g. "thumb[]") are kept as name, name#2, name#3…
                    String key = name;
                    for (int n = 2; files.containsKey(key); n++) {
                        key = name + "#" + n;
                    }
                    files.put(key, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
