/*
 * Answers each request by the path after its leading slash. A path ending in .png gets a solid
 * 48×48 image, blue when it starts with logo and orange otherwise. Paths under
 * age_appropriate_tips/ or wangzhuan_activity/ go to juHe as plain JSON. Every other body is
 * Base64-decoded, flattened into string params, answered by answer() under the instance lock
 * (which register also takes) and Base64-encoded back, always with HTTP 200, even for status 0.
 * User ids, sub-account ids and PAY order numbers all draw on one counter starting at 1000, so the
 * first account registered gets user_id 1000.
 */
package com.example.universalsdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's back end (sign-in, billing, JuHe), which can't be had here: a small HTTP
 * server on 127.0.0.1 that keeps its state in memory. The SDK's keys take and answer Base64 of
 * JSON with status (1 is success) and return_msg; the JuHe keys take and answer plain JSON with
 * success, message and data. Orders always stay unpaid. It checks no signature.
 */
public class SdkServer {
    private final HttpServer server;
    private final Random random = new Random();
    private int nextId = 1000;
    /** account -> {user_id, account, password, phone, real_name, idcard} */
    public final Map<String, Map<String, String>> accounts = new HashMap<>();
    /** issued token -> main user id */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone -> the last code "sent" to it */
    public final Map<String, String> outbox = new HashMap<>();
    /** main user id -> its sub accounts {user_id, nickname} */
    public final Map<String, JSONArray> subAccounts = new HashMap<>();
    /** the game's order id -> the order's parameters */
    public final Map<String, Map<String, String>> orders = new HashMap<>();
    public final List<Map<String, String>> roleInfos = new ArrayList<>();
    /** role id -> promotion detail */
    public final Map<String, String> promotions = new HashMap<>();
    /** the age-appropriate tips data (pos_x, pos_y, icon, content_url), or null when off */
    public JSONObject ageTips;
    public final JSONObject initData = new JSONObject();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        try {
            initData.put("login_status", 1).put("register_status", 1).put("login_pact_status", "1")
                    .put("register_pact_status", "1").put("verification_status", 0)
                    .put("child_account_description", "一个帐号可以建多个子帐号").put("logo", url() + "logo.png");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public SdkServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        try {
            if (key.endsWith(".png")) {
                answer = image(key.startsWith("logo") ? Color.BLUE : Color.ORANGE);
            } else if (key.startsWith("age_appropriate_tips/") || key.startsWith("wangzhuan_activity/")) {
                answer = juHe(key, params(new String(body, StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> params = params(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8));
                JSONObject reply;
                synchronized (this) {
                    reply = answer(key, params);
                }
                answer = Base64.getEncoder().encode(reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static Map<String, String> params(String json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String k = keys.next();
            map.put(k, object.getString(k));
        }
        return map;
    }

    private static byte[] image(Color color) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject reply(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("return_msg", msg);
    }

    private Map<String, String> user(String userId) {
        for (Map<String, String> user : accounts.values()) {
            if (user.get("user_id").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, String> byPhone(String phone) {
        for (Map<String, String> user : accounts.values()) {
            if (phone.equals(user.get("phone"))) {
                return user;
            }
        }
        return null;
    }

    /** Adds an account and answers with its login data. */
    public synchronized Map<String, String> register(String account, String password, String phone) {
        Map<String, String> user = new HashMap<>();
        user.put("user_id", String.valueOf(nextId++));
        user.put("account", account);
        user.put("password", password);
        user.put("phone", phone);
        accounts.put(account, user);
        return user;
    }

    private JSONObject login(Map<String, String> user) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("user_id"));
        return reply(1, "登录成功").put("user_id", user.get("user_id")).put("account", user.get("account")).put("token", token);
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(outbox.get(phone));
    }

    protected JSONObject answer(String key, Map<String, String> p) throws JSONException {
        Map<String, String> user;
        switch (key) {
            case "initial/init":
                return new JSONObject(initData.toString()).put("status", 1).put("return_msg", "初始化成功");
            case "initial/get_protocol":
                return reply(1, "").put("data", "<h3>" + ("1".equals(p.get("type")) ? "隐私协议" : "用户协议") + "</h3><p>使用本游戏即表示同意本协议。</p>");
            case "send_sms":
                if (p.get("phone") == null || !p.get("phone").matches("[0-9]{11}")) {
                    return reply(0, "手机号错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                outbox.put(p.get("phone"), code);
                System.out.println("stand-in SMS to " + p.get("phone") + " (" + p.get("type") + "): " + code);
                return reply(1, "发送成功");
            case "sms_ver":
                return codeOk(p.get("phone"), p.get("code")) ? reply(1, "验证成功") : reply(0, "验证码错误");
            case "user_register":
                if (accounts.containsKey(p.get("account"))) {
                    return reply(0, "帐号已存在");
                }
                register(p.get("account"), p.get("password"), "");
                return reply(1, "注册成功");
            case "user_phone_register":
                if (!codeOk(p.get("account"), p.get("code"))) {
                    return reply(0, "验证码错误");
                }
                if (accounts.containsKey(p.get("account")) || byPhone(p.get("account")) != null) {
                    return reply(0, "手机号已注册");
                }
                register(p.get("account"), p.get("password"), p.get("account"));
                return reply(1, "注册成功");
            case "user_login":
                user = accounts.get(p.get("account"));
                return user != null && user.get("password").equals(p.get("password")) ? login(user) : reply(0, "帐号或密码错误");
            case "phone_login":
                if (!codeOk(p.get("phone"), p.get("code"))) {
                    return reply(0, "验证码错误");
                }
                user = byPhone(p.get("phone"));
                if (user == null) {
                    user = register(p.get("phone"), UUID.randomUUID().toString().substring(0, 8), p.get("phone"));
                }
                return login(user).put("password", user.get("password"));
            case "user_info":
                user = "1".equals(p.get("type")) ? (accounts.containsKey(p.get("account")) ? accounts.get(p.get("account")) : byPhone(p.get("account"))) : user(p.get("user_id"));
                return user == null ? reply(0, "帐号不存在") : reply(1, "").put("id", user.get("user_id")).put("account", user.get("account")).put("phone", user.get("phone"));
            case "user_phone":
                user = user(p.get("user_id"));
                return user == null ? reply(0, "帐号不存在") : reply(1, "").put("phone", user.get("phone"));
            case "forget_password":
                user = user(p.get("user_id"));
                if (user == null || !p.get("phone").equals(user.get("phone")) || !codeOk(p.get("phone"), p.get("code"))) {
                    return reply(0, "验证码错误");
                }
                user.put("password", p.get("password"));
                return reply(1, "修改成功");
            case "user/child_list":
                return reply(1, "").put("data", subAccounts.containsKey(p.get("pid")) ? subAccounts.get(p.get("pid")) : new JSONArray());
            case "user/child_register":
                if (p.get("nickname") == null || p.get("nickname").trim().isEmpty()) {
                    return reply(0, "请输入子帐号名称");
                }
                if (!subAccounts.containsKey(p.get("pid"))) {
                    subAccounts.put(p.get("pid"), new JSONArray());
                }
                subAccounts.get(p.get("pid")).put(new JSONObject().put("user_id", String.valueOf(nextId++)).put("nickname", p.get("nickname")));
                return reply(1, "添加成功");
            case "user/child_login":
                JSONArray children = subAccounts.get(tokens.get(p.get("token")));
                for (int i = 0; children != null && i < children.length(); i++) {
                    JSONObject child = children.getJSONObject(i);
                    if (child.getString("user_id").equals(p.get("user_id"))) {
                        String token = UUID.randomUUID().toString();
                        tokens.put(token, child.getString("user_id"));
                        return reply(1, "登录成功").put("id", child.getString("user_id")).put("account", child.getString("nickname")).put("token", token);
                    }
                }
                return reply(0, "子帐号不存在");
            case "spend_add":
                if (user(p.get("user_id")) == null && !tokens.containsValue(p.get("user_id"))) {
                    return reply(0, "用户不存在");
                }
                if (!p.get("price").matches("[0-9]+(\\.[0-9]{1,2})?") || Double.parseDouble(p.get("price")) <= 0) {
                    return reply(0, "金额错误");
                }
                String payOrderId = "PAY" + (nextId++);
                p.put("pay_order_id", payOrderId);
                orders.put(p.get("extend"), p);
                return reply(1, "下单成功").put("pay_order_id", payOrderId);
            case "order_query":
                return queryOrder(p.get("order_number"));
            case "update_user_play":
                if (p.get("role_id") == null || p.get("role_id").isEmpty()) {
                    return reply(0, "角色ID不能为空");
                }
                roleInfos.add(p);
                return reply(1, "上报成功");
            case "idcard_change":
                user = user(p.get("user_id"));
                if (user == null) {
                    return reply(0, "用户不存在");
                }
                user.put("real_name", p.get("real_name"));
                user.put("idcard", p.get("idcard"));
                return reply(1, "认证成功");
            default:
                return reply(0, "unknown key " + key);
        }
    }

    /** Every order stays unpaid here. */
    protected JSONObject queryOrder(String orderNumber) throws JSONException {
        return orders.containsKey(orderNumber) ? reply(0, "订单未支付") : reply(0, "订单不存在");
    }

    private JSONObject juHe(String key, Map<String, String> p) throws JSONException {
        JSONObject data = key.startsWith("age_appropriate_tips/") ? ageTips
                : promotions.containsKey(p.get("role_id")) ? new JSONObject().put("role_id", p.get("role_id")).put("detail", promotions.get(p.get("role_id"))) : null;
        return new JSONObject().put("success", data != null).put("message", data != null ? "ok" : "没有数据").put("data", data == null ? JSONObject.NULL : data);
    }
}
