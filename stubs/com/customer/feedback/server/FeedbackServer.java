// Stand-in for the feedback SDK's server (UrlProvider's addresses): takes feedback, its log uploads and replies on this machine.
package com.customer.feedback.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 for the feedback pages and the SDK's requests. The feedback page
 * (index/index, index/feedback) posts a feedback as JSON ({"content": ...} with the page's header
 * fields) and gets its id; the SDK uploads its log (api/utility/upload, multipart) and ties the
 * stored log to the feedback (index/logpath); a reply (index/reply, fid and content) is what the
 * service's staff write; index/newreply counts the replies the asking phone (app_code and model
 * headers) has not read yet, and reading a feedback's page (index/feedback?fid=) marks them read.
 */
public final class FeedbackServer {

    /** One feedback: who sent it, its text, its log and its replies. */
    public static final class Feedback {
        public final int id;
        public final String appCode;
        public final String model;
        public final String content;
        public String logUrl;
        public final List<String> replies = new ArrayList<>();
        int read;

        Feedback(int id, String appCode, String model, String content) {
            this.id = id;
            this.appCode = appCode;
            this.model = model;
            this.content = content;
        }
    }

    private final HttpServer server;
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> logs = new HashMap<>();
    private final List<String> served = new ArrayList<>();

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public FeedbackServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's root, e.g. http://127.0.0.1:40123/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The requests answered so far ("POST /index/feedback", "GET /index/newreply"), oldest first. */
    public synchronized List<String> served() {
        return new ArrayList<>(served);
    }

    public synchronized byte[] log(String url) {
        return logs.get(url);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String appCode = exchange.getRequestHeaders().getFirst("app_code");
        String model = exchange.getRequestHeaders().getFirst("model");
        try {
            synchronized (this) {
                served.add(exchange.getRequestMethod() + " " + path);
                if (path.equals("/") || path.equals("/index/index")
                        || (path.equals("/index/feedback") && "GET".equals(exchange.getRequestMethod()))) {
                    answer(exchange, "text/html", page(query.get("fid")));
                } else if (path.equals("/index/feedback")) {
                    JSONObject sent = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    Feedback feedback = new Feedback(feedbacks.size() + 1, sent.optString("app_code", appCode),
                            sent.optString("model", model), sent.getString("content"));
                    feedbacks.add(feedback);
                    answer(exchange, new JSONObject().put("errno", "0").put("fid", String.valueOf(feedback.id)));
                } else if (path.equals("/api/utility/upload")) {
                    Map<String, byte[]> parts = multipart(body, type);
                    String url = baseUrl() + "log/" + (logs.size() + 1);
                    logs.put(url, parts.get("file"));
                    answer(exchange, new JSONObject().put("errno", "0").put("data", new JSONObject().put("url", url)));
                } else if (path.equals("/index/logpath")) {
                    Map<String, byte[]> parts = multipart(body, type);
                    find(new String(parts.get("fid"), StandardCharsets.UTF_8)).logUrl =
                            new String(parts.get("log_path"), StandardCharsets.UTF_8);
                    answer(exchange, new JSONObject().put("errno", "0"));
                } else if (path.equals("/index/reply")) {
                    find(query.get("fid")).replies.add(query.get("content"));
                    answer(exchange, new JSONObject().put("errno", "0"));
                } else if (path.equals("/index/newreply")) {
                    answer(exchange, newReplies(appCode, model));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            }
        } catch (JSONException | RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private Feedback find(String fid) {
        return feedbacks.get(Integer.parseInt(fid) - 1);
    }

    private JSONObject newReplies(String appCode, String model) throws JSONException {
        int count = 0;
        JSONArray info = new JSONArray();
        for (Feedback feedback : feedbacks) {
            if (feedback.appCode.equals(appCode) && feedback.model.equals(model) && feedback.replies.size() > feedback.read) {
                count += feedback.replies.size() - feedback.read;
                info.put(new JSONObject().put("fid", feedback.id).put("url", baseUrl() + "index/feedback?fid=" + feedback.id));
            }
        }
        return new JSONObject().put("reply_num", String.valueOf(count)).put("info", info);
    }

    /** The home page lists the feedbacks; a feedback's page shows its replies, which reads them. */
    private String page(String fid) {
        StringBuilder html = new StringBuilder("<html><body>");
        if (fid != null) {
            Feedback feedback = find(fid);
            feedback.read = feedback.replies.size();
            html.append("<p>").append(feedback.content).append("</p>");
            for (String reply : feedback.replies) {
                html.append("<p>").append(reply).append("</p>");
            }
        } else {
            html.append("<form id=\"feedback\"><textarea name=\"content\"></textarea></form>");
        }
        return html.append("</body></html>").toString();
    }

    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2);
            parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        answer(exchange, "application/json", json.toString());
    }

    private static void answer(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
