/*
 * Stand-in for the app's order server (the one behind URLInterface), which can't be had here.
 * It serves the endpoints the app calls from the suppliers and orders in seed.json, kept in
 * memory: logins, the order lists by status, one order by id, status updates, the order counts
 * and the push token registration, plus the product image it names in the orders.
 * Start: mvn -q compile exec:java [-Dexec.args=PORT]   (default port 8080, on 127.0.0.1)
 */
package orderserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OrderServer {
    private static final String ROOT = "/onlinestore_carne/";
    private static final String IMAGE_PATH = "/images/product.png";

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonArray suppliers;
    private final JsonArray orders;
    // Push registrations: device id to {token, supplier_id}.
    private final Map<String, String[]> tokens = new HashMap<>();
    private final byte[] image;

    public OrderServer(String host, int port) throws IOException {
        JsonObject seed;
        try (InputStream in = OrderServer.class.getResourceAsStream("seed.json");
             InputStream png = OrderServer.class.getResourceAsStream("product.png")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            image = png.readAllBytes();
        }
        suppliers = seed.getAsJsonArray("suppliers");
        orders = seed.getAsJsonArray("orders");
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        String imageUrl = "http://" + host + ":" + http.getAddress().getPort() + IMAGE_PATH;
        for (JsonElement order : orders) {
            JsonArray products = order.getAsJsonObject().getAsJsonArray("product_list");
            order.getAsJsonObject().addProperty("product_count", String.valueOf(products.size()));
            for (JsonElement product : products) {
                product.getAsJsonObject().addProperty("all_images_urls", imageUrl);
            }
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public String getBaseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OrderServer server = new OrderServer("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Order server stand-in at " + server.getBaseUrl());
    }

    /**
     * Device ids registered through firebase/token.php, for the app's push notifications.
     */
    public synchronized Map<String, String[]> getTokens() {
        return new HashMap<>(tokens);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals(IMAGE_PATH)) {
            send(exchange, 200, "image/png", image);
            return;
        }
        if (path.equals("/clic_purchases/firebase/token.php")) {
            Map<String, String> form = parseForm(body);
            tokens.put(form.get("imei"), new String[]{form.get("token"), form.get("supplier_id")});
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject request = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
        JsonObject reply;
        switch (path) {
            case ROOT + "add/login_auth.php":
                reply = login(text(request, "username"), text(request, "password"));
                break;
            case ROOT + "Retrive/supplier_new_orders.php":
                reply = ordersOf(text(request, "supplier_id"), "0");
                break;
            case ROOT + "Retrive/supplier_placed_orders.php":
                reply = ordersOf(text(request, "supplier_id"), "Placed");
                break;
            case ROOT + "Retrive/supplier_shipped_orders.php":
                reply = ordersOf(text(request, "supplier_id"), "Shipped");
                break;
            case ROOT + "Retrive/supplier_delivered_orders.php":
                reply = ordersOf(text(request, "supplier_id"), "Delivered");
                break;
            case ROOT + "Retrive/retrieve_supplier_orders.php":
                reply = ordersOf(text(request, "supplier_id"), null);
                break;
            case ROOT + "Retrive/orders_alert.php":
                reply = orderAlert(text(request, "order_id"));
                break;
            case ROOT + "retrive/update_order_confirmation1.php":
                reply = updateStatus(request);
                break;
            case ROOT + "Retrive/retrieve_supplier_order_counts.php":
                reply = counts(text(request, "supplier_id"));
                break;
            default:
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject login(String username, String password) {
        JsonObject reply = new JsonObject();
        for (JsonElement element : suppliers) {
            JsonObject supplier = element.getAsJsonObject();
            if (text(supplier, "username").equals(username) && text(supplier, "password").equals(password)) {
                JsonObject user = new JsonObject();
                for (String key : new String[]{"user_id", "name", "desig", "mobile"}) {
                    user.add(key, supplier.get(key));
                }
                reply.addProperty("message", "Successfully login");
                reply.add("response", user);
                return reply;
            }
        }
        reply.addProperty("message", "Invalid username or password");
        return reply;
    }

    /**
     * The supplier's orders in the given status; with a null status, those not yet delivered.
     */
    private JsonObject ordersOf(String supplierId, String status) {
        JsonArray list = new JsonArray();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            String orderStatus = text(order, "status");
            if (text(order, "supplier_id").equals(supplierId)
                    && (status == null ? !orderStatus.equals("Delivered") : orderStatus.equals(status))) {
                list.add(order);
            }
        }
        return cartReply("1", list.size() + " orders", list);
    }

    private JsonObject orderAlert(String orderId) {
        JsonObject order = findOrder(orderId, null);
        if (order == null) {
            return cartReply("0", "No order found with id " + orderId, null);
        }
        JsonArray list = new JsonArray();
        list.add(order);
        return cartReply("1", "Order found", list);
    }

    /**
     * The order screen names the order "purchase_id" (its "id" is then the mnf_order_id); the
     * dealer screen names it "id".
     */
    private JsonObject updateStatus(JsonObject request) {
        String orderId = request.has("purchase_id") ? text(request, "purchase_id") : text(request, "id");
        JsonObject order = findOrder(orderId, text(request, "supplier_id"));
        String status = text(request, "status");
        if (order == null || status.isEmpty()) {
            return cartReply("0", "Order " + orderId + " not found", null);
        }
        order.addProperty("status", status);
        if (status.equals("Delivered")) {
            order.addProperty("delivered_date", text(request, "date"));
        }
        return cartReply("1", "Order " + orderId + " is now " + status, null);
    }

    private JsonObject counts(String supplierId) {
        int placed = 0, shipped = 0, delivered = 0, total = 0;
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (!text(order, "supplier_id").equals(supplierId)) {
                continue;
            }
            total++;
            switch (text(order, "status")) {
                case "Placed": placed++; break;
                case "Shipped": shipped++; break;
                case "Delivered": delivered++; break;
                default: break;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("Placed_count", String.valueOf(placed));
        reply.addProperty("Shipped_count", String.valueOf(shipped));
        reply.addProperty("delivered_count", String.valueOf(delivered));
        reply.addProperty("Total_count", String.valueOf(total));
        return reply;
    }

    private JsonObject findOrder(String orderId, String supplierId) {
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "order_id").equals(orderId)
                    && (supplierId == null || text(order, "supplier_id").equals(supplierId))) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject cartReply(String status, String message, JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        if (list != null) {
            reply.add("order_list", list);
        }
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
