package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The shop server stand-in's goods calls: a goods' detail, its spec combinations, collecting it,
 * its share card (a QR code) and the flash sales.
 * Kept by user id: "collections" (collect_id, goods_id, add_time as yyyy-MM-dd; collecting again
 * removes the entry) and "footprints" (visit_id, goods_id, date as yyyy-MM-dd; each detail
 * shown records the visit, one entry a goods, moved to the end with the day of the last visit).
 * Flash sales are under "rush": id, goods_id, item_id (0 for goods without specs), price,
 * buy_limit, goods_num (the sale's stock), buy_num (sold) and their times, starts_in and
 * ends_in, in seconds from the server's start. A sale is running between them while it has stock.
 */
class GoodsCalls {

    private final ShopServer shop;
    private final AddressCalls addresses;
    private final long started = System.currentTimeMillis() / 1000;

    GoodsCalls(ShopServer shop, AddressCalls addresses) {
        this.shop = shop;
        this.addresses = addresses;
        shop.endpoints.put("goods_detail/", this::detail);
        shop.endpoints.put("get_spec_id", request -> {
            JsonObject goods = shop.goods(request.get("goods_id"));
            for (JsonElement element : goods == null ? new JsonArray() : goods.getAsJsonArray("spec_goods_price")) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("key").getAsString().equals(request.get("spec_item"))) {
                    JsonObject reply = ShopServer.reply(1, "获取成功");
                    reply.add("item_id", item.get("item_id"));
                    reply.add("spec_price", item.get("price"));
                    reply.add("store_count", item.get("store_count"));
                    return reply;
                }
            }
            return ShopServer.reply(2, "该规格不存在");
        });
        shop.endpoints.put("collect", this::collect);
        shop.endpoints.put("share_goods_code", this::shareCard);
        shop.endpoints.put("seckillList", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement sale : shop.state.getAsJsonArray("rush")) {
                list.add(sale(sale.getAsJsonObject()));
            }
            return ShopServer.content(list);
        });
        shop.endpoints.put("seckillGoods", this::saleDetail);
        shop.open.add("checkIsEnd");
        shop.endpoints.put("checkIsEnd", request -> {
            JsonObject sale = rush(request.get("id"));
            int state = sale == null ? 0 : state(sale);
            return ShopServer.reply(state, state == 1 ? "活动进行中" : state == 2 ? "活动尚未开始" : "活动已结束");
        });
    }

    /** The goods' detail for this user, which records the visit; code 2 for an unknown goods. */
    private JsonElement detail(ShopServer.Request request) {
        JsonObject goods = shop.goods(request.get("id"));
        if (goods == null) {
            return ShopServer.reply(2, "商品不存在或已经下架");
        }
        JsonArray visits = shop.list("footprints", request.user);
        JsonObject visit = find(visits, goods);
        if (visit == null) {
            visit = new JsonObject();
            visit.addProperty("visit_id", nextId("footprints", "visit_id"));
            visit.add("goods_id", goods.get("goods_id"));
        } else {
            visits.remove(visit);
        }
        visit.addProperty("date", today());
        visits.add(visit);
        return ShopServer.content(content(goods, request.user));
    }

    /** What the detail screens show of the goods, and the user's default address (送至) as its regions' names and the street. */
    private JsonObject content(JsonObject goods, JsonObject user) {
        JsonObject content = ShopServer.summary(goods);
        for (String key : new String[]{"goods_content", "spec", "f_price", "f_jifen", "yunfei", "supply", "no_coupon"}) {
            content.add(key, goods.get(key));
        }
        content.add("goods_on_sale", goods.get("is_on_sale"));
        content.addProperty("is_free_shipping", goods.get("yunfei").getAsDouble() == 0 ? 1 : 0);
        content.add("images", ShopServer.images(goods.getAsJsonArray("images"), "image_url"));
        JsonObject collected = new JsonObject();
        collected.addProperty("status", find(shop.list("collections", user), goods) == null ? 2 : 1);
        content.add("collect_status", collected);
        int cart = 0;
        for (JsonElement line : shop.list("carts", user)) {
            cart += line.getAsJsonObject().get("goods_num").getAsInt();
        }
        content.addProperty("cart", cart);
        JsonObject address = addresses.pick(user, "");
        if (address != null) {
            JsonObject parts = new JsonObject();
            for (String level : new String[]{"province", "city", "district"}) {
                parts.addProperty(level, addresses.regionName(address, level));
            }
            parts.add("area", address.get("address"));
            content.add("address", parts);
        }
        return content;
    }

    /** Collects the goods, or takes it out of the user's collection: status 1 collected, 2 not. */
    private JsonElement collect(ShopServer.Request request) {
        JsonObject goods = shop.goods(request.get("goods_id"));
        if (goods == null) {
            JsonObject reply = ShopServer.reply(2, "商品不存在");
            reply.addProperty("status", 0);
            return reply;
        }
        JsonArray collections = shop.list("collections", request.user);
        JsonObject entry = find(collections, goods);
        if (entry != null) {
            collections.remove(entry);
        } else {
            entry = new JsonObject();
            entry.addProperty("collect_id", nextId("collections", "collect_id"));
            entry.add("goods_id", goods.get("goods_id"));
            entry.addProperty("add_time", today());
            collections.add(entry);
        }
        boolean collected = collections.contains(entry);
        JsonObject reply = ShopServer.reply(1, collected ? "收藏成功" : "已取消收藏");
        reply.addProperty("status", collected ? 1 : 2);
        return reply;
    }

    /** The goods' share card of user_id: a QR code of the goods and its sharer, the goods and the sharer. */
    private JsonElement shareCard(ShopServer.Request request) {
        JsonObject goods = shop.goods(request.get("goods_id"));
        JsonObject user = shop.userWhere("user_id", request.get("user_id"));
        if (goods == null || goods.get("is_on_sale").getAsInt() != 1 || user == null) {
            return ShopServer.reply(2, "商品不存在或已经下架");
        }
        JsonObject data = new JsonObject();
        data.addProperty("qcode", ShopServer.png("goods_id=" + goods.get("goods_id") + "&user_id=" + user.get("user_id")));
        data.add("goods", ShopServer.summary(goods));
        JsonObject sharer = new JsonObject();
        sharer.add("nickname", user.get("nickname"));
        sharer.add("head_pic", user.get("head_pic"));
        data.add("user", sharer);
        JsonObject reply = ShopServer.reply(1, "获取成功");
        reply.add("data", data);
        return reply;
    }

    /** A flash sale's detail: the goods' detail and the sale as "kill"; code 2 for no such sale of the goods. */
    private JsonElement saleDetail(ShopServer.Request request) {
        JsonObject sale = rush(request.get("id"));
        if (sale == null || !sale.get("goods_id").getAsString().equals(request.get("goods_id"))) {
            return ShopServer.reply(2, "商品不存在或已经下架");
        }
        JsonObject content = content(shop.goods(request.get("goods_id")), request.user);
        content.add("kill", sale(sale));
        return ShopServer.content(content);
    }

    /** A flash sale as the list and the detail show it; is_able 1 running, 0 ended or sold out, 2 not started. */
    private JsonObject sale(JsonObject sale) {
        JsonObject goods = shop.goods(sale.get("goods_id").getAsString());
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"id", "goods_id", "item_id", "price", "buy_limit", "goods_num", "buy_num", "description"}) {
            shown.add(key, sale.get(key));
        }
        shown.add("goods_name", goods.get("goods_name"));
        shown.add("goods_img", goods.get("original_img"));
        // The app reads the price before the sale as a whole number.
        shown.addProperty("goods_price", Math.round(goods.get("market_price").getAsDouble()));
        JsonObject item = CartCalls.item(goods, sale.get("item_id").getAsString());
        shown.addProperty("key", item == null ? "" : item.get("key").getAsString());
        shown.addProperty("show_percent", sale.get("buy_num").getAsInt() * 100 / sale.get("goods_num").getAsInt());
        shown.addProperty("start_time", started + sale.get("starts_in").getAsLong());
        shown.addProperty("end_time", started + sale.get("ends_in").getAsLong());
        shown.addProperty("current_time", System.currentTimeMillis() / 1000);
        int state = state(sale);
        shown.addProperty("is_able", state);
        shown.addProperty("is_end", state == 0 ? 1 : 0);
        return shown;
    }

    /** 1 while the sale runs, 2 before it starts, 0 once it has ended or sold out. */
    private int state(JsonObject sale) {
        long now = System.currentTimeMillis() / 1000;
        if (now < started + sale.get("starts_in").getAsLong()) {
            return 2;
        }
        boolean soldOut = sale.get("buy_num").getAsInt() >= sale.get("goods_num").getAsInt();
        return now >= started + sale.get("ends_in").getAsLong() || soldOut ? 0 : 1;
    }

    /** The running flash sale of this goods and item, or null. */
    JsonObject running(String goodsId, String itemId) {
        for (JsonElement sale : shop.state.getAsJsonArray("rush")) {
            JsonObject one = sale.getAsJsonObject();
            if (one.get("goods_id").getAsString().equals(goodsId) && one.get("item_id").getAsString().equals(itemId) && state(one) == 1) {
                return one;
            }
        }
        return null;
    }

    private JsonObject rush(String id) {
        for (JsonElement sale : shop.state.getAsJsonArray("rush")) {
            if (sale.getAsJsonObject().get("id").getAsString().equals(id)) {
                return sale.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entry of this goods, or null. */
    private static JsonObject find(JsonArray entries, JsonObject goods) {
        for (JsonElement entry : entries) {
            if (entry.getAsJsonObject().get("goods_id").getAsInt() == goods.get("goods_id").getAsInt()) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest id under this key, over every user. */
    private int nextId(String key, String idKey) {
        int max = 0;
        for (Map.Entry<String, JsonElement> entries : shop.state.getAsJsonObject(key).entrySet()) {
            for (JsonElement entry : entries.getValue().getAsJsonArray()) {
                max = Math.max(max, entry.getAsJsonObject().get(idKey).getAsInt());
            }
        }
        return max + 1;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
