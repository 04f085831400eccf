// Stand-in for the self-upgrade server (the com.heytap.upgrade.CHECK_URL meta-data): answers upgrade checks and serves the packages on this machine.
package com.heytap.upgrade.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 holding the released versions of each product (by the product
 * code the check sends). The check (POST /check, a form with code and versionCode) answers the
 * newest release above the asking version with its package's address, size and MD5, as
 * UpgradeCheckTask reads it, or upgradeFlag 1 when there is none; GET /apk/CODE/VERSION.apk serves
 * the package, from the byte the RANGE header asks for. Under upgrade.server.seconds each answer
 * comes slowly, in ten pieces over that many seconds, as over a slow link.
 */
public final class UpgradeServer {

    /** One release of a product. */
    public static final class Release {
        final String code;
        final int versionCode;
        final String versionName;
        final String comment;
        final boolean forced;
        final byte[] apk;

        public Release(String code, int versionCode, String versionName, String comment, boolean forced, byte[] apk) {
            this.code = code;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.comment = comment;
            this.forced = forced;
            this.apk = apk;
        }
    }

    /** The seconds each answer takes (system property upgrade.server.seconds; 0, at once, when unset). */
    private static final long SECONDS = Long.getLong("upgrade.server.seconds", 0);

    private final HttpServer server;
    private final List<Release> releases = new ArrayList<>();
    private final List<String> served = new ArrayList<>();

    public UpgradeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public UpgradeServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The check address, e.g. http://127.0.0.1:40123/check */
    public String checkUrl() {
        return baseUrl() + "check";
    }

    public synchronized void release(Release release) {
        releases.add(release);
    }

    /** The requests answered so far ("POST /check", "GET /apk/..."), oldest first. */
    public synchronized List<String> served() {
        return new ArrayList<>(served);
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body;
            int from = 0;
            synchronized (this) {
                served.add(exchange.getRequestMethod() + " " + path);
                if (path.equals("/check")) {
                    Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                    body = check(form.get("code"), Integer.parseInt(form.get("versionCode"))).toString()
                            .getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                } else if (path.startsWith("/apk/") && find(path) != null) {
                    body = find(path).apk;
                    String range = exchange.getRequestHeaders().getFirst("RANGE");
                    from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                    exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
            }
            int size = body.length - from;
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, size);
            try (OutputStream out = exchange.getResponseBody()) {
                // a slow link (-Dupgrade.server.seconds=N): each answer takes N seconds, in ten pieces
                for (int piece = 0; piece < 10; piece++) {
                    Thread.sleep(SECONDS * 100);
                    out.write(body, from + size * piece / 10, size * (piece + 1) / 10 - size * piece / 10);
                    out.flush();
                }
            }
        } catch (JSONException | RuntimeException | InterruptedException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private JSONObject check(String code, int versionCode) throws JSONException {
        Release newest = null;
        for (Release release : releases) {
            if (release.code.equals(code) && release.versionCode > versionCode
                    && (newest == null || release.versionCode > newest.versionCode)) {
                newest = release;
            }
        }
        if (newest == null) {
            return new JSONObject().put("versionCode", versionCode).put("upgradeFlag", 1);
        }
        return new JSONObject().put("versionCode", newest.versionCode).put("versionName", newest.versionName)
                .put("apkUrl", baseUrl() + "apk/" + code + "/" + newest.versionCode + ".apk")
                .put("updateComment", newest.comment).put("upgradeFlag", newest.forced ? 2 : 0)
                .put("apkSize", newest.apk.length).put("patchSize", 0).put("md5", md5(newest.apk));
    }

    private Release find(String path) {
        for (Release release : releases) {
            if (path.equals("/apk/" + release.code + "/" + release.versionCode + ".apk")) {
                return release;
            }
        }
        return null;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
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
}
