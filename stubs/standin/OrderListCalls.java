package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's "my orders" and after-sale calls: the order lists by status and an
 * order's detail, cancelling, deleting, confirming receipt, tracking, changing the address of an
 * unshipped order; after-sale requests, their list, cancelling one and sending returned goods back.
 * <p>
 * The orders are OrderCalls' "orders" (see its class comment), with one more field once shipped:
 * shipping {exp_name, invoice_no, list [{time (Unix seconds), context}], newest first}. In the
 * seed, a negative add_time, pay_time or trace time counts seconds before the server's start. The
 * list filters: f_pay 100, f_shipping 101, o_shipping 111, o_order 211 and 411. "order_rules":
 * pay_seconds (how long after add_time an unpaid order may be paid) and shipping_type (the
 * delivery shown in the detail). Cancelling takes an unpaid order to 300, confirming a shipped one
 * to 411; a cancelled or finished order may be deleted, and the address changed until it ships.
 * <p>
 * After-sale requests are under "refunds", by user id: id, order_id, order_sn, type (1 refund
 * only, 2 return and refund), reason, describe, status (0 under review, 1 approved, 4 goods sent
 * back, -2 cancelled), add_time (as for orders), rate_info {rate (the fee), freight, act_refund},
 * and shipping {shipping_code, shipping_name, invoice_no} once the goods are sent back. A paid or
 * shipped order may be applied for while it has no request but cancelled ones. "refund_rules":
 * rate (the fee's share of the goods amount; the freight is kept once the order has shipped),
 * reasons and reasons_wy, the return address, the carriers, and each status's texts.
 */
class OrderListCalls {

    private static final int PAGE_SIZE = 10;

    private final ShopServer shop;
    private final OrderCalls orders;
    private final AddressCalls addresses;

    OrderListCalls(ShopServer shop, OrderCalls orders, AddressCalls addresses) {
        this.shop = shop;
        this.orders = orders;
        this.addresses = addresses;
        long started = System.currentTimeMillis() / 1000;
        for (String key : new String[]{"orders", "refunds"}) {
            for (Map.Entry<String, JsonElement> user : shop.state.getAsJsonObject(key).entrySet()) {
                for (JsonElement element : user.getValue().getAsJsonArray()) {
                    JsonObject one = element.getAsJsonObject();
                    List<JsonObject> timed = new ArrayList<>();
                    timed.add(one);
                    for (JsonElement trace : one.has("shipping") ? one.getAsJsonObject("shipping").getAsJsonArray("list") : new JsonArray()) {
                        timed.add(trace.getAsJsonObject());
                    }
                    for (JsonObject entry : timed) {
                        for (String time : new String[]{"add_time", "pay_time", "time"}) {
                            if (entry.has(time) && entry.get(time).getAsLong() < 0) {
                                entry.addProperty(time, started + entry.get(time).getAsLong());
                            }
                        }
                    }
                }
            }
        }
        shop.endpoints.put("order_list", this::list);
        shop.endpoints.put("get_order_detail", this::detail);
        shop.endpoints.put("cancel_order", request -> move(request, 100, 300, "取消订单成功", "该订单不能取消"));
        shop.endpoints.put("confirm_order", request -> move(request, 111, 411, "确认收货成功", "该订单不能确认收货"));
        shop.endpoints.put("delete_order", request -> {
            JsonObject order = order(request.user, "order_sn", request.get("order_sn"));
            if (order == null || order.get("status_code").getAsInt() != 300 && order.get("status_code").getAsInt() != 411) {
                return ShopServer.reply(2, "该订单不能删除");
            }
            orders.orders(request.user).remove(order);
            return ShopServer.reply(1, "删除成功");
        });
        shop.endpoints.put("shipping_info", request -> {
            JsonObject order = order(request.user, "order_sn", request.get("order_sn"));
            return order == null || !order.has("shipping") ? ShopServer.reply(2, "暂无信息") : ShopServer.content(shipping(order.getAsJsonObject("shipping")));
        });
        shop.endpoints.put("get_order_address", request -> {
            JsonObject order = order(request.user, "order_sn", request.get("order_sn"));
            if (order == null) {
                return ShopServer.reply(2, "暂无数据");
            }
            JsonObject content = new JsonObject();
            for (String key : new String[]{"address_id", "consignee", "mobile", "province", "city", "district", "address"}) {
                content.add(key, order.get(key));
            }
            for (String level : new String[]{"province", "city", "district"}) {
                content.addProperty(level + "_name", addresses.regionName(order, level));
            }
            content.addProperty("is_default", 0);
            return ShopServer.content(content);
        });
        shop.endpoints.put("modify_order_address", request -> {
            JsonObject order = order(request.user, "order_sn", request.get("order_sn"));
            if (order == null || order.get("status_code").getAsInt() != 100 && order.get("status_code").getAsInt() != 101) {
                return ShopServer.reply(2, "订单已发货，不能修改地址");
            }
            if (!addresses.valid(request)) {
                return ShopServer.reply(2, "地址信息有误");
            }
            for (String key : new String[]{"consignee", "mobile", "address"}) {
                order.addProperty(key, request.get(key));
            }
            for (String key : new String[]{"province", "city", "district"}) {
                order.addProperty(key, Integer.parseInt(request.get(key)));
            }
            order.addProperty("full_address", addresses.full(order));
            return ShopServer.reply(1, "修改成功");
        });
        afterSale();
    }

    private void afterSale() {
        shop.endpoints.put("getOrderRefundList", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject refund : newestFirst(refunds(request.user))) {
                rows.add(refundRow(request.user, refund));
            }
            JsonObject reply = ShopServer.reply(rows.size() == 0 ? 2 : 1, rows.size() == 0 ? "暂无数据" : "获取成功");
            reply.add("data", ShopServer.page(rows, Integer.parseInt(request.get("page")), PAGE_SIZE));
            return reply;
        });
        shop.endpoints.put("getNeedRefundOrderInfo", request -> {
            JsonObject order = order(request.user, "order_sn", request.get("order_sn"));
            if (order == null || !applicable(request.user, order)) {
                return ShopServer.reply(2, "该订单不能申请售后");
            }
            JsonObject rules = shop.state.getAsJsonObject("refund_rules");
            JsonObject data = new JsonObject();
            JsonObject head = new JsonObject();
            head.add("order_id", order.get("order_id"));
            head.add("order_sn", order.get("order_sn"));
            head.add("user_id", request.user.get("user_id"));
            head.add("order_status", order.get("status_code"));
            head.addProperty("shipping_status", shipped(order) ? 1 : 0);
            head.addProperty("pay_status", 1);
            head.addProperty("pay_time", time(order.get("pay_time").getAsLong()));
            data.add("order", head);
            JsonArray goods = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("goods")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("order_id", order.get("order_id"));
                for (String key : new String[]{"goods_id", "goods_name", "goods_name_wy", "item_id", "spec_key_name", "goods_num"}) {
                    row.add(key, line.get(key));
                }
                row.add("member_goods_price", line.get("shop_price"));
                row.add("original_img", line.get("goods_img"));
                goods.add(row);
            }
            data.add("order_goods", goods);
            data.add("reason_list", rules.get("reasons"));
            data.add("reason_list_wy", rules.get("reasons_wy"));
            data.add("rate_info", rateInfo(order));
            JsonObject reply = ShopServer.reply(1, "获取成功");
            reply.add("data", data);
            return reply;
        });
        shop.endpoints.put("applyRefundOrder", request -> {
            JsonObject order = order(request.user, "order_id", request.get("order_id"));
            JsonObject rules = shop.state.getAsJsonObject("refund_rules");
            if (order == null || !applicable(request.user, order)) {
                return ShopServer.reply(2, "该订单不能申请售后");
            }
            if (!"1".equals(request.get("type")) && !"2".equals(request.get("type"))) {
                return ShopServer.reply(2, "请选择服务类型");
            }
            if (!rules.getAsJsonArray("reasons").contains(new JsonPrimitive(request.get("reason")))
                    && !rules.getAsJsonArray("reasons_wy").contains(new JsonPrimitive(request.get("reason")))) {
                return ShopServer.reply(2, "请选择提交原因");
            }
            int id = 0;
            for (Map.Entry<String, JsonElement> user : shop.state.getAsJsonObject("refunds").entrySet()) {
                for (JsonElement refund : user.getValue().getAsJsonArray()) {
                    id = Math.max(id, refund.getAsJsonObject().get("id").getAsInt());
                }
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("id", id + 1);
            refund.add("order_id", order.get("order_id"));
            refund.add("order_sn", order.get("order_sn"));
            refund.addProperty("type", Integer.parseInt(request.get("type")));
            refund.addProperty("reason", request.get("reason"));
            refund.addProperty("describe", request.get("describe"));
            refund.addProperty("status", 0);
            refund.addProperty("add_time", System.currentTimeMillis() / 1000);
            refund.add("rate_info", rateInfo(order));
            refunds(request.user).add(refund);
            return ShopServer.reply(1, "提交成功");
        });
        shop.endpoints.put("cancelApply", request -> {
            JsonObject refund = find(refunds(request.user), "id", request.get("id"));
            if (refund == null || refund.get("status").getAsInt() != 0) {
                return ShopServer.reply(2, "该申请不能取消");
            }
            refund.addProperty("status", -2);
            return ShopServer.reply(1, "申请已取消");
        });
        shop.endpoints.put("getRefundGoodsInfo", request -> {
            JsonObject order = order(request.user, "order_id", request.get("order_id"));
            if (order == null) {
                return ShopServer.reply(2, "暂无数据");
            }
            JsonArray goods = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("goods")) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"goods_id", "goods_name", "goods_name_wy", "spec_key_name"}) {
                    row.add(key, element.getAsJsonObject().get(key));
                }
                row.add("original_img", element.getAsJsonObject().get("goods_img"));
                goods.add(row);
            }
            JsonObject reply = ShopServer.reply(1, "获取成功");
            reply.add("data", goods);
            return reply;
        });
        shop.endpoints.put("getAddressForRefund", request -> {
            JsonObject refund = returning(request.user, request.get("order_id"));
            JsonObject order = order(request.user, "order_id", request.get("order_id"));
            if (refund == null || order == null) {
                return ShopServer.reply(2, "暂无信息");
            }
            JsonObject rules = shop.state.getAsJsonObject("refund_rules");
            JsonObject data = new JsonObject();
            JsonArray goods = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("goods")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[]{"goods_name", "goods_name_wy", "goods_num", "spec_key_name"}) {
                    row.add(key, line.get(key));
                }
                row.add("final_price", line.get("shop_price"));
                goods.add(row);
            }
            data.add("order_goods_list", goods);
            data.add("address_info", rules.get("address"));
            if (refund.has("shipping")) {
                JsonObject shipping = refund.getAsJsonObject("shipping").deepCopy();
                shipping.add("order_id", refund.get("order_id"));
                data.add("shipping_info", shipping);
            }
            data.add("shipping_list", rules.get("carriers"));
            JsonObject reply = ShopServer.reply(1, "获取成功");
            reply.add("data", data);
            return reply;
        });
        shop.endpoints.put("getExpressInfoForRefund", request -> {
            JsonObject refund = returning(request.user, request.get("order_id"));
            if (refund == null || !refund.has("shipping")) {
                return ShopServer.reply(2, "暂无信息");
            }
            JsonObject content = new JsonObject();
            content.add("exp_name", refund.getAsJsonObject("shipping").get("shipping_name"));
            content.add("invoice_no", refund.getAsJsonObject("shipping").get("invoice_no"));
            // The carriers' tracking is not reachable from here: a return shows no traces yet.
            content.add("list", new JsonArray());
            return ShopServer.content(content);
        });
        shop.endpoints.put("saveRefundShippingInfo", request -> {
            JsonObject refund = returning(request.user, request.get("order_id"));
            if (refund == null || !refund.get("id").getAsString().equals(request.get("refund_id"))) {
                return ShopServer.reply(2, "该申请不需要寄回商品");
            }
            JsonObject carrier = null;
            for (JsonElement element : shop.state.getAsJsonObject("refund_rules").getAsJsonArray("carriers")) {
                if (element.getAsJsonObject().get("shipping_code").getAsString().equals(request.get("shipping_code"))) {
                    carrier = element.getAsJsonObject();
                }
            }
            if (carrier == null || request.get("invoice_no").trim().isEmpty()) {
                return ShopServer.reply(2, carrier == null ? "请选择物流" : "请输入运单号");
            }
            JsonObject shipping = new JsonObject();
            shipping.add("shipping_code", carrier.get("shipping_code"));
            shipping.add("shipping_name", carrier.get("shipping_name"));
            shipping.addProperty("invoice_no", request.get("invoice_no").trim());
            refund.add("shipping", shipping);
            refund.addProperty("status", 4);
            return ShopServer.reply(1, "提交成功");
        });
    }

    /** The user's orders in a status the filter names, newest first; code 2 for none. */
    private JsonElement list(ShopServer.Request request) {
        String filter = request.get("param");
        JsonArray rows = new JsonArray();
        for (JsonObject order : newestFirst(orders.orders(request.user))) {
            int status = order.get("status_code").getAsInt();
            if ("all".equals(filter) || "f_pay".equals(filter) && status == 100 || "f_shipping".equals(filter) && status == 101
                    || "o_shipping".equals(filter) && status == 111 || "o_order".equals(filter) && (status == 211 || status == 411)) {
                rows.add(row(request.user, order));
            }
        }
        if (rows.size() == 0) {
            return ShopServer.reply(2, "暂无订单");
        }
        return ShopServer.content(rows);
    }

    /** An order as the list shows it: one entry holding itself as its one sub-order. */
    private JsonObject row(JsonObject user, JsonObject order) {
        JsonObject sub = new JsonObject();
        sub.add("order_id", order.get("order_id"));
        sub.add("order_sn", order.get("order_sn"));
        sub.add("status_code", order.get("status_code"));
        sub.add("total_amount", order.get("order_amount"));
        sub.add("total_num", order.get("total_num"));
        sub.add("order_goods", order.get("goods"));
        JsonArray subs = new JsonArray();
        subs.add(sub);
        JsonObject row = new JsonObject();
        for (String key : new String[]{"order_id", "order_sn", "total_amount", "total_num"}) {
            row.add(key, sub.get(key));
        }
        row.addProperty("is_able_apply", applicable(user, order) ? 1 : 0);
        row.add("order_data", orderData(order));
        row.add("order_list", subs);
        return row;
    }

    private JsonElement detail(ShopServer.Request request) {
        JsonObject order = order(request.user, "order_sn", request.get("order_sn"));
        if (order == null) {
            return ShopServer.reply(2, "暂无数据");
        }
        JsonObject base = new JsonObject();
        base.add("order_sn", order.get("order_sn"));
        base.addProperty("order_time", time(order.get("add_time").getAsLong()));
        base.add("consignee", order.get("consignee"));
        base.add("address", order.get("full_address"));
        base.add("pay_name", order.get("pay_name"));
        base.add("shipping_type", shop.state.getAsJsonObject("order_rules").get("shipping_type"));
        JsonArray goods = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"goods_name", "goods_num", "shop_price"}) {
                row.add(key, line.get(key));
            }
            row.add("original_img", line.get("goods_img"));
            goods.add(row);
        }
        JsonObject amounts = new JsonObject();
        amounts.add("total_amount", order.get("goods_price"));
        for (String key : new String[]{"coupon_price", "shipping_price", "order_amount"}) {
            amounts.add(key, order.get(key));
        }
        JsonObject content = new JsonObject();
        content.add("base_info", base);
        content.add("order_list", goods);
        content.add("goods_info", amounts);
        content.add("order_data", orderData(order));
        return ShopServer.content(content);
    }

    /** pay_now is 1 while an unpaid order may still be paid, until repay_time. */
    private JsonObject orderData(JsonObject order) {
        long now = System.currentTimeMillis() / 1000;
        long end = order.get("add_time").getAsLong() + shop.state.getAsJsonObject("order_rules").get("pay_seconds").getAsLong();
        JsonObject data = new JsonObject();
        data.addProperty("pay_now", order.get("status_code").getAsInt() == 100 && now < end ? 1 : 0);
        data.addProperty("repay_time", end);
        data.addProperty("now_time", now);
        data.add("pay_type", order.get("pay_type"));
        return data;
    }

    /** Moves the user's order from one status to the next. */
    private JsonElement move(ShopServer.Request request, int from, int to, String done, String refused) {
        JsonObject order = order(request.user, "order_sn", request.get("order_sn"));
        if (order == null || order.get("status_code").getAsInt() != from) {
            return ShopServer.reply(2, refused);
        }
        order.addProperty("status_code", to);
        return ShopServer.reply(1, done);
    }

    private JsonObject shipping(JsonObject shipping) {
        JsonObject content = shipping.deepCopy();
        for (JsonElement trace : content.getAsJsonArray("list")) {
            trace.getAsJsonObject().addProperty("time", time(trace.getAsJsonObject().get("time").getAsLong()));
        }
        return content;
    }

    /** An after-sale request as the list shows it, with its order's goods. */
    private JsonObject refundRow(JsonObject user, JsonObject refund) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "order_id", "order_sn", "type", "status", "add_time"}) {
            row.add(key, refund.get(key));
        }
        JsonObject texts = shop.state.getAsJsonObject("refund_rules").getAsJsonObject("statuses").getAsJsonObject(refund.get("status").getAsString());
        for (Map.Entry<String, JsonElement> text : texts.entrySet()) {
            row.add(text.getKey(), text.getValue());
        }
        JsonObject order = order(user, "order_id", refund.get("order_id").getAsString());
        JsonArray groups = new JsonArray();
        if (order != null) {
            JsonObject group = new JsonObject();
            group.add("order_sn", order.get("order_sn"));
            group.addProperty("shipping_status", shipped(order) ? 1 : 0);
            JsonArray goods = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("goods")) {
                JsonObject one = new JsonObject();
                one.add("order_id", order.get("order_id"));
                for (String key : new String[]{"goods_name", "goods_name_wy", "spec_key_name"}) {
                    one.add(key, element.getAsJsonObject().get(key));
                }
                one.add("original_img", element.getAsJsonObject().get("goods_img"));
                goods.add(one);
            }
            group.add("list", goods);
            groups.add(group);
        }
        row.add("goods", groups);
        return row;
    }

    /** The fee on the goods amount, the freight kept once shipped, and what is refunded. */
    private JsonObject rateInfo(JsonObject order) {
        BigDecimal rate = order.get("goods_price").getAsBigDecimal()
                .multiply(shop.state.getAsJsonObject("refund_rules").get("rate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        BigDecimal freight = shipped(order) ? order.get("shipping_price").getAsBigDecimal() : BigDecimal.ZERO;
        JsonObject info = new JsonObject();
        info.addProperty("rate", CartCalls.money(rate));
        info.addProperty("freight", CartCalls.money(freight));
        info.addProperty("act_refund", CartCalls.money(order.get("order_amount").getAsBigDecimal().subtract(rate).subtract(freight).max(BigDecimal.ZERO)));
        info.add("pay_code", order.get("pay_type"));
        return info;
    }

    private static boolean shipped(JsonObject order) {
        int status = order.get("status_code").getAsInt();
        return status == 111 || status == 211 || status == 411;
    }

    /** A paid or shipped order with no after-sale request but cancelled ones. */
    private boolean applicable(JsonObject user, JsonObject order) {
        int status = order.get("status_code").getAsInt();
        for (JsonElement refund : refunds(user)) {
            if (refund.getAsJsonObject().get("order_id").getAsString().equals(order.get("order_id").getAsString())
                    && refund.getAsJsonObject().get("status").getAsInt() != -2) {
                return false;
            }
        }
        return status == 101 || status == 111;
    }

    /** The order's approved return and refund whose goods are to be, or have been, sent back; else null. */
    private JsonObject returning(JsonObject user, String orderId) {
        for (JsonElement element : refunds(user)) {
            JsonObject refund = element.getAsJsonObject();
            int status = refund.get("status").getAsInt();
            if (refund.get("order_id").getAsString().equals(orderId) && refund.get("type").getAsInt() == 2 && (status == 1 || status == 4)) {
                return refund;
            }
        }
        return null;
    }

    private JsonArray refunds(JsonObject user) {
        return shop.list("refunds", user);
    }

    private JsonObject order(JsonObject user, String key, String value) {
        return find(orders.orders(user), key, value);
    }

    private static JsonObject find(JsonArray all, String key, String value) {
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** By add_time, newest first (the later entry first at the same time). */
    private static List<JsonObject> newestFirst(JsonArray all) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement element : all) {
            sorted.add(0, element.getAsJsonObject());
        }
        sorted.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        return sorted;
    }

    private static String time(long seconds) {
        return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
