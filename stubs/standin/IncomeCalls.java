/*
 * Registers handlers in the shared endpoint map when constructed, after rewriting a leading
 * "today" in each seeded income row's add_time to the start day. Each handler works on the calling
 * user's JSON object under state "income", which data() creates empty on first use, so changes
 * persist between calls while the server runs. Bank, WeChat and Alipay withdrawals pass through
 * withdraw(), which checks the pay password, the channel's min and max from "income_rules" and the
 * balance before lowering user_money and appending a record. Records of every channel share one
 * "withdrawals" array, which records() filters by channel and lists newest first.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the shop server's income and withdrawal calls (part of ShopServer): income by
 * month, estimated commissions and points, sales and their orders, the balance and its
 * withdrawals to WeChat, a bank card or Alipay, bank cards, Alipay accounts, team rewards and the
 * team's KPI. Each user's data is under "income" in the seed, by user id; the limits and the bank
 * table (card number prefix to bank) are under "income_rules". An income row dated "today" in the
 * seed takes the day the server starts. The zfb/* calls answer status, not code, as the app reads.
 */
class IncomeCalls {

    private static final int PAGE_SIZE = 10;

    private final ShopServer shop;

    IncomeCalls(ShopServer shop) {
        this.shop = shop;
        String today = day(new Date());
        for (java.util.Map.Entry<String, JsonElement> entry : shop.state.getAsJsonObject("income").entrySet()) {
            for (JsonElement row : entry.getValue().getAsJsonObject().getAsJsonArray("logs")) {
                String time = row.getAsJsonObject().get("add_time").getAsString();
                row.getAsJsonObject().addProperty("add_time", time.replaceFirst("^today", today));
            }
        }
        shop.endpoints.put("income", this::income);
        shop.endpoints.put("income_detail", this::incomeDetail);
        shop.endpoints.put("sales_detail", this::salesDetail);
        shop.endpoints.put("order_detail", this::orderDetail);
        shop.endpoints.put("getPreCommissionList", request -> preList(request, "pre_commission"));
        shop.endpoints.put("getPointsList", request -> preList(request, "points"));
        shop.endpoints.put("getPreOrderDetail", request -> {
            JsonObject order = find(data(request).getAsJsonArray("pre_orders"), "order_id", request.get("order_id"));
            if (order == null) {
                return ShopServer.reply(2, "暂无数据");
            }
            JsonObject reply = ShopServer.reply(1, "获取成功");
            reply.add("data", order);
            return reply;
        });
        shop.endpoints.put("getUserInfo", this::cashInfo);
        shop.endpoints.put("bank_list", request -> {
            JsonArray cards = new JsonArray();
            for (JsonElement card : data(request).getAsJsonArray("bank_cards")) {
                JsonObject shown = card.getAsJsonObject().deepCopy();
                String code = shown.get("card_code").getAsString();
                shown.addProperty("card_code_show", "**** **** **** " + code.substring(Math.max(code.length() - 4, 0)));
                cards.add(shown);
            }
            return cards.size() == 0 ? ShopServer.reply(2, "暂无银行卡") : ShopServer.content(cards);
        });
        shop.endpoints.put("check_bank_card", request -> {
            JsonObject bank = bankOf(request.get("cash_unionpay"));
            if (bank == null) {
                return ShopServer.reply(2, "未识别的银行卡");
            }
            JsonObject content = new JsonObject();
            content.addProperty("card_type", bank.get("bank").getAsString());
            content.addProperty("logo_url", bank.get("logo_url").getAsString());
            return ShopServer.content(content);
        });
        shop.endpoints.put("add_bank_card", this::addBankCard);
        shop.endpoints.put("zfb/list", request -> {
            JsonArray accounts = data(request).getAsJsonArray("zfb");
            return status(accounts.size() == 0 ? 2 : 1, "获取成功", accounts);
        });
        shop.endpoints.put("zfb/save", request -> {
            JsonArray accounts = data(request).getAsJsonArray("zfb");
            if (find(accounts, "identity", request.get("identity")) != null) {
                return status(0, "该支付宝账号已添加", null);
            }
            JsonObject account = new JsonObject();
            account.addProperty("id", String.valueOf(nextId(accounts)));
            account.addProperty("user_id", request.user.get("user_id").getAsInt());
            account.addProperty("name", request.get("name"));
            account.addProperty("identity", request.get("identity"));
            accounts.add(account);
            return status(1, "添加成功", null);
        });
        shop.endpoints.put("zfb/del", request -> {
            JsonArray accounts = data(request).getAsJsonArray("zfb");
            JsonObject account = find(accounts, "id", request.get("id"));
            if (account == null) {
                return status(0, "支付宝账号不存在", null);
            }
            accounts.remove(account);
            return status(1, "删除成功", null);
        });
        shop.endpoints.put("zfb/withdrawals", request -> {
            JsonObject account = find(data(request).getAsJsonArray("zfb"), "id", request.get("zfb_id"));
            String failure = account == null ? "请选择支付宝账号" : withdraw(request, "zfb", account.get("identity").getAsString());
            return status(failure == null ? 1 : 0, failure == null ? "提现申请已提交" : failure, null);
        });
        shop.endpoints.put("zfb/record_list", request -> {
            JsonObject records = records(request, "zfb");
            return status(records.getAsJsonArray("wd_list").size() == 0 ? 2 : 1, "获取成功", records);
        });
        shop.endpoints.put("wxWithdraw", request -> {
            String failure = withdraw(request, "wx", "微信零钱");
            return failure == null ? ShopServer.reply(1, "提现申请已提交") : ShopServer.reply(0, failure);
        });
        shop.endpoints.put("withdraw", request -> {
            JsonObject card = find(data(request).getAsJsonArray("bank_cards"), "card_code", request.get("bank_card"));
            String failure = card == null ? "请先绑定银行卡" : withdraw(request, "bank", card.get("card_code").getAsString());
            return failure == null ? ShopServer.reply(1, "提现申请已提交") : ShopServer.reply(0, failure);
        });
        shop.endpoints.put("bank_wd", request -> withdrawalList(request, "bank"));
        shop.endpoints.put("wx_wd", request -> withdrawalList(request, "wx"));
        shop.endpoints.put("team_rewards_list", request -> {
            JsonArray rewards = data(request).getAsJsonArray("rewards");
            return ShopServer.content(request.get("page").isEmpty() ? rewards
                    : ShopServer.page(rewards, Integer.parseInt(request.get("page")), PAGE_SIZE));
        });
        shop.endpoints.put("rewards_withdraw", this::rewardsWithdraw);
        shop.endpoints.put("rewards_withdraw_apply", this::rewardsWithdrawApply);
        shop.endpoints.put("get_total_kpi", request -> {
            JsonObject content = new JsonObject();
            content.add("data", data(request).getAsJsonArray("team_kpi"));
            return ShopServer.content(content);
        });
    }

    // ---- income and sales ----

    /** The month's income rows (month is yyyy-MM), with today's, the month's and all-time sums. */
    private JsonElement income(ShopServer.Request request) {
        String month = request.get("month");
        JsonArray logs = data(request).getAsJsonArray("logs");
        JsonArray rows = new JsonArray();
        BigDecimal today = BigDecimal.ZERO;
        BigDecimal monthSum = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement row : logs) {
            String time = row.getAsJsonObject().get("add_time").getAsString();
            BigDecimal money = money(row.getAsJsonObject());
            total = total.add(money);
            if (time.startsWith(day(new Date()))) {
                today = today.add(money);
            }
            if (!month.isEmpty() && time.startsWith(month)) {
                monthSum = monthSum.add(money);
                rows.add(row);
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("month", month);
        content.addProperty("is_current_month", day(new Date()).startsWith(month));
        content.addProperty("today_income", amount(today));
        content.addProperty("month_income", amount(monthSum));
        content.addProperty("total_income", amount(total));
        content.add("fenxiao_logs", rows);
        return ShopServer.content(content);
    }

    /**
     * Types 1 (own purchases) and 2 (shares) are income rows of the month; the others are the
     * management and consulting rows of that type.
     */
    private JsonElement incomeDetail(ShopServer.Request request) {
        int type = Integer.parseInt(request.get("income_type"));
        boolean orders = type == 1 || type == 2;
        JsonArray rows = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement row : data(request).getAsJsonArray(orders ? "logs" : "manage")) {
            JsonObject item = row.getAsJsonObject();
            String time = item.get(orders ? "add_time" : "addtime").getAsString();
            if (item.get("type").getAsInt() == type && time.startsWith(request.get("month"))) {
                rows.add(item);
                total = total.add(money(item));
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("total_money", amount(total));
        content.addProperty("income_type", type);
        content.add("income_log", rows);
        return ShopServer.content(content);
    }

    /**
     * The sales of a day or month (the month parameter is a date's prefix), narrowed to those whose
     * order number or buyer contains the nickname parameter when one is given.
     */
    private JsonElement salesDetail(ShopServer.Request request) {
        String key = request.get("nickname");
        JsonArray sales = new JsonArray();
        for (JsonElement row : data(request).getAsJsonArray("logs")) {
            JsonObject log = row.getAsJsonObject();
            if (log.get("add_time").getAsString().startsWith(request.get("month"))
                    && (log.get("order_sn").getAsString().contains(key) || log.get("nickname").getAsString().contains(key))) {
                JsonObject sale = new JsonObject();
                for (String field : new String[]{"money", "order_sn", "order_id", "nickname", "original_img", "goods_name"}) {
                    sale.add(field, log.get(field));
                }
                sale.add("addtime", log.get("add_time"));
                sale.add("total_amount", log.get("o_money"));
                sales.add(sale);
            }
        }
        if (sales.size() == 0) {
            return ShopServer.reply(2, "暂无数据");
        }
        JsonObject reply = ShopServer.reply(1, "获取成功");
        reply.add("sales_logs", sales);
        return reply;
    }

    /** The orders that earned the user income, each with its goods. */
    private JsonElement orderDetail(ShopServer.Request request) {
        JsonArray orders = new JsonArray();
        for (JsonElement row : data(request).getAsJsonArray("logs")) {
            JsonObject log = row.getAsJsonObject();
            JsonObject goods = new JsonObject();
            goods.add("goods_id", log.get("goods_id"));
            goods.add("goods_img", log.get("original_img"));
            goods.add("goods_name", log.get("goods_name"));
            goods.add("goods_num", log.get("goods_num"));
            JsonArray goodsList = new JsonArray();
            goodsList.add(goods);
            JsonObject order = new JsonObject();
            order.add("o_id", log.get("order_id"));
            order.add("order_sn", log.get("order_sn"));
            order.add("pay_time", log.get("add_time"));
            order.add("nickname", log.get("nickname"));
            order.add("o_money", log.get("o_money"));
            order.add("order_goods", goodsList);
            orders.add(order);
        }
        return orders.size() == 0 ? ShopServer.reply(2, "暂无数据") : ShopServer.content(orders);
    }

    /** Estimated commissions or points, each with the order it comes from, under "list". */
    private JsonElement preList(ShopServer.Request request, String key) {
        JsonObject data = data(request);
        JsonArray list = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(key)) {
            JsonObject item = row.getAsJsonObject().deepCopy();
            JsonObject order = find(data.getAsJsonArray("pre_orders"), "order_id", item.get("order_id").getAsString());
            JsonObject info = new JsonObject();
            for (String field : new String[]{"order_id", "order_sn", "nickname", "user_id"}) {
                info.add(field, order.get(field));
            }
            item.add("order_info", info);
            list.add(item);
        }
        if (list.size() == 0) {
            return ShopServer.reply(2, "暂无数据");
        }
        JsonObject reply = ShopServer.reply(1, "获取成功");
        reply.add("list", list);
        return reply;
    }

    // ---- balance, withdrawals, cards and accounts ----

    /** The balance, the limits of WeChat and bank withdrawals, and the bank cards. */
    private JsonElement cashInfo(ShopServer.Request request) {
        JsonObject data = data(request);
        JsonObject reply = ShopServer.reply(1, "获取成功");
        reply.addProperty("ableMoney", data.get("user_money").getAsString());
        reply.add("wx_limit", rules().get("wx_limit"));
        reply.add("bank_limit", rules().get("bank_limit"));
        reply.add("bankList", data.getAsJsonArray("bank_cards"));
        return reply;
    }

    /**
     * Checks the pay password and the amount against the channel's limits and the balance; when
     * they hold, lowers the balance and records the withdrawal. Null on success, else the reason.
     */
    private String withdraw(ShopServer.Request request, String channel, String to) {
        String failure = payPassword(request);
        if (failure != null) {
            return failure;
        }
        BigDecimal money;
        try {
            money = new BigDecimal(request.get("money"));
        } catch (NumberFormatException e) {
            return "提现金额有误";
        }
        JsonObject limit = rules().getAsJsonObject(channel + "_limit");
        if (money.compareTo(new BigDecimal(limit.get("min").getAsString())) < 0) {
            return "单笔提现金额不能低于" + limit.get("min").getAsString() + "元";
        }
        if (money.compareTo(new BigDecimal(limit.get("max").getAsString())) > 0) {
            return "单笔提现金额不能超过" + limit.get("max").getAsString() + "元";
        }
        JsonObject data = data(request);
        BigDecimal balance = new BigDecimal(data.get("user_money").getAsString());
        if (money.compareTo(balance) > 0) {
            return "可提现余额不足";
        }
        data.addProperty("user_money", amount(balance.subtract(money)));
        record(data, channel, money, to);
        return null;
    }

    private String payPassword(ShopServer.Request request) {
        String password = request.user.get("pay_password").getAsString();
        if (password.isEmpty()) {
            return "请先设置支付密码";
        }
        return password.equals(request.get("paypwd")) ? null : "支付密码错误";
    }

    private static void record(JsonObject data, String channel, BigDecimal money, String to) {
        JsonObject record = new JsonObject();
        record.addProperty("channel", channel);
        record.addProperty("money", amount(money));
        record.addProperty("bank_card", to);
        record.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.addProperty("status", "提现中");
        record.addProperty("remark", "");
        record.addProperty("taxfee", "0.00");
        data.getAsJsonArray("withdrawals").add(record);
    }

    /** A channel's withdrawals, newest first, and the sum of those that have not failed. */
    private JsonObject records(ShopServer.Request request, String channel) {
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement row : data(request).getAsJsonArray("withdrawals")) {
            JsonObject record = row.getAsJsonObject();
            if (record.get("channel").getAsString().equals(channel)) {
                JsonArray newer = new JsonArray();
                newer.add(record);
                newer.addAll(list);
                list = newer;
                if (!"提现失败".equals(record.get("status").getAsString())) {
                    total = total.add(money(record));
                }
            }
        }
        JsonObject records = new JsonObject();
        records.addProperty("total_money", amount(total));
        records.add("wd_list", list);
        return records;
    }

    private JsonElement withdrawalList(ShopServer.Request request, String channel) {
        JsonObject records = records(request, channel);
        return records.getAsJsonArray("wd_list").size() == 0 ? ShopServer.reply(2, "暂无记录") : ShopServer.content(records);
    }

    /** Binds a card; card_type is the bank's name, and the bank table gives the kind of card. */
    private JsonElement addBankCard(ShopServer.Request request) {
        JsonArray cards = data(request).getAsJsonArray("bank_cards");
        String number = request.get("cash_unionpay");
        if (find(cards, "card_code", number) != null) {
            // The form reads a refusal from an HTTP 400 body, under msg.cash_unionpay.
            JsonObject msg = new JsonObject();
            msg.addProperty("cash_unionpay", "该银行卡已绑定");
            JsonObject body = new JsonObject();
            body.add("msg", msg);
            throw new ShopServer.Refusal(400, body.toString());
        }
        JsonObject bank = bankOf(number);
        JsonObject card = new JsonObject();
        card.addProperty("id", nextId(cards));
        card.addProperty("realname", request.get("realname"));
        card.addProperty("idcard", request.get("idcard"));
        card.addProperty("card_code", number);
        card.addProperty("bank_type", request.get("card_type"));
        card.addProperty("card_type", request.get("card_type"));
        card.addProperty("card_name", bank == null ? "" : bank.get("card_name").getAsString());
        card.addProperty("open_bank", request.get("open_bank"));
        card.addProperty("mobile", request.get("mobile"));
        cards.add(card);
        JsonObject reply = ShopServer.reply(1, "添加成功");
        reply.addProperty("cash_unionpay", number);
        return reply;
    }

    /** The bank of the table whose prefix starts the card number, or null. */
    private JsonObject bankOf(String number) {
        for (JsonElement bank : rules().getAsJsonArray("banks")) {
            if (number.startsWith(bank.getAsJsonObject().get("prefix").getAsString())) {
                return bank.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- team rewards ----

    /** A reward and the card it goes to: bank_id's, or else the first card. */
    private JsonElement rewardsWithdraw(ShopServer.Request request) {
        JsonObject data = data(request);
        JsonObject reward = find(data.getAsJsonArray("rewards"), "id", request.get("rewards_id"));
        if (reward == null) {
            return ShopServer.reply(2, "奖励不存在");
        }
        JsonArray cards = data.getAsJsonArray("bank_cards");
        JsonObject card = find(cards, "id", request.get("bank_id"));
        if (card == null && cards.size() == 0) {
            return ShopServer.reply(2, "请先绑定银行卡");
        }
        card = card == null ? cards.get(0).getAsJsonObject() : card;
        JsonObject bank = new JsonObject();
        bank.add("id", card.get("id"));
        bank.add("realname", card.get("realname"));
        bank.add("cash_unionpay", card.get("card_code"));
        JsonObject content = new JsonObject();
        content.add("money", reward.get("money"));
        content.add("bank", bank);
        return ShopServer.content(content);
    }

    /** Withdraws an approved reward to a bank card ("bank") or an Alipay account ("ali"). */
    private JsonElement rewardsWithdrawApply(ShopServer.Request request) {
        JsonObject data = data(request);
        String failure = payPassword(request);
        if (failure != null) {
            return ShopServer.reply(2, failure);
        }
        JsonObject reward = find(data.getAsJsonArray("rewards"), "id", request.get("rewards_id"));
        if (reward == null || !"审核通过".equals(reward.get("status").getAsString())
                || !"未申请".equals(reward.get("withdraw_status").getAsString())) {
            return ShopServer.reply(2, "该奖励不可提现");
        }
        boolean bank = "bank".equals(request.get("type"));
        JsonObject to = find(data.getAsJsonArray(bank ? "bank_cards" : "zfb"), "id", request.get("card_id"));
        if (to == null) {
            return ShopServer.reply(2, bank ? "请选择银行卡" : "请选择支付宝账号");
        }
        reward.addProperty("status", "申请提现");
        reward.addProperty("withdraw_status", "已申请");
        reward.addProperty("status_code", "202");
        record(data, bank ? "bank" : "zfb", money(reward), to.get(bank ? "card_code" : "identity").getAsString());
        return ShopServer.reply(1, "提现申请已提交");
    }

    // ---- state ----

    /** The user's income data; a user without any starts with nothing. */
    private JsonObject data(ShopServer.Request request) {
        JsonObject all = shop.state.getAsJsonObject("income");
        String id = request.user.get("user_id").getAsString();
        if (!all.has(id)) {
            JsonObject data = new JsonObject();
            data.addProperty("user_money", "0.00");
            for (String key : new String[]{"logs", "manage", "pre_orders", "pre_commission", "points",
                    "bank_cards", "zfb", "withdrawals", "rewards", "team_kpi"}) {
                data.add(key, new JsonArray());
            }
            all.add(id, data);
        }
        return all.getAsJsonObject(id);
    }

    /** The user's balance, which the VIP centre shows too. */
    static String balance(ShopServer shop, JsonObject user) {
        JsonElement data = shop.state.getAsJsonObject("income").get(user.get("user_id").getAsString());
        return data == null ? "0.00" : data.getAsJsonObject().get("user_money").getAsString();
    }

    private JsonObject rules() {
        return shop.state.getAsJsonObject("income_rules");
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextId(JsonArray rows) {
        int id = 0;
        for (JsonElement row : rows) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }

    private static JsonObject status(int status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static BigDecimal money(JsonObject row) {
        return new BigDecimal(row.get("money").getAsString());
    }

    private static String amount(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
