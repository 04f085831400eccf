// Stand-in for the user center's credits server (com.oppo.uccreditlib's UrlHelper host) and its document pages: each user's daily sign-ins and credit records, kept from requests carrying a token the account server stand-in issued.
package com.oppo.usercenter.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The credits paths (JSON bodies with the user's "token"): the day's sign-in state with the rules
 * and the month's signed days ("/dailySignInfo"), signing in for the day ("/sign", once a day, its
 * credits by the days signed in a row), the balance ("/creditsCenterInfo"), the credit records by
 * month ("/creditsRecord") and the credits mall's address ("/storeUrl", signed in or not); the rule
 * and instruction pages under "/usercenter/document/" and the mall page. A token it does not know
 * gets result 3040 (sign in again).
 */
public final class CreditsServer {

    private static final int OK = 10000;
    private static final int SIGNED_ALREADY = 10102;
    private static final int SIGN_IN_AGAIN = 3040;
    /** The sign-in rules: from the day in a row, to the day, the credits. */
    private static final int[][] RULES = {{1, 2, 5}, {3, 6, 10}, {7, 7, 20}};

    /** Per user: the days signed in (each day's start). */
    private static final Map<String, TreeSet<Long>> SIGNED = new HashMap<>();
    /** Per user: the credit records, newest first. */
    private static final Map<String, List<JSONObject>> RECORDS = new HashMap<>();

    private CreditsServer() {
    }

    static void register(HttpServer server) {
        for (String path : new String[] {"/dailySignInfo", "/sign", "/creditsCenterInfo", "/creditsRecord", "/storeUrl"}) {
            server.createContext(path, CreditsServer::answer);
        }
        server.createContext("/usercenter/document/", exchange -> page(exchange, "<h1>" + exchange.getRequestURI().getPath() + "</h1>"));
        server.createContext("/market.html", exchange -> page(exchange, "<h1>Credits mall</h1>"));
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String user = AccountServer.userOf(new JSONObject(body.isEmpty() ? "{}" : body).optString("token", null));
            String path = exchange.getRequestURI().getPath();
            if ("/storeUrl".equals(path)) {
                // the mall's page, for a signed-out user too (the page asks for the sign-in)
                String host = exchange.getRequestHeaders().getFirst("Host");
                reply.put("result", OK).put("data", "http://" + host + "/market.html");
            } else if (user == null) {
                reply.put("result", SIGN_IN_AGAIN).put("resultMsg", "token invalid");
            } else {
                reply.put("result", OK).put("data", data(path, user));
                if (reply.get("data") == JSONObject.NULL) {
                    reply.put("result", SIGNED_ALREADY).put("resultMsg", "signed in today");
                }
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/json; charset=utf-8", reply.toString());
    }

    /** The data of a signed-in user's answer; NULL for a second sign-in on a day. */
    private static Object data(String path, String user) throws JSONException {
        TreeSet<Long> days = SIGNED.computeIfAbsent(user, u -> new TreeSet<>());
        List<JSONObject> records = RECORDS.computeIfAbsent(user, u -> new ArrayList<>());
        long today = dayStart(System.currentTimeMillis());
        JSONObject data = new JSONObject();
        switch (path) {
            case "/sign": {
                if (days.contains(today)) {
                    return JSONObject.NULL;
                }
                int credits = credits(inARow(days, today) + 1);
                days.add(today);
                records.add(0, new JSONObject().put("timestamp", System.currentTimeMillis())
                        .put("description", "Daily sign-in").put("amount", credits).put("type", "add"));
                return data.put("continuousTimes", inARow(days, today)).put("nextRoundCredit", credits(inARow(days, today) + 1));
            }
            case "/dailySignInfo": {
                boolean signed = days.contains(today);
                JSONArray rules = new JSONArray();
                for (int[] rule : RULES) {
                    rules.put(new JSONObject().put("startDay", rule[0]).put("endDay", rule[1]).put("credits", rule[2]));
                }
                JSONArray month = new JSONArray();
                for (long day : days.tailSet(monthStart(today))) {
                    month.put(day);
                }
                return data.put("amount", amount(records)).put("todayStatus", signed ? 1 : 0)
                        .put("continuousTimes", inARow(days, today)).put("nextRoundCredit", credits(inARow(days, today) + 1))
                        .put("currentTime", System.currentTimeMillis()).put("ruleList", rules).put("continuousDate", month);
            }
            case "/creditsCenterInfo":
                return data.put("amount", amount(records)).put("credtisTips", new JSONArray());
            default: { // "/creditsRecord": all the records, one group a month
                JSONArray groups = new JSONArray();
                JSONObject group = null;
                for (JSONObject record : records) {
                    long month = monthStart(record.getLong("timestamp"));
                    if (group == null || group.getLong("date") != month) {
                        group = new JSONObject().put("date", month).put("addTotal", 0).put("subTotal", 0).put("list", new JSONArray());
                        groups.put(group);
                    }
                    group.put("addTotal", group.getInt("addTotal") + record.getInt("amount"));
                    group.getJSONArray("list").put(record);
                }
                return data.put("groups", groups).put("currentTime", System.currentTimeMillis()).put("nextLoadTime", 0)
                        .put("nextIndex", 0).put("loadSize", records.size());
            }
        }
    }

    /** The user's credits (the store stand-in's account info gives them: both run in this process). */
    public static synchronized int creditsOf(String user) {
        try {
            return amount(RECORDS.getOrDefault(user, new ArrayList<>()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The days signed in a row up to today (or up to yesterday, when today is not signed yet). */
    private static int inARow(TreeSet<Long> days, long today) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(today);
        if (!days.contains(today)) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int count = 0;
        while (days.contains(day.getTimeInMillis())) {
            count++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return count;
    }

    private static int credits(int dayInARow) {
        for (int[] rule : RULES) {
            if (dayInARow <= rule[1]) {
                return rule[2];
            }
        }
        return RULES[RULES.length - 1][2];
    }

    private static int amount(List<JSONObject> records) throws JSONException {
        int amount = 0;
        for (JSONObject record : records) {
            amount += record.getInt("amount");
        }
        return amount;
    }

    private static long dayStart(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static long monthStart(long time) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(dayStart(time));
        month.set(Calendar.DAY_OF_MONTH, 1);
        return month.getTimeInMillis();
    }

    private static void page(HttpExchange exchange, String body) throws IOException {
        send(exchange, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
