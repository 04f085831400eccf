// Stand-in for the ad server of the ACS ad SDKs (com.oppo.acs, com.ixtavio.acs): on this machine it answers every ad request "no ad".
package com.nearme.themespace.adserver;

import com.ixtavio.overseas.ad.biz.own.splash.proto.AdListRequest;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdListResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * A small HTTP server on 127.0.0.1 for the ad list requests (contract-list, contract-rt-list): it reads
 * the request (an AdListRequest, gzipped when the SDK says so), keeps it, and answers an
 * AdListResponse with code 0 and no ad in its list. Anything else is 404.
 */
public final class AdServer {

    private final HttpServer server;
    private final List<AdListRequest> requests = Collections.synchronizedList(new ArrayList<AdListRequest>());

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public AdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the ad SDKs' setting is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The ad requests answered so far, oldest first. */
    public List<AdListRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer = new byte[0];
        int status = 404;
        if (exchange.getRequestURI().getPath().startsWith("/contract/")) {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            try {
                requests.add(AdListRequest.ADAPTER.decode(readAll(body)));
                answer = AdListResponse.ADAPTER.encode(new AdListResponse.Builder().code(0).msg("no ad")
                        .adList(Collections.emptyList()).build());
                status = 200;
            } catch (IOException | RuntimeException e) {
                status = 400;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/pb");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
