package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the card-payment server behind com.valbedor.mobilepayment, a billing service that
 * cannot be had. It listens on 127.0.0.1 and answers the module's three requests, each an XML
 * document in Base64 POSTed to /payServer: Init registers the terminal, MPOrder records the order
 * from the merchant's orderInfo and sends the module to the web cashier (/CTITS/service/cashier),
 * or to the app's pay control for a payMode a test has set, and MPQuery answers every order as
 * unpaid, unless a test has called setPaid for it.
 */
public class PayServer {

    private final HttpServer server;
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private volatile String configFile;
    private volatile String configFileHash;
    private volatile String payMode;

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/payServer", this::payServer);
        server.createContext("/CTITS/service/", this::cashier);
        server.start();
    }

    /** The address for AsyGlobalInfo.httpURL. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests only: the order with this merchant order number has been paid. */
    public void setPaid(String merOrderNo) {
        paid.put(merOrderNo, true);
    }

    /**
     * For tests only: MPOrder sends orders to the app's pay control (tranType 0005) for this payMode
     * (MUP, or a phone-maker pay such as HWP) rather than to the web cashier.
     */
    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    /** For tests only: a config file and its hash, which Init then sends to the terminal. */
    public void setConfigFile(String configFile, String configFileHash) {
        this.configFile = configFile;
        this.configFileHash = configFileHash;
    }

    private void payServer(HttpExchange exchange) throws IOException {
        String request = new String(Base64.getMimeDecoder().decode(ShopServer.read(exchange.getRequestBody())),
                StandardCharsets.UTF_8);
        String application = attribute(request, "application");
        String body;
        if ("Init.Req".equals(application)) {
            body = init(request);
        } else if ("MPOrder.Req".equals(application)) {
            body = order(request);
        } else if ("MPQuery.Req".equals(application)) {
            body = query(request);
        } else {
            body = response(application, "1001", "不支持的请求");
        }
        send(exchange, "text/plain", Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)));
    }

    private String init(String request) {
        StringBuilder sb = new StringBuilder("<merchantId>" + element(request, "merchantId") + "</merchantId>");
        if (configFile != null) {
            sb.append("<configFile>").append(configFile).append("</configFile>")
                    .append("<configFileHash>").append(configFileHash).append("</configFileHash>");
        }
        return "<CpPay application=\"Init.Rsp\" pluginSerialNo=\"" + (100000 + random.nextInt(900000)) + "\">"
                + "<respCode>0000</respCode><respDesc>成功</respDesc>" + sb + "</CpPay>";
    }

    private String order(String request) {
        JsonObject orderInfo;
        try {
            orderInfo = new JsonParser().parse(element(request, "orderInfo")).getAsJsonObject();
        } catch (RuntimeException e) {
            return response("MPOrder.Rsp", "1002", "订单信息错误");
        }
        String merOrderNo = orderInfo.has("merOrderNo") ? orderInfo.get("merOrderNo").getAsString() : "";
        if (merOrderNo.isEmpty()) {
            return response("MPOrder.Rsp", "1002", "订单信息错误");
        }
        String tn = String.valueOf(System.currentTimeMillis()) + random.nextInt(10);
        orderInfo.addProperty("tn", tn);
        orders.put(merOrderNo, orderInfo);
        return "<CpPay application=\"MPOrder.Rsp\"><respCode>0000</respCode><respDesc>成功</respDesc>"
                + (payMode == null ? "<payMode>MUP</payMode><tranType>0001</tranType>"
                : "<payMode>" + payMode + "</payMode><tranType>0005</tranType>") + "<tn>" + tn + "</tn></CpPay>";
    }

    private String query(String request) {
        String merOrderNo = element(request, "merOrderNo");
        JsonObject order = orders.get(merOrderNo);
        if (order == null) {
            return response("MPQuery.Rsp", "3002", "订单不存在");
        }
        if (!paid.containsKey(merOrderNo)) {
            return response("MPQuery.Rsp", "3001", "订单未支付");
        }
        String orderInfo = Base64.getEncoder().encodeToString(order.toString().getBytes(StandardCharsets.UTF_8));
        return "<CpPay application=\"MPQuery.Rsp\"><respCode>0000</respCode><respDesc>成功</respDesc>"
                + "<orderInfo>" + orderInfo + "</orderInfo></CpPay>";
    }

    /** The web cashier: the order's page, which leads back to the result page. */
    private void cashier(HttpExchange exchange) throws IOException {
        send(exchange, "text/html; charset=utf-8", "<html><body><p>银行卡支付</p>"
                + "<a href=\"/CTITS/service/showResultPage\">完成</a></body></html>");
    }

    private static String response(String application, String code, String desc) {
        return "<CpPay application=\"" + application + "\"><respCode>" + code + "</respCode><respDesc>"
                + desc + "</respDesc></CpPay>";
    }

    private static String attribute(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
