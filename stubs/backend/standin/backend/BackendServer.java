// Stand-in for the app's server, which can't be had: a small HTTP server (JDK com.sun.net.httpserver + Gson) that
// serves every HttpInterface path the app calls, with in-memory state seeded from seed.json beside this file.
// The SMS gateway and the payment providers are not rebuilt: verification codes are printed on the console, `pay`
// answers with prepay parameters and leaves the order unpaid; only test code may mark an order paid (markPaid).
package standin.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.*;

public class BackendServer {
    static final int PAGE = 6;
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    static final String[] SCENERY = {"id", "title", "logourl", "sceneryImgs", "isActivity", "place", "preview", "jianjie", "lat", "lng",
            "score", "level", "price", "discountPrice", "scedeclare", "scerulespark", "scerefundticket", "qupiaotime", "ticketplace", "warning"};
    static final String[] WHOLESALE_LIST = {"id", "wholesaleId", "ticketsId", "userId", "playtime", "addtime", "busType", "baseQuantity", "basePrice", "quantity", "mark"};
    static final String[] BARGAIN_LIST = {"id", "bargainId", "userId", "price", "basePrice", "cutPrice", "cutQuantity", "playtime", "addTime", "mark",
            "bookingpeople", "bookingmobile", "bookingcar"};
    private static BackendServer started;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new Random();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Integer> failing = new HashMap<>();
    private final String base;
    private JsonObject seed;
    private Map<String, Map<String, JsonObject>> tables;
    private Map<String, String> tokens, codes, lastCodes, cids;
    private String demoToken;
    private int seq;

    private BackendServer(int port) {
        base = "http://127.0.0.1:" + port + "/";
        reset();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> daemon(new Thread(r, "backend-stand-in"))));
            server.createContext("/", this::handle);
            // started from a daemon thread so that the server's dispatcher thread is a daemon too
            Thread t = daemon(new Thread(server::start));
            t.start();
            t.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("port " + port + " not available", e);
        }
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        new BackendServer(port);
        System.out.println("后端替身已启动: http://127.0.0.1:" + port + "/  演示账号 13800000000（验证码打印在此控制台）");
        Thread.currentThread().join();
    }

    /** Starts the stand-in on port 8086 once per JVM and returns it. */
    public static synchronized BackendServer ensureStarted() {
        if (started == null) started = new BackendServer(8086);
        return started;
    }

    // ---------------------------------------------------------------- test hooks

    /** Drops all state and reseeds it from seed.json. */
    public synchronized void reset() {
        seq = 100;
        tokens = new HashMap<>();
        codes = new HashMap<>();
        lastCodes = new HashMap<>();
        cids = new HashMap<>();
        demoToken = null;
        failing.clear();
        synchronized (requests) {
            requests.clear();
        }
        seed = readSeed();
        tables = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            Map<String, JsonObject> t = table(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject o = r.getAsJsonObject();
                t.put(o.has("id") ? id(o) : String.valueOf(t.size()), o);
            }
        }
        derive();
    }

    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** A valid token of the seeded demo account (13800000000). */
    public synchronized String demoToken() {
        if (demoToken == null || !tokens.containsKey(demoToken)) demoToken = issue(byMobile("13800000000"));
        return demoToken;
    }

    /** What a completed payment implies: order mark, ticket sales, group progress, bargain state, messages. */
    public synchronized void markPaid(String orderId) {
        JsonObject o = row("orders", orderId);
        if (i(o, "mark") != 1) throw new IllegalStateException("order " + orderId + " is not waiting for payment");
        paid(o);
    }

    /** Requests whose path starts with the prefix get this HTTP status with an empty body, or, with 0, a dropped connection. */
    public synchronized void fail(String pathPrefix, int status) {
        failing.put(pathPrefix, status);
    }

    private synchronized Integer failure(String path) {
        for (Map.Entry<String, Integer> e : failing.entrySet()) if (path.startsWith(e.getKey())) return e.getValue();
        return null;
    }

    /** "METHOD path?query" of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---------------------------------------------------------------- seed

    private JsonObject readSeed() {
        try {
            InputStream in = BackendServer.class.getResourceAsStream("seed.json");
            try (InputStreamReader r = new InputStreamReader(in, UTF_8)) {
                return absolute(new JsonParser().parse(r)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("seed.json not found", e);
        }
    }

    /** Seed times are given as day offsets from today ("xxxDays"), image paths as "/img/..." of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (x.getKey().endsWith("Days")) {
                    o.addProperty(x.getKey().substring(0, x.getKey().length() - 4), today() + (long) (x.getValue().getAsDouble() * DAY));
                } else {
                    o.add(x.getKey(), absolute(x.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        return e;
    }

    /** Fills what the seed leaves to the rules: images, prices, dates, order fees, group progress. */
    private void derive() {
        for (JsonObject a : table("accounts").values()) set(a, "personPic", img("avatar-" + id(a)));
        for (JsonObject s : table("sceneries").values()) {
            seed.getAsJsonObject("notes").entrySet().forEach(n -> s.add(n.getKey(), n.getValue()));
            set(s, "logourl", img("logo-" + id(s)), "sceneryImgs", List.of(img("view-" + id(s) + "-1"), img("view-" + id(s) + "-2")), "isActivity", 0);
            for (String k : new String[]{"price", "discountPrice"}) s.addProperty(k, ticketsOf(id(s)).stream().mapToInt(t -> i(t, k)).min().orElse(0));
        }
        for (JsonObject t : table("tickets").values()) set(t, "minDate", today() + DAY, "maxDate", today() + 90 * DAY);
        for (JsonObject bl : table("bargainLists").values()) {
            JsonObject b = row("bargains", s(bl, "bargainId"));
            JsonObject c = defaultContact(s(bl, "userId"));
            set(bl, "price", i(ticket(s(b, "ticketsId")), "discountPrice"), "basePrice", i(b, "basePrice"), "isdelete", 1,
                    "bookingpeople", s(c, "username"), "bookingmobile", s(c, "mobile"), "bookingcar", s(c, "idCard"));
        }
        for (JsonObject o : table("orders").values()) {
            JsonObject t = ticket(s(o, "commodityId")), sc = scenery(t), c = defaultContact(s(o, "userId"));
            int q = i(o, "quantity"), mark = i(o, "mark");
            double unit = i(t, "discountPrice");
            if (o.has("barorwhoId") && !"2".equals(s(o, "type"))) unit = i(wholesaleOf(row("wholesaleLists", s(o, "barorwhoId"))), "basePrice");
            set(o, "title", s(sc, "title"), "content", s(t, "ticketName"), "logourl", s(sc, "logourl"), "userName", s(account(s(o, "userId")), "nickName"),
                    "feesCount", unit * q, "bookingPeople", s(c, "username"), "bookingMobile", s(c, "mobile"), "bookingCar", s(c, "idCard"),
                    "isdelete", 1, "transactionStatus", mark == 1 ? -1 : 1, "verificationCode", mark == 1 ? null : code(8),
                    "trueQuantity", mark == 4 ? q : 0, "falseQuantity", mark == 6 ? q : 0, "refundQuantity", mark == 5 || mark == 6 ? q : 0);
        }
        for (JsonObject wl : table("wholesaleLists").values()) {
            JsonObject w = wholesaleOf(wl);
            set(wl, "ticketsId", s(w, "ticketsId"), "busType", i(w, "busType"), "baseQuantity", i(w, "baseQuantity"), "basePrice", i(w, "basePrice"));
            progress(wl);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(0, msg);
        }
    }

    /** One request: method, path (without the leading slash), query, JSON body, token header. */
    private final class Ex {
        final HttpExchange h;
        final String method, path;
        final Map<String, String> q = new HashMap<>();
        final byte[] raw;
        JsonObject body;
        String msg = "成功";

        Ex(HttpExchange h, String path) throws IOException {
            this.h = h;
            this.method = h.getRequestMethod();
            this.path = path;
            this.raw = h.getRequestBody().readAllBytes();
            String rq = h.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                q.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }

        String q(String k) {
            String v = q.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String k) {
            return q(k) == null ? 0 : Integer.parseInt(q(k));
        }

        JsonObject body() {
            if (body == null) {
                String s = new String(raw, UTF_8).trim();
                body = s.isEmpty() ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject();
            }
            return body;
        }

        String b(String k) {
            String v = s(body(), k);
            return v == null || v.isEmpty() ? null : v;
        }

        JsonObject who() {
            String t = h.getRequestHeaders().getFirst("token");
            String id = t == null ? null : tokens.get(t);
            return id == null ? null : account(id);
        }

        Object ok(String text) {
            msg = text;
            return null;
        }

        JsonObject me() {
            JsonObject a = who();
            if (a == null) throw new Fail(401, "登录已过期，请重新登录");
            return a;
        }
    }

    private void handle(HttpExchange h) throws IOException {
        try {
            String path = h.getRequestURI().getRawPath().substring(1);
            String query = h.getRequestURI().getQuery();
            synchronized (requests) {
                requests.add(h.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            }
            Integer failure = failure(path);
            if (failure != null) {
                if (failure > 0) send(h, failure, "text/plain", new byte[0]);
                return;
            }
            if (path.equals("android/app.apk")) {
                // stands for the app's package that v.json offers: a placeholder file, not an installable package
                send(h, 200, "application/vnd.android.package-archive", "placeholder for the app's package".getBytes(UTF_8));
                return;
            }
            if (path.startsWith("img/")) {
                byte[] b = image(path.substring(4));
                send(h, 200, path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png", b);
                return;
            }
            Ex x = new Ex(h, path);
            JsonObject res;
            int status = 200;
            synchronized (this) {
                try {
                    expire();
                    Object data = route(x);
                    // android/v.json is a plain file on the real server, without the envelope
                    res = path.equals("android/v.json") ? (JsonObject) data : obj("code", 1, "msg", x.msg, "data", data);
                } catch (Fail f) {
                    res = obj("code", f.code, "msg", f.getMessage());
                    if (f.code == 404) status = 404;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = obj("code", 0, "msg", "请求有误：" + e.getMessage());
                }
            }
            send(h, status, "application/json;charset=UTF-8", gson.toJson(res).getBytes(UTF_8));
        } finally {
            h.close();
        }
    }

    private static void send(HttpExchange h, int status, String type, byte[] b) throws IOException {
        h.getResponseHeaders().set("Content-Type", type);
        h.sendResponseHeaders(status, b.length);
        try (OutputStream out = h.getResponseBody()) {
            out.write(b);
        }
    }

    private Object route(Ex x) {
        String p = x.path;
        switch (p) {
            case "android/v.json": {
                JsonObject v = seed.getAsJsonObject("version").deepCopy();
                v.addProperty("url", base + "android/app.apk");
                return v;
            }
            case "api/acc/code/app_code": return sendCode(x);
            case "api/acc/code/login": return login(x);
            case "api/acc/code/openid": return wxLogin(x);
            case "api/acc/account/refresh": {
                // the old token stays valid: requests sent at launch alongside the refresh still carry it
                return issue(x.me());
            }
            case "api/acc/account/find_acc_by_token": return pick(x.me(), "id", "mobile", "nickName", "personPic", "sex", "province", "city", "username");
            case "api/acc/account/update_account": return updateAccount(x);
            case "api/acc/account/cid": {
                JsonObject a = x.me();
                if (x.q("cid") == null) throw new Fail("cid为空");
                cids.put(id(a) + ":" + x.qi("mesType"), x.q("cid"));
                return x.ok("推送id已保存");
            }
            case "api/qn/qiniu/uploadurl1": return upload(x);
            case "api/bscen/scenery/proxy": {
                if (x.b("mobile") == null || !x.b("mobile").matches("\\d{11}")) throw new Fail("请输入正确的手机号");
                table("leads").put(newId("p"), obj("mobile", x.b("mobile"), "beizhu", x.b("beizhu"), "addTime", now()));
                return x.ok("提交成功");
            }
            case "api/bscen/scenery/find_type": return categories(x.q("areaCode"));
            case "api/bscen/scenery/find_scenery_page": return sceneryPage(x);
            case "api/bscen/scenery/find_tid": return pick(scenery(ticket(x.q("tid"))), "id", "title", "logourl", "place", "ticketplace", "qupiaotime",
                    "scedeclare", "scerulespark", "scerefundticket", "warning", "areaCode", "score", "level", "lat", "lng");
            case "api/bscen/scenery/find_channels": return channelsOf(x.q("tid"), x.qi("type") == 2 ? 2 : 4);
            case "api/bscen/scenery/find_comment_page": return page(commentsOf(x.q("sid")), x.qi("pageNum"), this::comment);
            case "api/bscen/scenery/friend_pay": return buyAlone(x);
            case "api/bscen/scenery/ordinary_pay_tw": return pay(x);
            case "api/bscen/scenery/find_odetail": {
                JsonObject o = row("orders", x.q("oid"));
                return obj("order", o.deepCopy(), "scenery", pick(scenery(ticket(s(o, "commodityId"))), SCENERY));
            }
            case "api/ord/order/find_page": {
                JsonObject me = x.me();
                int mark = x.qi("mark");
                return page(reversed(where("orders", o -> eq(o, "userId", id(me)) && i(o, "isdelete") == 1 && (mark == 0 || i(o, "mark") == mark))), x.qi("pageNum"), JsonObject::deepCopy);
            }
            case "api/ord/order/apply_order": return refund(x);
            case "api/ord/order/delete_by_id": {
                JsonObject o = mine(x, "orders", x.q("id"), "userId");
                if (i(o, "mark") == 1) cancel(o);
                o.addProperty("isdelete", 0);
                return x.ok("删除成功");
            }
            case "api/cmt/comment/add": return evaluate(x);
            case "api/acc/coupon/find_by_account_id": {
                JsonObject me = x.me();
                return page(where("coupons", c -> eq(c, "accountId", id(me))), x.qi("pageNum"), c -> {
                    JsonObject v = pick(c, "id", "type", "faceValue", "maxMoney", "endTime", "isItUsed");
                    v.addProperty("isOverdue", l(c, "endTime") < now() ? 1 : 0);
                    return v;
                });
            }
            case "api/acc/linkman/find_by_account_id": return contacts(x.me(), x.qi("pageNum"));
            case "api/acc/linkman/save_linkman": return saveContact(x);
            case "api/acc/linkman": {
                if (!x.method.equals("DELETE")) break;
                JsonObject c = mine(x, "contacts", x.q("id"), "accountId");
                table("contacts").remove(id(c));
                if (i(c, "isDefault") == 0) {
                    List<JsonObject> rest = where("contacts", k -> eq(k, "accountId", s(c, "accountId")));
                    if (!rest.isEmpty()) rest.get(0).addProperty("isDefault", 0);
                }
                return x.ok("删除成功");
            }
            case "api/bar/bargainList/find_bar": {
                JsonObject bl = openBargain(x.me(), x.q("id"));
                return obj("findone", bl == null ? 0 : 1, "bargainListId", id(bl));
            }
            case "api/bar/bargainList/add_BargainList": return startBargain(x);
            case "api/bar/bargainList/find_id": return bargainDetail(x);
            case "api/bar/bargainList/frwxpay": {
                JsonObject bl = mine(x, "bargainLists", x.b("bargainList"), "userId");
                if (i(bl, "mark") != 1) throw new Fail("该砍价已支付");
                if (now() > deadline(bl)) throw new Fail("砍价已结束");
                return id(bargainOrder(bl));
            }
            case "api/bar/bargainList/find_userid_List": {
                JsonObject me = x.me();
                return page(reversed(where("bargainLists", bl -> eq(bl, "userId", id(me)) && i(bl, "isdelete") == 1)), x.qi("pageNum"), bl -> {
                    JsonObject b = bargainOf(bl);
                    return obj("bargain", pick(b, "id", "title", "ticketsId", "basePrice", "baseQuantity", "quantity", "trueQuantity"),
                            "bargainList", pick(bl, BARGAIN_LIST), "ticketAndSceneryVo", ticketAndScenery(ticket(s(b, "ticketsId"))));
                });
            }
            case "api/who/wholesaleList/page": return groups(x);
            case "api/who/wholesaleList/find_Detail_id": return groupDetail(x);
            case "api/who/wholesaleList/find_id": return invite(x);
            case "api/who/wholesaleDetail/frwxpay": return joinGroup(x);
            case "api/who/wholesaleDetail/tenpay_fw": {
                JsonObject o = row("orders", x.q("id")), t = ticket(s(o, "commodityId"));
                return obj("order", o.deepCopy(), "account", accountVo(account(s(o, "userId"))), "scenery", pick(scenery(t), SCENERY), "ticket", ticketInfo(t));
            }
            case "api/who/wholesaleDetail/find_userid_List": {
                JsonObject me = x.me();
                return page(reversed(where("wholesaleDetails", d -> eq(d, "userId", id(me)) && !d.has("removed"))), x.qi("pageNum"), d -> {
                    JsonObject wl = row("wholesaleLists", s(d, "wholesaleListId")), w = wholesaleOf(wl);
                    return obj("wholesaleDetail", detailVo(d), "wholesaleList", pick(wl, WHOLESALE_LIST), "wholesale", wholesaleVo(w),
                            "ticketAndSceneryVo", ticketAndScenery(ticket(s(w, "ticketsId"))));
                });
            }
            case "api/msg/message/find_count": {
                JsonObject me = x.me();
                return obj("messageCount", where("messages", m -> eq(m, "accountId", id(me)) && !m.get("read").getAsBoolean()).size(),
                        "orderCount", where("orders", o -> eq(o, "userId", id(me)) && i(o, "isdelete") == 1 && i(o, "mark") == 1).size());
            }
            case "api/msg/message/msglist": return msgClasses(x);
            case "api/msg/message/find_user_msg": {
                JsonObject me = x.me();
                return page(reversed(where("messages", m -> eq(m, "accountId", id(me)) && i(m, "msgType") == x.qi("msgtype"))), x.qi("pageNum"), m -> {
                    m.addProperty("read", true);
                    return pick(m, "id", "msgType", "title", "content", "addTime");
                });
            }
            case "api/msg/activepush/find_active": return array(reversed(table("officials").values()), o -> pick(o, "id", "title", "content", "addTime"));
            case "api/msg/question/find_all": return array(table("questions").values(), q -> pick(q, "id", "question", "answer"));
        }
        String[] dyn = {"api/bscen/scenery/find_tdetail/", "api/bscen/scenery/find_tickets/", "api/bscen/scenery/ticket/", "api/bar/bargain/",
                "api/bar/bargainList/delect/", "api/who/wholesale/", "api/who/wholesaleDetail/", "api/msg/message/"};
        for (int k = 0; k < dyn.length; k++) {
            if (!p.startsWith(dyn[k]) || p.length() == dyn[k].length()) continue;
            String id = dec(p.substring(dyn[k].length()));
            switch (k) {
                case 0: return sceneryDetail(row("sceneries", id), x.qi("activity"));
                case 1: {
                    int type = x.qi("type") == 1 ? 4 : x.qi("type");
                    return array(ticketsOf(id(row("sceneries", id))), t -> type == 0 || has(t, type), this::ticketInfo);
                }
                case 2: return ticketInfo(ticket(id));
                case 3: return info(row("bargains", id));
                case 4: {
                    JsonObject bl = mine(x, "bargainLists", id, "userId");
                    bl.addProperty("isdelete", 0);
                    return x.ok("删除成功");
                }
                case 5: return info(row("wholesales", id));
                case 6: if (x.method.equals("DELETE")) return leaveGroup(x, id); break;
                case 7: if (x.method.equals("DELETE")) {
                    table("messages").remove(id(mine(x, "messages", id, "accountId")));
                    return x.ok("删除成功");
                }
            }
        }
        throw new Fail(404, "没有这个接口：" + x.method + " " + p);
    }

    // ---------------------------------------------------------------- account

    private Object sendCode(Ex x) {
        String mobile = x.b("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        String code = code(6);
        codes.put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[后端替身] 短信验证码 " + mobile + " : " + code);
        return x.ok("验证码已发送");
    }

    private Object login(Ex x) {
        String mobile = x.b("mobile"), code = x.b("code");
        if (mobile == null || code == null || !code.equals(codes.get(mobile))) throw new Fail("验证码错误");
        codes.remove(mobile);
        JsonObject a = byMobile(mobile);
        if (a == null) a = newAccount("mobile", mobile, "用户" + mobile.substring(7));
        return issue(a);
    }

    private Object wxLogin(Ex x) {
        if (x.q("code") == null) throw new Fail("微信授权失败");
        // the WeChat auth code stands for the user's openid here (the WeChat server is not rebuilt)
        String openid = "openid-" + x.q("code");
        JsonObject me = x.who();
        if (me != null) {
            // a logged-in user's sync binds the WeChat identity to that account
            me.addProperty("openid", openid);
            return issue(me);
        }
        List<JsonObject> found = where("accounts", a -> eq(a, "openid", openid));
        return issue(found.isEmpty() ? newAccount("openid", openid, "微信用户") : found.get(0));
    }

    private JsonObject newAccount(String key, String value, String nick) {
        String id = newId("a");
        JsonObject a = obj("id", id, key, value, "nickName", nick, "sex", 0, "personPic", img("avatar-" + id));
        table("accounts").put(id, a);
        return a;
    }

    private String issue(JsonObject a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, id(a));
        return t;
    }

    private Object updateAccount(Ex x) {
        JsonObject a = x.me();
        for (String k : new String[]{"nickName", "personPic", "province", "city", "username"}) if (x.b(k) != null) a.addProperty(k, x.b(k));
        if (x.body().has("sex")) a.addProperty("sex", i(x.body(), "sex"));
        return x.ok("修改成功");
    }

    private Object upload(Ex x) {
        x.me();
        String ct = x.h.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (!m.find()) throw new Fail("需要multipart上传");
        String all = new String(x.raw, ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + m.group(1)))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0 || !part.substring(0, sep).contains("name=\"data\"")) continue;
            String head = part.substring(0, sep).toLowerCase();
            byte[] b = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (b.length == 0) throw new Fail("文件为空");
            String ext = head.matches("(?s).*filename=\"[^\"]*\\.(jpe?g)\".*") ? "jpg" : "png";
            String name = newId("up") + "." + ext;
            images.put(name, b);
            x.msg = "上传成功";
            return base + "img/" + name;
        }
        throw new Fail("没有名为data的文件");
    }

    // ---------------------------------------------------------------- catalogue

    private Object categories(String area) {
        JsonArray a = new JsonArray();
        for (JsonObject c : table("categories").values()) {
            if (!where("sceneries", s -> inArea(s, area) && i(s, "category") == i(c, "type")).isEmpty()) a.add(pick(c, "name", "type"));
        }
        return a;
    }

    private Object sceneryPage(Ex x) {
        int type = x.qi("type"), deal = x.qi("wnum") > 0 ? 4 : x.qi("bnum") > 0 ? 2 : x.qi("iszero") > 0 ? 3 : 0;
        String area = x.q("areaCode"), title = x.q("title");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : table("sceneries").values()) {
            if (type != 0 && i(s, "category") != type || !inArea(s, area) || title != null && !s(s, "title").contains(title)) continue;
            JsonObject item = scenicItem(s);
            if (deal != 0) {
                // the deal lists carry the product of that kind (its id and group price or bargain floor) and its ticket's prices
                Optional<JsonObject> t = ticketsOf(id(s)).stream().filter(k -> has(k, deal)).findFirst();
                if (t.isEmpty()) continue;
                JsonObject ch = channels(t.get()).stream().filter(c -> i(c, "type") == deal).findFirst().get();
                set(item, "barorwhoId", id(ch), "barorwhoPrice", i(ch, "price"), "price", i(t.get(), "price"), "discountPrice", i(t.get(), "discountPrice"));
            }
            out.add(item);
        }
        return page(out, x.qi("pageNum"), o -> o);
    }

    /** areaCode "" or null = everywhere; a province/city code matches its districts; a district is taken as its city. */
    private static boolean inArea(JsonObject s, String area) {
        if (area == null || area.isEmpty()) return true;
        String p = area.replaceAll("(00)+$", "");
        if (p.length() == 6) p = p.substring(0, 4);
        return s(s, "areaCode").startsWith(p);
    }

    private JsonObject scenicItem(JsonObject s) {
        JsonObject o = pick(s, "id", "title", "logourl", "score", "level", "price", "discountPrice");
        return set(o, "soldNum", ticketsOf(id(s)).stream().mapToInt(t -> i(t, "sale")).sum(), "commentNum", commentsOf(id(s)).size(),
                "exist", ticketsOf(id(s)).isEmpty() ? "false" : "true");
    }

    private Object sceneryDetail(JsonObject s, int activity) {
        JsonObject o = pick(s, "id", "title", "logourl", "place", "preview", "jianjie", "lat", "lng", "score", "sceneryImgs", "types", "videoUrls");
        List<JsonObject> comments = commentsOf(id(s));
        JsonArray near = new JsonArray();
        for (JsonObject n : table("sceneries").values()) {
            if (!id(n).equals(id(s)) && inArea(n, s(s, "areaCode")) && near.size() < 4) near.add(scenicItem(n));
        }
        set(o, "isActivity", activity == 1 ? 1 : i(s, "isActivity"), "commentNum", comments.size(),
                "comments", array(comments.subList(0, Math.min(3, comments.size())), this::comment), "ticketAndSceneryVo", near);
        return o;
    }

    private JsonObject comment(JsonObject c) {
        return obj("accountVo", accountVo(account(s(c, "accountId"))), "score", i(c, "score"), "content", s(c, "content"), "photos", c.get("photos"));
    }

    private JsonObject ticketInfo(JsonObject t) {
        JsonObject o = pick(t, "id", "sceneryId", "ticketName", "price", "discountPrice", "sale", "endTime", "minDate", "maxDate", "needCardNo", "timeLimit", "dateReserve");
        set(o, "logurl", s(scenery(t), "logourl"), "channels", array(channels(t), c -> c));
        return o;
    }

    /** Channel types: 1 buy alone (id = ticket id), 2 bargain, 3 free bargain (id = bargain id), 4 group (id = wholesale id). */
    private List<JsonObject> channels(JsonObject t) {
        List<JsonObject> a = new ArrayList<>();
        a.add(obj("id", id(t), "type", 1, "price", i(t, "discountPrice"), "busType", 0, "baseQuantity", 1));
        for (JsonObject b : where("bargains", b -> eq(b, "ticketsId", id(t)))) {
            a.add(obj("id", id(b), "type", i(b, "basePrice") == 0 ? 3 : 2, "price", i(b, "basePrice"), "busType", 0, "baseQuantity", i(b, "baseQuantity")));
        }
        for (JsonObject w : where("wholesales", w -> eq(w, "ticketsId", id(t)))) {
            a.add(obj("id", id(w), "type", 4, "price", i(w, "basePrice"), "busType", i(w, "busType"), "baseQuantity", i(w, "baseQuantity")));
        }
        return a;
    }

    private boolean has(JsonObject t, int type) {
        return channels(t).stream().anyMatch(c -> i(c, "type") == type);
    }

    /** find_channels: type 1 lists the ticket's group products, type 2 its bargain products. */
    private Object channelsOf(String tid, int group) {
        return array(channels(ticket(tid)), c -> group == 4 ? i(c, "type") == 4 : i(c, "type") == 2 || i(c, "type") == 3, c -> c);
    }

    /** editOrder.Info of a group product (wholesale) or a bargain product. */
    private JsonObject info(JsonObject p) {
        JsonObject t = ticket(s(p, "ticketsId"));
        JsonObject o = pick(p, "id", "ticketsId", "title", "basePrice", "baseQuantity", "trueQuantity", "busType", "quantity");
        set(o, "logurl", s(scenery(t), "logourl"), "minDate", l(t, "minDate"), "maxDate", l(t, "maxDate"), "needCardNo", i(t, "needCardNo"),
                "ticketAndSceneryVo", ticketAndScenery(t));
        return o;
    }

    private JsonObject ticketAndScenery(JsonObject t) {
        JsonObject s = scenery(t);
        return obj("id", id(t), "title", s(s, "title"), "ticketName", s(t, "ticketName"), "logourl", s(s, "logourl"), "endTime", i(t, "endTime"), "needCardNo", i(t, "needCardNo"));
    }

    // ---------------------------------------------------------------- orders and payment

    private JsonObject newOrder(JsonObject me, String type, JsonObject t, int qty, double fee, long playDate, String people, String mobile, String card, String barorwhoId) {
        if (qty < 1) throw new Fail("请选择购买数量");
        if (playDate < l(t, "minDate") || playDate > l(t, "maxDate")) throw new Fail("请选择正确的游玩日期");
        if (people == null || mobile == null) throw new Fail("请填写联系人和手机号");
        if (i(t, "needCardNo") == 1 && card == null) throw new Fail("请填写身份证号");
        JsonObject s = scenery(t);
        String id = newId("");
        JsonObject o = obj("id", id, "commodityId", id(t), "title", s(s, "title"), "content", s(t, "ticketName"), "logourl", s(s, "logourl"),
                "type", type, "userId", id(me), "userName", s(me, "nickName"), "playDate", playDate, "quantity", qty, "trueQuantity", 0,
                "falseQuantity", 0, "refundQuantity", 0, "feesCount", round(fee), "bookingPeople", people, "bookingMobile", mobile,
                "bookingCar", card, "bookDate", now(), "mark", 1, "transactionStatus", -1, "isdelete", 1, "barorwhoId", barorwhoId);
        table("orders").put(id, o);
        message(id(me), 3, s(t, "ticketName"), "订单已提交，请尽快支付（" + round(fee) + "元）");
        return o;
    }

    private Object buyAlone(Ex x) {
        JsonObject t = ticket(x.b("tid"));
        return id(newOrder(x.me(), "1", t, i(x.body(), "quantity"), i(t, "discountPrice") * (double) i(x.body(), "quantity"), l(x.body(), "playtime"),
                x.b("bookingPeople"), x.b("bookingMobile"), x.b("bookingCar"), null));
    }

    /** Prepay parameters only: the payment providers are not rebuilt, so the order stays unpaid. */
    private Object pay(Ex x) {
        JsonObject o = row("orders", x.b("id"));
        if (i(o, "mark") != 1) throw new Fail("订单不是待支付状态");
        String cid = x.b("couponid");
        if (cid != null && !cid.equals(s(o, "couponId"))) {
            if (o.has("couponId")) throw new Fail("该订单已使用优惠券");
            JsonObject c = table("coupons").get(cid);
            if (c == null || !eq(c, "accountId", s(o, "userId")) || i(c, "isItUsed") == 1 || l(c, "endTime") < now()) throw new Fail("优惠券不可用");
            if (d(o, "feesCount") < i(c, "maxMoney")) throw new Fail("订单未满" + i(c, "maxMoney") + "元，不能使用此优惠券");
            c.addProperty("isItUsed", 1);
            set(o, "couponId", cid, "couponMoney", String.valueOf(i(c, "faceValue")), "feesCount", round(d(o, "feesCount") - i(c, "faceValue")));
        }
        // 0 Alipay, 1 WeChat; callers that leave it unset pay through WeChat
        o.addProperty("transactionStatus", x.body().has("transactionStatus") ? i(x.body(), "transactionStatus") : 1);
        String prepay = "prepay-" + id(o) + "-" + (++seq), nonce = code(16), time = String.valueOf(now() / 1000);
        // The appId and partnerId are fixed strings, and both signs are Java hashCode hex values
        // rather than signatures made with a merchant key. The WeChat and Alipay SDKs check such
        // signatures before a payment goes through, so these parameters can only reach the app's
        // pay screens, not complete a payment with either provider.
        JsonObject map = obj("appId", "standin-app", "partnerId", "standin-partner", "prepayId", prepay, "nonceStr", nonce, "timeStamp", time,
                "sign", Integer.toHexString((prepay + nonce + time).hashCode()), "alipayString", "app_id=standin&out_trade_no=" + id(o) + "&total_amount=" + d(o, "feesCount") + "&sign=" + Integer.toHexString(prepay.hashCode()));
        String type = s(o, "type");
        return obj("map", map, "barorwhoId", "1".equals(type) ? null : s(o, "barorwhoId"));
    }

    private void paid(JsonObject o) {
        JsonObject t = ticket(s(o, "commodityId"));
        t.addProperty("sale", i(t, "sale") + i(o, "quantity"));
        set(o, "verificationCode", code(8), "payCount", String.valueOf(d(o, "feesCount")), "mark", 3);
        message(s(o, "userId"), 3, s(t, "ticketName"), "订单支付成功，验证码 " + s(o, "verificationCode"));
        String type = s(o, "type");
        if ("2".equals(type)) {
            JsonObject bl = row("bargainLists", s(o, "barorwhoId")), b = bargainOf(bl);
            bl.addProperty("mark", 2);
            bl.addProperty("paytime", now());
            b.addProperty("trueQuantity", i(b, "trueQuantity") + 1);
            message(s(o, "userId"), 1, s(t, "ticketName"), "砍价成功，门票已到手");
        } else if ("3".equals(type) || "4".equals(type)) {
            JsonObject d = where("wholesaleDetails", w -> eq(w, "orderId", id(o))).get(0);
            JsonObject wl = row("wholesaleLists", s(d, "wholesaleListId"));
            d.addProperty("paid", true);
            o.addProperty("mark", 2);
            progress(wl);
            if (i(wl, "mark") == 1) {
                message(s(o, "userId"), 2, s(t, "ticketName"), "参与拼单成功，还差" + Math.max(0, i(wl, "baseQuantity") - i(wl, "quantity")) + (i(wl, "busType") == 1 ? "人" : "张") + "即可成团");
            }
        }
    }

    /** Paid participants count as people (busType 1) or tickets (busType 2); a full group succeeds and its orders become usable. */
    private void progress(JsonObject wl) {
        List<JsonObject> ds = where("wholesaleDetails", d -> eq(d, "wholesaleListId", id(wl)) && d.has("paid") && d.get("paid").getAsBoolean());
        int tickets = 0;
        for (JsonObject d : ds) tickets += i(d, "quantity");
        wl.addProperty("quantity", i(wl, "busType") == 1 ? ds.size() : tickets);
        if (i(wl, "mark") != 1 || i(wl, "quantity") < i(wl, "baseQuantity")) return;
        wl.addProperty("mark", 2);
        JsonObject w = wholesaleOf(wl);
        w.addProperty("trueQuantity", i(w, "trueQuantity") + tickets);
        for (JsonObject d : ds) {
            JsonObject o = row("orders", s(d, "orderId"));
            if (i(o, "mark") == 2) o.addProperty("mark", 3);
            message(s(d, "userId"), 2, s(ticket(s(w, "ticketsId")), "ticketName"), "拼单成功，请按时游玩");
        }
    }

    /** Groups whose time ran out (play time + ticket endTime hours) fail: unpaid orders are cancelled, paid ones refunded. */
    private void expire() {
        for (JsonObject wl : where("wholesaleLists", w -> i(w, "mark") == 1 && now() > deadline(w))) {
            wl.addProperty("mark", 3);
            for (JsonObject d : where("wholesaleDetails", d -> eq(d, "wholesaleListId", id(wl)))) {
                JsonObject o = row("orders", s(d, "orderId"));
                if (i(o, "mark") == 1) {
                    cancel(o);
                    message(s(d, "userId"), 2, s(o, "content"), "拼单未成团，订单已取消");
                } else if (i(o, "mark") == 2) {
                    set(o, "mark", 6, "falseQuantity", i(o, "quantity"), "refundQuantity", i(o, "quantity"), "returnCount", String.valueOf(d(o, "feesCount")));
                    message(s(d, "userId"), 2, s(o, "content"), "拼单未成团，已付款项已退回");
                }
            }
        }
    }

    private long deadline(JsonObject wlOrBl) {
        String tid = wlOrBl.has("wholesaleId") ? s(wholesaleOf(wlOrBl), "ticketsId") : s(bargainOf(wlOrBl), "ticketsId");
        return l(wlOrBl, "playtime") + i(ticket(tid), "endTime") * HOUR;
    }

    private void cancel(JsonObject o) {
        o.addProperty("mark", 0);
        if (o.has("couponId")) table("coupons").get(s(o, "couponId")).addProperty("isItUsed", 0);
    }

    private Object refund(Ex x) {
        JsonObject o = mine(x, "orders", x.q("id"), "userId");
        int q = x.qi("refundQuantity"), left = i(o, "quantity") - i(o, "trueQuantity") - i(o, "falseQuantity");
        if (i(o, "mark") != 2 && i(o, "mark") != 3) throw new Fail("该订单不能退款");
        if (q < 1 || q > left) throw new Fail("退票张数应在1到" + left + "之间");
        set(o, "mark", 5, "refundQuantity", q);
        message(id(x.me()), 3, s(o, "content"), "退款申请已提交（" + q + "张），等待审核");
        return x.ok("提交成功");
    }

    private Object evaluate(Ex x) {
        JsonObject me = x.me();
        int score = i(x.body(), "score");
        if (score < 1 || score > 5) throw new Fail("请给出1到5分的评分");
        if (x.b("content") == null) throw new Fail("请填写评价内容");
        List<JsonObject> todo = where("orders", o -> eq(o, "userId", id(me)) && eq(o, "commodityId", x.b("tid")) && i(o, "mark") == 4);
        if (todo.isEmpty()) throw new Fail("没有待评价的订单");
        todo.get(0).addProperty("mark", 9);
        JsonObject t = ticket(x.b("tid")), s = scenery(t);
        JsonArray photos = x.body().has("photos") && x.body().get("photos").isJsonArray() ? x.body().getAsJsonArray("photos") : new JsonArray();
        String id = newId("m");
        table("comments").put(id, obj("id", id, "sceneryId", id(s), "ticketId", id(t), "accountId", id(me), "score", score, "content", x.b("content"), "photos", photos, "addTime", now()));
        double sum = 0;
        for (JsonObject c : commentsOf(id(s))) sum += i(c, "score");
        s.addProperty("score", (int) Math.round(sum / commentsOf(id(s)).size()));
        return x.ok("评论成功");
    }

    // ---------------------------------------------------------------- contacts

    private Object contacts(JsonObject me, int pageNum) {
        List<JsonObject> all = where("contacts", c -> eq(c, "accountId", id(me)));
        all.sort((a, b) -> i(a, "isDefault") - i(b, "isDefault"));   // the default first: the order forms take the first row
        return page(all, pageNum, c -> pick(c, "id", "username", "mobile", "idCard", "isDefault"));
    }

    private Object saveContact(Ex x) {
        JsonObject me = x.me(), c;
        if (x.b("id") == null) {
            if (x.b("username") == null || x.b("mobile") == null) throw new Fail("请填写姓名和手机号");
            String id = newId("c");
            c = obj("id", id, "accountId", id(me), "isDefault", where("contacts", k -> eq(k, "accountId", id(me))).isEmpty() ? 0 : 1);
            table("contacts").put(id, c);
        } else {
            c = mine(x, "contacts", x.b("id"), "accountId");
        }
        for (String k : new String[]{"username", "mobile", "idCard"}) if (x.b(k) != null) c.addProperty(k, x.b(k));
        if ("0".equals(x.b("isDefault"))) {
            for (JsonObject k : where("contacts", k -> eq(k, "accountId", id(me)))) k.addProperty("isDefault", 1);
            c.addProperty("isDefault", 0);
        } else if ("1".equals(x.b("isDefault"))) {
            c.addProperty("isDefault", 1);
        }
        x.msg = "保存成功";
        return contacts(me, 1);
    }

    private JsonObject defaultContact(String accountId) {
        for (JsonObject c : where("contacts", c -> eq(c, "accountId", accountId))) if (i(c, "isDefault") == 0) return c;
        JsonObject a = account(accountId);
        return obj("username", s(a, "username"), "mobile", s(a, "mobile"));
    }

    // ---------------------------------------------------------------- bargains

    /** The caller's running bargain (not paid, not deleted, before its deadline) for a bargain product. */
    private JsonObject openBargain(JsonObject me, String bargainId) {
        for (JsonObject bl : where("bargainLists", bl -> eq(bl, "userId", id(me)) && eq(bl, "bargainId", bargainId) && i(bl, "isdelete") == 1 && i(bl, "mark") == 1)) {
            if (now() <= deadline(bl)) return bl;
        }
        return null;
    }

    private Object startBargain(Ex x) {
        JsonObject me = x.me(), b = row("bargains", x.b("bargainId")), t = ticket(s(b, "ticketsId"));
        if (openBargain(me, id(b)) != null) throw new Fail("您已经有一个当前门票的砍价了");
        if (i(b, "quantity") - i(b, "trueQuantity") <= 0) throw new Fail("该砍价门票已抢完");
        long play = l(x.body(), "playtime");
        if (play < l(t, "minDate") || play > l(t, "maxDate")) throw new Fail("请选择正确的游玩日期");
        if (x.b("bookingpeople") == null || x.b("bookingmobile") == null) throw new Fail("请填写联系人和手机号");
        String id = newId("");
        JsonObject bl = obj("id", id, "bargainId", id(b), "userId", id(me), "price", i(t, "discountPrice"), "basePrice", i(b, "basePrice"),
                "cutPrice", 0.0, "cutQuantity", 0, "playtime", play, "addTime", now(), "mark", 1, "isdelete", 1,
                "bookingpeople", x.b("bookingpeople"), "bookingmobile", x.b("bookingmobile"), "bookingcar", x.b("bookingcar"));
        table("bargainLists").put(id, bl);
        double cut = cut(bl);
        message(id(me), 1, s(t, "ticketName"), "您已发起砍价，自己砍掉" + cut + "元，快邀请好友帮忙砍价吧");
        JsonObject o = pick(bl, BARGAIN_LIST);
        set(o, "cutPrice", cut, "isdelete", "1", "accountVo", accountVo(me), "scenery", s(t, "sceneryId"), "channel", i(b, "basePrice") == 0 ? 3 : 2);
        return o;
    }

    /** One cut: a random share of what is left, the last allowed cut reaches the floor; at the floor the order is created. */
    private double cut(JsonObject bl) {
        double rest = round(i(bl, "price") - i(bl, "basePrice") - d(bl, "cutPrice"));
        int left = i(bargainOf(bl), "baseQuantity") - i(bl, "cutQuantity");
        double c = left <= 1 ? rest : Math.min(rest, Math.max(0.1, Math.round(rest / left * (0.5 + rnd.nextDouble()) * 10) / 10.0));
        set(bl, "cutPrice", round(d(bl, "cutPrice") + c), "cutQuantity", i(bl, "cutQuantity") + 1);
        if (floor(bl)) bargainOrder(bl);
        return c;
    }

    private boolean floor(JsonObject bl) {
        return d(bl, "cutPrice") >= i(bl, "price") - i(bl, "basePrice") - 0.001;
    }

    /** The bargain's order at the current price (price - cut); a free one (floor 0) is complete at once. */
    private JsonObject bargainOrder(JsonObject bl) {
        JsonObject o = orderOf(bl);
        double fee = round(i(bl, "price") - d(bl, "cutPrice"));
        if (o != null && i(o, "mark") == 1 && !o.has("couponId")) o.addProperty("feesCount", fee);
        if (o != null && i(o, "mark") != 0) return o;
        JsonObject t = ticket(s(bargainOf(bl), "ticketsId"));
        JsonObject owner = account(s(bl, "userId"));
        o = newOrder(owner, "2", t, 1, fee, Math.max(today(), l(bl, "playtime")), s(bl, "bookingpeople"), s(bl, "bookingmobile"), s(bl, "bookingcar"), id(bl));
        bl.addProperty("orderId", id(o));
        message(id(owner), 1, s(t, "ticketName"), floor(bl) ? "已砍至最低价" + fee + "元" : "砍价订单已生成，请尽快支付");
        if (fee == 0) paid(o);
        return o;
    }

    private JsonObject orderOf(JsonObject bl) {
        return bl.has("orderId") ? table("orders").get(s(bl, "orderId")) : null;
    }

    private Object bargainDetail(Ex x) {
        JsonObject me = x.me(), bl = row("bargainLists", x.q("id")), b = bargainOf(bl), t = ticket(s(b, "ticketsId"));
        boolean owner = eq(bl, "userId", id(me));
        JsonObject order = orderOf(bl);
        boolean running = i(bl, "mark") == 1 && (order == null || i(order, "mark") == 0) && now() <= deadline(bl) && !floor(bl);
        double mine = 0;
        int findone = 1;
        if (!owner) {
            List<JsonObject> prev = where("cuts", c -> eq(c, "bargainListId", id(bl)) && eq(c, "userId", id(me)));
            if (!prev.isEmpty()) {
                mine = d(prev.get(0), "cutPrice");
            } else if (running && where("cuts", c -> eq(c, "userId", id(me)) && l(c, "addTime") >= today()).size() >= 3) {
                findone = 7;
            } else if (running) {
                mine = cut(bl);
                String id = newId("h");
                table("cuts").put(id, obj("id", id, "bargainListId", id(bl), "userId", id(me), "cutPrice", mine, "addTime", now()));
                message(s(bl, "userId"), 1, s(t, "ticketName"), s(me, "nickName") + "帮你砍掉了" + mine + "元");
                findone = 0;
            }
        }
        order = orderOf(bl);
        boolean paid = i(bl, "mark") == 2;
        if (paid && i(bl, "basePrice") > 0) findone = 3;
        else if (floor(bl)) findone = 5;
        else if (paid) findone = 3;
        else if (order != null && i(order, "mark") == 1) findone = 2;
        JsonArray helpers = array(reversed(where("cuts", c -> eq(c, "bargainListId", id(bl)))), c -> {
            JsonObject h = pick(c, "id", "bargainListId", "userId", "cutPrice", "addTime");
            h.add("accountVo", accountVo(account(s(c, "userId"))));
            return h;
        });
        return obj("owner", owner ? 0 : 1, "findone", findone, "cutPrice", mine, "orderid", order == null ? null : id(order),
                "accountVo", accountVo(account(s(bl, "userId"))), "ticket", ticketInfo(t),
                "bargain", pick(b, "id", "title", "ticketsId", "basePrice", "baseQuantity", "quantity", "trueQuantity"),
                "bargainList", pick(bl, BARGAIN_LIST), "scenery", pick(scenery(t), SCENERY), "listbargainDetail", obj("list", helpers));
    }

    // ---------------------------------------------------------------- group buying

    private Object groups(Ex x) {
        String wid = x.q("wholesaleId"), tid = x.q("ticketsId");
        int mark = x.qi("mark");
        // a group shows once its leader has paid
        List<JsonObject> all = where("wholesaleLists", wl -> (wid == null || eq(wl, "wholesaleId", wid)) && (tid == null || eq(wl, "ticketsId", tid))
                && (mark == 0 || i(wl, "mark") == mark) && !where("wholesaleDetails", d -> eq(d, "wholesaleListId", id(wl)) && eq(d, "userId", s(wl, "userId")) && d.get("paid").getAsBoolean()).isEmpty());
        return page(reversed(all), x.qi("pageNum"), wl -> {
            JsonObject o = pick(wl, WHOLESALE_LIST);
            o.add("accountVo", accountVo(account(s(wl, "userId"))));
            return o;
        });
    }

    private Object joinGroup(Ex x) {
        JsonObject me = x.me(), w = row("wholesales", x.b("wholesaleId")), t = ticket(s(w, "ticketsId")), wl;
        int type = i(x.body(), "type"), qty = i(x.body(), "quantity");
        if (type == 2) {
            wl = row("wholesaleLists", x.b("wholesaleListid"));
            String lid = id(wl);
            if (i(wl, "mark") != 1) throw new Fail("该拼单已结束");
            if (!where("wholesaleDetails", d -> eq(d, "wholesaleListId", lid) && eq(d, "userId", id(me)) && !d.has("removed")).isEmpty()) throw new Fail("您已参与该拼单");
            if (i(wl, "busType") == 2 && qty > i(wl, "baseQuantity") - i(wl, "quantity")) throw new Fail("该拼单只差" + (i(wl, "baseQuantity") - i(wl, "quantity")) + "张");
        } else if (type == 1) {
            String id = newId("");
            wl = obj("id", id, "wholesaleId", id(w), "ticketsId", id(t), "userId", id(me), "mark", 1, "quantity", 0, "baseQuantity", i(w, "baseQuantity"),
                    "basePrice", i(w, "basePrice"), "busType", i(w, "busType"), "playtime", l(x.body(), "playtime"), "addtime", now());
        } else {
            throw new Fail("拼单类型错误");
        }
        JsonObject o = newOrder(me, type == 1 ? "3" : "4", t, qty, i(w, "basePrice") * (double) qty, l(wl, "playtime"),
                x.b("bookingpeople"), x.b("bookingmobile"), x.b("bookingcar"), id(wl));
        if (type == 1) table("wholesaleLists").put(id(wl), wl);
        String id = newId("wd");
        table("wholesaleDetails").put(id, obj("id", id, "wholesaleListId", id(wl), "userId", id(me), "quantity", qty, "orderId", id(o), "paid", false, "addtime", now()));
        message(id(me), 2, s(t, "ticketName"), type == 1 ? "您已发起拼单，支付后即可邀请好友" : "您已参与拼单，请尽快支付");
        return id(o);
    }

    private Object groupDetail(Ex x) {
        JsonObject wl = row("wholesaleLists", x.q("id")), w = wholesaleOf(wl), t = ticket(s(w, "ticketsId")), me = x.who();
        int findone = 0;
        String orderid = null;
        for (JsonObject d : where("wholesaleDetails", d -> me != null && eq(d, "wholesaleListId", id(wl)) && eq(d, "userId", id(me)))) {
            JsonObject o = row("orders", s(d, "orderId"));
            if (d.get("paid").getAsBoolean()) findone = 1;
            else if (i(o, "mark") == 1) findone = 2;
            else continue;
            orderid = id(o);
        }
        JsonArray vos = array(where("wholesaleDetails", d -> eq(d, "wholesaleListId", id(wl)) && d.get("paid").getAsBoolean()),
                d -> obj("accountVo", accountVo(account(s(d, "userId"))), "wholesaleDetail", detailVo(d), "playTime", l(wl, "playtime"), "wholesaleId", id(w)));
        return obj("scenery", pick(scenery(t), SCENERY), "ticket", ticketInfo(t), "wholesale", wholesaleVo(w), "wholesaleList", pick(wl, WHOLESALE_LIST),
                "wholesaleDetailPageVOS", vos, "findone", findone, "orderid", orderid);
    }

    /** Invite page of a group (id = the barorwhoId that pay returns): the caller's part in it, else the leader's. */
    private Object invite(Ex x) {
        JsonObject wl = row("wholesaleLists", x.q("id")), me = x.who(), d = null;
        for (JsonObject k : where("wholesaleDetails", k -> eq(k, "wholesaleListId", id(wl)))) {
            if (d == null && eq(k, "userId", s(wl, "userId")) || me != null && eq(k, "userId", id(me))) d = k;
        }
        JsonObject t = ticket(s(wl, "ticketsId"));
        return obj("account", accountVo(account(s(d, "userId"))), "basePrice", i(wl, "basePrice"), "wholesaleDetail", detailVo(d),
                "wholesaleList", pick(wl, WHOLESALE_LIST), "scenery", pick(scenery(t), SCENERY), "ticket", ticketInfo(t),
                "findone", d.get("paid").getAsBoolean() ? 1 : 2, "orderid", s(d, "orderId"));
    }

    private Object leaveGroup(Ex x, String id) {
        JsonObject d = mine(x, "wholesaleDetails", id, "userId"), wl = row("wholesaleLists", s(d, "wholesaleListId"));
        if (i(wl, "mark") == 1 && d.get("paid").getAsBoolean()) throw new Fail("拼单进行中，不能删除");
        JsonObject o = row("orders", s(d, "orderId"));
        if (i(o, "mark") == 1) cancel(o);
        d.addProperty("removed", true);
        return x.ok("删除成功");
    }

    private JsonObject detailVo(JsonObject d) {
        return pick(d, "id", "quantity", "wholesaleListId", "userId", "orderId");
    }

    private JsonObject wholesaleVo(JsonObject w) {
        JsonObject t = ticket(s(w, "ticketsId")), o = pick(w, "id", "ticketsId", "title", "basePrice", "baseQuantity", "trueQuantity");
        set(o, "minDate", l(t, "minDate"), "maxDate", l(t, "maxDate"), "logurl", s(scenery(t), "logourl"));
        return o;
    }

    // ---------------------------------------------------------------- messages

    private void message(String accountId, int type, String title, String content) {
        String id = newId("n");
        table("messages").put(id, obj("id", id, "accountId", accountId, "msgType", type, "title", title, "content", content, "addTime", now(), "read", false));
    }

    /** One row per type: 0 official, 1 bargain, 2 group, 3 order, with totals, unread counts and the latest message. */
    private Object msgClasses(Ex x) {
        JsonObject me = x.who();
        JsonArray rows = new JsonArray();
        List<JsonObject> off = reversed(table("officials").values());
        rows.add(obj("type", 0, "count", off.size(), "unreadCcount", 0, "msg", off.isEmpty() ? null : pick(off.get(0), "title", "content", "addTime")));
        for (int type = 1; type <= 3 && me != null; type++) {
            int k = type;
            List<JsonObject> ms = reversed(where("messages", m -> eq(m, "accountId", id(me)) && i(m, "msgType") == k));
            int unread = 0;
            for (JsonObject m : ms) if (!m.get("read").getAsBoolean()) unread++;
            rows.add(obj("type", type, "count", ms.size(), "unreadCcount", unread, "msg", ms.isEmpty() ? null : pick(ms.get(0), "id", "msgType", "title", "content", "addTime")));
        }
        return rows;
    }

    // ---------------------------------------------------------------- lookups

    private Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private JsonObject row(String table, String id) {
        JsonObject o = id == null ? null : table(table).get(id);
        if (o == null) throw new Fail("数据不存在：" + id);
        return o;
    }

    /** A row the caller owns (ownerKey holds the account id). */
    private JsonObject mine(Ex x, String table, String id, String ownerKey) {
        JsonObject me = x.me(), o = row(table, id);
        if (!eq(o, ownerKey, id(me))) throw new Fail("无权操作");
        return o;
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table).values()) if (p.test(o)) out.add(o);
        return out;
    }

    private JsonObject account(String id) {
        return row("accounts", id);
    }

    private JsonObject byMobile(String mobile) {
        List<JsonObject> a = where("accounts", o -> eq(o, "mobile", mobile));
        return a.isEmpty() ? null : a.get(0);
    }

    private JsonObject ticket(String id) {
        return row("tickets", id);
    }

    private JsonObject scenery(JsonObject ticket) {
        return row("sceneries", s(ticket, "sceneryId"));
    }

    private List<JsonObject> ticketsOf(String sceneryId) {
        return where("tickets", t -> eq(t, "sceneryId", sceneryId));
    }

    private List<JsonObject> commentsOf(String sceneryId) {
        return reversed(where("comments", c -> eq(c, "sceneryId", sceneryId)));
    }

    private JsonObject wholesaleOf(JsonObject wl) {
        return row("wholesales", s(wl, "wholesaleId"));
    }

    private JsonObject bargainOf(JsonObject bl) {
        return row("bargains", s(bl, "bargainId"));
    }

    private static JsonObject accountVo(JsonObject a) {
        return pick(a, "id", "nickName", "personPic");
    }

    // ---------------------------------------------------------------- JSON helpers

    /** {isLastPage, list}: PAGE rows a page. */
    private static JsonObject page(List<JsonObject> rows, int pageNum, UnaryOperator<JsonObject> view) {
        int p = Math.max(1, pageNum), from = Math.min(rows.size(), (p - 1) * PAGE), to = Math.min(rows.size(), p * PAGE);
        return obj("isLastPage", to >= rows.size(), "list", array(rows.subList(from, to), view));
    }

    private static JsonArray array(Collection<JsonObject> rows, UnaryOperator<JsonObject> view) {
        return array(rows, o -> true, view);
    }

    private static JsonArray array(Collection<JsonObject> rows, Predicate<JsonObject> p, UnaryOperator<JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) if (p.test(o)) a.add(view.apply(o));
        return a;
    }

    private static List<JsonObject> reversed(Collection<JsonObject> c) {
        List<JsonObject> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    static JsonObject obj(Object... kv) {
        return set(new JsonObject(), kv);
    }

    static JsonObject set(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
        return o;
    }

    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k) && !src.get(k).isJsonNull()) o.add(k, src.get(k).deepCopy());
        return o;
    }

    /** The value at k, absent or null read as 0. */
    static JsonElement v(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? new JsonPrimitive(0) : e;
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static int i(JsonObject o, String k) {
        return v(o, k).getAsInt();
    }

    static long l(JsonObject o, String k) {
        return v(o, k).getAsLong();
    }

    static double d(JsonObject o, String k) {
        return v(o, k).getAsDouble();
    }

    static String id(JsonObject o) {
        return s(o, "id");
    }

    static boolean eq(JsonObject o, String k, String v) {
        return v != null && v.equals(s(o, k));
    }

    // ---------------------------------------------------------------- misc

    private String newId(String prefix) {
        return prefix + (++seq);
    }

    private String img(String name) {
        return base + "img/" + name + ".png";
    }

    /** Uploaded bytes, else a plain solid placeholder PNG whose colour follows the name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] b = images.get(name);
        if (b != null) return b;
        boolean square = name.startsWith("avatar");
        BufferedImage im = new BufferedImage(square ? 96 : 240, square ? 96 : 150, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        for (int y = 0; y < im.getHeight(); y++) for (int xx = 0; xx < im.getWidth(); xx++) im.setRGB(xx, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < digits; k++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

}
