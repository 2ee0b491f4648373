package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop server stand-in's Mine tab: the profile summary (user_centre, its order counts from
 * "orders" and its unread count from the messages), the nickname, changing the phone, the
 * messages, the collection and footprint lists (GoodsCalls keeps "collections" and "footprints")
 * with deleting from them, and the coupon lists by state (OrderCalls keeps "coupons").
 * Messages are under the seed key "messages", by user id, newest first: title, content, time and
 * status (1 read, 0 not).
 * Changing the phone: send_sms with type reset_mobile_old texts a registered phone and with
 * reset_mobile_new one that is not; check_sms_code uses up the old phone's code and marks that
 * phone checked; reset_mobile, for a user whose phone has been checked, uses up the new phone's
 * code and moves the account to it.
 */
class MineCalls {

    private static final int PAGE_SIZE = 10;

    private final ShopServer shop;
    /** Phones whose owner has given their code, until the phone is changed. */
    private final Set<String> checked = new HashSet<>();

    MineCalls(ShopServer shop) {
        this.shop = shop;
        shop.endpoints.put("user_centre", request -> ShopServer.content(centre(request.user)));
        shop.endpoints.put("edit_person_info", request -> {
            if (request.get("nickname").trim().isEmpty()) {
                return ShopServer.reply(2, "昵称不能为空");
            }
            request.user.addProperty("nickname", request.get("nickname"));
            return ShopServer.reply(1, "修改成功");
        });
        ShopServer.Endpoint sendSms = shop.endpoints.get("send_sms");
        shop.endpoints.put("send_sms", request -> {
            boolean known = shop.userOfMobile(request.get("mobile")) != null;
            if ("reset_mobile_old".equals(request.get("type")) && !known) {
                return ShopServer.reply(2, "该手机号未注册");
            }
            if ("reset_mobile_new".equals(request.get("type")) && known) {
                return ShopServer.reply(2, "该手机号已注册");
            }
            return sendSms.handle(request);
        });
        shop.endpoints.put("check_sms_code", request -> {
            String mobile = shop.smsMobile(request.get("sms_key"));
            String failure = shop.useSms(request, mobile);
            if (failure != null) {
                return ShopServer.reply(2, failure);
            }
            checked.add(mobile);
            return ShopServer.reply(1, "验证成功");
        });
        shop.endpoints.put("reset_mobile", this::resetMobile);
        shop.endpoints.put("get_jpush_msg", request -> {
            JsonArray page = ShopServer.page(shop.list("messages", request.user), Integer.parseInt(request.get("page")) + 1, PAGE_SIZE);
            return page.size() == 0 ? ShopServer.reply(2, "暂无消息") : ShopServer.content(page);
        });
        shop.endpoints.put("refresh_jpush_msg", request -> {
            for (JsonElement message : shop.list("messages", request.user)) {
                message.getAsJsonObject().addProperty("status", 1);
            }
            return ShopServer.reply(1, "操作成功");
        });
        shop.endpoints.put("goods_collect", this::collection);
        shop.endpoints.put("goods_visit", this::footprint);
        shop.endpoints.put("del_att", this::delete);
        shop.endpoints.put("coupon_list", this::coupons);
    }

    /** The profile with the counts of unread messages and of orders to pay, to ship, shipped, and received. */
    private JsonObject centre(JsonObject user) {
        JsonObject content = new JsonObject();
        for (String key : new String[]{"user_id", "nickname", "head_pic", "t_leader", "level", "reg_time", "mobile", "wx_code"}) {
            content.add(key, user.get(key));
        }
        int unread = 0;
        for (JsonElement message : shop.list("messages", user)) {
            unread += message.getAsJsonObject().get("status").getAsInt() == 0 ? 1 : 0;
        }
        content.addProperty("new_msg_count", unread);
        int[] counts = new int[4];
        for (JsonElement order : shop.list("orders", user)) {
            int status = order.getAsJsonObject().get("status_code").getAsInt();
            int index = Arrays.asList(100, 101, 111, 211, 411).indexOf(status);
            if (index >= 0) {
                counts[Math.min(index, 3)]++;
            }
        }
        content.addProperty("order_pre_pay", counts[0]);
        content.addProperty("order_shipping", counts[1]);
        content.addProperty("order_pre_received", counts[2]);
        content.addProperty("order_received", counts[3]);
        return content;
    }

    private JsonElement resetMobile(ShopServer.Request request) {
        String old = request.user.get("mobile").getAsString();
        if (!checked.contains(old)) {
            return ShopServer.reply(2, "请先验证原手机号");
        }
        String failure = shop.useSms(request, request.get("mobile"));
        if (failure != null) {
            return ShopServer.reply(2, failure);
        }
        if (shop.userOfMobile(request.get("mobile")) != null) {
            return ShopServer.reply(2, "该手机号已注册");
        }
        checked.remove(old);
        request.user.addProperty("mobile", request.get("mobile"));
        return ShopServer.reply(1, "修改成功");
    }

    /** The goods collected, the last first; code 2 for none. */
    private JsonElement collection(ShopServer.Request request) {
        JsonArray content = new JsonArray();
        for (JsonElement element : shop.list("collections", request.user)) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject goods = goods(entry);
            goods.add("collect_id", entry.get("collect_id"));
            content.add(goods);
        }
        return content.size() == 0 ? ShopServer.reply(2, "暂无收藏") : ShopServer.content(reversed(content));
    }

    /** The goods viewed by day, the last day first and the last visit first; code 2 for none. */
    private JsonElement footprint(ShopServer.Request request) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        JsonArray visits = reversed(shop.list("footprints", request.user));
        for (JsonElement element : visits) {
            JsonObject visit = element.getAsJsonObject();
            JsonObject goods = goods(visit);
            goods.add("visit_id", visit.get("visit_id"));
            days.computeIfAbsent(visit.get("date").getAsString(), day -> new JsonArray()).add(goods);
        }
        JsonArray content = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("date", day.getKey());
            entry.addProperty("list_num", day.getValue().size());
            entry.add("goods_list", day.getValue());
            content.add(entry);
        }
        return content.size() == 0 ? ShopServer.reply(2, "暂无足迹") : ShopServer.content(content);
    }

    /** Takes the entries with these ids (collect_id for attr collect, visit_id for visit) out of the user's list. */
    private JsonElement delete(ShopServer.Request request) {
        String key = "collect".equals(request.get("attr")) ? "collections" : "visit".equals(request.get("attr")) ? "footprints" : null;
        if (key == null) {
            return ShopServer.reply(2, "参数错误");
        }
        List<String> ids = Arrays.asList(request.get("goods_ids").split(","));
        JsonArray entries = shop.list(key, request.user);
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            if (ids.contains(entry.get("collections".equals(key) ? "collect_id" : "visit_id").getAsString())) {
                entries.remove(i);
            }
        }
        return ShopServer.reply(1, "删除成功");
    }

    /** The user's coupons in one state: status 0 unused and unexpired, 1 used, 2 unused past use_end_time; code 2 for none. */
    private JsonElement coupons(ShopServer.Request request) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray content = new JsonArray();
        for (JsonElement element : shop.list("coupons", request.user)) {
            JsonObject coupon = element.getAsJsonObject();
            int state = coupon.get("status").getAsInt() == 1 ? 1 : coupon.get("use_end_time").getAsLong() < now ? 2 : 0;
            if (String.valueOf(state).equals(request.get("status"))) {
                content.add(coupon);
            }
        }
        return content.size() == 0 ? ShopServer.reply(2, "暂无优惠券") : ShopServer.content(content);
    }

    /** The goods of a collection or footprint entry as the lists show it, with goods_status "no" when off sale. */
    private JsonObject goods(JsonObject entry) {
        JsonObject goods = shop.goods(entry.get("goods_id").getAsString());
        JsonObject shown = ShopServer.summary(goods);
        shown.addProperty("goods_status", goods.get("is_on_sale").getAsInt() == 1 ? "yes" : "no");
        return shown;
    }

    private static JsonArray reversed(JsonArray array) {
        JsonArray reversed = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            reversed.add(array.get(i));
        }
        return reversed;
    }
}
