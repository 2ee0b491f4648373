package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The VIP centre's calls for the shop server stand-in: the member dashboard, fans, team, sales
 * ranking, invitation QR code, level, performance and KPI queries. Their data is the seed's "vip"
 * entry of each user: the member's level and dates, fans, team members and sales rows (the seller,
 * the day, the amount and the income it brings the member, settled or not). Every figure is
 * summed from the sales rows over the period asked; the user's own rows count as personal
 * performance, the direct members' as the direct team's, all rows as the team's.
 */
class VipCalls {

    private interface VipEndpoint {
        JsonElement handle(ShopServer.Request request, JsonObject vip);
    }

    private static final int PAGE_SIZE = 10;

    private final ShopServer shop;

    VipCalls(ShopServer shop) {
        this.shop = shop;
        put("user_info", this::userInfo);
        put("team_base_info", (request, vip) -> {
            JsonObject content = new JsonObject();
            content.addProperty("direct_kpi", sum(vip, row -> {
                JsonObject member = member(vip, row.get("user_id").getAsInt());
                return member != null && member.get("direct").getAsInt() == 1;
            }, "money"));
            content.addProperty("predict_income", sum(vip, row -> row.get("settled").getAsInt() == 0, "income"));
            content.addProperty("total_num", String.valueOf(vip.getAsJsonArray("team").size()));
            return ShopServer.content(content);
        });
        put("mine_team", this::team);
        put("fans_list", this::fans);
        put("leader", this::rank);
        put("share_user_code", (request, vip) -> qrCode(request));
        put("user_level", this::level);
        put("user_perform", this::perform);
        put("get_group_kpi", (request, vip) -> monthKpi(request, vip, false));
        put("get_vip_group_kpi", (request, vip) -> monthKpi(request, vip, true));
        put("get_own_kpi", this::ownKpi);
    }

    /** A user who is no member has no entry, and each call refuses him. */
    private void put(String path, VipEndpoint endpoint) {
        shop.endpoints.put(path, request -> {
            JsonElement vip = shop.state.getAsJsonObject("vip").get(request.user.get("user_id").getAsString());
            return vip == null ? ShopServer.reply(2, "您还不是会员") : endpoint.handle(request, vip.getAsJsonObject());
        });
    }

    private JsonObject userInfo(ShopServer.Request request, JsonObject vip) {
        JsonObject content = new JsonObject();
        for (String key : new String[]{"user_id", "nickname", "head_pic"}) {
            content.add(key, request.user.get(key));
        }
        for (String key : new String[]{"level", "join_time", "is_show_leader"}) {
            content.add(key, vip.get(key));
        }
        content.addProperty("user_money", IncomeCalls.balance(shop, request.user));
        LocalDate today = LocalDate.now();
        JsonObject info = new JsonObject();
        info.addProperty("predict_income", sum(vip, row -> row.get("settled").getAsInt() == 0, "income"));
        info.addProperty("today_income", sum(vip, row -> date(row, "date").equals(today), "income"));
        info.addProperty("month_income", sum(vip, row -> YearMonth.from(date(row, "date")).equals(YearMonth.from(today)), "income"));
        content.add("member_info", info);
        return ShopServer.content(content);
    }

    /** The whole team and the user's direct members, newest first, or oldest first for sort 1. */
    private JsonObject team(ShopServer.Request request, JsonObject vip) {
        List<JsonObject> members = list(vip.getAsJsonArray("team"));
        members.sort(Comparator.comparing(member -> member.get("join_time").getAsString()));
        if (!"1".equals(request.get("sort"))) {
            Collections.reverse(members);
        }
        JsonArray total = new JsonArray();
        JsonArray person = new JsonArray();
        for (JsonObject member : members) {
            total.add(member);
            if (member.get("direct").getAsInt() == 1) {
                person.add(member);
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("total_count", total.size());
        content.addProperty("person_count", person.size());
        content.add("total_list", total);
        content.add("person_list", person);
        return ShopServer.content(content);
    }

    /** fans_type 0 new fans, 1 loyal ones: a page (counted from 0, as the app asks), or those whose nickname holds nick_name. */
    private JsonObject fans(ShopServer.Request request, JsonObject vip) {
        JsonArray fans = new JsonArray();
        for (JsonObject fan : list(vip.getAsJsonArray("fans"))) {
            if (fan.get("loyal").getAsString().equals(request.get("fans_type"))
                    && fan.get("nickname").getAsString().contains(request.get("nick_name"))) {
                fans.add(fan);
            }
        }
        if (request.get("nick_name").isEmpty()) {
            fans = ShopServer.page(fans, number(request.get("page")) + 1, PAGE_SIZE);
        }
        return fans.size() == 0 ? ShopServer.reply(2, "暂无数据") : ShopServer.content(fans);
    }

    /** The sellers' sales over the day, the week (Monday to Sunday) or the month of day, most first. */
    private JsonObject rank(ShopServer.Request request, JsonObject vip) {
        LocalDate day = date(request.get("day"));
        if (day == null) {
            return ShopServer.reply(2, "日期错误");
        }
        LocalDate from = day;
        LocalDate to = day;
        String time = day.toString();
        if ("week".equals(request.get("sort_type"))) {
            from = day.with(DayOfWeek.MONDAY);
            to = from.plusDays(6);
            time = from + " 至 " + to;
        } else if ("month".equals(request.get("sort_type"))) {
            from = day.withDayOfMonth(1);
            to = day.withDayOfMonth(day.lengthOfMonth());
            time = YearMonth.from(day).toString();
        }
        JsonArray rank = new JsonArray();
        for (JsonObject seller : sellers(request, vip, between(from, to), "total_money")) {
            seller.addProperty("rank", rank.size() + 1);
            rank.add(seller);
        }
        JsonObject reply = rank.size() == 0 ? ShopServer.reply(2, "暂无数据") : ShopServer.content(rank);
        reply.addProperty("time", time);
        return reply;
    }

    /** The invitation card of user_id: a QR code (Base64 PNG) of the user's invitation code, his name and picture. */
    private JsonObject qrCode(ShopServer.Request request) {
        JsonObject user = shop.userWhere("user_id", request.get("user_id"));
        if (user == null) {
            return ShopServer.reply(2, "用户不存在");
        }
        JsonObject card = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("qcode", ShopServer.png(user.get("user_id").getAsString()));
        card.add("nickname", user.get("nickname"));
        card.add("head_pic", user.get("head_pic"));
        data.add("user", card);
        JsonObject reply = ShopServer.reply(1, "获取成功");
        reply.add("data", data);
        return reply;
    }

    /** The level, the day each level was reached, and the team's sales while at each. */
    private JsonObject level(ShopServer.Request request, JsonObject vip) {
        JsonObject content = new JsonObject();
        content.add("level_code", vip.get("level"));
        content.add("level", vip.get("level_name"));
        for (String key : new String[]{"is_vip_time", "is_pla_time", "is_dia_time"}) {
            content.add(key, vip.get(key));
        }
        content.addProperty("vip_perform", sum(vip, since(vip, "is_vip_time", "is_pla_time"), "money"));
        content.addProperty("pla_perform", sum(vip, since(vip, "is_pla_time", "is_dia_time"), "money"));
        content.addProperty("total_perform", sum(vip, row -> true, "money"));
        return ShopServer.content(content);
    }

    /** type travel: the team's sales, fund: the user's own; in all and from begin_time to end_time. */
    private JsonObject perform(ShopServer.Request request, JsonObject vip) {
        Predicate<JsonObject> rows;
        if ("fund".equals(request.get("type"))) {
            rows = own(request);
        } else if ("travel".equals(request.get("type"))) {
            rows = row -> true;
        } else {
            return ShopServer.reply(2, "暂无数据");
        }
        LocalDate from = date(request.get("begin_time"));
        LocalDate to = date(request.get("end_time"));
        JsonObject content = new JsonObject();
        content.add("nickname", request.user.get("nickname"));
        content.add("head_pic", request.user.get("head_pic"));
        content.add("level", vip.get("level_name"));
        content.addProperty("total_perform", sum(vip, rows, "money"));
        content.addProperty("check_perform", from == null || to == null ? "0.00" : sum(vip, rows.and(between(from, to)), "money"));
        return ShopServer.content(content);
    }

    /**
     * A month's sales: the team members' (or only the VIP members'), each member's, and the
     * user's own.
     */
    private JsonObject monthKpi(ShopServer.Request request, JsonObject vip, boolean vipOnly) {
        LocalDate day = date(request.get("month"));
        if (day == null) {
            return ShopServer.reply(2, "暂无数据");
        }
        Predicate<JsonObject> month = between(day.withDayOfMonth(1), day.withDayOfMonth(day.lengthOfMonth()));
        JsonArray members = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject seller : sellers(request, vip, month, "kpi")) {
            JsonObject member = member(vip, seller.get("user_id").getAsInt());
            if (member != null && (!vipOnly || member.get("vip").getAsInt() == 1)) {
                members.add(seller);
                total = total.add(seller.get("kpi").getAsBigDecimal());
            }
        }
        if (members.size() == 0) {
            return ShopServer.reply(2, "暂无数据");
        }
        JsonObject content = new JsonObject();
        if (vipOnly) {
            content.addProperty("user_kpi", total.toString());
            content.add("vip_list", members);
        } else {
            JsonObject leader = new JsonObject();
            leader.addProperty("total_kpi", sum(vip, own(request).and(month), "money"));
            content.addProperty("leader_kpi", sum(vip, month, "money"));
            content.add("user_leader", leader);
            content.add("kpi_list", members);
        }
        return ShopServer.content(content);
    }

    /** The team members by their sales, most first, a page at a time. */
    private JsonObject ownKpi(ShopServer.Request request, JsonObject vip) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject member : list(vip.getAsJsonArray("team"))) {
            int id = member.get("user_id").getAsInt();
            JsonObject row = new JsonObject();
            row.add("nickname", member.get("nickname"));
            row.add("head_pic", member.get("head_pic"));
            row.add("level", member.get("level"));
            row.addProperty("origin_user", id);
            row.addProperty("kpi", sum(vip, sale -> sale.get("user_id").getAsInt() == id, "money"));
            members.add(row);
        }
        members.sort(Comparator.comparing((JsonObject row) -> row.get("kpi").getAsBigDecimal()).reversed());
        JsonArray all = new JsonArray();
        members.forEach(all::add);
        JsonArray page = ShopServer.page(all, number(request.get("page")), PAGE_SIZE);
        if (page.size() == 0) {
            return ShopServer.reply(2, "暂无数据");
        }
        JsonObject content = new JsonObject();
        content.add("data", page);
        return ShopServer.content(content);
    }

    // ---- sums over the sales rows ----

    /** Each seller of the rows chosen, with his user_id, nickname, head_pic, level and his sales under key, most first. */
    private List<JsonObject> sellers(ShopServer.Request request, JsonObject vip, Predicate<JsonObject> rows, String key) {
        Map<Integer, BigDecimal> sales = new LinkedHashMap<>();
        for (JsonObject row : list(vip.getAsJsonArray("sales"))) {
            if (rows.test(row)) {
                sales.merge(row.get("user_id").getAsInt(), row.get("money").getAsBigDecimal(), BigDecimal::add);
            }
        }
        List<JsonObject> sellers = new ArrayList<>();
        sales.entrySet().stream().sorted(Map.Entry.<Integer, BigDecimal>comparingByValue().reversed()).forEach(entry -> {
            JsonObject member = member(vip, entry.getKey());
            JsonObject seller = new JsonObject();
            seller.addProperty("user_id", entry.getKey());
            seller.add("nickname", member == null ? request.user.get("nickname") : member.get("nickname"));
            seller.add("head_pic", member == null ? request.user.get("head_pic") : member.get("head_pic"));
            seller.add("level", member == null ? vip.get("level_name") : member.get("level"));
            seller.addProperty(key, entry.getValue().toString());
            sellers.add(seller);
        });
        return sellers;
    }

    private static String sum(JsonObject vip, Predicate<JsonObject> rows, String field) {
        BigDecimal sum = new BigDecimal("0.00");
        for (JsonObject row : list(vip.getAsJsonArray("sales"))) {
            if (rows.test(row)) {
                sum = sum.add(row.get(field).getAsBigDecimal());
            }
        }
        return sum.toString();
    }

    private static Predicate<JsonObject> own(ShopServer.Request request) {
        int id = request.user.get("user_id").getAsInt();
        return row -> row.get("user_id").getAsInt() == id;
    }

    private static Predicate<JsonObject> between(LocalDate from, LocalDate to) {
        return row -> !date(row, "date").isBefore(from) && !date(row, "date").isAfter(to);
    }

    /** The rows from the day under fromKey to the day before the one under toKey; none when fromKey's day is blank. */
    private static Predicate<JsonObject> since(JsonObject vip, String fromKey, String toKey) {
        LocalDate from = date(vip, fromKey);
        LocalDate to = date(vip, toKey);
        return row -> from != null && !date(row, "date").isBefore(from) && (to == null || date(row, "date").isBefore(to));
    }

    private static JsonObject member(JsonObject vip, int id) {
        for (JsonObject member : list(vip.getAsJsonArray("team"))) {
            if (member.get("user_id").getAsInt() == id) {
                return member;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(element -> list.add(element.getAsJsonObject()));
        return list;
    }

    private static LocalDate date(JsonObject object, String key) {
        return date(object.get(key).getAsString());
    }

    /** A day written as yyyy-MM-dd or yyyy年MM月dd日, or the first of a month written as yyyy-MM; null for anything else. */
    private static LocalDate date(String text) {
        String digits = text.replaceAll("\\D", "");
        if (digits.length() == 6) {
            digits += "01";
        }
        if (digits.length() != 8) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
                    Integer.parseInt(digits.substring(6)));
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
