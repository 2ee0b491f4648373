/*
 * Registers its handlers in the shop server's endpoint map at construction, and every handler
 * reads and changes the one shared shop.state tree, so a recharge kept by createVirtualOrder is
 * found by its order_sn in the later saveVirtualOrder, checkStorage and pay_order calls. Refusals
 * come back as code 2 replies, except a missing invitation, which is thrown as a
 * ShopServer.Refusal.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The shop server stand-in's pay calls: an order's pay details (insertTable), the methods it may be
 * paid by (getPayList, from the seed's "pay" methods, "order" or "recharge"), the stock check
 * before paying (checkStorage, by order_id or order_sn: -1 for no such order, 2 with the reason
 * where it cannot be paid), and paying (pay_order). "balance" (goods orders) and "com" (recharges)
 * pay from the balance, income.(user id).user_money: the pay password and the balance are checked,
 * the balance lowered and the order marked paid: status_code 101, pay_time, pay_type and pay_name.
 * "ali" answers the Alipay order string, "weixin" the WeChat PayReq fields, and "unionpay" (the
 * bank card, PayMode MUP) the orderInfo that the card module hands to PayServer: merchantId,
 * merOrderNo (the order_sn), tranDate and the amount. Those three providers would tell the shop
 * server of a payment themselves; nothing does so here, so their orders stay unpaid.
 * <p>
 * Phone recharges: the seed's "recharge" holds the recharge goods (its price is that of one yuan),
 * the preset amounts, the lowest and highest amount, and the rules shown. Recharge orders are
 * under "recharges", by user id: order_id (numbered on from the seed's, apart from goods orders),
 * order_sn, is_virtual 1, goods_id, goods_name, goods_num (the yuan), mobile, order_amount,
 * add_time, and status_code and the pay fields as goods orders have them. rechargeList lists the
 * paid ones, newest first. Only an invited user (scope above 99) may order a recharge: HTTP 403.
 */
class PayCalls {

    private final ShopServer shop;

    PayCalls(ShopServer shop) {
        this.shop = shop;
        shop.endpoints.put("insertTable", request -> {
            JsonObject order = order(request);
            String refusal = refusal(order);
            return refusal != null ? ShopServer.reply(2, refusal) : ShopServer.content(payDetails(order));
        });
        shop.endpoints.put("getPayList", request -> {
            JsonObject order = order(request);
            String refusal = refusal(order);
            return refusal != null ? ShopServer.reply(2, refusal) : ShopServer.content(methods(order));
        });
        shop.endpoints.put("checkStorage", this::checkStorage);
        shop.endpoints.put("pay_order", this::payOrder);
        shop.endpoints.put("rechargeGoods", this::rechargeGoods);
        shop.endpoints.put("setVirtualOrder", this::setVirtualOrder);
        shop.endpoints.put("createVirtualOrder", this::createVirtualOrder);
        shop.endpoints.put("saveVirtualOrder", request -> {
            JsonObject order = find(shop.list("recharges", request.user), "order_sn", request.get("order_sn"));
            String refusal = refusal(order);
            return refusal != null ? ShopServer.reply(2, refusal) : ShopServer.content(payDetails(order));
        });
        shop.endpoints.put("rechargeList", this::rechargeList);
    }

    // ---- paying ----

    /** The user's order, goods or recharge, with the request's order_sn, or its order_id where it has none; null for none. */
    private JsonObject order(ShopServer.Request request) {
        boolean bySn = !request.get("order_sn").isEmpty();
        for (String key : new String[]{"orders", "recharges"}) {
            JsonObject order = find(shop.list(key, request.user), bySn ? "order_sn" : "order_id", request.get(bySn ? "order_sn" : "order_id"));
            if (order != null) {
                return order;
            }
        }
        return null;
    }

    /** Null where the order may be paid now, else why not. */
    private static String refusal(JsonObject order) {
        if (order == null) {
            return "订单不存在";
        }
        int status = order.get("status_code").getAsInt();
        return status == 100 ? null : status == 300 ? "订单已取消" : "订单已支付";
    }

    private static JsonObject payDetails(JsonObject order) {
        JsonObject content = new JsonObject();
        content.add("order_sn", order.get("order_sn"));
        content.addProperty("order_id", order.get("order_id").getAsString());
        content.add("order_amount", order.get("order_amount"));
        return content;
    }

    private JsonArray methods(JsonObject order) {
        return pay().getAsJsonObject("methods").getAsJsonArray(order.has("is_virtual") ? "recharge" : "order");
    }

    /** Code 1 where the order is unpaid and its goods are on sale and in stock. */
    private JsonElement checkStorage(ShopServer.Request request) {
        JsonObject order = order(request);
        if (order == null) {
            return ShopServer.reply(-1, "订单错误");
        }
        String refusal = refusal(order);
        for (JsonElement element : order.has("goods") && refusal == null ? order.getAsJsonArray("goods") : new JsonArray()) {
            JsonObject line = element.getAsJsonObject();
            JsonObject goods = shop.goods(line.get("goods_id").getAsString());
            if (goods == null || goods.get("is_on_sale").getAsInt() != 1) {
                refusal = line.get("goods_name").getAsString() + " 已下架";
                break;
            }
            JsonObject item = line.get("item_id").getAsInt() == 0 ? goods : CartCalls.item(goods, line.get("item_id").getAsString());
            if (item == null || line.get("goods_num").getAsInt() > item.get("store_count").getAsInt()) {
                refusal = line.get("goods_name").getAsString() + " 库存不足";
                break;
            }
        }
        return refusal == null ? ShopServer.reply(1, "可以支付") : ShopServer.reply(2, refusal);
    }

    private JsonElement payOrder(ShopServer.Request request) {
        JsonObject order = order(request);
        String refusal = refusal(order);
        JsonObject method = refusal == null ? find(methods(order), "pay_type", request.get("pay_type")) : null;
        if (refusal != null || method == null) {
            return ShopServer.reply(2, refusal != null ? refusal : "不支持该支付方式");
        }
        switch (request.get("pay_type")) {
            case "balance":
            case "com":
                return payFromBalance(request, order, method);
            case "ali":
                JsonObject reply = ShopServer.reply(1, "获取成功");
                reply.addProperty("order_info", alipayOrder(order));
                return reply;
            case "weixin":
                return wxPayReq(order);
            case "unionpay":
                JsonObject orderInfo = ShopServer.reply(1, "获取成功");
                orderInfo.add("merchantId", pay().get("merchant_id"));
                orderInfo.add("merOrderNo", order.get("order_sn"));
                orderInfo.addProperty("tranDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                orderInfo.add("order_amount", order.get("order_amount"));
                return orderInfo;
            default:
                return ShopServer.reply(2, "不支持该支付方式");
        }
    }

    private JsonElement payFromBalance(ShopServer.Request request, JsonObject order, JsonObject method) {
        String password = request.user.get("pay_password").getAsString();
        if (password.isEmpty()) {
            return ShopServer.reply(2, "请先设置支付密码");
        }
        if (!password.equals(request.get("pay_pass"))) {
            return ShopServer.reply(2, "支付密码错误");
        }
        BigDecimal amount = order.get("order_amount").getAsBigDecimal();
        BigDecimal balance = new BigDecimal(IncomeCalls.balance(shop, request.user));
        if (amount.compareTo(balance) > 0) {
            return ShopServer.reply(2, "余额不足");
        }
        JsonElement income = shop.state.getAsJsonObject("income").get(request.user.get("user_id").getAsString());
        if (income != null) {
            income.getAsJsonObject().addProperty("user_money", CartCalls.money(balance.subtract(amount)));
        }
        order.addProperty("status_code", 101);
        order.addProperty("pay_time", System.currentTimeMillis() / 1000);
        order.add("pay_type", method.get("pay_type"));
        order.add("pay_name", method.get("pay_name"));
        return ShopServer.reply(1, "支付成功");
    }

    /** The order string of Alipay's app payment, for PayTask.payV2. */
    private String alipayOrder(JsonObject order) {
        JsonObject biz = new JsonObject();
        biz.add("out_trade_no", order.get("order_sn"));
        biz.add("total_amount", order.get("order_amount"));
        biz.addProperty("subject", "订单" + order.get("order_sn").getAsString());
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        try {
            // The string has no sign or sign_type field, unlike a real Alipay app payment order
            // string, which the merchant's server signs with its private key.
            return "app_id=" + pay().get("alipay_app_id").getAsString() + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                    + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8") + "&version=1.0";
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The WeChat PayReq fields for the order, signed with the merchant's key (MD5, as WeChat Pay signs). */
    private JsonObject wxPayReq(JsonObject order) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", pay().get("wx_app_id").getAsString());
        fields.put("partnerid", pay().get("wx_mch_id").getAsString());
        // The prepayid is made up here from the day, the time and the order_id, unlike WeChat Pay,
        // where it comes from the unified order call to WeChat's server.
        fields.put("prepayid", "wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + order.get("order_id").getAsString());
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            sb.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        sb.append("key=").append(pay().get("wx_key").getAsString());
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            reply.addProperty(field.getKey(), field.getValue());
        }
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            reply.addProperty("sign", sign.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    // ---- phone recharges ----

    /** The balance, the preset amounts (the first nine), the recharge goods and the rules. */
    private JsonElement rechargeGoods(ShopServer.Request request) {
        JsonObject recharge = recharge();
        JsonObject goods = recharge.getAsJsonObject("goods");
        JsonArray list = new JsonArray();
        for (JsonElement amount : recharge.getAsJsonArray("amounts")) {
            JsonObject row = new JsonObject();
            row.add("goods_id", goods.get("goods_id"));
            row.addProperty("goods_name", amount.getAsInt() + "元");
            row.addProperty("shop_price", CartCalls.money(price(amount.getAsInt())));
            row.add("goods_num", amount);
            list.add(row);
        }
        JsonObject user = new JsonObject();
        user.add("user_id", request.user.get("user_id"));
        user.addProperty("recharge_money", IncomeCalls.balance(shop, request.user));
        JsonObject data = new JsonObject();
        data.add("recharge_list", list);
        data.add("user_info", user);
        JsonObject goodsInfo = new JsonObject();
        goodsInfo.add("goods_id", goods.get("goods_id"));
        goodsInfo.add("shop_price", goods.get("shop_price"));
        goodsInfo.addProperty("is_virtual", 1);
        data.add("goods", goodsInfo);
        data.add("recharge_rules", recharge.getAsJsonArray("rules"));
        JsonObject reply = ShopServer.reply(1, "获取成功");
        reply.add("data", data);
        return reply;
    }

    /** The recharge's order page: its goods, the user's phone and the amounts. */
    private JsonElement setVirtualOrder(ShopServer.Request request) {
        String refusal = rechargeRefusal(request);
        if (refusal != null) {
            return ShopServer.reply(2, refusal);
        }
        JsonObject goods = recharge().getAsJsonObject("goods");
        int num = Integer.parseInt(request.get("goods_num"));
        JsonObject line = new JsonObject();
        line.add("goods_id", goods.get("goods_id"));
        line.add("goods_name", goods.get("goods_name"));
        line.add("goods_name_wy", goods.get("goods_name_wy"));
        line.addProperty("member_goods_price", goods.get("shop_price").getAsBigDecimal());
        line.addProperty("goods_num", num);
        line.addProperty("is_virtual", 1);
        line.add("original_img", goods.get("original_img"));
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject price = new JsonObject();
        price.addProperty("goods_price", price(num));
        price.addProperty("privilege_price", 0);
        price.addProperty("coupon_price", 0);
        price.addProperty("order_amount", price(num));
        price.addProperty("pre_points", "0");
        JsonObject content = new JsonObject();
        content.add("goods_list", lines);
        content.addProperty("goods_total_num", num);
        content.add("mobile", request.user.get("mobile"));
        content.add("price_info", price);
        return ShopServer.content(content);
    }

    /** Keeps an unpaid recharge of the amount to the phone given. */
    private JsonElement createVirtualOrder(ShopServer.Request request) {
        String refusal = rechargeRefusal(request);
        if (refusal == null && !request.get("mobile").matches("1\\d{10}")) {
            refusal = "手机号码格式错误";
        }
        if (refusal != null) {
            return ShopServer.reply(2, refusal);
        }
        JsonObject goods = recharge().getAsJsonObject("goods");
        JsonArray recharges = shop.list("recharges", request.user);
        int id = 0;
        for (JsonElement order : all("recharges")) {
            id = Math.max(id, order.getAsJsonObject().get("order_id").getAsInt());
        }
        int num = Integer.parseInt(request.get("goods_num"));
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id + 1);
        order.addProperty("order_sn", "AC" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + (id + 1));
        order.addProperty("is_virtual", 1);
        order.add("goods_id", goods.get("goods_id"));
        order.add("goods_name", goods.get("goods_name"));
        order.addProperty("goods_num", num);
        order.addProperty("mobile", request.get("mobile"));
        order.addProperty("order_amount", CartCalls.money(price(num)));
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        order.addProperty("status_code", 100);
        order.addProperty("pay_time", 0);
        order.addProperty("pay_type", "");
        order.addProperty("pay_name", "");
        recharges.add(order);
        JsonObject content = new JsonObject();
        content.add("order_sn", order.get("order_sn"));
        JsonObject reply = ShopServer.reply(1, "提交订单成功");
        reply.add("content", content);
        return reply;
    }

    /** HTTP 403 for a user without an invitation; else null where the goods and amount hold, or why not. */
    private String rechargeRefusal(ShopServer.Request request) {
        if (request.user.get("scope").getAsInt() <= 99) {
            throw new ShopServer.Refusal(403, "请先获取邀请码");
        }
        JsonObject recharge = recharge();
        if (!recharge.getAsJsonObject("goods").get("goods_id").getAsString().equals(request.get("goods_id"))) {
            return "商品不存在";
        }
        int num = Integer.parseInt(request.get("goods_num"));
        if (num < recharge.get("min").getAsInt() || num > recharge.get("max").getAsInt()) {
            return "充值金额须为" + recharge.get("min").getAsInt() + "-" + recharge.get("max").getAsInt() + "元";
        }
        return null;
    }

    /** The user's paid recharges, newest first. */
    private JsonElement rechargeList(ShopServer.Request request) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonElement order : shop.list("recharges", request.user)) {
            if (order.getAsJsonObject().get("status_code").getAsInt() == 101) {
                paid.add(order.getAsJsonObject());
            }
        }
        paid.sort((a, b) -> Long.compare(b.get("pay_time").getAsLong(), a.get("pay_time").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject order : paid) {
            JsonObject row = new JsonObject();
            row.addProperty("conduct", order.get("goods_name").getAsString() + " " + order.get("mobile").getAsString());
            row.add("order_sn", order.get("order_sn"));
            row.add("order_amount", order.get("order_amount"));
            row.addProperty("date", new SimpleDateFormat("MM月dd日").format(new Date(order.get("pay_time").getAsLong() * 1000)));
            row.addProperty("type", "recharge");
            data.add(row);
        }
        JsonObject reply = ShopServer.reply(1, "获取成功");
        reply.add("data", data);
        return reply;
    }

    /** The price of this many yuan of recharge. */
    private BigDecimal price(int yuan) {
        return recharge().getAsJsonObject("goods").get("shop_price").getAsBigDecimal().multiply(new BigDecimal(yuan));
    }

    // ---- state ----

    private JsonObject pay() {
        return shop.state.getAsJsonObject("pay");
    }

    private JsonObject recharge() {
        return shop.state.getAsJsonObject("recharge");
    }

    /** Every user's entries under this key, in one list. */
    private JsonArray all(String key) {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonElement> user : shop.state.getAsJsonObject(key).entrySet()) {
            all.addAll(user.getValue().getAsJsonArray());
        }
        return all;
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            if (!value.isEmpty() && row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
