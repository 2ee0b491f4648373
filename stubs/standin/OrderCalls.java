package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The shop server stand-in's checkout: the order page (setOrder, for a cart order, a buy-now
 * order, or "cal", its amounts again with an address and a coupon) and placing the order
 * (createOrder). A cart order holds the user's selected cart lines, a buy-now order the one goods.
 * Amounts: the goods' price times quantity; shipping is free from the seed's "shipping" free_from
 * on, else its fee; a coupon takes its money off; the order amount is what is left to pay.
 * <p>
 * Coupons are under the seed key "coupons", by user id: coupon_id, name, money, condition (the
 * goods amount it needs), use_type_title, use_start_time, use_end_time, add_time (Unix seconds)
 * and status (0 unused, 1 used; an unused coupon past its use_end_time has expired), plus
 * order_sn once used. One is usable while unused and unexpired, on goods of its condition or more.
 * <p>
 * Orders are under the seed key "orders", by user id, each: order_id (a number), order_sn,
 * status_code (100 unpaid, 101 paid, 111 shipped, 211 received, 411 finished, 300 cancelled; a
 * new order is 100), add_time (Unix seconds), pay_time (0 while unpaid), pay_type and pay_name
 * ("" while unpaid), goods [{goods_id, item_id, goods_name, goods_name_wy, goods_img,
 * spec_key_name, goods_num, shop_price (the price paid, add-on prices included)}], total_num,
 * the amounts as strings with two decimals: goods_price, shipping_price, coupon_price,
 * total_amount (goods and shipping), order_amount (to pay), and f_price (the rebate the order page
 * showed); coupon_id (0 for none); the address as it was: address_id, consignee, mobile, province,
 * city, district (region ids), address (the street) and full_address. Stock is not taken when an
 * order is placed. OrderListCalls lists, changes and tracks them (a shipped order's shipping field
 * and the seeded orders' times are in its class comment).
 */
class OrderCalls {

    private final ShopServer shop;
    private final CartCalls cart;
    private final AddressCalls addresses;

    OrderCalls(ShopServer shop, CartCalls cart, AddressCalls addresses) {
        this.shop = shop;
        this.cart = cart;
        this.addresses = addresses;
        shop.endpoints.put("setOrder", this::setOrder);
        shop.endpoints.put("createOrder", this::createOrder);
    }

    /** The user's orders. */
    JsonArray orders(JsonObject user) {
        return shop.list("orders", user);
    }

    /** The order's goods: the one goods for buy now, or one named by a goods_id; else the selected cart lines. Null for goods not on sale. */
    private List<JsonObject> rows(ShopServer.Request request) {
        String goodsId = request.get("goods_id");
        if (!"buy_now".equals(request.get("action")) && (goodsId.isEmpty() || "0".equals(goodsId))) {
            return cart.selectedRows(request.user, true);
        }
        JsonObject goods = shop.goods(goodsId);
        JsonObject item = goods == null ? null : CartCalls.item(goods, request.get("item_id"));
        if (goods == null || goods.get("is_on_sale").getAsInt() != 1 || item == null && goods.getAsJsonArray("spec_goods_price").size() > 0) {
            return null;
        }
        JsonObject line = new JsonObject();
        line.add("goods_id", goods.get("goods_id"));
        line.addProperty("item_id", item == null ? 0 : item.get("item_id").getAsInt());
        line.addProperty("goods_num", Integer.parseInt(request.get("goods_num")));
        List<JsonObject> rows = new ArrayList<>();
        rows.add(cart.row(line));
        return rows;
    }

    /** The user's coupons usable on this goods amount. */
    private List<JsonObject> coupons(JsonObject user, BigDecimal goodsPrice) {
        List<JsonObject> usable = new ArrayList<>();
        for (JsonElement element : shop.list("coupons", user)) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("status").getAsInt() == 0 && coupon.get("use_end_time").getAsLong() > System.currentTimeMillis() / 1000
                    && goodsPrice.compareTo(coupon.get("condition").getAsBigDecimal()) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** The amounts of these goods with this coupon (null for none): goods_price, shipping_price, coupon_price, order_amount. */
    private JsonObject amounts(List<JsonObject> rows, JsonObject coupon) {
        JsonObject shipping = shop.state.getAsJsonObject("shipping");
        BigDecimal goods = CartCalls.total(rows);
        BigDecimal fee = goods.compareTo(shipping.get("free_from").getAsBigDecimal()) >= 0 ? BigDecimal.ZERO : shipping.get("fee").getAsBigDecimal();
        BigDecimal off = coupon == null ? BigDecimal.ZERO : coupon.get("money").getAsBigDecimal();
        JsonObject amounts = new JsonObject();
        amounts.addProperty("goods_price", CartCalls.money(goods));
        amounts.addProperty("shipping_price", CartCalls.money(fee));
        amounts.addProperty("coupon_price", CartCalls.money(off));
        amounts.addProperty("total_amount", CartCalls.money(goods.add(fee)));
        amounts.addProperty("order_amount", CartCalls.money(goods.add(fee).subtract(off).max(BigDecimal.ZERO)));
        return amounts;
    }

    /** The usable coupon with the request's coupon_id, or null. */
    private JsonObject coupon(ShopServer.Request request, List<JsonObject> rows) {
        for (JsonObject coupon : coupons(request.user, CartCalls.total(rows))) {
            if (coupon.get("coupon_id").getAsString().equals(request.get("coupon_id"))) {
                return coupon;
            }
        }
        return null;
    }

    /** The rebate on these goods: each goods' f_price (where it has one) times its quantity. */
    private String rebate(List<JsonObject> rows) {
        BigDecimal rebate = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            JsonObject goods = shop.goods(row.get("goods_id").getAsString());
            if (goods.has("f_price")) {
                rebate = rebate.add(goods.get("f_price").getAsBigDecimal().multiply(new BigDecimal(row.get("goods_num").getAsInt())));
            }
        }
        return CartCalls.money(rebate);
    }

    /** Code 2 where the user has neither the address given nor a default one. */
    private JsonElement setOrder(ShopServer.Request request) {
        List<JsonObject> rows = rows(request);
        if (rows == null) {
            return ShopServer.reply(0, "商品不存在或已经下架");
        }
        if (rows.isEmpty()) {
            return ShopServer.reply(0, "请选择商品");
        }
        if ("cal".equals(request.get("action"))) {
            return ShopServer.content(amounts(rows, coupon(request, rows)));
        }
        JsonObject address = addresses.pick(request.user, request.get("address_id"));
        if (address == null) {
            return ShopServer.reply(2, "请填写收货地址");
        }
        JsonObject content = new JsonObject();
        content.add("address_list", addresses.row(address));
        JsonArray goodsList = new JsonArray();
        int num = 0;
        for (JsonObject row : rows) {
            goodsList.add(row);
            num += row.get("goods_num").getAsInt();
        }
        content.add("goods_list", goodsList);
        content.addProperty("goods_total_num", num);
        JsonObject price = amounts(rows, null);
        price.addProperty("privilege_price", "0.00");
        price.add("coupon_num", price.get("goods_price"));
        content.add("price_info", price);
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : coupons(request.user, CartCalls.total(rows))) {
            coupons.add(coupon);
        }
        content.addProperty("coupon_num", coupons.size());
        content.add("coupon_list", coupons);
        content.addProperty("f_price", rebate(rows));
        List<JsonObject> main = new ArrayList<>();
        for (JsonObject row : rows) {
            if (!row.has("markup_price")) {
                main.add(row);
            }
        }
        JsonObject rule = cart.rule(CartCalls.total(main));
        if (rule != null) {
            JsonObject rules = new JsonObject();
            for (String key : new String[]{"id", "stage", "jg_msg"}) {
                rules.add(key, rule.get(key));
            }
            JsonObject jiagou = new JsonObject();
            jiagou.add("jg_rules", rules);
            content.add("jiagou", jiagou);
        }
        return ShopServer.content(content);
    }

    /** Places an unpaid order for the goods, and takes a cart order's lines out of the cart; code 0 with the reason where it cannot. */
    private JsonElement createOrder(ShopServer.Request request) {
        List<JsonObject> rows = rows(request);
        if (rows == null) {
            return ShopServer.reply(0, "商品不存在或已经下架");
        }
        if (rows.isEmpty()) {
            return ShopServer.reply(0, "请选择商品");
        }
        for (JsonObject row : rows) {
            if (row.get("is_on_sale").getAsInt() != 1) {
                return ShopServer.reply(0, row.get("goods_name").getAsString() + " 已下架");
            }
            if (row.get("goods_num").getAsInt() > row.get("store_count").getAsInt()) {
                return ShopServer.reply(0, row.get("goods_name").getAsString() + " 库存不足");
            }
        }
        JsonObject address = addresses.find(request.user, request.get("address_id"));
        if (address == null) {
            return ShopServer.reply(0, "请选择收货地址");
        }
        JsonObject coupon = coupon(request, rows);
        if (coupon == null && !request.get("coupon_id").isEmpty()) {
            return ShopServer.reply(0, "该优惠券不可用");
        }
        JsonObject order = amounts(rows, coupon);
        int id = nextId();
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        order.addProperty("order_id", id);
        order.addProperty("order_sn", sn);
        order.addProperty("status_code", 100);
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        order.addProperty("pay_time", 0);
        order.addProperty("pay_type", "");
        order.addProperty("pay_name", "");
        JsonArray goods = new JsonArray();
        int num = 0;
        for (JsonObject row : rows) {
            JsonObject one = new JsonObject();
            for (String key : new String[]{"goods_id", "item_id", "goods_name", "goods_name_wy", "spec_key_name", "goods_num"}) {
                one.add(key, row.get(key));
            }
            one.add("goods_img", row.get("original_img"));
            one.add("shop_price", row.get("member_goods_price"));
            goods.add(one);
            num += row.get("goods_num").getAsInt();
            if (row.has("cart_id")) {
                cart.cart(request.user).remove(cart.line(request.user, row.get("cart_id").getAsString()));
            }
        }
        order.add("goods", goods);
        order.addProperty("total_num", num);
        order.addProperty("f_price", request.get("f_price"));
        order.addProperty("coupon_id", coupon == null ? 0 : coupon.get("coupon_id").getAsInt());
        for (String key : new String[]{"address_id", "consignee", "mobile", "province", "city", "district", "address"}) {
            order.add(key, address.get(key));
        }
        order.addProperty("full_address", addresses.full(address));
        orders(request.user).add(order);
        if (coupon != null) {
            coupon.addProperty("status", 1);
            coupon.addProperty("order_sn", sn);
        }
        JsonObject content = new JsonObject();
        content.addProperty("order_sn", sn);
        JsonObject reply = ShopServer.reply(1, "提交订单成功");
        reply.add("content", content);
        return reply;
    }

    int nextId() {
        int max = 0;
        for (java.util.Map.Entry<String, JsonElement> user : shop.state.getAsJsonObject("orders").entrySet()) {
            for (JsonElement order : user.getValue().getAsJsonArray()) {
                max = Math.max(max, order.getAsJsonObject().get("order_id").getAsInt());
            }
        }
        return max + 1;
    }
}
