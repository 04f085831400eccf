// Stand-in for the account's VIP member server (com.heytap.vip's VIPBaseParam.HOST): every signed-in user is an ordinary member, no VIP, as no payment is ever taken.
package com.oppo.usercenter.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The member paths (JSON bodies with the account "token"): the member info ("/api/vip/info": not a
 * VIP for a token the account server issued, error 3040 for another), the member card's operation
 * content ("/api/vip/card/operation": none) and a member business's page ("/api/vip/business/url":
 * none, there are no member pages); the membership's page ("/vip/join.html") only shows the offer.
 */
final class VipServer {

    private VipServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/api/vip/", VipServer::answer);
        // the membership's page the store names (its vipUrl): the offer only; joining would be paid in the page, and nothing is
        server.createContext("/vip/join.html", exchange -> CreditsServer.send(exchange, "text/html; charset=utf-8",
                "<html><body><h1>VIP</h1></body></html>"));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String user = AccountServer.userOf(new JSONObject(body.isEmpty() ? "{}" : body).optString("token", null));
            switch (exchange.getRequestURI().getPath()) {
                case "/api/vip/info":
                    reply.put("success", user != null);
                    if (user != null) {
                        reply.put("data", new JSONObject().put("userName", user).put("isVip", false));
                    } else {
                        reply.put("error", new JSONObject().put("code", "3040").put("message", "token invalid"));
                    }
                    break;
                case "/api/vip/card/operation":
                    reply.put("success", true).put("data", new JSONObject());
                    break;
                default:
                    reply.put("success", false).put("error", new JSONObject().put("code", "404").put("message", "no such business"));
                    break;
            }
        } catch (JSONException e) {
            // an encrypted body (the account client's security protocol) is not read: the plain answer, which the
            // client cannot decrypt, has it send the request again as plain JSON (its downgrade)
            reply = new JSONObject();
        }
        CreditsServer.send(exchange, "application/json; charset=utf-8", reply.toString());
    }
}
