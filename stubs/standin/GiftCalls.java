package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The shop server stand-in's VIP gift package calls: the package list, a package's detail, its
 * share card (a QR code), its order page and placing its order. The packages are under the seed
 * key "gift" (coupon_pic, the page's list_image and list_image_wy, and "packages": id, name,
 * remark and deliver_time with their _wy texts, pic, images, shop_price and market_price,
 * shipping_price, goods_ids (catalogue goods, one of each, joined with ","), service, content
 * (HTML), f_price and f_jifen). A package's order is kept with the user's "orders" in OrderCalls'
 * shape: its goods are the package's, its goods_price the package's price, and it also has
 * spree_id and user_note.
 */
class GiftCalls {

    private final ShopServer shop;
    private final AddressCalls addresses;
    private final OrderCalls orders;

    GiftCalls(ShopServer shop, AddressCalls addresses, OrderCalls orders) {
        this.shop = shop;
        this.addresses = addresses;
        this.orders = orders;
        shop.endpoints.put("get_spree_list", request -> {
            JsonObject gift = shop.state.getAsJsonObject("gift");
            JsonObject content = new JsonObject();
            content.add("coupon_pic", gift.get("coupon_pic"));
            JsonArray list = new JsonArray();
            for (JsonElement spree : gift.getAsJsonArray("packages")) {
                list.add(row(spree.getAsJsonObject()));
            }
            content.add("spree_list", list);
            JsonObject category = new JsonObject();
            category.add("list_image", gift.get("list_image"));
            category.add("list_image_wy", gift.get("list_image_wy"));
            content.add("user_goods_category_detail", category);
            return ShopServer.content(content);
        });
        shop.endpoints.put("get_spree_detail", this::detail);
        shop.endpoints.put("share_vip_goods_code", request -> {
            JsonObject spree = spree(request.get("goods_id"));
            JsonObject user = shop.userWhere("user_id", request.get("user_id"));
            if (spree == null || user == null) {
                return ShopServer.reply(2, "礼包不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("qcode", ShopServer.png("spree_id=" + spree.get("id") + "&user_id=" + user.get("user_id")));
            data.add("goods", row(spree));
            JsonObject sharer = new JsonObject();
            for (String key : new String[]{"user_id", "nickname", "head_pic", "level"}) {
                sharer.add(key, user.get(key));
            }
            data.add("user", sharer);
            JsonObject reply = ShopServer.reply(1, "获取成功");
            reply.add("data", data);
            return reply;
        });
        shop.endpoints.put("spree_order", this::orderPage);
        shop.endpoints.put("add_spree_order", this::addOrder);
    }

    private JsonObject spree(String id) {
        for (JsonElement spree : shop.state.getAsJsonObject("gift").getAsJsonArray("packages")) {
            if (spree.getAsJsonObject().get("id").getAsString().equals(id)) {
                return spree.getAsJsonObject();
            }
        }
        return null;
    }

    /** A package as the list shows it. */
    private static JsonObject row(JsonObject spree) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "name_wy", "remark", "remark_wy", "deliver_time", "deliver_time_wy",
                "pic", "shop_price", "market_price"}) {
            row.add(key, spree.get(key));
        }
        return row;
    }

    /** Code 2 where the user has no default address, which the package is sent to. */
    private JsonElement detail(ShopServer.Request request) {
        JsonObject spree = spree(request.get("id"));
        if (spree == null) {
            return ShopServer.reply(0, "礼包不存在");
        }
        JsonObject address = addresses.pick(request.user, "");
        if (address == null) {
            return ShopServer.reply(2, "请填写收货地址");
        }
        JsonObject content = new JsonObject();
        content.add("id", spree.get("id"));
        content.add("title", spree.get("name"));
        for (String key : new String[]{"shop_price", "market_price", "shipping_price", "service", "content", "f_price", "f_jifen", "goods_ids"}) {
            content.add(key, spree.get(key));
        }
        content.add("images", ShopServer.images(spree.getAsJsonArray("images"), "img_url"));
        content.add("address_id", address.get("address_id"));
        return ShopServer.content(content);
    }

    /** The package's goods, one of each. */
    private JsonArray goods(JsonObject spree) {
        JsonArray list = new JsonArray();
        for (String id : spree.get("goods_ids").getAsString().split(",")) {
            JsonObject goods = shop.goods(id);
            JsonObject line = new JsonObject();
            for (String key : new String[]{"goods_id", "goods_name", "goods_name_wy", "shop_price", "original_img"}) {
                line.add(key, goods.get(key));
            }
            line.addProperty("goods_num", 1);
            list.add(line);
        }
        return list;
    }

    /** The package's price with shipping. */
    private static BigDecimal total(JsonObject spree) {
        return spree.get("shop_price").getAsBigDecimal().add(spree.get("shipping_price").getAsBigDecimal());
    }

    /** The order page: the package's goods and amounts, to the address given or else the default one. */
    private JsonElement orderPage(ShopServer.Request request) {
        JsonObject spree = spree(request.get("id"));
        JsonObject address = addresses.pick(request.user, request.get("address_id"));
        if (spree == null) {
            return ShopServer.reply(0, "礼包不存在");
        }
        if (address == null) {
            return ShopServer.reply(2, "请填写收货地址");
        }
        JsonObject content = new JsonObject();
        content.add("goods_list", goods(spree));
        content.add("address", address.deepCopy());
        content.add("spree_id", spree.get("id"));
        content.add("goods_ids", spree.get("goods_ids"));
        content.add("goods_price", spree.get("shop_price"));
        content.addProperty("shipping_price", spree.get("shipping_price").getAsBigDecimal());
        content.addProperty("total_amount", total(spree));
        content.addProperty("order_amount", total(spree));
        for (String level : new String[]{"province", "city", "district"}) {
            content.add(level, address.get(level));
        }
        return ShopServer.content(content);
    }

    /** Places an unpaid order for the package, to the address sent; its amounts are the package's. */
    private JsonElement addOrder(ShopServer.Request request) {
        JsonObject spree = spree(request.get("id"));
        if (spree == null) {
            return ShopServer.reply(2, "礼包不存在");
        }
        if (request.get("consignee").trim().isEmpty() || request.get("mobile").trim().isEmpty() || request.get("address").trim().isEmpty()) {
            return ShopServer.reply(2, "请填写收货地址");
        }
        int id = orders.nextId();
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("order_sn", sn);
        order.addProperty("status_code", 100);
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        order.addProperty("pay_time", 0);
        order.addProperty("pay_type", "");
        order.addProperty("pay_name", "");
        JsonArray goods = new JsonArray();
        for (JsonElement element : goods(spree)) {
            JsonObject line = element.getAsJsonObject();
            line.add("goods_img", line.remove("original_img"));
            line.addProperty("item_id", 0);
            line.addProperty("spec_key_name", "");
            goods.add(line);
        }
        order.add("goods", goods);
        order.addProperty("total_num", goods.size());
        order.addProperty("goods_price", CartCalls.money(spree.get("shop_price").getAsBigDecimal()));
        order.addProperty("shipping_price", CartCalls.money(spree.get("shipping_price").getAsBigDecimal()));
        order.addProperty("coupon_price", "0.00");
        order.addProperty("total_amount", CartCalls.money(total(spree)));
        order.addProperty("order_amount", CartCalls.money(total(spree)));
        order.add("f_price", spree.get("f_price"));
        order.addProperty("coupon_id", 0);
        order.addProperty("address_id", 0);
        for (String key : new String[]{"consignee", "mobile", "address"}) {
            order.addProperty(key, request.get(key));
        }
        for (String key : new String[]{"province", "city", "district"}) {
            order.addProperty(key, Integer.parseInt(request.get(key)));
        }
        order.addProperty("full_address", addresses.full(order));
        order.add("spree_id", spree.get("id"));
        order.addProperty("user_note", request.get("user_note"));
        orders.orders(request.user).add(order);
        JsonObject content = new JsonObject();
        content.addProperty("order_sn", sn);
        content.addProperty("order_id", id);
        content.add("order_amount", order.get("order_amount"));
        JsonObject reply = ShopServer.reply(1, "提交订单成功");
        reply.add("content", content);
        return reply;
    }
}
