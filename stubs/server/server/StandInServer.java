/*
 * Stands in for the app's own server, which cannot be had here. It runs in the same JVM as the
 * tests and the start command, on a free port of 127.0.0.1, and sets the system property
 * "server" that points the app at it. Each endpoint answers the form-encoded POSTs sent to
 * /api/app_api/page/NAME with JSON: err_code "0", or another code with err_msg. Data lives in
 * memory; the user is the one whose id the app sends as ac_id.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** Accounts by id; each holds the fields the app stores (tel, pwd, name, exam_year, ...). */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** Questions users asked volunteers: user (id), question, answer, watched ("1" once seen). */
    public final List<Map<String, String>> questions = new ArrayList<>();
    /** The app version the server offers (a test may raise it). */
    public String latestVersion = "1.0";

    private final HttpServer http;

    public interface Endpoint {
        Map<String, Object> answer(Request request) throws IOException;
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        /** The file parts of a multipart body, by name. */
        public final Map<String, byte[]> files = new HashMap<>();
        /** The account of ac_id, or null when none is logged in. */
        public Map<String, String> user;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AccountApi.register(this);
        TopicApi.register(this);
        EvaluateApi.register(this);
        MineApi.register(this);
        NewsApi.register(this);
        AskApi.register(this);
        http.start();
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        System.setProperty("server", "http://127.0.0.1:" + server.http.getAddress().getPort());
        return server;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("server");
    }

    public void api(String name, final Endpoint endpoint) {
        http.createContext("/api/app_api/page/" + name, exchange -> {
            Request request = new Request();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            }
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            Map<String, Object> reply;
            synchronized (this) {
                request.user = users.get(request.params.get("ac_id"));
                reply = endpoint.answer(request);
            }
            send(exchange, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Serves GET PATH/NAME with the bytes the function gives for NAME; 404 when it gives null. */
    public void raw(String path, Function<String, byte[]> file) {
        http.createContext(path, exchange -> {
            byte[] bytes = file.apply(exchange.getRequestURI().getPath().substring(path.length()));
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                send(exchange, "application/octet-stream", bytes);
            }
        });
    }

    static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts go to params, file parts (those with a filename) to files. */
    private static void parseMultipart(byte[] body, String boundary, Request into) {
        // ISO-8859-1 keeps every byte as one char, so file parts survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            String head = end < 0 ? "" : part.substring(0, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find() || !part.endsWith("\r\n")) {
                continue;
            }
            byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                into.files.put(name.group(1), value);
            } else {
                into.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    public static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("err_code", "0");
        return reply;
    }

    public static Map<String, Object> fail(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("err_code", code);
        reply.put("err_msg", message);
        return reply;
    }

    /** A new account with these fields; its id is the next number. */
    public Map<String, String> newUser(String... fields) {
        Map<String, String> user = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            user.put(fields[i], fields[i + 1]);
        }
        user.put("id", String.valueOf(users.size() + 1));
        users.put(user.get("id"), user);
        return user;
    }

    /** The first account whose field holds the value, or null. */
    public Map<String, String> findUser(String field, String value) {
        for (Map<String, String> user : users.values()) {
            if (value != null && value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }
}
