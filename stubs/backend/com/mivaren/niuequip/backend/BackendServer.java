// Stand-in for the app's backend service (the host HttpHelper calls): one small in-memory HTTP server
// on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free port. It answers the endpoints the
// app's jobs call with BaseResult JSON, and serves the images, pages, apk and uploads its answers name.
// No users are seeded: they register (or sign in by SMS / bind a phone). SMS codes are only logged and
// readable through smsCode(); orders stay unpaid until a test calls markPaid().
package com.mivaren.niuequip.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String MCH_ID = "YOUR_MCH_ID";
    private static final String MCH_KEY = "YOUR_MCH_KEY";

    static class User {
        String id, prefix, mobile, password, nickname, cid;
        boolean vip;
        int level;
        String amount = "0.00", score = "0", coupons = "0";
        List<JSONObject> messages = new ArrayList<>();
    }

    static class Order {
        String id, amount;
        User user;
        boolean paid;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();      // prefix + mobile -> user
    private final Map<String, User> tokens = new HashMap<>();     // token -> user
    private final Map<String, User> bindings = new HashMap<>();   // tptype + ":" + openid -> user
    private final Map<String, String> codes = new HashMap<>();    // prefix + mobile -> last SMS code
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();    // served under files/
    private String version = "1.0";
    private boolean mustUpgrade;
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
        setVersion(version, mustUpgrade);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * "http://127.0.0.1:PORT/api/": under a path, because the app also asks for "/a/GetAlipayInfoStr"
     * (base + "/a/..."), and the JDK server refuses a request path that starts with "//".
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    // ---- methods for tests ----

    /** The last SMS code sent to prefix + mobile, or null. */
    public synchronized String smsCode(String prefix, String mobile) {
        return codes.get(prefix + mobile);
    }

    /** Marks a recorded order paid (the billing side); false if no such order. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) return false;
        order.paid = true;
        if (order.user != null) message(order.user, "pay", "支付成功", "订单 " + orderId + " 已付款 " + order.amount + " 元");
        return true;
    }

    /** Adds a message for the user registered as prefix + mobile; false if there is none. */
    public synchronized boolean addMessage(String prefix, String mobile, String title, String text) {
        User user = users.get(prefix + mobile);
        if (user == null) return false;
        message(user, "notice", title, text);
        return true;
    }

    /** The push client id app/updatecid stored for the user registered as prefix + mobile, or null. */
    public synchronized String clientId(String prefix, String mobile) {
        User user = users.get(prefix + mobile);
        return user == null ? null : user.cid;
    }

    /** Sets the newest version that app/version answers, and makes its apk. */
    public synchronized void setVersion(String version, boolean mustUpgrade) {
        this.version = version;
        this.mustUpgrade = mustUpgrade;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("version.txt"));
            byte[] filler = new byte[64 * 1024];
            random.nextBytes(filler);
            zip.write(("niuequip " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.write(filler);
            zip.closeEntry();
            zip.close();
            files.put("apk/niuequip-" + version + ".apk", out.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- signature: the formula of BaseUtils.APPIdMd5 / TokenMd5 ----

    // md5(appid + timestamp + secret) without a user, md5(token + timestamp + secret) for one ("" when none)
    private boolean signed(String timestamp, String md5, String token) {
        if (timestamp == null || md5 == null) return false;
        return md5.equals(md5(APP_ID + timestamp + APP_SECRET)) || md5.equals(md5((token == null ? "" : token) + timestamp + APP_SECRET));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        List<String> seg = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().substring("/api/".length()).split("/"))
            if (!s.isEmpty()) seg.add(URLDecoder.decode(s, "UTF-8"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (!seg.isEmpty() && seg.get(0).equals("files")) {
            byte[] file;
            synchronized (this) {
                file = files.get(String.join("/", seg.subList(1, seg.size())));
            }
            String name = seg.get(seg.size() - 1);
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            send(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
            return;
        }
        JSONObject p = new JSONObject();
        List<byte[]> uploads = new ArrayList<>();
        List<String> uploadNames = new ArrayList<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("application/json") && text.startsWith("{")) p.putAll(JSON.parseObject(text));
        else if (type.startsWith("application/x-www-form-urlencoded")) parseForm(text, p);
        else if (type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, uploads, uploadNames);

        String timestamp = first(ex.getRequestHeaders().getFirst("timestamp"), p.getString("timestamp"), seg.size() > 3 ? seg.get(3) : null);
        String md5 = first(ex.getRequestHeaders().getFirst("md5"), p.getString("md5"), seg.size() > 4 ? seg.get(4) : null);
        String token = first(ex.getRequestHeaders().getFirst("token"), p.getString("token"), null);
        String endpoint = seg.size() >= 2 ? seg.get(0) + "/" + seg.get(1) : "";
        String answer;
        synchronized (this) {
            try {
                answer = signed(timestamp, md5, token) ? answer(endpoint, p, token, uploads, uploadNames) : error(-1, "签名错误");
            } catch (RuntimeException e) {
                answer = error(-1, String.valueOf(e));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String endpoint, JSONObject p, String token, List<byte[]> uploads, List<String> uploadNames) {
        String prefix = p.getString("prefix"), mobile = p.getString("mobile");
        String key = prefix + mobile;
        User user;
        switch (endpoint) {
            case "app/startup": {
                JSONObject bean = new JSONObject(true);
                JSONArray tabs = new JSONArray();
                tabs.add(tab("首页", "call", page("home", "首页"), null, 0xE53935));
                tabs.add(tab("商城", "call", page("shop", "商城"), null, 0xFB8C00));
                tabs.add(tab("咨询", "call", page("consult", "咨询"), null, 0x43A047));
                tabs.add(tab("资讯", "call", page("news", "资讯"), null, 0x1E88E5));
                tabs.add(tab("我的", "navigate", null, "com.mivaren.niuequip.activity.fragment.HomeMeFragment", 0x8E24AA));
                bean.put("tabbars", tabs);
                JSONArray guides = new JSONArray();
                for (int i = 1; i <= 3; i++) guides.add(image("guide" + i, 0x3949AB * i & 0xFFFFFF, 360, 640));
                bean.put("GuideImages", guides);
                bean.put("BaseUrl", getBaseUrl());
                return ok(bean);
            }
            case "app/version": {
                JSONObject bean = new JSONObject(true);
                String installed = p.getString("version");
                bean.put("isUpdate", installed != null && number(version) > number(installed));
                bean.put("mustUpgrade", mustUpgrade);
                bean.put("title", "发现新版本 " + version);
                bean.put("version", version);
                bean.put("changelog", "版本 " + version + " 的更新内容");
                bean.put("url", getBaseUrl() + "files/apk/niuequip-" + version + ".apk");
                return ok(bean);
            }
            case "v/sms": {
                if (isEmpty(mobile)) return error(-1, "手机号不能为空");
                int length = p.containsKey("length") ? p.getIntValue("length") : 6;
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < length; i++) code.append(random.nextInt(10));
                codes.put(key, code.toString());
                System.out.println("[backend] SMS code for " + prefix + " " + mobile + ": " + code);
                return ok(null);
            }
            case "v/verifysms":
                return codeOk(key, p.getString("vcode")) ? ok(null) : error(-1, "验证码错误");
            case "a/register":
                if (!codeOk(key, p.getString("code"))) return error(-1, "验证码错误");
                if (users.containsKey(key)) return error(-1, "该手机号已注册");
                if (isEmpty(p.getString("password"))) return error(-1, "密码不能为空");
                user = newUser(prefix, mobile);
                user.password = p.getString("password");
                return ok(login(user));
            case "a/login":
                user = users.get(prefix + p.getString("user"));
                if (user == null) return error(-1, "该账号未注册");
                if (user.password == null || !user.password.equals(p.getString("password"))) return error(-1, "密码错误");
                return ok(login(user));
            case "a/smslogin":
                if (!codeOk(key, p.getString("code"))) return error(-1, "验证码错误");
                user = users.containsKey(key) ? users.get(key) : newUser(prefix, mobile);
                return ok(login(user));
            case "a/modifypassword":
                if (!codeOk(key, p.getString("code"))) return error(-1, "验证码错误");
                user = users.get(key);
                if (user == null) return error(-1, "该账号未注册");
                if (isEmpty(p.getString("password"))) return error(-1, "密码不能为空");
                user.password = p.getString("password");
                message(user, "password", "密码已修改", "您的登录密码已修改");
                return ok(null);
            case "app/mine":
                user = tokens.get(token);
                return user == null ? error(403, "请先登录") : ok(account(user, token));
            case "a/GetWeChatToken": {
                if (isEmpty(p.getString("authCode"))) return error(-1, "authCode 不能为空");
                JSONObject bean = new JSONObject(true);
                bean.put("access_token", md5("access" + p.getString("authCode")));
                bean.put("openid", "o" + md5(p.getString("wxAppid") + p.getString("authCode")).substring(0, 27));
                return ok(bean);
            }
            case "a/GetAlipayInfoStr": {
                JSONObject bean = new JSONObject();
                String info = "apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&method=alipay.open.auth.sdk.code.get"
                        + "&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + UUID.randomUUID().toString().replace("-", "");
                bean.put("infoStr", info + "&sign_type=MD5&sign=" + md5(info + MCH_KEY));
                return ok(bean);
            }
            case "a/tplogin":
                user = bindings.get(p.getString("tptype") + ":" + p.getString("openid"));
                return user == null ? error(500, "请先绑定手机号") : ok(login(user));
            case "a/bindmobile":
                if (isEmpty(p.getString("openid")) || isEmpty(p.getString("tptype"))) return error(-1, "缺少第三方账号");
                if (!codeOk(key, p.getString("code"))) return error(-1, "验证码错误");
                user = users.containsKey(key) ? users.get(key) : newUser(prefix, mobile);
                bindings.put(p.getString("tptype") + ":" + p.getString("openid"), user);
                message(user, "bind", "绑定成功", "已绑定" + ("wechat".equals(p.getString("tptype")) ? "微信" : "支付宝") + "账号");
                return ok(login(user));
            case "app/updatecid":
                user = tokens.get(token);
                if (user == null) return error(403, "请先登录");
                user.cid = p.getString("cid");
                return ok(null);
            case "message/list": {
                user = tokens.get(token);
                if (user == null) return error(403, "请先登录");
                int page = Math.max(1, p.getIntValue("pageIndex"));
                List<JSONObject> all = user.messages;
                JSONObject data = new JSONObject(true);
                JSONArray list = new JSONArray();
                for (int i = all.size() - 1 - (page - 1) * 10; i >= 0 && list.size() < 10; i--) list.add(all.get(i));
                data.put("List", list);
                JSONObject pager = new JSONObject(true);
                pager.put("PageIndex", page);
                pager.put("Total", all.size());
                data.put("Pager", pager);
                return ok(data);
            }
            case "cashier/weixinpay": {
                Order order = new Order();
                order.id = first(p.getString("tradesn"), p.getString("ordersn"), "N" + System.currentTimeMillis());
                if (orders.containsKey(order.id) && orders.get(order.id).paid) return error(-1, "订单已支付");
                order.amount = first(p.getString("amount"), "0", null);
                order.user = tokens.get(token);
                orders.put(order.id, order);
                TreeMap<String, String> req = new TreeMap<>();
                req.put("appid", WX_APP_ID);
                req.put("partnerid", MCH_ID);
                req.put("prepayid", "wx" + md5(order.id + random.nextLong()));
                req.put("noncestr", md5(UUID.randomUUID().toString()));
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.put("package", "Sign=WXPay");
                StringBuilder s = new StringBuilder();
                for (Map.Entry<String, String> e : req.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
                JSONObject data = new JSONObject(true);
                data.putAll(req);
                data.put("sign", md5(s + "key=" + MCH_KEY).toUpperCase());
                data.put("ordersn", order.id);
                return ok(data);
            }
            case "cashier/paycheck": {
                Order order = orders.get(first(p.getString("tradesn"), p.getString("ordersn"), ""));
                if (order == null) return error(-1, "订单不存在");
                if (!order.paid) return error(-1, "订单未支付");
                JSONObject data = new JSONObject(true);
                data.put("ordersn", order.id);
                data.put("amount", order.amount);
                data.put("paid", true);
                return ok(data);
            }
            case "u/formmutil": {
                if (uploads.isEmpty()) return error(-1, "没有上传文件");
                String subpath = isEmpty(p.getString("subPath")) ? "app" : p.getString("subPath");
                List<String> paths = new ArrayList<>(), names = new ArrayList<>();
                for (int i = 0; i < uploads.size(); i++) {
                    String name = uploadNames.get(i);
                    String stored = UUID.randomUUID().toString().replace("-", "") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                    files.put("upload/" + subpath + "/" + stored, uploads.get(i));
                    paths.add(getBaseUrl() + "files/upload/" + subpath + "/" + stored);
                    names.add(stored);
                }
                JSONObject data = new JSONObject(true);
                data.put("jsonrpc", "2.0");
                data.put("filePath", String.join(",", paths));
                data.put("fileName", String.join(",", names));
                data.put("subpath", subpath);
                return ok(data);
            }
            default:
                return error(-1, "未知接口 " + endpoint);
        }
    }

    // ---- data ----

    private User newUser(String prefix, String mobile) {
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.prefix = prefix;
        user.mobile = mobile;
        user.nickname = "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
        users.put(prefix + mobile, user);
        message(user, "register", "注册成功", "欢迎加入，您的账号 " + mobile + " 已注册");
        return user;
    }

    private JSONObject login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return account(user, token);
    }

    private JSONObject account(User user, String token) {
        JSONObject a = new JSONObject(true);
        a.put("ID", user.id);
        a.put("UserId", user.id);
        a.put("Token", token);
        a.put("Mobile", user.mobile);
        a.put("Name", user.mobile);
        a.put("Nickname", user.nickname);
        a.put("Avatar", image("avatar", 0x90A4AE, 120, 120));
        a.put("Sex", 0);
        a.put("FirstLogin", 0);
        a.put("IsVip", user.vip);
        a.put("Level", String.valueOf(user.level));
        a.put("Amount", user.amount);
        a.put("Score", user.score);
        a.put("CouponCount", user.coupons);
        JSONArray modules = new JSONArray();
        modules.add(module("order", "待付款", "call", page("order-unpaid", "待付款"), null));
        modules.add(module("order", "待发货", "call", page("order-unsent", "待发货"), null));
        modules.add(module("order", "待收货", "call", page("order-sent", "待收货"), null));
        modules.add(module("order", "已完成", "call", page("order-done", "已完成"), null));
        modules.add(module("manage", "收货地址", "call", page("address", "收货地址"), null));
        modules.add(module("manage", "我的收藏", "call", page("favorites", "我的收藏"), null));
        modules.add(module("tool", "消息", "navigate", null, "com.mivaren.niuequip.activity.account.MessageActivity"));
        modules.add(module("tool", "客服", "call", page("service", "客服"), null));
        modules.add(module("setting", "修改密码", "navigate", null, "com.mivaren.niuequip.activity.account.ForgetPasswordActivity"));
        modules.add(module("setting", "关于我们", "call", page("about", "关于我们"), null));
        a.put("Modules", modules);
        return a;
    }

    private JSONObject module(String tag, String name, String action, String url, String androidUrl) {
        JSONObject m = new JSONObject(true);
        m.put("tag", tag);
        m.put("name", name);
        m.put("action", action);
        m.put("url", url);
        m.put("andriodUrl", androidUrl);
        m.put("ico", image("module-" + tag, 0x26A69A, 48, 48));
        m.put("ico3x", image("module-" + tag + "@3x", 0x26A69A, 144, 144));
        return m;
    }

    private JSONObject tab(String name, String action, String url, String androidUrl, int color) {
        JSONObject t = new JSONObject(true);
        t.put("name", name);
        t.put("action", action);
        JSONObject ico = new JSONObject(true);
        ico.put("url", image("tab-" + color, 0x9E9E9E, 48, 48));
        ico.put("checkedurl", image("tab-" + color + "-checked", color, 48, 48));
        t.put("ico", ico);
        t.put("url", url);
        t.put("iosurl", androidUrl);
        t.put("androidurl", androidUrl);
        return t;
    }

    private void message(User user, String type, String title, String text) {
        JSONObject m = new JSONObject(true);
        m.put("TypeCode", type);
        m.put("UserID", user.id);
        m.put("UserName", "系统通知");
        m.put("Title", title);
        m.put("Text", text);
        m.put("Corn", image("message-" + type, 0xFFB300, 48, 48));
        m.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.put("Is_Read", 0);
        m.put("Url", page("message-" + type, title));
        user.messages.add(m);
    }

    private boolean codeOk(String key, String code) {
        return !isEmpty(code) && code.equals(codes.get(key));
    }

    // ---- served files ----

    private String page(String name, String title) {
        String path = "page/" + name + ".html";
        files.computeIfAbsent(path, k -> ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>Placeholder page from the backend stand-in.</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        return getBaseUrl() + "files/" + path;
    }

    private String image(String name, int rgb, int w, int h) {
        String path = "img/" + name + ".png";
        if (!files.containsKey(path)) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++)
                for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            files.put(path, out.toByteArray());
        }
        return getBaseUrl() + "files/" + path;
    }

    // ---- helpers ----

    private static String ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("Code", 0);
        r.put("IsError", false);
        r.put("Message", "");
        r.put("Data", data == null ? "" : JSON.toJSONString(data));
        return r.toJSONString();
    }

    private static String error(int code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("Code", code);
        r.put("IsError", true);
        r.put("Message", message);
        r.put("Data", "");
        return r.toJSONString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, JSONObject p) throws IOException {
        if (isEmpty(text)) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text fields into p, file parts into uploads with their file names. */
    private static void parseMultipart(byte[] body, String boundary, JSONObject p, List<byte[]> uploads, List<String> names) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (fileName != null) {
                if (content.length > 0) {
                    uploads.add(content);
                    names.add(fileName);
                }
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static double number(String version) {
        try {
            return Double.parseDouble(version);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String first(String a, String b, String c) {
        return !isEmpty(a) ? a : !isEmpty(b) ? b : c;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
