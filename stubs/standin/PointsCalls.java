package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's daily sign-in and points calls.
 * Sign-in: "sign" by user id: the days signed ("days_ago" in the seed, kept as "dates", yyyyMMdd,
 * counting back from the day the server starts) and "used", the days spent on reward goods. The
 * reward goods are "sign_goods" ({goods_id, days}: a catalogue goods, and the sign-in days each
 * one costs); a user may take as many as the unspent days pay for. "sign_orders" lists who took
 * which ({user_id, goods_id, num}), newest last.
 * Points: "points" by user id is the user's points log ({change, description, and "days_ago" in
 * the seed, kept as create_time}); the balance is its sum. "points_shop" holds what points buy:
 * "coupons" (vouchers: id, coupon_name, coupon_condition, coupon_money, jifen, and the days one
 * stays usable), and by type the goods: "shop" (goods for points), "month" (the month ranking's
 * prizes, for points) and "year" (the year ranking's prizes, for a user placed within the prize's
 * rank this year): id, goods_id, rank, jifen, store_count, and for goods with specs "spec_jifen"
 * (the points of a spec item by item_id, where it differs from jifen). A voucher bought joins the
 * user's "coupons" in OrderCalls' shape; goods bought are kept under "points_exchanges" by user id.
 * The rankings sum the points each user gained in the month or year.
 */
class PointsCalls {

    private static final int INDEX_SIZE = 2;
    private static final int LOG_PAGE_SIZE = 10;

    private final ShopServer shop;
    private final AddressCalls addresses;

    PointsCalls(ShopServer shop, AddressCalls addresses) {
        this.shop = shop;
        this.addresses = addresses;
        Date now = new Date();
        for (Map.Entry<String, JsonElement> user : shop.state.getAsJsonObject("sign").entrySet()) {
            JsonArray dates = new JsonArray();
            for (JsonElement daysAgo : user.getValue().getAsJsonObject().getAsJsonArray("days_ago")) {
                dates.add(new SimpleDateFormat("yyyyMMdd").format(daysBack(now, daysAgo.getAsInt())));
            }
            user.getValue().getAsJsonObject().add("dates", dates);
        }
        for (Map.Entry<String, JsonElement> user : shop.state.getAsJsonObject("points").entrySet()) {
            for (JsonElement row : user.getValue().getAsJsonArray()) {
                int daysAgo = row.getAsJsonObject().remove("days_ago").getAsInt();
                row.getAsJsonObject().addProperty("create_time", time(daysBack(now, daysAgo)));
            }
        }
        sign();
        points();
    }

    // ---- sign-in and reward goods ----

    private void sign() {
        shop.endpoints.put("sign_list", request -> {
            JsonObject reply = ShopServer.reply(1, "获取成功");
            reply.addProperty("sign_total", dates(request.user).size());
            reply.add("datelist", dates(request.user));
            return reply;
        });
        shop.endpoints.put("sign_add", request -> {
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (dates(request.user).contains(new JsonPrimitive(today))) {
                return ShopServer.reply(2, "今天已经签到过了");
            }
            dates(request.user).add(today);
            return ShopServer.reply(1, "签到成功");
        });
        shop.endpoints.put("sign_order_list", request -> {
            JsonArray data = new JsonArray();
            JsonArray orders = shop.state.getAsJsonArray("sign_orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject row = new JsonObject();
                row.add("nickname", shop.userWhere("user_id", orders.get(i).getAsJsonObject().get("user_id").getAsString()).get("nickname"));
                data.add(row);
            }
            JsonObject reply = ShopServer.reply(1, "获取成功");
            reply.add("data", data);
            return reply;
        });
        shop.endpoints.put("sign_goods", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement reward : shop.state.getAsJsonArray("sign_goods")) {
                JsonObject goods = shop.goods(reward.getAsJsonObject().get("goods_id").getAsString());
                if (goods.get("is_on_sale").getAsInt() == 1) {
                    data.add(ShopServer.summary(goods));
                }
            }
            JsonObject reply = ShopServer.reply(1, "获取成功");
            reply.add("data", data);
            return reply;
        });
        shop.endpoints.put("sign_goods_info", request -> {
            JsonObject reward = reward(request.get("id"));
            if (reward == null) {
                return ShopServer.reply(2, "商品不存在或已经下架");
            }
            JsonObject goods = shop.goods(request.get("id"));
            JsonObject content = ShopServer.summary(goods);
            for (String key : new String[]{"goods_content", "f_price", "f_jifen", "yunfei", "supply", "no_coupon"}) {
                content.add(key, goods.get(key));
            }
            content.add("images", ShopServer.images(goods.getAsJsonArray("images"), "image_url"));
            content.addProperty("sign_goods_num", rewards(request.user, reward));
            return ShopServer.content(content);
        });
        shop.endpoints.put("sign_exchange", request -> {
            JsonObject reward = reward(request.get("goods_id"));
            if (reward == null) {
                return ShopServer.reply(2, "商品不存在或已经下架");
            }
            int num = rewards(request.user, reward);
            if (num == 0) {
                return ShopServer.reply(2, "签到天数不足，每兑换一件需签到" + reward.get("days").getAsInt() + "天");
            }
            JsonObject sign = sign(request.user);
            sign.addProperty("used", sign.get("used").getAsInt() + num * reward.get("days").getAsInt());
            JsonObject order = new JsonObject();
            order.add("user_id", request.user.get("user_id"));
            order.add("goods_id", reward.get("goods_id"));
            order.addProperty("num", num);
            shop.state.getAsJsonArray("sign_orders").add(order);
            return ShopServer.reply(1, "兑换成功");
        });
    }

    private JsonObject sign(JsonObject user) {
        JsonObject all = shop.state.getAsJsonObject("sign");
        String id = user.get("user_id").getAsString();
        if (!all.has(id)) {
            JsonObject sign = new JsonObject();
            sign.add("dates", new JsonArray());
            sign.addProperty("used", 0);
            all.add(id, sign);
        }
        return all.getAsJsonObject(id);
    }

    private JsonArray dates(JsonObject user) {
        return sign(user).getAsJsonArray("dates");
    }

    /** The reward goods with this goods id, on sale, or null. */
    private JsonObject reward(String goodsId) {
        JsonObject goods = shop.goods(goodsId);
        for (JsonElement reward : shop.state.getAsJsonArray("sign_goods")) {
            if (reward.getAsJsonObject().get("goods_id").getAsString().equals(goodsId) && goods.get("is_on_sale").getAsInt() == 1) {
                return reward.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many of the reward goods the user's unspent sign-in days pay for. */
    private int rewards(JsonObject user, JsonObject reward) {
        return (dates(user).size() - sign(user).get("used").getAsInt()) / reward.get("days").getAsInt();
    }

    // ---- points ----

    private void points() {
        shop.endpoints.put("getIndexData", request -> {
            JsonObject content = new JsonObject();
            content.addProperty("jifen", String.valueOf(balance(request.user)));
            content.add("coupon", ShopServer.page(vouchers(), 1, INDEX_SIZE));
            content.add("goods", ShopServer.page(goodsRows("shop"), 1, INDEX_SIZE));
            return ShopServer.content(content);
        });
        shop.endpoints.put("getMoreCouponList", request -> ShopServer.content(vouchers()));
        shop.endpoints.put("getMoreGoodsList", request -> ShopServer.content(goodsRows("shop")));
        shop.endpoints.put("getMonthRankPrize", request -> ShopServer.content(goodsRows(request.get("type"))));
        shop.endpoints.put("forCoupon", this::forCoupon);
        shop.endpoints.put("getGoodsInfo", request -> {
            JsonObject entry = entry(request.get("type"), request.get("id"));
            return entry == null ? ShopServer.reply(2, "商品不存在") : ShopServer.content(goodsInfo(entry));
        });
        shop.endpoints.put("selectAddress", request -> {
            JsonObject entry = entry(request.get("type"), request.get("id"));
            if (entry == null) {
                return ShopServer.reply(2, "商品不存在");
            }
            JsonObject content = new JsonObject();
            JsonObject address = addresses.pick(request.user, "");
            if (address != null) {
                JsonObject info = new JsonObject();
                info.add("address_id", address.get("address_id"));
                info.add("consignee", address.get("consignee"));
                info.addProperty("full_address", addresses.full(address));
                content.add("address_info", info);
            }
            JsonObject prize = new JsonObject();
            prize.add("id", entry.get("id"));
            prize.add("jifen", entry.get("jifen"));
            content.add("prize_info", prize);
            content.add("goods_info", goodsInfo(entry));
            return ShopServer.content(content);
        });
        shop.endpoints.put("forGoods", this::forGoods);
        shop.endpoints.put("getJifenLog", request -> {
            JsonArray list = new JsonArray();
            JsonArray log = log(request.user);
            for (int i = log.size() - 1; i >= 0; i--) {
                JsonObject row = log.get(i).getAsJsonObject().deepCopy();
                int change = row.remove("change").getAsInt();
                row.addProperty("change", (change > 0 ? "+" : "") + change);
                list.add(row);
            }
            JsonObject content = new JsonObject();
            content.addProperty("jifen", String.valueOf(balance(request.user)));
            content.add("list", ShopServer.page(list, Integer.parseInt(request.get("page")), LOG_PAGE_SIZE));
            return ShopServer.content(content);
        });
        // A month's ranking is of the latest such month, this year's or, for a later month, last year's.
        shop.endpoints.put("getMonthRank", request -> {
            Calendar today = Calendar.getInstance();
            int month = Integer.parseInt(request.get("month"));
            int year = today.get(Calendar.YEAR) - (month > today.get(Calendar.MONTH) + 1 ? 1 : 0);
            return ShopServer.content(ranking(String.format("%d-%02d", year, month)));
        });
        shop.endpoints.put("getYearRank", request -> ShopServer.content(ranking(request.get("year"))));
    }

    private JsonArray log(JsonObject user) {
        return shop.list("points", user);
    }

    private int balance(JsonObject user) {
        int balance = 0;
        for (JsonElement row : log(user)) {
            balance += row.getAsJsonObject().get("change").getAsInt();
        }
        return balance;
    }

    private void spend(JsonObject user, int points, String description) {
        JsonObject row = new JsonObject();
        row.addProperty("change", -points);
        row.addProperty("description", description);
        row.addProperty("create_time", time(new Date()));
        log(user).add(row);
    }

    private JsonArray vouchers() {
        JsonArray list = new JsonArray();
        for (JsonElement voucher : shop.state.getAsJsonObject("points_shop").getAsJsonArray("coupons")) {
            JsonObject row = voucher.getAsJsonObject().deepCopy();
            row.remove("days");
            list.add(row);
        }
        return list;
    }

    private JsonElement forCoupon(ShopServer.Request request) {
        JsonObject voucher = entry("coupons", request.get("id"));
        if (voucher == null) {
            return ShopServer.reply(2, "代金券不存在");
        }
        int points = voucher.get("jifen").getAsInt();
        if (balance(request.user) < points) {
            return ShopServer.reply(2, "积分不足");
        }
        JsonObject coupons = shop.state.getAsJsonObject("coupons");
        int id = 0;
        for (Map.Entry<String, JsonElement> user : coupons.entrySet()) {
            for (JsonElement coupon : user.getValue().getAsJsonArray()) {
                id = Math.max(id, coupon.getAsJsonObject().get("coupon_id").getAsInt());
            }
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject coupon = new JsonObject();
        coupon.addProperty("coupon_id", id + 1);
        coupon.add("name", voucher.get("coupon_name"));
        coupon.addProperty("money", CartCalls.money(voucher.get("coupon_money").getAsBigDecimal()));
        coupon.addProperty("condition", CartCalls.money(voucher.get("coupon_condition").getAsBigDecimal()));
        coupon.addProperty("use_type_title", "全场通用");
        coupon.addProperty("use_start_time", now);
        coupon.addProperty("use_end_time", now + voucher.get("days").getAsLong() * 86400);
        coupon.addProperty("add_time", now);
        coupon.addProperty("status", 0);
        shop.list("coupons", request.user).add(coupon);
        spend(request.user, points, "兑换代金券 " + voucher.get("coupon_name").getAsString());
        return ShopServer.reply(1, "兑换成功");
    }

    /** The entry of points_shop's list (coupons, shop, month or year) with this id, or null. */
    private JsonObject entry(String list, String id) {
        JsonElement entries = shop.state.getAsJsonObject("points_shop").get(list);
        for (JsonElement entry : entries == null || list.isEmpty() ? new JsonArray() : entries.getAsJsonArray()) {
            if (entry.getAsJsonObject().get("id").getAsString().equals(id)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods of this type as the lists show them, by rank. */
    private JsonArray goodsRows(String type) {
        List<JsonObject> entries = new ArrayList<>();
        JsonElement list = shop.state.getAsJsonObject("points_shop").get(type);
        for (JsonElement entry : list == null || type.equals("coupons") ? new JsonArray() : list.getAsJsonArray()) {
            entries.add(entry.getAsJsonObject());
        }
        entries.sort((a, b) -> a.get("rank").getAsInt() - b.get("rank").getAsInt());
        JsonArray rows = new JsonArray();
        for (JsonObject entry : entries) {
            JsonObject goods = shop.goods(entry.get("goods_id").getAsString());
            JsonObject row = new JsonObject();
            row.add("id", entry.get("id"));
            row.addProperty("type", type);
            row.add("rank", entry.get("rank"));
            row.addProperty("status", 1);
            row.add("goods_id", goods.get("goods_id"));
            row.add("goods_name", goods.get("goods_name"));
            row.add("goods_image", goods.get("original_img"));
            row.add("goods_price", goods.get("shop_price"));
            row.add("jifen", entry.get("jifen"));
            rows.add(row);
        }
        return rows;
    }

    /** The goods for points with its spec groups and each spec item's points. */
    private JsonObject goodsInfo(JsonObject entry) {
        JsonObject goods = shop.goods(entry.get("goods_id").getAsString());
        JsonObject info = new JsonObject();
        info.add("id", entry.get("id"));
        for (String key : new String[]{"goods_id", "goods_name", "goods_remark", "goods_content", "shop_price"}) {
            info.add(key, goods.get(key));
        }
        info.add("original_img", goods.get("images"));
        info.add("xiaoshou_num", goods.get("sales_sum"));
        info.add("jifen", entry.get("jifen"));
        info.add("store_count", entry.get("store_count"));
        JsonArray specs = new JsonArray();
        JsonArray groups = goods.getAsJsonArray("spec");
        for (int i = 0; i < groups.size(); i++) {
            JsonObject spec = new JsonObject();
            spec.addProperty("id", i + 1);
            spec.add("name", groups.get(i).getAsJsonObject().get("spec_title"));
            spec.add("item_list", groups.get(i).getAsJsonObject().get("spec_list"));
            specs.add(spec);
        }
        info.add("spec_list", specs);
        JsonArray items = new JsonArray();
        for (JsonElement element : goods.getAsJsonArray("spec_goods_price")) {
            JsonObject item = new JsonObject();
            item.add("key", element.getAsJsonObject().get("key"));
            item.add("item_id", element.getAsJsonObject().get("item_id"));
            item.addProperty("jifen", points(entry, element.getAsJsonObject().get("item_id").getAsString()));
            items.add(item);
        }
        info.add("spec_jifen", items);
        return info;
    }

    /** The points of the entry in this spec item. */
    private static int points(JsonObject entry, String itemId) {
        JsonObject spec = entry.getAsJsonObject("spec_jifen");
        return spec != null && spec.has(itemId) ? spec.get(itemId).getAsInt() : entry.get("jifen").getAsInt();
    }

    private JsonElement forGoods(ShopServer.Request request) {
        String type = request.get("type");
        JsonObject entry = type.equals("coupons") ? null : entry(type, request.get("id"));
        if (entry == null) {
            return ShopServer.reply(2, "商品不存在");
        }
        JsonObject goods = shop.goods(entry.get("goods_id").getAsString());
        JsonObject item = CartCalls.item(goods, request.get("item_id"));
        if (item == null && goods.getAsJsonArray("spec_goods_price").size() > 0) {
            return ShopServer.reply(2, "请选择规格");
        }
        JsonObject address = addresses.find(request.user, request.get("address_id"));
        if (address == null) {
            return ShopServer.reply(2, "请选择地址");
        }
        if (entry.get("store_count").getAsInt() <= 0) {
            return ShopServer.reply(2, "库存不足");
        }
        if (type.equals("year") && place(request.user, new SimpleDateFormat("yyyy").format(new Date())) > entry.get("rank").getAsInt()) {
            return ShopServer.reply(2, "您的年度排名未达到第" + entry.get("rank").getAsInt() + "名");
        }
        int points = item == null ? entry.get("jifen").getAsInt() : points(entry, item.get("item_id").getAsString());
        if (balance(request.user) < points) {
            return ShopServer.reply(2, "积分不足");
        }
        entry.addProperty("store_count", entry.get("store_count").getAsInt() - 1);
        JsonObject exchange = new JsonObject();
        exchange.add("goods_id", goods.get("goods_id"));
        exchange.addProperty("item_id", item == null ? 0 : item.get("item_id").getAsInt());
        exchange.addProperty("type", type);
        exchange.addProperty("jifen", points);
        exchange.add("consignee", address.get("consignee"));
        exchange.add("mobile", address.get("mobile"));
        exchange.addProperty("full_address", addresses.full(address));
        exchange.addProperty("note", request.get("note"));
        exchange.addProperty("add_time", System.currentTimeMillis() / 1000);
        shop.list("points_exchanges", request.user).add(exchange);
        if (points > 0) {
            spend(request.user, points, "兑换商品 " + goods.get("goods_name").getAsString());
        }
        return ShopServer.reply(1, "兑换成功");
    }

    /** The users by the points gained in the period (a create_time prefix: yyyy-MM or yyyy), most first. */
    private JsonArray ranking(String period) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> user : shop.state.getAsJsonObject("points").entrySet()) {
            int gained = 0;
            for (JsonElement row : user.getValue().getAsJsonArray()) {
                int change = row.getAsJsonObject().get("change").getAsInt();
                if (change > 0 && row.getAsJsonObject().get("create_time").getAsString().startsWith(period)) {
                    gained += change;
                }
            }
            JsonObject owner = shop.userWhere("user_id", user.getKey());
            if (gained > 0 && owner != null) {
                JsonObject rank = new JsonObject();
                rank.add("user_id", owner.get("user_id"));
                rank.addProperty("jifen", gained);
                rank.add("nickname", owner.get("nickname"));
                rank.add("head_pic", owner.get("head_pic"));
                rows.add(rank);
            }
        }
        rows.sort((a, b) -> b.get("jifen").getAsInt() - a.get("jifen").getAsInt());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    /** The user's place in the period's ranking, from 1; past the end where the user gained nothing. */
    private int place(JsonObject user, String period) {
        JsonArray ranking = ranking(period);
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getAsJsonObject().get("user_id").equals(user.get("user_id"))) {
                return i + 1;
            }
        }
        return ranking.size() + 1;
    }

    private static Date daysBack(Date from, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
