// 应用汇账号服务器的替身（BaseRequest.BASE_URL，app.request.* 各接口）：本机回环 HttpServer，数据存于内存。
package server;

import com.selrovan.usersdk.utils.DesCrypto;
import com.selrovan.usersdk.utils.RsaUtil;
import com.selrovan.usersdk.utils.SignedParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AccountServer {

    interface Api {
        String answer(Map<String, String> p) throws Exception;
    }

    /** 业务失败：应答 code 1 和原因 */
    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    static class User {
        String name, password, phone, idCard, session;
        boolean mustAuth;
        int leftTime, beans, coupons; // beans：应用豆余额，单位分
        long onlineSince, loginTime;
        User owner; // 小号所属的主账号
        final List<User> vices = new ArrayList<>();
        final List<JSONObject> letters = new ArrayList<>();
    }

    /** 礼包：剩余的码，已领取者与其码 */
    static class Gift {
        String title;
        final List<String> codes = new ArrayList<>();
        final Map<User, String> granted = new HashMap<>();
    }

    private final int appId;
    private final String appKey;
    private final KeyPair cpKeys;
    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tickets = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final Random random = new Random();
    private String packageName;

    /** cpKeys: CP 的密钥对，公钥校验请求的 sign，私钥签名 verifySign() 校验的数据 */
    public AccountServer(int appId, String appKey, KeyPair cpKeys) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        this.cpKeys = cpKeys;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.createContext("/avatar/", this::avatar);
        routes.put("user/login.json", this::login);
        routes.put("user/fast_login.json", this::fastLogin);
        routes.put("user/resetpassword.json", this::resetPassword);
        routes.put("user/fill_realinfoV2.json", this::fillRealInfo);
        routes.put("user/loginout.json", this::session);
        routes.put("user/login_time_update.json", p -> {
            user(p).loginTime = System.currentTimeMillis();
            return ok(null);
        });
        routes.put("user/phonebinding.json", this::bindPhone);
        routes.put("user/changepassword.json", this::changePassword);
        routes.put("user/setpassword.json", this::setPassword);
        routes.put("user/vice_account_get.json", this::viceAccounts);
        routes.put("user/yyd.json", p -> ok(new JSONObject().put("count", user(p).coupons)));
        routes.put("activity/list.json", this::giftList);
        routes.put("activity/getcode.json", this::giftCode);
        routes.put("captcha/send.json", this::sendCaptcha);
        routes.put("captcha/verify.json", p -> {
            useCaptcha(p.get("receiver"), p.get("code"));
            return ok(null);
        });
        routes.put("cpapp/notice/latest.json", p -> {
            user(p);
            return ok(last(notices));
        });
        routes.put("sdkuser/message/latest.json", p -> ok(last(user(p).letters)));
        routes.put("cpapp/verify.json", p -> {
            if (!p.get("package_name").equals(packageName)) {
                throw new Fail("包名与应用不符");
            }
            return ok(null);
        });
        // 同一地址按 method 分派
        routes.put("cpapp/pay.json#query_goods", this::queryGoods);
        routes.put("cpapp/pay.json#create_order", this::payOrder);
        routes.put("app/bean.json#chargeAppBean", this::payOrder);
        routes.put("app/bean.json#consumeAppBean", this::consumeBeans);
        routes.put("app/bean.json#queryAppBeanCount", p -> ok(customer(p).beans / 100.0));
        routes.put("bussiness.json", p -> {
            logs.add(p.get("log"));
            return ok(null);
        });
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** CP 应用登记的包名，cpapp/verify.json 据此校验 */
    public synchronized void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** leftTime：今日剩余游戏分钟数，-1 不限 */
    public synchronized void addUser(String name, String password, String phone, boolean mustAuth, int leftTime) {
        User u = new User();
        u.name = name;
        u.password = password;
        u.phone = phone;
        u.mustAuth = mustAuth;
        u.leftTime = leftTime;
        users.add(u);
    }

    /** 账号的应用豆余额与可用优惠券张数 */
    public synchronized void setWallet(String name, double beans, int coupons) {
        User u = find(name);
        u.beans = (int) Math.round(beans * 100);
        u.coupons = coupons;
    }

    /** 给主账号加一个小号（无密码） */
    public synchronized void addViceAccount(String mainName, String viceName) {
        addUser(viceName, null, null, false, -1);
        User vice = find(viceName);
        vice.owner = find(mainName);
        vice.owner.vices.add(vice);
    }

    /** 礼包及其可领取的码 */
    public synchronized void addGift(String title, String... codes) {
        Gift g = new Gift();
        g.title = title;
        g.codes.addAll(List.of(codes));
        gifts.add(g);
    }

    /** 最近发给该手机号的验证码（像用户看短信一样） */
    public synchronized String lastCaptcha(String receiver) {
        return captchas.get(receiver);
    }

    public synchronized void addNotice(String title, String content, String link) throws Exception {
        notices.add(message(notices.size() + 1, title, content, link));
    }

    public synchronized void addLetter(String userName, String title, String content, String link) throws Exception {
        List<JSONObject> letters = find(userName).letters;
        letters.add(message(letters.size() + 1, title, content, link));
    }

    public synchronized long loginTime(String userName) {
        return find(userName).loginTime;
    }

    /** 该用户是否在线（上线后尚未下线） */
    public synchronized boolean isOnline(String name) {
        return find(name).onlineSince > 0;
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        String path = ex.getRequestURI().getPath().substring(1);
        Api api = routes.containsKey(path) ? routes.get(path) : routes.get(path + "#" + p.get("method"));
        byte[] out = new byte[0];
        int status = api == null ? 404 : 200;
        if (api != null) {
            try {
                synchronized (this) {
                    out = answer(api, p).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                status = 500;
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** 头像：8x8 的 PNG，整张的颜色随路径（用户名）不同 */
    private void avatar(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(ex.getRequestURI().getPath().hashCode()));
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
        ex.close();
    }

    private String answer(Api api, Map<String, String> p) throws Exception {
        try {
            if (!String.valueOf(appId).equals(p.get("app_id")) || !appKey.equals(p.get("app_key"))) {
                throw new Fail("应用验证失败");
            }
            if (p.containsKey("sign") && !signOk(p)) {
                throw new Fail("签名错误");
            }
            return api.answer(p);
        } catch (Fail f) {
            return new JSONObject().put("code", 1).put("msg", f.getMessage()).toString();
        }
    }

    /** 除 sign 与公共参数外的非空参数按名称排序拼接，用 CP 公钥验签 */
    private boolean signOk(Map<String, String> p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getValue().isEmpty() && !e.getKey().matches("sign|app_id|app_key")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return RsaUtil.verifySignature(p.get("sign"), sb.toString(), cpKeys.getPublic());
    }

    private static String ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "成功").put("data", data == null ? JSONObject.NULL : data).toString();
    }

    private String login(Map<String, String> p) throws Exception {
        if (p.containsKey("ticket")) {
            return ok(account(user(p), p.get("ticket")));
        }
        User u = find(p.get("login"));
        if (u == null || u.password == null || !u.password.equals(DesCrypto.decryptBase64(p.get("password")))) {
            throw new Fail("用户名或密码错误");
        }
        return ok(account(u, newTicket(u)));
    }

    private String fastLogin(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        useCaptcha(phone, p.get("code"));
        User u = find(phone);
        if (u == null) { // 新手机号自动注册，尚无密码
            addUser("yyh" + phone, null, phone, false, -1);
            u = find(phone);
        }
        return ok(account(u, newTicket(u)));
    }

    private String resetPassword(Map<String, String> p) throws Exception {
        User u = find(p.get("login"));
        if (u == null) {
            throw new Fail("账号不存在");
        }
        useCaptcha(p.get("login"), p.get("code"));
        u.password = DesCrypto.decryptBase64(p.get("password"));
        return ok(null);
    }

    private String fillRealInfo(Map<String, String> p) throws Exception {
        User u = user(p);
        String name = p.get("name"), idCard = p.get("idcard");
        if (name == null || name.isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]") || age(idCard) < 0) {
            throw new Fail("姓名或身份证号不正确");
        }
        u.idCard = idCard;
        return ok(account(u, p.get("ticket")));
    }

    /** 上线（status 1）开始计时，下线（status 0）扣除本次在线分钟数 */
    private String session(Map<String, String> p) throws Exception {
        User u = user(p);
        long now = System.currentTimeMillis();
        if ("1".equals(p.get("status"))) {
            u.session = p.get("si");
            u.onlineSince = now;
        } else if (u.onlineSince > 0 && String.valueOf(u.session).equals(p.get("si"))) {
            if (u.leftTime > 0) {
                u.leftTime = Math.max(0, u.leftTime - (int) ((now - u.onlineSince) / 60000));
            }
            u.onlineSince = 0;
        }
        return ok(null);
    }

    private String bindPhone(Map<String, String> p) throws Exception {
        User u = user(p), other = find(p.get("phone"));
        if (other != null && other != u) {
            throw new Fail("该手机号已绑定其他账号");
        }
        useCaptcha(p.get("phone"), p.get("code"));
        u.phone = p.get("phone");
        return ok(account(u, p.get("ticket")));
    }

    /** 改密码后发新 ticket */
    private String changePassword(Map<String, String> p) throws Exception {
        User u = find(p.get("login"));
        if (u == null || u.password == null || !u.password.equals(DesCrypto.decryptBase64(p.get("password")))) {
            throw new Fail("原密码错误");
        }
        u.password = DesCrypto.decryptBase64(p.get("new_password"));
        return ok(account(u, newTicket(u)));
    }

    /** 快捷登录账号设置密码，sig 为 ticket 与 clientTime 的签名 */
    private String setPassword(Map<String, String> p) throws Exception {
        User u = user(p);
        String sig = new SignedParams().withTicket(p.get("ticket")).withClientTime(Long.parseLong(p.get("clientTime"))).sign();
        if (!sig.equals(p.get("sig"))) {
            throw new Fail("签名错误");
        }
        if (u.password != null) {
            throw new Fail("已设置过密码");
        }
        u.password = DesCrypto.decryptBase64(p.get("password"));
        return ok(null);
    }

    /** 主账号及其全部小号，调用者自己用其 ticket，其余发新 ticket */
    private String viceAccounts(Map<String, String> p) throws Exception {
        User u = user(p), main = u.owner == null ? u : u.owner;
        JSONArray list = new JSONArray();
        List<User> all = new ArrayList<>(main.vices);
        all.add(0, main);
        for (User a : all) {
            list.put(account(a, a == u ? p.get("ticket") : newTicket(a)));
        }
        return ok(list);
    }

    private String giftList(Map<String, String> p) throws Exception {
        User u = user(p);
        JSONArray list = new JSONArray();
        int start = Integer.parseInt(p.get("start"));
        for (int i = start; i < Math.min(gifts.size(), start + Integer.parseInt(p.get("size"))); i++) {
            Gift g = gifts.get(i);
            String code = g.granted.get(u);
            list.put(new JSONObject().put("id", i + 1).put("title", g.title).put("content", g.title)
                    .put("end_time", "2099-12-31").put("left_count", g.codes.size()).put("code", code)
                    .put("grant_user_id", code == null ? 0 : users.indexOf(u) + 1));
        }
        return ok(new JSONObject().put("gifts", list));
    }

    /** 领取失败时 result_id 为 -1，message 为原因 */
    private String giftCode(Map<String, String> p) throws Exception {
        User u = user(p);
        int id = Integer.parseInt(p.get("activity_id"));
        Gift g = gifts.get(id - 1);
        JSONObject r = new JSONObject().put("activity_id", id);
        boolean got = g.granted.containsKey(u);
        if (got || g.codes.isEmpty()) {
            return ok(r.put("result_id", -1).put("message", got ? "已领取过该礼包" : "礼包已领完"));
        }
        g.granted.put(u, g.codes.remove(0));
        return ok(r.put("code", g.granted.get(u)).put("grant_user_id", users.indexOf(u) + 1));
    }

    private String sendCaptcha(Map<String, String> p) throws Exception {
        String receiver = p.get("receiver");
        if (receiver == null || receiver.isEmpty()) {
            throw new Fail("请输入手机号");
        }
        captchas.put(receiver, String.format("%04d", random.nextInt(10000)));
        return ok(null);
    }

    /** 校验并用掉验证码 */
    private void useCaptcha(String receiver, String code) throws Fail {
        if (code == null || !code.equals(captchas.get(receiver))) {
            throw new Fail("验证码错误");
        }
        captchas.remove(receiver);
    }

    /** 商品信息，金额单位分；签名 isBeanPayEnabled() 校验的文本 */
    private String queryGoods(Map<String, String> p) throws Exception {
        int id = Integer.parseInt(p.get("wares_id")), price = Integer.parseInt(p.get("price"));
        String name = p.containsKey("goods_name") && !p.get("goods_name").isEmpty() ? p.get("goods_name") : "商品" + id;
        if (price <= 0) {
            throw new Fail("商品价格错误");
        }
        return ok(signed(new JSONObject().put("id", id).put("name", name).put("description", name).put("amount", price)
                .put("price", price).put("payable", price), "amount=" + price + "&description=" + name + "&id=" + id
                + "&name=" + name + "&payable=" + price + "&price=" + price));
    }

    /** 商品下单或应用豆充值下单：交给支付 SDK 的订单 */
    private String payOrder(Map<String, String> p) throws Exception {
        customer(p);
        String id = UUID.randomUUID().toString(), params = "channel=" + p.get("channel_id") + "&amount=" + p.get("amount");
        return ok(signed(new JSONObject().put("pay_order_id", id).put("pay_params", params),
                "pay_order_id=" + id + "&pay_params=" + params));
    }

    private String consumeBeans(Map<String, String> p) throws Exception {
        User u = customer(p);
        int amount = Integer.parseInt(p.get("amount"));
        if (amount > u.beans) {
            throw new Fail("应用豆余额不足");
        }
        u.beans -= amount;
        String id = UUID.randomUUID().toString(), cpOrderId = p.get("cp_order_id");
        return ok(signed(new JSONObject().put("order_id", id).put("cp_order_id", cpOrderId).put("amount", amount),
                "amount=" + amount + "&cp_order_id=" + cpOrderId + "&order_id=" + id));
    }

    private JSONObject signed(JSONObject data, String content) throws Exception {
        return data.put("sign", RsaUtil.signToBase64(content, cpKeys.getPrivate()));
    }

    private User customer(Map<String, String> p) throws Fail {
        User u = find(p.get("user_name"));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private User user(Map<String, String> p) throws Fail {
        User u = tickets.get(p.get("ticket"));
        if (u == null) {
            throw new Fail("登录已失效，请重新登录");
        }
        return u;
    }

    private User find(String login) {
        for (User u : users) {
            if (u.name.equals(login) || login != null && login.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private String newTicket(User u) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, u);
        return ticket;
    }

    private JSONObject account(User u, String ticket) throws Exception {
        return new JSONObject().put("ticket", ticket).put("user_name", u.name).put("nick_name", u.name)
                .put("phone", u.phone == null ? "" : u.phone).put("avatar_url", getBaseUrl() + "avatar/" + u.name + ".png")
                .put("account_type", "YYH_ACCOUNT")
                .put("age", u.idCard == null ? 0 : age(u.idCard)).put("force_auth", u.mustAuth)
                .put("real_name_auth", u.idCard != null).put("login_state", u.password == null ? 1 : 0)
                .put("main_account", u.owner == null).put("left_time", u.leftTime);
    }

    /** 由身份证出生日期算周岁，日期无效时为 -1 */
    private static int age(String idCard) {
        try {
            return Period.between(LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JSONObject message(long id, String title, String content, String link) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("content", content).put("link", link)
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }

    private static Object last(List<JSONObject> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
