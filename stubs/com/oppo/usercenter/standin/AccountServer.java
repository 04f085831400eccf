// Stand-in for the account server of the phone's account app (com.oppo.usercenter): one local user, the tokens it has issued, and the user-info address on 127.0.0.1. It holds no real credentials.
package com.oppo.usercenter.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The account server: signing in issues a new token for the one local user; the user-info request
 * (the account SDK's "/v5.0/userinfo/basic", a JSON body with "userToken") answers that user's
 * details for a token it issued, and code 3040 (token no longer valid) for any other. The store
 * server stand-in asks it whose a token is.
 */
public final class AccountServer {

    /** The one local user of this phone. */
    public static final String USER_NAME = "theme_user";

    private static final Set<String> TOKENS = Collections.synchronizedSet(new HashSet<String>());
    private static HttpServer server;

    private AccountServer() {
    }

    /** Signs the local user in: a new token. */
    public static String signIn() {
        String token = UUID.randomUUID().toString();
        TOKENS.add(token);
        return token;
    }

    /** The user a token belongs to; null for a token this server did not issue. */
    public static String userOf(String token) {
        return token != null && TOKENS.contains(token) ? USER_NAME : null;
    }

    /** Starts the user-info server on 127.0.0.1 (once); its address, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v5.0/userinfo/basic", AccountServer::userInfo);
            // the account's credits and VIP member servers answer on the same address
            CreditsServer.register(server);
            VipServer.register(server);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Its address once started, else null. */
    public static synchronized String address() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void userInfo(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String user = userOf(new JSONObject(body.isEmpty() ? "{}" : body).optString("userToken", null));
            reply.put("success", user != null);
            reply.put("code", user != null ? "0" : "3040");
            reply.put("message", user != null ? "success" : "token invalid");
            if (user != null) {
                JSONObject data = new JSONObject();
                data.put("accountName", user);
                data.put("userName", user);
                data.put("userNameNeedModify", false);
                data.put("boundPhone", "");
                data.put("status", "normal");
                reply.put("data", data);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
