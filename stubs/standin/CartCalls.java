package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shop server stand-in's cart calls. Each user's cart is a list of lines under the seed key
 * "carts", by user id: cart_id, goods_id, item_id (the spec combination, 0 for goods without
 * specs), goods_num and selected (1 or 0); an add-on pick also has markup_price, its price.
 * A line of the goods and item of a running flash sale is priced at the sale's price.
 * The add-on purchase (加价购): the seed key "markup_rules" holds rules {id, stage, jg_msg{cn,wn},
 * goods[{goods_id, price}]}. An order whose goods (add-ons aside) come to a rule's stage or more
 * reaches the highest such rule, whose goods may each be added once at the rule's price.
 */
class CartCalls {

    private static final int RECOMMEND_SIZE = 6;

    private final ShopServer shop;
    /** Prices a line of a running flash sale at the sale's price. */
    private final GoodsCalls sales;

    CartCalls(ShopServer shop, GoodsCalls sales) {
        this.shop = shop;
        this.sales = sales;
        shop.endpoints.put("addCart", this::add);
        shop.endpoints.put("getCartList", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement line : cart(request.user)) {
                rows.add(row(line.getAsJsonObject()));
            }
            JsonObject reply = ShopServer.reply(rows.size() == 0 ? 0 : 1, rows.size() == 0 ? "购物车为空" : "获取成功");
            reply.add("data", rows);
            return reply;
        });
        shop.endpoints.put("updateCart", this::update);
        shop.endpoints.put("changeNum", request -> {
            JsonObject line = line(request.user, request.get("cart_id"));
            int num = Integer.parseInt(request.get("goods_num"));
            if (line == null || num < 1) {
                return ShopServer.reply(2, "参数错误");
            }
            if (num > row(line).get("store_count").getAsInt()) {
                return ShopServer.reply(2, "库存不足");
            }
            line.addProperty("goods_num", num);
            return ShopServer.reply(1, "修改成功");
        });
        shop.endpoints.put("deleteCart", request -> {
            List<String> ids = Arrays.asList(request.get("cart_ids").split(","));
            JsonArray cart = cart(request.user);
            for (int i = cart.size() - 1; i >= 0; i--) {
                if (ids.contains(cart.get(i).getAsJsonObject().get("cart_id").getAsString())) {
                    cart.remove(i);
                }
            }
            return ShopServer.reply(1, "删除成功");
        });
        shop.endpoints.put("recommend", request -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : shop.state.getAsJsonArray("goods")) {
                JsonObject goods = element.getAsJsonObject();
                if (goods.get("is_on_sale").getAsInt() == 1 && !inCart(request.user, goods)) {
                    list.add(goods);
                }
            }
            list.sort((a, b) -> b.get("sales_sum").getAsInt() - a.get("sales_sum").getAsInt());
            JsonArray result = new JsonArray();
            for (JsonObject goods : list.subList(0, Math.min(RECOMMEND_SIZE, list.size()))) {
                result.add(ShopServer.summary(goods));
            }
            return result;
        });
        markUp();
    }

    /** The user's cart lines. */
    JsonArray cart(JsonObject user) {
        return shop.list("carts", user);
    }

    /** The user's line with this cart id, or null. */
    JsonObject line(JsonObject user, String cartId) {
        for (JsonElement line : cart(user)) {
            if (line.getAsJsonObject().get("cart_id").getAsString().equals(cartId)) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's selected lines. */
    List<JsonObject> selected(JsonObject user) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement line : cart(user)) {
            if (line.getAsJsonObject().get("selected").getAsInt() == 1) {
                lines.add(line.getAsJsonObject());
            }
        }
        return lines;
    }

    private boolean inCart(JsonObject user, JsonObject goods) {
        for (JsonElement line : cart(user)) {
            if (line.getAsJsonObject().get("goods_id").getAsInt() == goods.get("goods_id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A line (a cart line, or an order's goods_id, item_id and goods_num) as the cart and the order
     * screens show it: its own fields, and the goods' names, image, prices, spec and stock.
     */
    JsonObject row(JsonObject line) {
        JsonObject goods = shop.goods(line.get("goods_id").getAsString());
        JsonObject item = line.get("item_id").getAsInt() == 0 ? null : item(goods, line.get("item_id").getAsString());
        JsonObject row = line.deepCopy();
        if (line.has("cart_id")) {
            row.add("id", line.get("cart_id"));
        }
        for (String key : new String[]{"goods_name", "goods_name_wy", "goods_remark", "original_img", "market_price", "is_on_sale"}) {
            row.add(key, goods.get(key));
        }
        row.add("goods_price", goods.get("shop_price"));
        JsonElement price = item == null ? goods.get("shop_price") : item.get("price");
        JsonObject sale = sales.running(line.get("goods_id").getAsString(), line.get("item_id").getAsString());
        if (sale != null) {
            price = new JsonPrimitive(money(sale.get("price").getAsBigDecimal()));
        }
        row.add("member_goods_price", line.has("markup_price") ? line.get("markup_price") : price);
        row.addProperty("spec_key_name", item == null ? "" : item.get("key_name").getAsString());
        row.add("store_count", (item == null ? goods : item).get("store_count"));
        return row;
    }

    /** A money amount as the server writes it, with two decimals. */
    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The rows' price times quantity, summed. */
    static BigDecimal total(List<JsonObject> rows) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            total = total.add(new BigDecimal(row.get("member_goods_price").getAsString()).multiply(new BigDecimal(row.get("goods_num").getAsInt())));
        }
        return total;
    }

    /**
     * Toggles the lines named by ids (cart ids; after a quantity change or a delete the app sends a
     * goods id, which names no line while cart ids stay below the goods ids), or selects all (all 1)
     * or none (all 0); answers the selected lines' total, what they save on the market price, and
     * their number.
     */
    private JsonElement update(ShopServer.Request request) {
        List<String> ids = Arrays.asList(request.get("ids").split(","));
        for (JsonElement element : cart(request.user)) {
            JsonObject line = element.getAsJsonObject();
            if (!request.get("all").isEmpty()) {
                line.addProperty("selected", "1".equals(request.get("all")) ? 1 : 0);
            } else if (ids.contains(line.get("cart_id").getAsString())) {
                line.addProperty("selected", 1 - line.get("selected").getAsInt());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal saved = BigDecimal.ZERO;
        int num = 0;
        for (JsonObject line : selected(request.user)) {
            JsonObject row = row(line);
            rows.add(row);
            BigDecimal each = new BigDecimal(row.get("market_price").getAsString()).subtract(new BigDecimal(row.get("member_goods_price").getAsString()));
            saved = saved.add(each.max(BigDecimal.ZERO).multiply(new BigDecimal(row.get("goods_num").getAsInt())));
            num += row.get("goods_num").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_fee", money(total(rows)));
        data.addProperty("goods_fee", money(saved));
        data.addProperty("goods_num", String.valueOf(num));
        JsonObject reply = ShopServer.reply(1, "操作成功");
        reply.add("data", data);
        return reply;
    }

    // ---- the add-on purchase ----

    /** The highest add-on rule that this amount reaches, or null. */
    JsonObject rule(BigDecimal amount) {
        JsonObject reached = null;
        for (JsonElement element : shop.state.getAsJsonArray("markup_rules")) {
            JsonObject rule = element.getAsJsonObject();
            if (amount.compareTo(rule.get("stage").getAsBigDecimal()) >= 0
                    && (reached == null || rule.get("stage").getAsBigDecimal().compareTo(reached.get("stage").getAsBigDecimal()) > 0)) {
                reached = rule;
            }
        }
        return reached;
    }

    /** The user's selected lines as rows, with or without the add-on picks. */
    List<JsonObject> selectedRows(JsonObject user, boolean withAddOns) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : selected(user)) {
            if (withAddOns || !line.has("markup_price")) {
                rows.add(row(line));
            }
        }
        return rows;
    }

    private void markUp() {
        // Turns a buy-now order into a cart order: the goods bought now become the one selected line.
        shop.endpoints.put("markUpCart", request -> {
            JsonObject goods = shop.goods(request.get("goods_id"));
            JsonObject item = goods == null ? null : item(goods, request.get("item_id"));
            if (goods == null || goods.get("is_on_sale").getAsInt() != 1 || item == null && goods.getAsJsonArray("spec_goods_price").size() > 0) {
                return ShopServer.reply(2, "商品不存在或已经下架");
            }
            clearAddOns(request.user);
            int itemId = item == null ? 0 : item.get("item_id").getAsInt();
            JsonObject line = null;
            for (JsonElement element : cart(request.user)) {
                JsonObject one = element.getAsJsonObject();
                one.addProperty("selected", 0);
                if (one.get("goods_id").getAsInt() == goods.get("goods_id").getAsInt() && one.get("item_id").getAsInt() == itemId) {
                    line = one;
                }
            }
            if (line == null) {
                line = newLine(request.user, goods, itemId);
            }
            line.addProperty("goods_num", Integer.parseInt(request.get("goods_num")));
            line.addProperty("selected", 1);
            return ShopServer.reply(1, "操作成功");
        });
        shop.endpoints.put("markUpClear", request -> {
            clearAddOns(request.user);
            return ShopServer.reply(1, "操作成功");
        });
        shop.endpoints.put("markUpGoogds", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : shop.state.getAsJsonArray("markup_rules")) {
                JsonObject rule = element.getAsJsonObject();
                if (rule.get("stage").getAsFloat() == Float.parseFloat(request.get("rules"))) {
                    for (JsonElement pick : rule.getAsJsonArray("goods")) {
                        JsonObject goods = ShopServer.summary(shop.goods(pick.getAsJsonObject().get("goods_id").getAsString()));
                        goods.add("shop_price", pick.getAsJsonObject().get("price"));
                        list.add(goods);
                    }
                }
            }
            JsonObject reply = ShopServer.reply(list.size() == 0 ? 2 : 1, list.size() == 0 ? "暂无加购商品" : "获取成功");
            reply.add("data", list);
            return reply;
        });
        // Adds the picks of the rule that the selected lines reach, as selected lines at the rule's price.
        shop.endpoints.put("markUpBatchAdd", request -> {
            JsonObject rule = rule(total(selectedRows(request.user, false)));
            JsonArray picks = new JsonParser().parse(request.get("goods_list")).getAsJsonArray();
            List<JsonObject> adds = new ArrayList<>();
            for (JsonElement element : picks) {
                JsonObject offer = null;
                for (JsonElement one : rule == null ? new JsonArray() : rule.getAsJsonArray("goods")) {
                    if (one.getAsJsonObject().get("goods_id").getAsInt() == element.getAsJsonObject().get("goods_id").getAsInt()) {
                        offer = one.getAsJsonObject();
                    }
                }
                if (offer == null) {
                    return ShopServer.reply(2, "该商品不可加购");
                }
                adds.add(offer);
            }
            clearAddOns(request.user);
            for (JsonObject offer : adds) {
                JsonObject goods = shop.goods(offer.get("goods_id").getAsString());
                JsonObject item = item(goods, "");
                JsonObject line = newLine(request.user, goods, item == null ? 0 : item.get("item_id").getAsInt());
                line.addProperty("goods_num", 1);
                line.addProperty("selected", 1);
                line.add("markup_price", offer.get("price"));
            }
            return ShopServer.reply(1, "加购成功");
        });
    }

    private void clearAddOns(JsonObject user) {
        JsonArray cart = cart(user);
        for (int i = cart.size() - 1; i >= 0; i--) {
            if (cart.get(i).getAsJsonObject().has("markup_price")) {
                cart.remove(i);
            }
        }
    }

    private JsonObject newLine(JsonObject user, JsonObject goods, int itemId) {
        JsonObject line = new JsonObject();
        line.addProperty("cart_id", nextCartId());
        line.add("goods_id", goods.get("goods_id"));
        line.addProperty("item_id", itemId);
        cart(user).add(line);
        return line;
    }

    /** The goods' spec combination with this item id, or its first where none is given; null for none. */
    static JsonObject item(JsonObject goods, String itemId) {
        for (JsonElement item : goods.getAsJsonArray("spec_goods_price")) {
            if (itemId.isEmpty() || item.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the goods to the user's cart, or raises the quantity of its line, within the stock. */
    private JsonElement add(ShopServer.Request request) {
        JsonObject goods = shop.goods(request.get("goods_id"));
        if (goods == null || goods.get("is_on_sale").getAsInt() != 1) {
            return ShopServer.reply(2, "商品不存在或已经下架");
        }
        int num = Integer.parseInt(request.get("goods_num"));
        JsonObject item = item(goods, request.get("item_id"));
        if (num < 1 || item == null && goods.getAsJsonArray("spec_goods_price").size() > 0) {
            return ShopServer.reply(2, "参数错误");
        }
        int itemId = item == null ? 0 : item.get("item_id").getAsInt();
        int stock = (item == null ? goods : item).get("store_count").getAsInt();
        JsonArray cart = cart(request.user);
        JsonObject line = null;
        for (JsonElement element : cart) {
            JsonObject one = element.getAsJsonObject();
            if (one.get("goods_id").getAsInt() == goods.get("goods_id").getAsInt() && one.get("item_id").getAsInt() == itemId
                    && !one.has("markup_price")) {
                line = one;
            }
        }
        int total = num + (line == null ? 0 : line.get("goods_num").getAsInt());
        if (total > stock) {
            return ShopServer.reply(2, "库存不足");
        }
        if (line == null) {
            line = newLine(request.user, goods, itemId);
            line.addProperty("selected", 1);
        }
        line.addProperty("goods_num", total);
        return ShopServer.reply(1, "加入购物车成功");
    }

    private int nextCartId() {
        int max = 0;
        for (java.util.Map.Entry<String, JsonElement> carts : shop.state.getAsJsonObject("carts").entrySet()) {
            for (JsonElement line : carts.getValue().getAsJsonArray()) {
                max = Math.max(max, line.getAsJsonObject().get("cart_id").getAsInt());
            }
        }
        return max + 1;
    }
}
