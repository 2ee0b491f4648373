package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shop server stand-in's cart calls. Each user's cart is a list of lines under the seed key
 * "carts", by user id: cart_id, goods_id, item_id (the spec combination, 0 for goods without
 * specs), goods_num and selected.
 */
class CartCalls {

    private final ShopServer shop;

    CartCalls(ShopServer shop) {
        this.shop = shop;
        shop.endpoints.put("addCart", this::add);
    }

    /** The user's cart lines. */
    JsonArray cart(JsonObject user) {
        JsonObject carts = shop.state.getAsJsonObject("carts");
        String id = user.get("user_id").getAsString();
        if (!carts.has(id)) {
            carts.add(id, new JsonArray());
        }
        return carts.getAsJsonArray(id);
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
            if (one.get("goods_id").getAsInt() == goods.get("goods_id").getAsInt() && one.get("item_id").getAsInt() == itemId) {
                line = one;
            }
        }
        int total = num + (line == null ? 0 : line.get("goods_num").getAsInt());
        if (total > stock) {
            return ShopServer.reply(2, "库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("cart_id", nextCartId());
            line.add("goods_id", goods.get("goods_id"));
            line.addProperty("item_id", itemId);
            line.addProperty("selected", 1);
            cart.add(line);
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
