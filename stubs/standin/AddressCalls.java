package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shop server stand-in's delivery address and region calls. Each user's addresses are under
 * the seed key "addresses", by user id: address_id, consignee, mobile, province, city and
 * district (region ids), address (the street) and is_default (1 for the one default, 0 else).
 * The region tree is the seed key "regions": {id, name, level (1 province, 2 city, 3 district),
 * parent_id (0 for a province)}.
 */
class AddressCalls {

    private final ShopServer shop;

    AddressCalls(ShopServer shop) {
        this.shop = shop;
        shop.endpoints.put("user_address", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement address : addresses(request.user)) {
                rows.add(row(address.getAsJsonObject()));
            }
            JsonObject reply = ShopServer.reply(rows.size() == 0 ? 2 : 1, rows.size() == 0 ? "暂无地址" : "获取成功");
            reply.add("content", rows);
            return reply;
        });
        shop.endpoints.put("get_address", request -> {
            JsonObject address = find(request.user, request.get("address_id"));
            if (address == null) {
                return ShopServer.reply(2, "暂无数据");
            }
            JsonObject content = address.deepCopy();
            for (String level : new String[]{"province", "city", "district"}) {
                content.addProperty(level + "_name", regionName(address, level));
            }
            return ShopServer.content(content);
        });
        shop.endpoints.put("add_address", request -> {
            if (!valid(request)) {
                return ShopServer.reply(2, "地址信息有误");
            }
            JsonObject address = new JsonObject();
            address.addProperty("address_id", nextId());
            save(request, address);
            addresses(request.user).add(address);
            return ShopServer.reply(1, "添加成功");
        });
        shop.endpoints.put("edit_address", request -> {
            JsonObject address = find(request.user, request.get("address_id"));
            if (address == null || !valid(request)) {
                return ShopServer.reply(2, "修改失败");
            }
            save(request, address);
            return ShopServer.reply(1, "修改成功");
        });
        shop.endpoints.put("del_address", request -> {
            JsonObject address = find(request.user, request.get("address_id"));
            if (address == null) {
                return ShopServer.reply(2, "地址不存在");
            }
            addresses(request.user).remove(address);
            return ShopServer.reply(1, "删除成功");
        });
        shop.endpoints.put("get_region", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement region : shop.state.getAsJsonArray("regions")) {
                if (region.getAsJsonObject().get("level").getAsString().equals(request.get("level"))
                        && region.getAsJsonObject().get("parent_id").getAsString().equals(request.get("parent_id"))) {
                    list.add(region);
                }
            }
            return list;
        });
    }

    /** The user's addresses. */
    JsonArray addresses(JsonObject user) {
        return shop.list("addresses", user);
    }

    /** The user's address with this id, or null. */
    JsonObject find(JsonObject user, String id) {
        for (JsonElement address : addresses(user)) {
            if (address.getAsJsonObject().get("address_id").getAsString().equals(id)) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's address with this id, else the user's default address; null where there is neither. */
    JsonObject pick(JsonObject user, String id) {
        JsonObject address = find(user, id);
        for (JsonElement one : addresses(user)) {
            if (address == null && one.getAsJsonObject().get("is_default").getAsInt() == 1) {
                address = one.getAsJsonObject();
            }
        }
        return address;
    }

    /** An address as the lists show it, its regions' names before the street. */
    JsonObject row(JsonObject address) {
        JsonObject row = new JsonObject();
        row.add("address_id", address.get("address_id"));
        row.add("name", address.get("consignee"));
        row.add("mobile", address.get("mobile"));
        row.addProperty("address", full(address));
        row.add("is_default", address.get("is_default"));
        return row;
    }

    String full(JsonObject address) {
        StringBuilder full = new StringBuilder();
        for (String level : new String[]{"province", "city", "district"}) {
            full.append(regionName(address, level));
        }
        return full.append(' ').append(address.get("address").getAsString()).toString();
    }

    /** The name of the region at this level (province, city or district) of an address or an order. */
    String regionName(JsonObject address, String level) {
        return region(address.get(level).getAsString()).get("name").getAsString();
    }

    JsonObject region(String id) {
        for (JsonElement region : shop.state.getAsJsonArray("regions")) {
            if (region.getAsJsonObject().get("id").getAsString().equals(id)) {
                return region.getAsJsonObject();
            }
        }
        return null;
    }

    /** A consignee, a phone and a street are given, and the district lies in the city, which lies in the province. */
    boolean valid(ShopServer.Request request) {
        JsonObject district = region(request.get("district"));
        JsonObject city = region(request.get("city"));
        return !request.get("consignee").trim().isEmpty() && !request.get("mobile").trim().isEmpty()
                && !request.get("address").trim().isEmpty() && district != null && city != null && region(request.get("province")) != null
                && district.get("parent_id").getAsString().equals(request.get("city"))
                && city.get("parent_id").getAsString().equals(request.get("province"));
    }

    /** Writes the request's fields into the address; a new default makes the user's others not default. */
    private void save(ShopServer.Request request, JsonObject address) {
        for (String key : new String[]{"consignee", "mobile", "address"}) {
            address.addProperty(key, request.get(key));
        }
        for (String key : new String[]{"province", "city", "district"}) {
            address.addProperty(key, Integer.parseInt(request.get(key)));
        }
        int isDefault = "1".equals(request.get("is_default")) ? 1 : 0;
        if (isDefault == 1) {
            for (JsonElement other : addresses(request.user)) {
                other.getAsJsonObject().addProperty("is_default", 0);
            }
        }
        address.addProperty("is_default", isDefault);
    }

    private int nextId() {
        int max = 0;
        for (java.util.Map.Entry<String, JsonElement> user : shop.state.getAsJsonObject("addresses").entrySet()) {
            for (JsonElement address : user.getValue().getAsJsonArray()) {
                max = Math.max(max, address.getAsJsonObject().get("address_id").getAsInt());
            }
        }
        return max + 1;
    }
}
