package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop server stand-in's home tab calls: the home page (seed key "home", built from the
 * goods), "guess you like", the goods lists, the membership agreement and the version gate (seed
 * key "version": the latest and the oldest version that may run, and a state, "open", "busy" or
 * "maintenance", that a test may set through ShopServer.getState()).
 */
class HomeCalls {

    private static final int LIKE_PAGE_SIZE = 4;
    private static final int LIST_PAGE_SIZE = 4;

    private final ShopServer shop;
    /** The flash sale's times count from the server's start, in seconds. */
    private final long started = System.currentTimeMillis() / 1000;

    HomeCalls(ShopServer shop) {
        this.shop = shop;
        shop.endpoints.put("all", this::index);
        shop.endpoints.put("set_read_status", request -> {
            home().getAsJsonArray("read_agreement").add(request.user.get("user_id"));
            return ShopServer.reply(1, "操作成功");
        });
        shop.endpoints.put("getLike", request -> ShopServer.content(ShopServer.page(onSale(null, null),
                Integer.parseInt(request.get("page")), LIKE_PAGE_SIZE)));
        shop.endpoints.put("getGoodsByIds", request -> {
            JsonArray list = new JsonArray();
            for (String id : request.get("ids").split(",")) {
                JsonObject goods = shop.goods(id.trim());
                if (goods != null && goods.get("is_on_sale").getAsInt() == 1) {
                    list.add(ShopServer.summary(goods));
                }
            }
            return ShopServer.content(list);
        });
        // The list's pages count from 0.
        shop.endpoints.put("get_goods_by_term", request -> ShopServer.content(ShopServer.page(
                onSale("hot".equals(request.get("param")) ? "is_hot" : null, request.get("goods_type")),
                Integer.parseInt(request.get("page")) + 1, LIST_PAGE_SIZE)));
        shop.endpoints.put("versionUpdate", this::version);
    }

    private JsonObject home() {
        return shop.state.getAsJsonObject("home");
    }

    /** The goods on sale, best sellers first; only those with the flag, and of the type, where given. */
    private JsonArray onSale(String flag, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : shop.state.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get("is_on_sale").getAsInt() == 1 && (flag == null || goods.get(flag).getAsInt() == 1)
                    && (type == null || type.isEmpty() || goods.get("goods_type").getAsString().equals(type))) {
                list.add(goods);
            }
        }
        list.sort((a, b) -> b.get("sales_sum").getAsInt() - a.get("sales_sum").getAsInt());
        JsonArray result = new JsonArray();
        for (JsonObject goods : list) {
            result.add(ShopServer.summary(goods));
        }
        return result;
    }

    private JsonElement index(ShopServer.Request request) {
        JsonObject home = home();
        JsonObject content = new JsonObject();
        content.addProperty("user_id", request.user.get("user_id").getAsString());
        content.add("banner", home.get("banner"));
        JsonArray notices = home.getAsJsonArray("notices");
        if (notices.size() > 0) {
            JsonObject notice = notices.get(notices.size() - 1).getAsJsonObject().deepCopy();
            notice.addProperty("code", 1);
            content.add("notice", notice);
        }
        if (home.has("flash_sale")) {
            JsonObject sale = home.getAsJsonObject("flash_sale").deepCopy();
            long now = System.currentTimeMillis() / 1000;
            sale.addProperty("current_time", now);
            sale.addProperty("start_time", started + sale.remove("starts_in").getAsLong());
            sale.addProperty("end_time", started + sale.remove("ends_in").getAsLong());
            content.add("flashSale", sale);
        }
        content.add("newGoods", onSale("is_new", null));
        JsonArray hotGoods = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("hot_goods")) {
            JsonObject row = new JsonObject();
            row.add("pic", element.getAsJsonObject().get("pic"));
            JsonArray goods = new JsonArray();
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject one = shop.goods(id.getAsString());
                if (one.get("is_on_sale").getAsInt() == 1) {
                    goods.add(ShopServer.summary(one));
                }
            }
            row.add("goods", goods);
            hotGoods.add(row);
        }
        content.add("hot_goods", hotGoods);
        content.add("goods_for_you", home.get("goods_for_you"));
        if (home.has("mini_studio")) {
            content.add("mini_studio", home.get("mini_studio"));
        }
        boolean agreed = home.getAsJsonArray("read_agreement").contains(new JsonPrimitive(request.user.get("user_id").getAsInt()));
        content.addProperty("read_status", agreed ? "" : "need");
        return ShopServer.content(content);
    }

    /**
     * Code 1 and the download address when a newer version is out, 5 (the upgrade page) below the
     * oldest version that may run, 4 (the busy page) while the server is busy, and HTTP 500 while it
     * is under maintenance; 2 when the app is up to date.
     */
    private JsonElement version(ShopServer.Request request) {
        JsonObject version = shop.state.getAsJsonObject("version");
        String state = version.get("state").getAsString();
        if ("maintenance".equals(state)) {
            throw new ShopServer.Refusal(500, "系统维护中");
        }
        if ("busy".equals(state)) {
            return ShopServer.reply(4, "系统繁忙");
        }
        if (compare(request.get("v"), version.get("oldest").getAsString()) < 0) {
            return ShopServer.reply(5, "请升级到最新版本");
        }
        if (compare(request.get("v"), version.get("latest").getAsString()) < 0) {
            JsonObject content = new JsonObject();
            content.addProperty("is_on", 1);
            content.add("url", version.get("url"));
            JsonObject reply = ShopServer.reply(1, "有新版本");
            reply.add("content", content);
            return reply;
        }
        return ShopServer.reply(2, "已是最新版本");
    }

    /** Compares two dotted version numbers, part by part. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
