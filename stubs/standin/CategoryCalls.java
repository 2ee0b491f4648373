package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shop server stand-in's category, search and supply-chain calls. The categories are the seed
 * key "categories" (id, name, name_wy, image, image_wy, sort, is_show), and a goods belongs to the
 * one its cat_id names; the hot keywords are "keywords". Supply-chain goods are the goods of
 * goods_type "optional" (those the shop does not sell itself), and the supply-chain tabs are the
 * categories that hold such goods.
 */
class CategoryCalls {

    private static final int SUPPLY_PAGE_SIZE = 2;

    private final ShopServer shop;

    CategoryCalls(ShopServer shop) {
        this.shop = shop;
        shop.endpoints.put("getCateList", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : categories()) {
                JsonObject category = new JsonObject();
                for (String key : new String[]{"id", "name", "name_wy"}) {
                    category.add(key, element.getAsJsonObject().get(key));
                }
                list.add(category);
            }
            JsonObject content = new JsonObject();
            content.add("categoryList", list);
            return ShopServer.content(content);
        });
        shop.endpoints.put("getGoodsListByCate", request -> {
            JsonObject category = category(request.get("id"));
            if (category == null) {
                return ShopServer.reply(2, "分类不存在");
            }
            JsonObject content = new JsonObject();
            content.add("cateBanner", category.get("image"));
            content.add("goodsList", goods(request.get("id"), null));
            return ShopServer.content(content);
        });
        // cate_goods/{id}: the path's last part is the category id.
        shop.endpoints.put("cate_goods/", request -> ShopServer.content(goods(request.get("id"), null)));
        shop.endpoints.put("goods_similar", request -> found(goods(request.get("cat_id"), null)));
        shop.endpoints.put("get_key_words", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement word : shop.state.getAsJsonArray("keywords")) {
                JsonObject one = new JsonObject();
                one.add("key_words", word);
                list.add(one);
            }
            return ShopServer.content(list);
        });
        shop.endpoints.put("get_search_info", request -> {
            String word = request.get("key_word").trim();
            JsonArray list = new JsonArray();
            for (JsonElement element : goods(null, null)) {
                JsonObject goods = element.getAsJsonObject();
                if (!word.isEmpty() && (goods.get("goods_name").getAsString().contains(word)
                        || goods.get("goods_name_wy").getAsString().contains(word))) {
                    list.add(goods);
                }
            }
            return found(list);
        });
        shop.endpoints.put("supply_goods", this::supply);
    }

    private JsonArray categories() {
        return shop.state.getAsJsonArray("categories");
    }

    private JsonObject category(String id) {
        for (JsonElement category : categories()) {
            if (category.getAsJsonObject().get("id").getAsString().equals(id)) {
                return category.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods on sale, of this category and this goods type where given, as the lists show them. */
    private JsonArray goods(String catId, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement element : shop.state.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get("is_on_sale").getAsInt() == 1 && (catId == null || goods.get("cat_id").getAsString().equals(catId))
                    && (type == null || goods.get("goods_type").getAsString().equals(type))) {
                list.add(ShopServer.summary(goods));
            }
        }
        return list;
    }

    /** The list, or code 2 where it is empty. */
    private static JsonObject found(JsonArray list) {
        return list.size() == 0 ? ShopServer.reply(2, "暂无数据") : ShopServer.content(list);
    }

    /**
     * The supply-chain tabs, and with cate_id the page of that category's supply-chain goods
     * (pages count from 0).
     */
    private JsonElement supply(ShopServer.Request request) {
        JsonArray tabs = new JsonArray();
        for (JsonElement category : categories()) {
            if (goods(category.getAsJsonObject().get("id").getAsString(), "optional").size() > 0) {
                tabs.add(category);
            }
        }
        JsonObject content = new JsonObject();
        content.add("cate_list", tabs);
        if (!request.get("cate_id").isEmpty()) {
            content.add("goods_list", ShopServer.page(goods(request.get("cate_id"), "optional"),
                    Integer.parseInt(request.get("page")) + 1, SUPPLY_PAGE_SIZE));
        }
        return ShopServer.content(content);
    }
}
