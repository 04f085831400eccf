// Stand-in for the statistics servers the app's statistics SDKs (com.heytap.statistics, com.nearme.stat) upload to: receives the uploads on this machine.
package com.nearme.themespace.statserver;

import com.nearme.serial.holder.SerializerHolder;
import com.oppo.cdo.code.ResultCode;
import com.oppo.platform.sopor.collect.domain.dto.AppEventDto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A small HTTP server on 127.0.0.1 speaking the SDK's protocol (com.heytap.statistics.net.NetworkPolicy):
 * "config" hands out the upload key (type 12) and empty data filters and strategy (13, 14);
 * "upload?type=N" takes a gzipped JSON {head, body: [records]}, encrypted with that key (AES/CBC, the
 * length and the key id before it), keeps the records and answers code 200. The events com.nearme.stat
 * sends one by one ("soporcollect/appevent/v1/event", a protostuff AppEventDto, gzipped when its
 * Content-Encoding says so) are kept as records
 * {dataType "appevent", type, tags} and answered ResultCode OK. Anything else is 404.
 */
public final class StatisticsServer {

    private final HttpServer server;
    private final String secretKey;
    private final int secretKeyId = 1;
    private final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());

    public StatisticsServer(int port) throws IOException {
        byte[] key = new byte[8];
        new SecureRandom().nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02x", b));
        }
        secretKey = hex.toString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public StatisticsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's statistics setting is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The records uploaded so far, each with its upload's data type under "dataType" ("appevent" for single events). */
    public List<JSONObject> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.endsWith("/config")) {
                JSONObject head = new JSONObject(gunzip(body)).getJSONObject("head");
                JSONObject data = new JSONObject();
                if (head.getInt("type") == 12) {
                    data.put("secretKey", secretKey).put("secretKeyId", secretKeyId);
                }
                reply(exchange, 200, gzip(new JSONObject().put("code", 200).put("data", data).toString()));
            } else if (path.endsWith("/appevent/v1/event")) {
                if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
                }
                AppEventDto event = SerializerHolder.getSerializer().deserialize(body, AppEventDto.class, new AppEventDto());
                records.add(new JSONObject().put("dataType", "appevent").put("type", event.getEvent())
                        .put("tags", new JSONObject(event.getTags())));
                exchange.getResponseHeaders().set("Content-Type", "application/x-protostuff; charset=UTF-8");
                reply(exchange, 200, SerializerHolder.getSerializer().serialize(ResultCode.OK));
            } else if (path.endsWith("/upload")) {
                int dataType = Integer.parseInt(exchange.getRequestURI().getQuery().replace("type=", ""));
                JSONArray uploaded = new JSONObject(gunzip(decrypt(body))).getJSONArray("body");
                for (int i = 0; i < uploaded.length(); i++) {
                    records.add(uploaded.getJSONObject(i).put("dataType", dataType));
                }
                reply(exchange, 200, new JSONObject().put("code", 200).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } catch (JSONException | GeneralSecurityException | RuntimeException e) {
            reply(exchange, 400, new byte[0]);
        }
    }

    /** The SDK's frame: 4 bytes length, 4 bytes key id, then AES/CBC with the key's first 16 bytes as key and the key as IV. */
    private byte[] decrypt(byte[] frame) throws GeneralSecurityException {
        byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(key));
        return cipher.doFinal(frame, 8, frame.length - 8);
    }

    private static String gunzip(byte[] data) throws IOException {
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(data))), StandardCharsets.UTF_8);
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
