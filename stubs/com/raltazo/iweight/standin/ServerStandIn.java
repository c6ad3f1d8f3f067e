/*
 * Stands in for the app maker's account/data server (every UrlConfig path under /register/) and
 * for the Aliyun OSS object store, which can't be had here. An HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1 on a free port, holding everything in memory.
 * Parameters are read from the query, a form body or a JSON body, names matched ignoring case.
 * Measurements and users are kept as the JSON objects the app uploads (keyed by "username",
 * "date", "time", "updated_time") and come back down in the same fields; each stored
 * measurement keeps the "syncflag" its upload carried (one per upload), and selectDatas answers
 * the records whose syncflag is not among the comma-separated flags sent as "time".
 * Anything outside /register/ is the OSS endpoint: PUT/POST stores the bytes under the path
 * (path-style "bucket/key" or virtual-host "key"), GET reads them back.
 */
package com.raltazo.iweight.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Each request runs through handle, which reads the whole body and then, under the instance lock,
 * answers 500 for paths set failing, sends /register/ paths through route with parameters merged
 * by params, and sends every other path to object. The kind of answer picks the reply: null gives
 * 404 with no body, a byte array goes out raw, a JsonElement as JSON and a String as plain text,
 * all with status 200. The test methods lock the same instance, so they see state between
 * requests, and the list and array getters return new containers. start must run before baseUrl or
 * stop, and startShared publishes the URL in the iweight.server system property.
 */
public class ServerStandIn {
    public static final String PROPERTY = "iweight.server";
    /** Path (under /register/) answering AccountHttpUtils.postCheckIfLogProvider. */
    public static final String LOG_PROVIDER_PATH = "api/v2/user/checkIfLogProvider";
    private static final String PREFIX = "/register/";
    private static ServerStandIn shared;

    private HttpServer server;
    private String baseUrl;
    private final Map<String, String> accounts = new LinkedHashMap<>(); // e-mail -> MD5 password ("" for third-party)
    private final Map<String, Integer> accountIds = new HashMap<>();
    private final Set<String> thirdIds = new HashSet<>();
    private final Map<String, Map<String, JsonObject>> users = new HashMap<>(); // account -> username -> user
    private final Map<String, Map<String, List<JsonObject>>> datas = new HashMap<>(); // account -> username -> measurements
    private final Map<String, Map<String, JsonObject>> devices = new HashMap<>(); // account -> mac -> scale
    private final Map<String, String> resetCodes = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> bleInfos = new ArrayList<>();
    private final Map<String, Integer> activations = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Set<String> logProviders = new HashSet<>();
    private final List<String> historyRanges = new ArrayList<>(); // "startDate..endDate" asked of getWeightHistoryList
    private final Set<String> failing = new HashSet<>(); // paths answered with HTTP 500
    private final Random random = new Random();
    private JsonObject deviceAnswer; // when set, what every device/ path answers, changing nothing
    private int nextAccountId = 1;
    private volatile boolean reachable = true;

    /** Starts one server for this class loader (once) and points UrlConfig.url at it. */
    public static synchronized ServerStandIn startShared() throws IOException {
        if (shared == null) {
            shared = new ServerStandIn();
            System.setProperty(PROPERTY, shared.start());
        }
        return shared;
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL ending in "/register/". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
        return baseUrl;
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        synchronized (ServerStandIn.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!reachable) { // drops the connection unanswered, as an unreachable host would fail
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Object answer;
        synchronized (this) {
            if (failing.contains(path)) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            answer = path.startsWith(PREFIX) ? route(path.substring(PREFIX.length()), params(ex, body))
                    : object(ex, path.substring(1), body);
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof JsonElement ? "application/json; charset=UTF-8"
                : answer instanceof String ? "text/plain; charset=UTF-8" : "application/octet-stream");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Map<String, String> p) {
        String email = p.get("emailaddress");
        if (deviceAnswer != null && path.startsWith("device/")) {
            return deviceAnswer;
        }
        switch (path) {
            case "userinfo/register": // no password: third-party registration (ConnectServerOkHttp.loginByThird)
                if (accounts.containsKey(email)) {
                    return "0";
                }
                addAccount(email, p.containsKey("password") ? p.get("password") : "");
                if (!p.containsKey("password")) {
                    thirdIds.add(email);
                }
                return "1";
            case "userinfo/thirdLogin":
                if (!accounts.containsKey(email)) {
                    addAccount(email, "");
                }
                thirdIds.add(email);
                return "success";
            case "userinfo/login":
                if (!accounts.containsKey(email)) {
                    return "notreg";
                }
                return accounts.get(email).equals(p.get("password")) ? "success" : "failed";
            case "userinfo/modify":
                return accounts.containsKey(email) ? "success" : "notreg";
            case "userinfo/delAccount":
                if (email == null || email.isEmpty()) {
                    return "empty";
                }
                if (!accounts.containsKey(email)) {
                    return "notreg";
                }
                if (!accounts.get(email).equals(p.get("password"))) {
                    return "failed";
                }
                removeAccount(email);
                return "success";
            case "weightbind/queryBind":
                return "success";
            case "weightuser/getWeiUserList":
                return syncUsers(email, p.get("list"));
            case "weightuser/deleteInfo":
            case "weightuser/deleteInfo/":
                boolean had = users.containsKey(email) && users.get(email).remove(p.get("username")) != null;
                had |= datas.containsKey(email) && datas.get(email).remove(p.get("username")) != null;
                return had ? "success" : "none";
            case "weightuser/pushBTInfo":
                bleInfos.add(p);
                return code(200, "success");
            case "weightdata/insertList":
                return insertList(email, p.get("list"));
            case "weightdata/selectDatas":
                return selectDatas(email, p.get("username"), p.get("time"));
            case "weightdata/getWeightHistoryList":
                historyRanges.add(p.get("startDate") + ".." + p.get("endDate"));
                JsonArray range = new JsonArray();
                for (JsonObject o : rows(email, p.get("username"))) {
                    String date = str(o, "date");
                    if (date != null && date.compareTo(p.get("startDate")) >= 0 && date.compareTo(p.get("endDate")) <= 0) {
                        range.add(o);
                    }
                }
                return range;
            case "weightdata/deleteSingleData":
                return rows(email, p.get("username")).removeIf(o -> Objects.equals(str(o, "date"), p.get("date"))
                        && Objects.equals(str(o, "time"), p.get("time"))) ? "success" : "none";
            case "device/bind":
                JsonObject d = new JsonObject();
                d.addProperty("mac_address", p.get("macAddress"));
                d.addProperty("model", Integer.parseInt(p.get("model")));
                d.addProperty("bt_name", p.get("btName"));
                d.addProperty("type", Integer.parseInt(p.get("type")));
                d.addProperty("remark_name", p.get("remarkName"));
                d.addProperty("email_address", email);
                devices.computeIfAbsent(email, k -> new LinkedHashMap<>()).put(p.get("macAddress"), d);
                return code(200, "success");
            case "device/unBind":
                return devices.containsKey(email) && devices.get(email).remove(p.get("macAddress")) != null
                        ? code(200, "success") : code(404, "not bound");
            case "device/bindList":
                JsonObject list = code(200, "success");
                list.add("data", devices(email));
                return list;
            case "api/v2/user/active":
                activations.merge(email, 1, Integer::sum);
                return code(200, "success");
            case "api/v2/user/feedback":
                feedbacks.add(p);
                return code(200, "success");
            case "api/v2/user/sendEmailByForgetPassword":
                if (!accounts.containsKey(email)) {
                    return code(404, "notreg");
                }
                resetCodes.put(email, String.format("%06d", random.nextInt(1000000)));
                return code(200, "success");
            case "api/v2/user/resetPassword":
                if (!accounts.containsKey(email)) {
                    return code(404, "notreg");
                }
                if (p.get("code") == null || !p.get("code").equals(resetCodes.get(email))) {
                    return code(403, "wrong code");
                }
                resetCodes.remove(email);
                accounts.put(email, p.get("password"));
                return code(200, "success");
            case "api/v2/user/getEncryptStatus": // no package/did has encryption switched on here
                JsonObject status = code(200, "success");
                status.addProperty("status", 0);
                return status;
            case "api/v2/user/getEmailIdByAccount":
                Integer id = accountIds.get(p.containsKey("email") ? p.get("email") : email);
                if (id == null) {
                    return code(404, "notreg");
                }
                JsonObject account = code(200, "success");
                account.addProperty("emailId", id);
                return account;
            case "api/v2/user/addUserCompanyRelation":
                return accounts.containsKey(email) ? code(200, "success") : code(404, "notreg");
            case "api/v2/user/getAppInfo": // no start page / about-us page for any did: data left out
                return code(200, "success");
            case LOG_PROVIDER_PATH:
                JsonObject check = new JsonObject();
                check.addProperty("code", "200");
                check.addProperty("msg", "success");
                check.addProperty("data", logProviders.contains(p.get("account")) ? "1" : "0");
                return check;
            default:
                return null;
        }
    }

    private Object object(HttpExchange ex, String key, byte[] body) {
        String method = ex.getRequestMethod();
        // Every header is ignored here, including any Authorization signature, so any PUT or POST
        // is stored; OSS checks the signature of requests to a bucket that is not public-writable.
        // A POST body is stored whole, form framing included, whereas OSS's PostObject reads the
        // file field of a multipart form.
        if (method.equals("PUT") || method.equals("POST")) {
            files.put(key, body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            return new byte[0];
        }
        // A missing key, and any method besides GET, PUT and POST such as HEAD or DELETE, gets a
        // 404 with no body here; OSS answers a missing object with an XML NoSuchKey error and
        // supports HEAD and DELETE on objects.
        return method.equals("GET") ? file(key) : null;
    }

    private JsonArray syncUsers(String email, String list) {
        Map<String, JsonObject> mine = users.computeIfAbsent(email, k -> new LinkedHashMap<>());
        for (JsonElement e : array(list)) {
            JsonObject u = e.getAsJsonObject();
            JsonObject old = mine.get(str(u, "username"));
            if (old == null || newer(str(u, "updated_time"), str(old, "updated_time"))) {
                mine.put(str(u, "username"), u);
            }
        }
        JsonArray out = new JsonArray();
        mine.values().forEach(out::add);
        return out;
    }

    private String insertList(String email, String list) {
        for (JsonElement e : array(list)) {
            JsonObject r = e.getAsJsonObject();
            List<JsonObject> rows = rows(email, str(r, "username"));
            rows.removeIf(o -> Objects.equals(str(o, "date"), str(r, "date")) && Objects.equals(str(o, "time"), str(r, "time")));
            rows.add(r);
        }
        return "success";
    }

    /** The user's measurements whose sync flag is not among the phone's flags {@code time}. */
    private JsonArray selectDatas(String email, String username, String time) {
        Set<String> held = new HashSet<>(java.util.Arrays.asList(String.valueOf(time).split(",")));
        JsonArray out = new JsonArray();
        for (JsonObject o : rows(email, username)) {
            if (!held.contains(str(o, "syncflag"))) {
                out.add(o);
            }
        }
        return out;
    }

    private List<JsonObject> rows(String email, String username) {
        return datas.computeIfAbsent(email, k -> new HashMap<>()).computeIfAbsent(username, k -> new ArrayList<>());
    }

    private void removeAccount(String email) {
        accounts.remove(email);
        accountIds.remove(email);
        thirdIds.remove(email);
        users.remove(email);
        datas.remove(email);
        devices.remove(email);
        resetCodes.remove(email);
        activations.remove(email);
        logProviders.remove(email);
    }

    // ---- for tests and runs ----

    /** Whether requests are answered; when not, each connection is dropped unanswered. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public synchronized void addAccount(String email, String md5Password) {
        accounts.put(email, md5Password);
        accountIds.put(email, nextAccountId++);
    }

    public synchronized Integer accountId(String email) {
        return accountIds.get(email);
    }

    /** A user profile the account already holds on the server, as the app uploads it. */
    public synchronized void addUser(String email, JsonObject user) {
        users.computeIfAbsent(email, k -> new LinkedHashMap<>()).put(str(user, "username"), user);
    }

    /** The stored (MD5) password, or null when the account does not exist. */
    public synchronized String password(String email) {
        return accounts.get(email);
    }

    public synchronized boolean isThirdParty(String id) {
        return thirdIds.contains(id);
    }

    public synchronized String lastResetCode(String email) {
        return resetCodes.get(email);
    }

    public synchronized JsonArray users(String email) {
        JsonArray out = new JsonArray();
        if (users.containsKey(email)) {
            users.get(email).values().forEach(u -> out.add(u.deepCopy()));
        }
        return out;
    }

    /** Stores measurements as insertList does ({@code list}: a JSON array of records). */
    public synchronized void insertMeasurements(String email, String list) {
        insertList(email, list);
    }

    /** The date ranges getWeightHistoryList was asked for, in order. */
    public synchronized List<String> historyRanges() {
        return new ArrayList<>(historyRanges);
    }

    /** Whether {@code path} (e.g. "/register/weightdata/getWeightHistoryList") answers HTTP 500. */
    public synchronized void setFailing(String path, boolean fail) {
        if (fail) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
    }

    public synchronized JsonArray measurements(String email, String username) {
        JsonArray out = new JsonArray();
        rows(email, username).forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    public synchronized JsonArray devices(String email) {
        JsonArray out = new JsonArray();
        if (devices.containsKey(email)) {
            devices.get(email).values().forEach(d -> out.add(d.deepCopy()));
        }
        return out;
    }

    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<Map<String, String>> bleInfos() {
        return new ArrayList<>(bleInfos);
    }

    public synchronized int activations(String email) {
        return activations.getOrDefault(email, 0);
    }

    /** Bytes stored under {@code key}, or under "bucket/key". */
    public synchronized byte[] file(String key) {
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (e.getKey().equals(key) || e.getKey().endsWith("/" + key)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Whether the log-provider check asks this account's app to upload its log. */
    public synchronized void setLogProvider(String email, boolean upload) {
        if (upload) {
            logProviders.add(email);
        } else {
            logProviders.remove(email);
        }
    }

    /** Has every device/ path answer {@code answer} (null: answer as usual). */
    public synchronized void answerDevicesWith(JsonObject answer) {
        deviceAnswer = answer;
    }

    /** Forgets everything held. */
    public synchronized void clear() {
        deviceAnswer = null;
        accounts.clear();
        accountIds.clear();
        thirdIds.clear();
        users.clear();
        datas.clear();
        devices.clear();
        resetCodes.clear();
        feedbacks.clear();
        bleInfos.clear();
        activations.clear();
        files.clear();
        logProviders.clear();
        historyRanges.clear();
        failing.clear();
    }

    // ---- helpers ----

    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        form(ex.getRequestURI().getRawQuery(), m);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.contains("json") && !text.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                m.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(text, m);
        }
        return m;
    }

    private static void form(String text, Map<String, String> m) {
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray array(String list) {
        return list == null || list.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(list).getAsJsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Whether update time {@code a} is not older than {@code b} (numbers compared as numbers). */
    private static boolean newer(String a, String b) {
        try {
            return Long.parseLong(a) >= Long.parseLong(b);
        } catch (NumberFormatException e) {
            return String.valueOf(a).compareTo(String.valueOf(b)) >= 0;
        }
    }

    private static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
