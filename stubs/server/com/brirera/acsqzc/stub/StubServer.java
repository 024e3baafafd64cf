package com.brirera.acsqzc.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server (the real one can't be reached here), for tests and local
 * runs. It answers the JSON POST endpoints under api/an/gc/ that ShopHelpApi declares (a body
 * without a JSON Content-Type gets 415, as a JSON-only server refuses it), computing every
 * reply from the catalogue in stub-data.json plus in-memory state kept per "sessionid" (a missing
 * sessionid uses a shared "anonymous" session). The SMS gateway's stand-in is the console print:
 * send_verify writes "[sms] &lt;mobile&gt; code &lt;code&gt;" to System.out, and {@link #lastCode}
 * lets a test read the code the way a user would read the SMS.
 *
 * <p>A new session's points balance starts at the data file's "initial_points" (100); sign-in and
 * the one-time accessibility reward add to it. Endpoints the app declares but no code calls (ht,
 * day_tips, profile, get_app_version, pn, fetch/, confirm/) reply {"r":0,"msg":"not supported"}.
 *
 * <p>Catalogue: /stub-data.json on the classpath, else the file stubs/server/stub-data.json.
 * Run (from the repo root, after javac into CLASSES):
 * java -cp gson-2.10.1.jar:CLASSES:stubs/server com.brirera.acsqzc.stub.StubServer [port, default 8080]
 */
public final class StubServer {

    private static final String PREFIX = "/api/an/gc/";
    private static final String[] SETTING_KEYS = {"setting_taobao", "setting_jingdong",
            "setting_pinduoduo", "setting_meituan", "setting_eleme", "setting_video", "setting_red",
            "setting_day", "setting_choujiang", "setting_voice", "setting_autio"};
    private static final String[] BEAN_STRINGS = {"id", "title", "img", "describe", "promotionPrice",
            "coupon", "priceAfterCoupon", "button", "points", "link", "deeplink", "app"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Per-session state; only touched while holding the StubServer's lock. */
    private static final class Session {
        int points;
        LocalDate lastSign;
        int streak;
        boolean accessRewarded;
        final Map<String, String> settings = new LinkedHashMap<>();
        final List<JsonObject> earned = new ArrayList<>(); // newest first
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final JsonObject data;
    private final int pageSize;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String host;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> reports = new HashMap<>();

    private StubServer(String host, int port) throws IOException {
        this.host = host;
        this.data = loadData();
        this.pageSize = data.has("page_size") ? data.get("page_size").getAsInt() : 6;
        this.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server bound to host (use "127.0.0.1"); port 0 picks a free port. */
    public static StubServer start(String host, int port) {
        try {
            StubServer s = new StubServer(host, port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on " + host + ":" + port, e);
        }
    }

    public String baseUrl() { return "http://" + host + ":" + server.getAddress().getPort() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verify code sent to this mobile (what the user reads in the SMS), or null. */
    public synchronized String lastCode(String mobile) { return codes.get(mobile); }

    /** How many report calls carried this "event" value. */
    public synchronized int reportCount(String event) {
        Integer n = reports.get(event);
        return n == null ? 0 : n;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StubServer s = start("127.0.0.1", port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("StubServer listening on " + s.baseUrl());
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stub-data.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/stub-data.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject req = parseBody(ex.getRequestBody());
            if (type == null || !type.startsWith("application/json")) {
                status = 415;
                reply = fail("请求格式错误");
            } else if (req == null) {
                status = 400;
                reply = fail("请求格式错误");
            } else if (path.startsWith(PREFIX) || path.equals("/fetch/") || path.equals("/confirm/")) {
                reply = dispatch(path.substring(path.startsWith(PREFIX) ? PREFIX.length() : 1), req);
            } else {
                status = 404;
                reply = fail("not supported");
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = fail("server error: " + e);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body of a JSON request: an empty body is an empty object, non-object JSON is null. */
    private static JsonObject parseBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private synchronized JsonObject dispatch(String name, JsonObject req) {
        String sid = str(req, "sessionid");
        Session s = session(sid == null || sid.isEmpty() ? "anonymous" : sid);
        switch (name) {
            case "products": return products(req);
            case "search_product": return search(req);
            case "product_info":
            case "new_product_info": return productInfo(str(req, "sku_id"));
            case "waimai_info": return waimaiInfo(str(req, "sku_id"));
            case "mobile_check": return mobileCheck(str(req, "mobile"));
            case "save_settings": return saveSettings(s, req);
            case "get_settings": return getSettings(s);
            case "sign_list": return signView(s);
            case "sign_in": return signIn(s);
            case "get_points": return pointsReply(s);
            case "points_info": return pointsInfo(s, req);
            case "gw_order": return orders(s, req);
            case "send_verify": return sendVerify(str(req, "mobile"));
            case "check_verify": return checkVerify(str(req, "mobile"), str(req, "code"));
            case "winning_record": return winningRecord();
            case "accessiblity_toast": return accessiblityToast(s);
            case "report": return report(str(req, "event"));
            case "get_by_tkl": return byTkl(str(req, "tkl"));
            default: return fail("not supported");
        }
    }

    // ---------------------------------------------------------------- catalogue endpoints

    private JsonObject products(JsonObject req) {
        JsonObject o = with(page(catalogue(), page(req)), "banner", data.get("banner").deepCopy());
        return with(o, "waimai", data.get("waimai").deepCopy());
    }

    private JsonObject search(JsonObject req) {
        String query = nz(str(req, "query")).trim();
        String merchant = nz(str(req, "merchant_type"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : catalogue()) {
            boolean platformOk = merchant.isEmpty() || merchant.equals(str(p, "platform"));
            if (platformOk && str(p, "title").contains(query)) hits.add(p);
        }
        if (hits.isEmpty()) return with(fail("没有找到相关商品"), "products", new JsonArray());
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> Double.parseDouble(str(p, "priceAfterCoupon")));
        String order = nz(str(req, "order_type"));
        if ("2".equals(order)) {
            Collections.sort(hits, Comparator.comparingInt((JsonObject p) -> p.get("sales").getAsInt()).reversed());
        } else if ("3".equals(order)) {
            Collections.sort(hits, byPrice.reversed());
        } else if ("4".equals(order)) {
            Collections.sort(hits, byPrice);
        }
        return page(hits, page(req));
    }

    private JsonObject productInfo(String skuId) {
        for (JsonObject p : catalogue()) {
            if (str(p, "deeplink").equals(skuId)) {
                boolean expired = LocalDate.parse(str(p, "coupon_end")).isBefore(LocalDate.now());
                return expired ? fail("优惠券已过期") : with(bean(p), "r", 1);
            }
        }
        return fail("商品不存在");
    }

    private JsonObject waimaiInfo(String skuId) {
        for (JsonElement e : data.getAsJsonArray("waimai_items")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "link").equals(skuId)) return with(bean(w), "r", 1);
        }
        return fail("外卖活动不存在");
    }

    private JsonObject byTkl(String tkl) {
        String text = nz(tkl).trim();
        if (!text.isEmpty()) {
            for (JsonObject p : catalogue()) {
                String title = str(p, "title");
                if (text.contains(str(p, "deeplink")) || text.contains(str(p, "link"))
                        || text.contains(title) || title.contains(text)) {
                    JsonObject d = with(with(new JsonObject(), "img", str(p, "img")), "title", title);
                    with(with(d, "origin_price", str(p, "promotionPrice")), "shifu_price", str(p, "priceAfterCoupon"));
                    with(with(d, "coupon_price", str(p, "coupon")), "start_time", str(p, "coupon_start"));
                    with(with(d, "end_time", str(p, "coupon_end")), "link", str(p, "link"));
                    return with(ok(), "data", with(d, "deeplink", str(p, "deeplink")));
                }
            }
        }
        return fail("未识别到商品");
    }

    private JsonObject mobileCheck(String brand) {
        String b = nz(brand).trim().toLowerCase();
        boolean flagged = false;
        for (JsonElement e : data.getAsJsonArray("flagged_brands")) flagged |= e.getAsString().equals(b);
        return with(ok(), "toast", flagged ? 1 : 0);
    }

    private JsonObject winningRecord() { return with(ok(), "record", data.get("prizes").deepCopy()); }

    private JsonObject orders(Session s, JsonObject req) {
        String type = nz(str(req, "order_type"));
        List<JsonObject> list = new ArrayList<>();
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            if (type.equals(str(order, "order_type"))) {
                known = true;
                order.remove("order_type");
                list.add(order);
            }
        }
        JsonObject o = with(known ? ok() : fail("订单类型错误"), "points", String.valueOf(s.points));
        return with(o, "order_list", known ? slice(list, page(req)) : new JsonArray());
    }

    // ---------------------------------------------------------------- session endpoints

    private JsonObject saveSettings(Session s, JsonObject req) {
        for (String k : SETTING_KEYS) {
            String v = str(req, k);
            if (v != null) s.settings.put(k, v);
        }
        return ok();
    }

    private JsonObject getSettings(Session s) {
        JsonObject o = ok();
        for (String k : SETTING_KEYS) {
            String def = k.equals("setting_voice") || k.equals("setting_autio") ? "0" : "1";
            String v = s.settings.get(k);
            o.addProperty(k, v == null ? def : v);
        }
        o.addProperty("image", str(data, "settings_image"));
        return o;
    }

    private JsonObject signView(Session s) {
        LocalDate today = LocalDate.now();
        boolean signedToday = today.equals(s.lastSign);
        int k = signedToday || today.minusDays(1).equals(s.lastSign) ? Math.min(s.streak, 7) : 0;
        JsonArray days = new JsonArray();
        JsonArray pts = data.getAsJsonArray("sign_points");
        for (int i = 0; i < 7; i++) {
            days.add(with(with(new JsonObject(), "points", pts.get(i).getAsString()), "sign", i < k ? 1 : 0));
        }
        return with(with(pointsReply(s), "sign_in", signedToday ? 1 : 0), "sign", days);
    }

    private JsonObject signIn(Session s) {
        LocalDate today = LocalDate.now();
        if (!today.equals(s.lastSign)) {
            s.streak = today.minusDays(1).equals(s.lastSign) ? s.streak + 1 : 1;
            s.lastSign = today;
            int day = Math.min(s.streak, 7);
            int add = data.getAsJsonArray("sign_points").get(day - 1).getAsInt();
            earn(s, "签到奖励(第" + day + "天)", add);
        }
        return signView(s);
    }

    private JsonObject accessiblityToast(Session s) {
        if (s.accessRewarded) return fail("已领取");
        s.accessRewarded = true;
        int add = data.get("accessiblity_points").getAsInt();
        earn(s, "开启无障碍服务奖励", add);
        return with(ok(), "points", String.valueOf(add));
    }

    private JsonObject pointsInfo(Session s, JsonObject req) {
        List<JsonObject> all = new ArrayList<>(s.earned);
        for (JsonElement e : data.getAsJsonArray("points_history")) all.add(e.getAsJsonObject());
        return with(pointsReply(s), "points_list", slice(all, str(req, "page") == null ? 0 : page(req)));
    }

    private JsonObject pointsReply(Session s) { return with(ok(), "points", String.valueOf(s.points)); }

    private JsonObject sendVerify(String mobile) {
        if (mobile == null || !mobile.matches("\\d{11}")) return fail("手机号格式错误");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("[sms] " + mobile + " code " + code);
        return with(ok(), "msg", "验证码已发送");
    }

    private JsonObject checkVerify(String mobile, String code) {
        String sent = mobile == null ? null : codes.get(mobile);
        return sent != null && sent.equals(code) ? ok() : fail("验证码错误");
    }

    private JsonObject report(String event) {
        String key = nz(event);
        Integer n = reports.get(key);
        reports.put(key, n == null ? 1 : n + 1);
        return ok();
    }

    // ---------------------------------------------------------------- helpers

    private Session session(String id) {
        Session s = sessions.get(id);
        if (s == null) {
            s = new Session();
            s.points = data.get("initial_points").getAsInt();
            sessions.put(id, s);
        }
        return s;
    }

    private void earn(Session s, String des, int points) {
        s.points += points;
        JsonObject h = with(with(new JsonObject(), "des", des), "ctime", LocalDateTime.now().format(TIME));
        s.earned.add(0, with(with(h, "points", "+" + points), "status", "1"));
    }

    private List<JsonObject> catalogue() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) list.add(e.getAsJsonObject());
        return list;
    }

    /** The app-facing ProductsBean: the string fields present in the entry, plus sales. */
    private static JsonObject bean(JsonObject p) {
        JsonObject b = new JsonObject();
        for (String k : BEAN_STRINGS) if (p.has(k)) b.addProperty(k, p.get(k).getAsString());
        if (p.has("sales")) b.addProperty("sales", p.get("sales").getAsInt());
        return b;
    }

    /** {"r":1,"msg":"","products":[page of beans]}. */
    private JsonObject page(List<JsonObject> items, int page) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject p : items) beans.add(bean(p));
        return with(with(ok(), "msg", ""), "products", slice(beans, page));
    }

    /** One page (1-based) of items; page 0 means all of them. */
    private JsonArray slice(List<JsonObject> items, int page) {
        JsonArray out = new JsonArray();
        int from = page == 0 ? 0 : (page - 1) * pageSize;
        int to = page == 0 ? items.size() : from + pageSize;
        for (int i = from; i < items.size() && i < to; i++) out.add(items.get(i).deepCopy());
        return out;
    }

    private static int page(JsonObject req) {
        try {
            return Math.max(1, Integer.parseInt(nz(str(req, "page")).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static JsonObject ok() { return with(new JsonObject(), "r", 1); }

    private static JsonObject fail(String msg) { return with(with(new JsonObject(), "r", 0), "msg", msg); }

    private static JsonObject with(JsonObject o, String key, Object value) {
        if (value == null) o.add(key, JsonNull.INSTANCE);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }
}
