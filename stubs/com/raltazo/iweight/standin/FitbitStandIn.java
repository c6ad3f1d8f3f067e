/*
 * Stands in for Fitbit's web API (www.fitbit.com's OAuth page and api.fitbit.com), which can't be
 * had here: the routes utils.fitbit.FitbitUtils calls, on the JDK's com.sun.net.httpserver at
 * 127.0.0.1, reached through the system property "iweight.fitbit" (the base URL, ending in "/").
 *   GET  oauth2/authorize      the user approves at once: 302 to redirect_uri?code=...
 *   POST oauth2/token          Basic client auth; code -> {access_token, refresh_token, user_id,
 *                              token_type, scope, expires_in} (a code works once)
 *   POST 1.1/oauth2/introspect Bearer; token -> {"active": bool}
 *   POST 1/user/-/body/log/weight.json, .../fat.json  Bearer; weight|fat, date, time -> 201,
 *                              kept in LOGS; an unknown, expired or revoked token gets 401
 *   POST oauth2/revoke         Basic client auth; token -> 200, the token stops working
 */
package com.raltazo.iweight.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FitbitStandIn {
    public static final String PROPERTY = "iweight.fitbit";
    private static FitbitStandIn shared;

    /** Every weight or fat entry logged: keys "type" (weight|fat), "value", "date", "time", "user_id". */
    public final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> codes = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>(); // live access token -> Fitbit user id
    private final Set<String> revoked = new HashSet<>();
    private HttpServer server;
    private String baseUrl;

    /** Starts one stand-in (once) and points the setting at it. */
    public static synchronized FitbitStandIn startShared() throws IOException {
        if (shared == null) {
            shared = new FitbitStandIn();
            shared.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            shared.server.createContext("/", shared::handle);
            shared.server.start();
            shared.baseUrl = "http://127.0.0.1:" + shared.server.getAddress().getPort() + "/";
        }
        System.setProperty(PROPERTY, shared.baseUrl);
        return shared;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The Fitbit account's tokens run out (as after their eight hours). */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public synchronized boolean isRevoked(String token) {
        return revoked.contains(token);
    }

    public synchronized void clear() {
        logs.clear();
        codes.clear();
        tokens.clear();
        revoked.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").findWithinHorizon("(?s).*", 0)));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        boolean client = auth != null && auth.startsWith("Basic ");
        int status = 200;
        JsonObject out = new JsonObject();
        synchronized (this) {
            if (path.equals("oauth2/authorize")) {
                String code = UUID.randomUUID().toString().replace("-", "");
                codes.add(code);
                ex.getResponseHeaders().set("Location", p.get("redirect_uri") + "?code=" + code);
                status = 302;
            } else if (path.equals("oauth2/token") && client && codes.remove(p.get("code"))) {
                String token = UUID.randomUUID().toString();
                // A new user id for every grant, taken from the map size, where Fitbit keeps one
                // id per account.
                tokens.put(token, "FB" + tokens.size());
                out.addProperty("access_token", token);
                out.addProperty("refresh_token", UUID.randomUUID().toString());
                out.addProperty("user_id", tokens.get(token));
                out.addProperty("token_type", "Bearer");
                out.addProperty("scope", "weight");
                out.addProperty("expires_in", 28800);
            } else if (path.equals("1.1/oauth2/introspect") && tokens.containsKey(bearer)) {
                out.addProperty("active", tokens.containsKey(p.get("token")));
            } else if (path.startsWith("1/user/-/body/log/") && tokens.containsKey(bearer)) {
                String type = path.endsWith("fat.json") ? "fat" : "weight";
                Map<String, String> log = new HashMap<>();
                log.put("type", type);
                log.put("value", p.get(type));
                log.put("date", p.get("date"));
                log.put("time", p.get("time"));
                log.put("user_id", tokens.get(bearer));
                logs.add(log);
                status = 201;
            } else if (path.equals("oauth2/revoke") && client) {
                // Only access tokens are revoked here; Fitbit's revoke also takes a refresh token.
                if (tokens.remove(p.get("token")) != null) {
                    revoked.add(p.get("token"));
                }
            } else {
                status = path.equals("oauth2/token") ? 400 : 401;
                out.addProperty("success", false);
            }
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, status == 302 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (status != 302) {
                os.write(body);
            }
        }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                        URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }
}
