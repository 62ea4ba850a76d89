/*
 * Stand-in for the app's backend API (not available): a small HTTP server (com.sun.net.httpserver + Gson) serving
 * every /api/ path the app calls from the JSON data set in apistandin/data, each answer computed from the request
 * (filters, paging, the caller's token, the sent score). Users, verification codes, tokens and orders live in memory.
 * Answers are {"status":1,"message":…,"data":…}; a refusal has no "status" (the app takes an empty status as failure),
 * only "message", with an HTTP error code; /api/news past its last page answers status 404 (HTTP and body).
 * colleges.json: a score line row is [year, low, avg, high, lowest rank, admitted, 语文, 数学, 英语 at the low line];
 * a college major is name -> [points above the college's low line in 2016, 2015, 2014, admitted].
 * No request grants VIP access: an order stays unpaid until a test calls markPaid.
 */
package apistandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {
    private static final int PAGE_SIZE = 10;
    private static final String APPID = "wx0000000000000000", PARTNER_ID = "1900000109";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern ITEM = Pattern.compile("/api/(news|skills|professions)/([^/]+)(/majors)?");

    private final JsonArray provinces = load("provinces").getAsJsonArray(), subjects = load("subjects").getAsJsonArray(),
            colleges = load("colleges").getAsJsonArray(), occupations = load("occupations").getAsJsonArray(),
            skills = load("skills").getAsJsonArray(), products = load("products").getAsJsonArray();
    private final JsonObject news = load("news").getAsJsonObject(), index = load("index").getAsJsonObject();
    /** The major chain, one row per major: 科类, 大类, 小类, 专业, monthly salary, introduction. */
    private final List<String[]> majors = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private int httpStatus;

    private static class User {
        String username, nickname, telephone, score, provinceId, subjectId;
    }

    /** Paid once beginAt is set. */
    private static class Order {
        String sn;
        User user;
        Date beginAt, expiredAt;
    }

    private ApiStandIn(int port) throws IOException {
        for (Map.Entry<String, JsonElement> k : load("majors").getAsJsonObject().entrySet())
            for (Map.Entry<String, JsonElement> d : k.getValue().getAsJsonObject().entrySet())
                for (Map.Entry<String, JsonElement> x : d.getValue().getAsJsonObject().entrySet())
                    for (Map.Entry<String, JsonElement> z : x.getValue().getAsJsonObject().entrySet()) {
                        JsonArray a = z.getValue().getAsJsonArray();
                        majors.add(new String[]{k.getKey(), d.getKey(), x.getKey(), z.getKey(),
                                a.get(0).getAsString(), a.get(1).getAsString()});
                    }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) {
        System.out.println("API stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).baseUrl());
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static ApiStandIn start(int port) {
        try {
            return new ApiStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The verification code last made for that phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /**
     * A test's own call: marks the token's orders of that product paid (making one if there is none), so
     * /api/privileges lists the product's code from today to a year later.
     */
    public synchronized void markPaid(String token, String productSn) {
        User u = tokens.get(token);
        if (u == null || find(products, "sn", productSn) == null) throw new IllegalArgumentException(token + " " + productSn);
        boolean any = false;
        for (Order o : orders) any |= o.user == u && o.sn.equals(productSn);
        if (!any) order(u, productSn);
        Calendar c = Calendar.getInstance();
        for (Order o : orders) {
            if (o.user != u || !o.sn.equals(productSn) || o.beginAt != null) continue;
            o.beginAt = c.getTime();
            c.add(Calendar.YEAR, 1);
            o.expiredAt = c.getTime();
            c.add(Calendar.YEAR, -1);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        httpStatus = 200;
        Object body;
        try {
            body = answer(ex);
        } catch (RuntimeException e) {
            body = err(400, "请求参数错误");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpStatus, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object answer(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        JsonObject b = new JsonObject();
        if (!method.equals("GET")) {
            JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            if (e.isJsonObject()) b = e.getAsJsonObject();
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User user = auth != null && auth.startsWith("Token ") ? tokens.get(auth.substring(6).trim()) : null;
        switch (method + " " + path) {
            case "POST /api/verifycode/fetch":
                return fetchCode(str(b, "telephone"));
            case "POST /api/auth/api-token-auth":
                String phone = str(b, "telephone"), code = str(b, "verifyCode");
                if (phone == null || code == null || !code.equals(codes.get(phone))) return err(400, "验证码错误");
                return ok("登录成功", m("token", token(user(phone, "用户" + phone.substring(7), phone))));
            case "GET /api/auth/api-wechat-auth":
                String wx = q.get("code");
                if (wx == null || wx.isEmpty()) return err(400, "微信授权失败");
                return ok("登录成功", m("token", token(user("wx_" + wx, "微信用户", null))));
            case "GET /api/users/myinfo":
                if (user == null) return err(401, "请先登录");
                return ok("ok", m("username", user.username, "nickname", user.nickname, "avator", "",
                        "telephone", user.telephone, "score", user.score,
                        "province", label(provinces, user.provinceId, "name"), "subject", label(subjects, user.subjectId, "label")));
            case "PUT /api/users/myscore":
                if (user == null) return err(401, "请先登录");
                int score = score(str(b, "score"));
                if (score < 0 || score > 750) return err(400, "成绩应在0到750分之间");
                user.score = String.valueOf(score);
                user.provinceId = str(b, "provinceId");
                user.subjectId = str(b, "subjectId");
                return ok("成绩已保存", m("score", user.score, "province", label(provinces, user.provinceId, "name"),
                        "subject", label(subjects, user.subjectId, "label")));
            case "GET /api/subjects":
                return ok("ok", subjects);
            case "GET /api/provinces":
                return ok("ok", provinces);
            case "GET /api/index":
                return index();
            case "GET /api/schools":
                return ok("ok", page(schools(q), q.get("page")));
            case "GET /api/schools/detail":
                JsonObject c = college(q.get("name"));
                if (c == null) return err(404, "未找到院校：" + q.get("name"));
                Map<String, Object> d = collegeRow(c);
                for (String k : new String[]{"jianjie", "jiuye", "shizi", "xuefei", "luquguize", "yuanxi"}) d.put(k, c.get(k));
                return ok("ok", d);
            case "GET /api/schools/scores":
                return ok("ok", scores(college(q.get("school")), q.get("province"), q.get("subject")));
            case "GET /api/schools/majorlines":
                return ok("ok", majorLines(college(q.get("school")), q.get("province"), q.get("subject"), q.get("year")));
            case "GET /api/schools/tdlines":
                return ok("ok", tdLines(q.get("school"), q.get("province"), q.get("subject")));
            case "GET /api/schools/majors":
                List<Object> ms = new ArrayList<>();
                JsonObject mc = college(q.get("school"));
                if (mc != null) for (String n : mc.getAsJsonObject("majors").keySet()) {
                    String[] z = major(n);
                    ms.add(m("major_name", n, "kelei", z[0], "xiaolei", z[2]));
                }
                return ok("ok", ms);
            case "GET /api/schools/jianzhang":
                JsonObject jc = college(q.get("school"));
                if (jc == null) return err(404, "暂无该院校的招生简章");
                return ok("ok", m("title", s(jc, "name") + "招生简章", "school_name", s(jc, "name"), "content", s(jc, "jianzhang")));
            case "GET /api/zydq/dalei":
                return ok("ok", chain(0, q.get("kelei")));
            case "GET /api/zydq/xiaolei":
                return ok("ok", chain(1, q.get("dalei")));
            case "GET /api/zydq/zy":
                return ok("ok", chain(2, q.get("xiaolei")));
            case "GET /api/zydq/school":
                return ok("ok", offering(q.get("zy")));
            case "GET /api/zhuanye":
                String[] z = major(q.get("name"));
                if (z == null) return err(404, "未找到该专业：" + q.get("name"));
                return ok("ok", m("major_name", z[3], "kelei", z[0], "dalei", z[1], "xiaolei", z[2], "salary", z[4],
                        "major_introduce", "<h3>" + z[3] + "</h3><p>" + z[5] + "</p><p>毕业生平均月薪：" + z[4] + "元</p>",
                        "schools", offering(z[3])));
            case "GET /api/professions":
                return ok("ok", professions(null, 0));
            case "GET /api/professions/toplike":
                return ok("ok", professions("bachelorRatio", 8));
            case "GET /api/professions/topgirl":
                return ok("ok", professions("womanRatio", 8));
            case "GET /api/professions/topsalary":
                return ok("ok", professions("salary", 8));
            case "GET /api/skills":
                return ok("ok", page(list(skills), q.get("page")));
            case "GET /api/news/categories":
                return ok("ok", news.get("categories"));
            case "GET /api/news":
                List<Object> items = new ArrayList<>();
                for (JsonElement e : news.getAsJsonArray("items"))
                    if (q.get("category") == null || q.get("category").equals(s(e.getAsJsonObject(), "category"))) items.add(e);
                int p = q.get("page") == null ? 1 : Integer.parseInt(q.get("page"));
                if (p > 1 && (p - 1) * PAGE_SIZE >= items.size()) {
                    httpStatus = 404;
                    return m("status", 404, "message", "没有更多了");
                }
                return ok("ok", page(items, q.get("page")));
            case "POST /api/colleges/recommanded/num":
                List<List<Map<String, Object>>> t = recommend(b);
                return m("status", 1, "message", "ok", "chongcinumber", t.get(0).size(), "wentonumber", t.get(1).size(),
                        "baodinumber", t.get(2).size());
            case "POST /api/colleges/recommanded":
                List<List<Map<String, Object>>> r = recommend(b);
                int max = paid(user, "A") ? Integer.MAX_VALUE : 3;
                return m("status", 1, "message", "ok", "chongcinumber", r.get(0).size(), "wentonumber", r.get(1).size(),
                        "baodinumber", r.get(2).size(), "data", m("chongci", first(r.get(0), max),
                                "wentuo", first(r.get(1), max), "baodi", first(r.get(2), max)));
            case "GET /api/products":
                return ok("ok", products);
            case "POST /api/pay/wxpay":
                return user == null ? err(401, "请先登录") : wxpay(user, str(b, "sn") != null ? str(b, "sn") : str(b, "product_sn"));
            case "GET /api/privileges":
                if (user == null) return err(401, "请先登录");
                List<Object> list = new ArrayList<>();
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                for (JsonElement e : products) {
                    Order last = null;
                    for (Order o : orders)
                        if (o.user == user && o.beginAt != null && o.sn.equals(s(e.getAsJsonObject(), "sn"))) last = o;
                    if (last != null) list.add(m("code", e.getAsJsonObject().get("code"), "sn", last.sn,
                            "name", e.getAsJsonObject().get("name"), "beginAt", f.format(last.beginAt), "expiredAt", f.format(last.expiredAt)));
                }
                return ok("ok", list);
        }
        Matcher im = ITEM.matcher(path);
        if (method.equals("GET") && im.matches()) {
            if (im.group(1).equals("professions") && im.group(3) != null) {
                JsonObject o = find(occupations, "id", im.group(2));
                if (o == null) return err(404, "职业不存在");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("majors").entrySet())
                    list.add(m("major", m("label", e.getKey()), "matchRatio", e.getValue()));
                list.sort(Comparator.comparing(x -> -((JsonElement) x.get("matchRatio")).getAsDouble()));
                return ok("ok", list);
            }
            if (im.group(1).equals("skills") && im.group(3) == null) {
                JsonObject o = find(skills, "id", im.group(2));
                return o == null ? err(404, "文章不存在") : ok("ok", o);
            }
            if (im.group(1).equals("news") && im.group(3) == null) {
                JsonObject o = find(news.getAsJsonArray("items"), "id", im.group(2));
                if (o == null) return err(404, "新闻不存在");
                return ok("ok", m("id", o.get("id"), "title", o.get("title"), "date", o.get("date"), "source", o.get("source"),
                        "content", "<h3>" + s(o, "title") + "</h3><p>" + s(o, "date") + "　来源：" + s(o, "source") + "</p><p>"
                                + s(o, "summary") + "</p>"));
            }
        }
        return err(404, "接口不存在：" + path);
    }

    private Object fetchCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return err(400, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS stand-in] " + phone + " 的验证码：" + code);
        return m("status", 1, "message", "验证码已发送");
    }

    private User user(String username, String nickname, String phone) {
        User u = users.get(username);
        if (u == null) {
            u = new User();
            u.username = username;
            u.nickname = nickname;
            u.telephone = phone;
            users.put(username, u);
        }
        return u;
    }

    private String token(User u) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        String token = hex(bytes);
        tokens.put(token, u);
        return token;
    }

    private Order order(User u, String sn) {
        Order o = new Order();
        o.user = u;
        o.sn = sn;
        orders.add(o);
        return o;
    }

    private boolean paid(User u, String sn) {
        for (Order o : orders) if (o.user == u && u != null && o.beginAt != null && o.sn.equals(sn)) return true;
        return false;
    }

    /** Records an unpaid order and answers the parameters the WeChat SDK's PayReq takes. */
    private Object wxpay(User u, String sn) {
        if (find(products, "sn", sn) == null) return err(400, "商品不存在");
        order(u, sn);
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + orders.size());
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        String prepay = "wx" + no, ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = "appid=" + APPID + "&noncestr=" + hex(nonce) + "&package=Sign=WXPay&partnerid=" + PARTNER_ID
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=apistandin";
        try {
            sign = hex(MessageDigest.getInstance("MD5").digest(sign.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return ok("订单已创建", m("appid", APPID, "partnerid", PARTNER_ID, "prepayid", prepay, "package", "Sign=WXPay",
                "noncestr", hex(nonce), "timestamp", ts, "sign", sign, "out_trade_no", no));
    }

    /** Home page: hot schools and the best-paid majors from the data, plus the carousels. */
    private Object index() {
        List<Object> hot = new ArrayList<>();
        for (JsonElement e : index.getAsJsonArray("hot_schools")) {
            JsonObject c = college(e.getAsString());
            JsonObject g = group(c, s(c, "loc_province"), "理科");
            hot.add(m("id", c.get("id"), "name", c.get("name"), "is_shuangyiliu", tag(c, "双一流"), "is_211", tag(c, "211"),
                    "is_985", tag(c, "985"), "school_type", c.get("school_type"), "salary", c.get("salary"), "logo", "",
                    "score", g == null ? 0 : g.getAsJsonArray("rows").get(0).getAsJsonArray().get(1), "province",
                    c.get("loc_province"), "sort", hot.size() + 1));
        }
        List<String[]> best = new ArrayList<>(majors);
        best.sort(Comparator.comparing(z -> -Integer.parseInt(z[4])));
        List<Object> hotMajors = new ArrayList<>();
        for (String[] z : best.subList(0, 6)) hotMajors.add(m("name", z[3], "salary", z[4], "kelei", z[0]));
        return m("status", 1, "message", "ok", "hot_schools", hot, "hot_majors", hotMajors, "carousels", index.get("carousels"));
    }

    /** College list rows after the location (全国 = all), type and 拓展 (985/211/双一流) filters, with the low line of
     *  the latest year for the student's province and subject. */
    private List<Object> schools(Map<String, String> q) {
        String loc = q.get("loc_province"), type = q.get("school_type"), tz = q.get("tuozhan");
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : colleges) {
            JsonObject c = e.getAsJsonObject(), g = group(c, q.get("province"), q.get("subject"));
            if (loc != null && !loc.equals("全国") && !loc.equals(s(c, "loc_province"))) continue;
            if (type != null && !type.equals(s(c, "school_type"))) continue;
            if (tz != null && !tz.equals("拓展") && !tag(c, tz)) continue;
            Map<String, Object> row = collegeRow(c);
            if (g != null) row.put("score", g.getAsJsonArray("rows").get(0).getAsJsonArray().get(1));
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> collegeRow(JsonObject c) {
        return m("id", c.get("id"), "name", c.get("name"), "school_name", c.get("name"), "logo", "", "icon_url", "",
                "loc_province", c.get("loc_province"), "school_type", c.get("school_type"), "create_year", c.get("create_year"),
                "obey", c.get("obey"), "is_985", tag(c, "985"), "is_211", tag(c, "211"), "is_shuangyiliu", tag(c, "双一流"));
    }

    /** Year by year score lines of a college for a province and subject. */
    private List<Object> scores(JsonObject c, String province, String subject) {
        List<Object> list = new ArrayList<>();
        JsonObject g = group(c, province, subject);
        if (g != null) for (JsonElement e : g.getAsJsonArray("rows")) {
            JsonArray r = e.getAsJsonArray();
            list.add(m("school_name", c.get("name"), "year", r.get(0), "zuidifen", r.get(1), "pingjunfen", r.get(2),
                    "zuigaofen", r.get(3), "zuidipaiming", r.get(4), "luqu_count", r.get(5), "luqu_pici", g.get("batch")));
        }
        return list;
    }

    /** Lines of each major of a college in one year, from the college's line and the major's points above it. */
    private List<Object> majorLines(JsonObject c, String province, String subject, String year) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject g = group(c, province, subject);
        JsonArray rows = g == null ? new JsonArray() : g.getAsJsonArray("rows");
        for (int k = 0; k < rows.size(); k++) {
            JsonArray r = rows.get(k).getAsJsonArray();
            if (year != null && !year.equals(r.get(0).getAsString())) continue;
            int low = r.get(1).getAsInt();
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("majors").entrySet()) {
                JsonArray a = e.getValue().getAsJsonArray();
                int line = low + a.get(k).getAsInt(), n = a.get(3).getAsInt();
                long rank = Math.max(1, Math.round(r.get(4).getAsInt() * Math.pow((750.0 - line) / (750 - low), 2)));
                list.add(m("major_name", e.getKey(), "year", r.get(0), "zuidifen", line, "pingjunfen", line + 3,
                        "zuidipaiming", rank, "luqu_count", subject.equals("理科") ? n : n / 2 + 1, "luqu_pici", g.get("batch")));
            }
            break;
        }
        list.sort(Comparator.comparing(x -> -(Integer) x.get("zuidifen")));
        return new ArrayList<>(list);
    }

    /** 投档线 rows of the colleges whose name contains the given text (all when empty); subject 理工 or 文史. */
    private List<Object> tdLines(String school, String province, String subject) {
        String subj = "文史".equals(subject) ? "文科" : "理科";
        List<Object> list = new ArrayList<>();
        for (JsonElement e : colleges) {
            JsonObject c = e.getAsJsonObject(), g = group(c, province, subj);
            if (g == null || school != null && !s(c, "name").contains(school.trim())) continue;
            for (JsonElement re : g.getAsJsonArray("rows")) {
                JsonArray r = re.getAsJsonArray();
                list.add(m("name", c.get("name"), "batch", g.get("batch"), "year", r.get(0), "low_line", r.get(1),
                        "yuwen", r.get(6), "shuxue", r.get(7), "english", r.get(8)));
            }
        }
        return list;
    }

    /**
     * 冲/稳/保: colleges whose latest low line for the sent province and subject lies 1–20 points above the score,
     * 0–20 below it, or 21–60 below it; each tier highest line first.
     */
    private List<List<Map<String, Object>>> recommend(JsonObject b) {
        String subjectId = str(b, "subjectId"), province = label(provinces, str(b, "provinceId"), "name"),
                subject = label(subjects, subjectId, "label");
        int score = score(str(b, "score"));
        List<List<Map<String, Object>>> tiers = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (JsonElement e : colleges) {
            JsonObject c = e.getAsJsonObject(), g = group(c, province, subject);
            if (g == null || score < 0) continue;
            JsonArray r = g.getAsJsonArray("rows").get(0).getAsJsonArray();
            int d = r.get(1).getAsInt() - score, tier = d > 20 ? -1 : d > 0 ? 0 : d >= -20 ? 1 : d >= -60 ? 2 : -1;
            if (tier >= 0) tiers.get(tier).add(m("college", m("id", c.get("id"), "name", c.get("name"), "logo", ""),
                    "subject", m("id", subjectId, "label", subject), "batch", m("label", g.get("batch")), "year", r.get(0),
                    "minScore", r.get(1), "avgScore", r.get(2), "maxScore", r.get(3)));
        }
        for (List<Map<String, Object>> t : tiers) t.sort(Comparator.comparing(x -> -((JsonElement) x.get("minScore")).getAsInt()));
        return tiers;
    }

    /** All occupations, or the top ones by a field (descending). */
    private List<Object> professions(final String by, int top) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : occupations) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("majors");
            list.add(o);
        }
        if (by != null) {
            list.sort(Comparator.comparing(o -> -o.get(by).getAsDouble()));
            list = list.subList(0, Math.min(top, list.size()));
        }
        return new ArrayList<>(list);
    }

    /** The distinct next links of the major chain below a 科类 (col 0), 大类 (1) or 小类 (2). */
    private List<String> chain(int col, String value) {
        Set<String> r = new LinkedHashSet<>();
        for (String[] z : majors) if (z[col].equals(value)) r.add(z[col + 1]);
        return new ArrayList<>(r);
    }

    private String[] major(String name) {
        for (String[] z : majors) if (z[3].equals(name)) return z;
        return null;
    }

    /** Names of the colleges that offer a major. */
    private List<String> offering(String major) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : colleges)
            if (e.getAsJsonObject().getAsJsonObject("majors").has(String.valueOf(major))) names.add(s(e.getAsJsonObject(), "name"));
        return names;
    }

    private JsonObject college(String name) {
        return name == null ? null : find(colleges, "name", name.trim());
    }

    private static JsonObject group(JsonObject c, String province, String subject) {
        if (c != null) for (JsonElement e : c.getAsJsonArray("lines")) {
            JsonObject g = e.getAsJsonObject();
            if (s(g, "province").equals(province) && s(g, "subject").equals(subject)) return g;
        }
        return null;
    }

    private static boolean tag(JsonObject c, String tag) {
        return c.getAsJsonArray("tags").contains(new JsonPrimitive(tag));
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static String label(JsonArray a, String id, String key) {
        JsonObject o = find(a, "id", id);
        return o == null ? null : s(o, key);
    }

    private static int score(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static List<Object> page(List<?> all, String page) {
        int from = ((page == null ? 1 : Integer.parseInt(page)) - 1) * PAGE_SIZE;
        return from < 0 || from >= all.size() ? new ArrayList<>()
                : new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static List<Object> list(JsonArray a) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e);
        return list;
    }

    private static <T> List<T> first(List<T> list, int max) {
        return list.subList(0, Math.min(max, list.size()));
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(String message, Object data) {
        return m("status", 1, "message", message, "data", data);
    }

    private Map<String, Object> err(int status, String message) {
        httpStatus = status;
        return m("message", message);
    }

    private static JsonElement load(String name) {
        try (Reader r = new InputStreamReader(ApiStandIn.class.getResourceAsStream("/apistandin/data/" + name + ".json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
