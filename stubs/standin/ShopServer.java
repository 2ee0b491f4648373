package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop server behind TMService, which cannot be had. It listens on 127.0.0.1
 * and answers under api/v2/, keeping its state in memory, loaded from shop-seed.json beside it.
 * Each call reads or changes that state and answers in the shape the app reads: code 1 for
 * success, messages under both msg and message, HTTP 401 where a call needs a token and the
 * token is missing or unknown, 404 for a call it does not serve.
 * SMS: send_sms makes a code and a key and answers both (a real server would text the code to
 * the phone); the calls that take them check both, once.
 * The account calls are here; each other area's calls are in a class of its own beside this one
 * (named after the area, ending in Calls), which the constructor creates. Each area keeps its data
 * under keys of its own in the seed, per user where it is the user's.
 */
public class ShopServer {

    /** A call's parameters and, where the token is known, its user. */
    static class Request {
        final Map<String, String> params;
        final JsonObject user;

        Request(Map<String, String> params, JsonObject user) {
            this.params = params;
            this.user = user;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /**
     * Thrown by a call that answers with an HTTP status of its own (403 where the user may not
     * make it, 500 under maintenance, 400 with the JSON body that a form reads its refusal from).
     */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Endpoint {
        JsonElement handle(Request request);
    }

    private static final long SMS_INTERVAL = 60_000;
    private static final long SMS_LIFETIME = 10 * 60_000;

    private final HttpServer server;
    final JsonObject state;
    final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Calls that need no token. */
    final Set<String> open = new HashSet<>(Arrays.asList("token/mobile", "token/wx", "bind_wx",
            "bind_wx_by_mobile", "bind_mobile", "mobile_sign", "send_sms", "check_sms_code", "reset_pass"));
    private final Map<String, JsonObject> smsByKey = new HashMap<>();
    private final Map<String, JsonObject> smsByMobile = new HashMap<>();
    private final Random random = new Random();

    public ShopServer() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("shop-seed.json")) {
            state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        account();
        new HomeCalls(this);
        AddressCalls addresses = new AddressCalls(this);
        CartCalls cart = new CartCalls(this, new GoodsCalls(this, addresses));
        OrderCalls orders = new OrderCalls(this, cart, addresses);
        new VipCalls(this);
        new CategoryCalls(this);
        new IncomeCalls(this);
        new MineCalls(this);
        new OrderListCalls(this, orders, addresses);
        new PointsCalls(this, addresses);
        new GiftCalls(this, addresses, orders);
        new PayCalls(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v2/", this::handle);
        server.start();
    }

    /** The address for the app's "taomi.server" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's state, which a test may read or change (the version gate's state, say). */
    public JsonObject getState() {
        return state;
    }

    /** The code last texted to this phone, as its owner would read it. */
    public synchronized String smsCode(String mobile) {
        JsonObject sms = smsByMobile.get(mobile);
        return sms == null ? null : sms.get("code").getAsString();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v2/".length());
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject user = userOfToken(exchange.getRequestHeaders().getFirst("token"));
        Endpoint endpoint = endpoints.get(path);
        // A call with its id in the path (cate_goods/{id}) is served under the path's first part.
        int slash = path.lastIndexOf('/');
        if (endpoint == null && slash > 0 && endpoints.containsKey(path.substring(0, slash + 1))) {
            endpoint = endpoints.get(path.substring(0, slash + 1));
            params.put("id", path.substring(slash + 1));
        }
        int status = 200;
        String body = "";
        if (user == null && !open.contains(path)) {
            status = 401;
        } else if (endpoint == null) {
            status = 404;
        } else {
            try {
                body = new Gson().toJson(endpoint.handle(new Request(params, user)));
            } catch (Refusal e) {
                status = e.status;
                body = e.getMessage();
            } catch (RuntimeException e) {
                status = 500;
                body = String.valueOf(e);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- account and SMS ----

    private void account() {
        endpoints.put("send_sms", this::sendSms);
        endpoints.put("token/mobile", request -> {
            JsonObject user = userOfMobile(request.get("mobile"));
            if (user == null) {
                return reply(101, "账号不存在");
            }
            if (!user.get("password").getAsString().equals(request.get("password"))) {
                return reply(102, "密码错误");
            }
            if (user.get("unionid").getAsString().isEmpty()) {
                JsonObject reply = reply(104, "账号未绑定微信号");
                reply.addProperty("user_id", user.get("user_id").getAsInt());
                return reply;
            }
            return loggedIn(user);
        });
        endpoints.put("token/wx", request -> {
            if (request.get("unionid").isEmpty()) {
                return reply(104, "参数错误");
            }
            JsonObject user = userWhere("unionid", request.get("unionid"));
            if (user == null) {
                user = newUser("", "");
                user.addProperty("unionid", request.get("unionid"));
                user.addProperty("openid", request.get("openid"));
                user.addProperty("nickname", request.get("nickname"));
                user.addProperty("head_pic", request.get("headimgurl"));
            }
            if (user.get("mobile").getAsString().isEmpty()) {
                JsonObject reply = reply(105, "需要绑定手机号");
                reply.addProperty("user_id", user.get("user_id").getAsInt());
                return reply;
            }
            JsonObject reply = loggedIn(user);
            reply.addProperty("pass_set", user.get("password").getAsString().isEmpty() ? 0 : 1);
            return reply;
        });
        endpoints.put("bind_wx_by_mobile", request -> {
            JsonObject user = userWhere("user_id", request.get("user_id"));
            if (user == null || request.get("unionid").isEmpty()) {
                return reply(2, "绑定失败");
            }
            if (userWhere("unionid", request.get("unionid")) != null) {
                return reply(102, "该微信号已被绑定");
            }
            user.addProperty("unionid", request.get("unionid"));
            user.addProperty("openid", request.get("openid"));
            return loggedIn(user);
        });
        endpoints.put("bind_mobile", request -> {
            JsonObject user = userWhere("user_id", request.get("user_id"));
            if (user == null) {
                return reply(2, "用户不存在");
            }
            String failure = useSms(request, request.get("mobile"));
            if (failure != null) {
                return reply(2, failure);
            }
            JsonObject owner = userOfMobile(request.get("mobile"));
            if (owner != null && owner != user) {
                return reply(2, "该手机号已被绑定");
            }
            user.addProperty("mobile", request.get("mobile"));
            user.addProperty("password", request.get("password"));
            return loggedIn(user);
        });
        endpoints.put("mobile_sign", request -> {
            String failure = useSms(request, request.get("mobile"));
            if (failure != null) {
                return reply(2, failure);
            }
            if (userOfMobile(request.get("mobile")) != null) {
                return reply(2, "该手机号已注册");
            }
            newUser(request.get("mobile"), request.get("password"));
            return reply(1, "注册成功");
        });
        endpoints.put("bind_wx", request -> {
            JsonObject user = userOfMobile(request.get("mobile"));
            if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
                return reply(2, "账号或密码错误");
            }
            if (request.get("unionid").isEmpty() || userWhere("unionid", request.get("unionid")) != null) {
                return reply(105, "该微信号已被绑定");
            }
            user.addProperty("unionid", request.get("unionid"));
            user.addProperty("openid", request.get("openid"));
            user.addProperty("nickname", request.get("nickname"));
            user.addProperty("head_pic", request.get("headimgurl"));
            return loggedIn(user);
        });
        endpoints.put("reset_pass", request -> {
            String failure = useSms(request, request.get("mobile"));
            if (failure != null) {
                return reply(2, failure);
            }
            JsonObject user = userOfMobile(request.get("mobile"));
            if (user == null) {
                return reply(2, "该手机号未注册");
            }
            user.addProperty("password", request.get("password"));
            return reply(1, "修改成功");
        });
        endpoints.put("reset_pay_pass", request -> {
            String failure = useSms(request, request.user.get("mobile").getAsString());
            if (failure != null) {
                return reply(2, failure);
            }
            request.user.addProperty("pay_password", request.get("pay_password"));
            return reply(1, "修改成功");
        });
        endpoints.put("get_user_scope", request -> {
            JsonObject reply = reply(1, "获取成功");
            reply.addProperty("scope", request.user.get("scope").getAsInt());
            return reply;
        });
    }

    /** model 1 registers a new phone, model 2 resets a login password; others need no check. */
    private JsonObject sendSms(Request request) {
        String mobile = request.get("mobile");
        if (mobile.length() != 11) {
            return reply(2, "手机号错误");
        }
        boolean known = userOfMobile(mobile) != null;
        if ("1".equals(request.get("model")) && known) {
            return reply(2, "该手机号已注册");
        }
        if ("2".equals(request.get("model")) && !known) {
            return reply(2, "该手机号未注册");
        }
        JsonObject last = smsByMobile.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - last.get("time").getAsLong() < SMS_INTERVAL) {
            return reply(2, "发送频率过高");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        sms.addProperty("key", UUID.randomUUID().toString());
        sms.addProperty("time", now);
        smsByKey.put(sms.get("key").getAsString(), sms);
        smsByMobile.put(mobile, sms);
        JsonObject reply = reply(1, "发送成功");
        reply.addProperty("sms_key", sms.get("key").getAsString());
        reply.addProperty("sms_code", sms.get("code").getAsString());
        return reply;
    }

    /** The phone that this key's code was texted to, or "". */
    String smsMobile(String key) {
        JsonObject sms = smsByKey.get(key);
        return sms == null ? "" : sms.get("mobile").getAsString();
    }

    /** Checks and uses up the request's sms_key and sms_code for this phone; null when they hold. */
    String useSms(Request request, String mobile) {
        JsonObject sms = smsByKey.get(request.get("sms_key"));
        if (sms == null || System.currentTimeMillis() - sms.get("time").getAsLong() > SMS_LIFETIME) {
            return "验证码已失效，请重新获取";
        }
        if (!sms.get("code").getAsString().equals(request.get("sms_code")) || !sms.get("mobile").getAsString().equals(mobile)) {
            return "验证码错误";
        }
        smsByKey.remove(request.get("sms_key"));
        return null;
    }

    private JsonObject loggedIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.getAsJsonObject("tokens").addProperty(token, user.get("user_id").getAsInt());
        JsonObject reply = reply(1, "登录成功");
        reply.addProperty("token", token);
        return reply;
    }

    private JsonObject newUser(String mobile, String password) {
        JsonArray users = state.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        user.addProperty("user_id", users.get(users.size() - 1).getAsJsonObject().get("user_id").getAsInt() + 1);
        for (String key : new String[]{"pay_password", "nickname", "head_pic", "t_leader", "wx_code", "unionid", "openid"}) {
            user.addProperty(key, "");
        }
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("level", "普通用户");
        user.addProperty("scope", 99);
        user.addProperty("reg_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        users.add(user);
        return user;
    }

    // ---- state and transport ----

    /** The user's entries under this key of the state, by user id; made where there are none yet. */
    JsonArray list(String key, JsonObject user) {
        JsonObject all = state.getAsJsonObject(key);
        String id = user.get("user_id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    /** Image addresses as the detail screens read them: objects with the address under this key. */
    static JsonArray images(JsonArray urls, String key) {
        JsonArray images = new JsonArray();
        for (JsonElement url : urls) {
            JsonObject image = new JsonObject();
            image.add(key, url);
            images.add(image);
        }
        return images;
    }

    /** The goods with this id, or null. */
    JsonObject goods(String id) {
        for (JsonElement goods : state.getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("goods_id").getAsString().equals(id)) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    /** A goods as the lists show it. */
    static JsonObject summary(JsonObject goods) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "goods_name_wy", "cat_id", "shop_price", "market_price",
                "original_img", "goods_remark", "store_count", "sales_sum"}) {
            summary.add(key, goods.get(key));
        }
        summary.add("xiaoshou_num", goods.get("sales_sum"));
        return summary;
    }

    JsonObject userOfToken(String token) {
        JsonElement id = token == null ? null : state.getAsJsonObject("tokens").get(token);
        return id == null ? null : userWhere("user_id", id.getAsString());
    }

    JsonObject userOfMobile(String mobile) {
        return mobile.isEmpty() ? null : userWhere("mobile", mobile);
    }

    JsonObject userWhere(String key, String value) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(key).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The text as a QR code, a PNG in Base64. */
    static String png(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A page of a list, counting from 1. */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < all.size() && part.size() < size; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    /** Success, with its payload under content. */
    static JsonObject content(JsonElement content) {
        JsonObject reply = reply(1, "获取成功");
        reply.add("content", content);
        return reply;
    }

    static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", message);
        reply.addProperty("message", message);
        return reply;
    }

    private static void parse(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
