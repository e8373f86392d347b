/*
 * Stand-in for every server the app talks to (mediation config, ad server, track URLs, task
 * server, game page). Run: java stubs/server/StubServer.java PORT [DATA_DIR]
 * It listens on 127.0.0.1:PORT and answers each request from a file under DATA_DIR
 * (default stubs/server/data), looked up by the request's own parameters:
 *   for each parameter value v (query, form body, then every scalar of a JSON body, in order):
 *   DATA_DIR/<path>/<v>.<ext>; then DATA_DIR/<path>/default.<ext>; then DATA_DIR/<path> itself.
 * Every request is recorded; GET /__log lists them, one "METHOD /path?query BODY" a line.
 * Paths under /track answer "ok" when no file matches. Answers are gzipped when asked for.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class StubServer {
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    private static final Pattern JSON_SCALAR = Pattern.compile(":\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?\\d+)");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String bodyText = new String(body, StandardCharsets.UTF_8);
        if (path.equals("/__log")) {
            reply(exchange, 200, "text/plain", String.join("\n", LOG).getBytes(StandardCharsets.UTF_8));
            return;
        }
        LOG.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.length == 0 ? "" : " " + bodyText.replace('\n', ' ')));
        List<String> values = new ArrayList<>();
        addForm(values, query);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (bodyText.trim().startsWith("{") || bodyText.trim().startsWith("[")) {
            Matcher m = JSON_SCALAR.matcher(bodyText);
            while (m.find()) {
                values.add(m.group(2) != null ? m.group(2) : m.group(1));
            }
        } else if (type == null || type.contains("form")) {
            addForm(values, bodyText);
        }
        values.add("default");
        File dir = new File(data, path);
        for (String value : values) {
            File found = find(dir, value);
            if (found != null) {
                reply(exchange, 200, contentType(found.getName()), Files.readAllBytes(found.toPath()));
                return;
            }
        }
        if (dir.isFile()) {
            reply(exchange, 200, contentType(dir.getName()), Files.readAllBytes(dir.toPath()));
        } else if (path.startsWith("/track")) {
            reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "text/plain", ("no data for " + path + " " + values).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void addForm(List<String> values, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static File find(File dir, String value) {
        if (value.isEmpty() || value.contains("/") || value.contains("..")) {
            return null;
        }
        File[] files = dir.listFiles((d, name) -> name.startsWith(value + ".") && name.indexOf('.', value.length() + 1) < 0);
        return files == null || files.length == 0 ? null : files[0];
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "text/plain; charset=utf-8";
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
