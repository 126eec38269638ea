// Stand-in for the app's backend servers (none can be had here): one HTTPS server on this machine
// that answers every host the app names (stubs/hosts maps them to 127.0.0.1; the certificate in
// stubs/server/backend.jks covers them). It works from the catalogue in stubs/server/catalogue.json
// and keeps orders, stock, referrals, refunds, reminders, call-backs, leads, notes and pushes in
// memory for as long as it runs.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static BackendServer running;

    private final HttpsServer server;
    final Map<Integer, JSONObject> drugs = new LinkedHashMap<>();
    final Map<Integer, Integer> stock = new HashMap<>();
    final JSONObject catalogue;
    public final Map<String, List<JSONObject>> orders = new HashMap<>();
    public final Map<String, JSONObject> referrals = new HashMap<>();
    public final Map<String, JSONObject> refunds = new HashMap<>();
    public final Map<String, JSONObject> callRequests = new HashMap<>();
    public final List<String> reminders = new ArrayList<>();
    public final List<JSONObject> leads = new ArrayList<>();
    public final List<JSONObject> pushes = new ArrayList<>();
    public final List<JSONObject> alerts = new ArrayList<>();
    public final Map<String, JSONObject> abandonedCarts = new HashMap<>();

    /** Starts the server on 127.0.0.1:443 once per process and returns it. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            running = new BackendServer(443);
        }
        return running;
    }

    /** Forgets every order, referral, refund, request and reminder, and restores the stock. */
    public synchronized void reset() throws JSONException {
        for (JSONObject drug : drugs.values()) {
            stock.put(drug.getInt("code"), drug.getInt("stock"));
        }
        orders.clear();
        referrals.clear();
        refunds.clear();
        callRequests.clear();
        reminders.clear();
        leads.clear();
        pushes.clear();
        alerts.clear();
        abandonedCarts.clear();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    BackendServer(int port) throws Exception {
        File folder = new File(System.getProperty("standin.dir", "stubs/server"));
        catalogue = new JSONObject(new String(Files.readAllBytes(new File(folder, "catalogue.json").toPath()), StandardCharsets.UTF_8));
        JSONArray list = catalogue.getJSONArray("drugs");
        for (int i = 0; i < list.length(); i++) {
            JSONObject drug = list.getJSONObject(i);
            drugs.put(drug.getInt("code"), drug);
            stock.put(drug.getInt("code"), drug.getInt("stock"));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(folder, "backend.jks"))) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String reply;
        int status = 200;
        String type = "application/json";
        try {
            String path = exchange.getRequestURI().getPath();
            reply = route(exchange.getRequestMethod(), path, body.toString("UTF-8"));
            if (reply == null) {
                status = 404;
                reply = "{\"success\":false,\"message\":\"Not found\"}";
            } else if (reply.startsWith("<")) {
                type = "text/html";
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            reply = "{\"success\":false,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String ok() {
        return "{\"success\":true}";
    }

    public synchronized String route(String method, String path, String body) throws JSONException {
        Matcher m;
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
        if (path.equals("/api/jam2/full")) {
            return catalogueList();
        } else if (path.equals("/api/home_screen/json-info/all")) {
            return homeScreen();
        } else if ((m = match("/api/active/order/confirmation/(.+)", path)) != null) {
            boolean active = false;
            for (JSONObject order : ordersOf(m.group(1))) {
                active |= order.getString("status").equals("active");
            }
            return new JSONObject().put("success", true).put("message", active).toString();
        } else if (path.equals("/api/update/marketing/leads")) {
            leads.add(in);
            return ok();
        } else if ((m = match("/api/create/referral/(.+)", path)) != null) {
            referralOf(m.group(1));
            return ok();
        } else if ((m = match("/api/referral/status/(.+)", path)) != null) {
            JSONObject referral = referrals.get(m.group(1));
            return referral == null ? "{\"success\":false}"
                    : new JSONObject().put("success", true).put("data", new JSONArray().put(referral)).toString();
        } else if ((m = match("/api/referral/free-deliveries/increment/(.+)", path)) != null) {
            JSONObject referral = referralOf(m.group(1));
            referral.put("free_deliveries", referral.getInt("free_deliveries") + 1);
            return ok();
        } else if ((m = match("/api/referral/order-placed/decrement/(.+)", path)) != null) {
            JSONObject referral = referralOf(m.group(1));
            referral.put("orders_placed", Math.max(0, referral.getInt("orders_placed") - 1));
            return ok();
        } else if ((m = match("/api/update/referral/(.+)", path)) != null) {
            JSONObject referral = referralOf(m.group(1));
            referral.put("first_order_placed", in.getBoolean("first_order_placed"));
            return ok();
        } else if (path.equals("/api/in-bound/call/requests/create-update")) {
            callRequests.put(in.getString("phone_number"), in);
            return ok();
        } else if (path.equals("/api/jan_aushadhi/medicne")) {
            JSONObject drug = drugs.get(Integer.parseInt(in.getString("JA_UserChoice")));
            if (drug == null) {
                return "[]";
            }
            return new JSONArray().put(new JSONObject().put("drugCode", drug.getInt("code")).put("method", drug.getString("method"))
                    .put("prescription", drug.getBoolean("prescription")).put("packet_digit", drug.get("packet_digit"))
                    .put("packet_string", drug.getString("packet_string")).put("f_comp", drug.getString("composition"))
                    .put("name", drug.getString("name")).put("categories", drug.getString("category"))
                    .put("price", packPrice(drug.getDouble("mrp"), drug.getDouble("packet_digit"), drug.getString("method")))).toString();
        } else if ((m = match("/api/validation/jak/similar-products/(\\d+)", path)) != null) {
            return similar(Integer.parseInt(m.group(1)));
        } else if (path.equals("/api/inventory/TI/drug-codes")) {
            JSONArray codes = in.getJSONArray("drug_codes");
            JSONArray data = new JSONArray();
            for (int i = 0; i < codes.length(); i++) {
                JSONObject drug = drugs.get(codes.getInt(i));
                if (drug != null && drug.getInt("active") == 1) {
                    data.put(new JSONObject().put("drug_code", drug.getInt("code")).put("quantity", stock.get(drug.getInt("code")))
                            .put("prescription", drug.getBoolean("prescription")));
                }
            }
            return new JSONObject().put("success", true).put("data", data).toString();
        } else if ((m = match("/api/validation/jak-to-jak/conveter/(\\d+)", path)) != null) {
            return substitutes(Integer.parseInt(m.group(1)));
        } else if (path.equals("/api/medicine/names")) {
            return brandNames(in.getString("demand"));
        } else if (path.equals("/api/medicine/details")) {
            return brandDetails(in.getString("userchoice"));
        } else if ((m = match("/api/medicine/details/(.+)", path)) != null) {
            return comparePage(m.group(1));
        } else if ((m = match("/pincode/(\\d{6})", path)) != null) {
            return postOffice(m.group(1));
        } else if (path.equals("/api/pin_code")) {
            return pinCodes(in.getString("PinCode"), in.optInt("limit", 30));
        } else if ((m = match("/api/list-level/orders/(.+)", path)) != null) {
            return orderList(m.group(1));
        } else if ((m = match("/api/order/(.+)/(\\d+)", path)) != null) {
            JSONObject order = order(m.group(1), m.group(2));
            return order == null ? "{\"success\":false}" : new JSONObject().put("success", true).put("data", order).toString();
        } else if ((m = match("/api/shiprocket/(\\d+)/(\\d+)", path)) != null) {
            return tracking(order("+91" + m.group(1), m.group(2)));
        } else if ((m = match("/api/active/transfer/order/(.+)/and/(\\d+)/in-cancelled_order", path)) != null) {
            JSONObject order = order(m.group(1), m.group(2));
            if (order == null || !order.getString("status").equals("active")) {
                return "{\"success\":false}";
            }
            order.put("status", "cancelled").put("delivery_status", "Canceled_Order")
                    .put("canceled_reason", in.getString("canceled_reason")).put("cancelled_time", String.valueOf(System.currentTimeMillis()));
            return ok();
        } else if (path.equals("/api/refunds/active")) {
            JSONObject order = order(in.getString("phone_number"), String.valueOf(in.getInt("order_id")));
            if (order == null) {
                return "{\"success\":false}";
            }
            refunds.put(in.getString("phone_number") + "/" + in.getInt("order_id"), in.put("status", "refund_requested"));
            return ok();
        } else if ((m = match("/api/refunds/status/(.+)/and/(\\d+)", path)) != null) {
            JSONObject refund = refunds.get(m.group(1) + "/" + m.group(2));
            return refund == null ? "{\"success\":false}"
                    : new JSONObject().put("success", true).put("data", new JSONObject().put("status", refund.getString("status"))).toString();
        } else if (path.equals("/api/create/notes")) {
            JSONObject order = order(in.getString("phone_number"), String.valueOf(in.getInt("order_id")));
            if (order == null) {
                return "{\"success\":false}";
            }
            order.getJSONArray("notes").put(in);
            return ok();
        } else if (path.equals("/api/create/drug/notify")) {
            String reminder = in.getString("phone_number") + "|" + in.get("drug_code");
            if (reminders.contains(reminder)) {
                return "{\"success\":false}";
            }
            reminders.add(reminder);
            return ok();
        } else if (path.equals("/api/indv_push")) {
            pushes.add(in);
            return ok();
        } else if (path.equals("/api/create/order")) {
            return createOrder(in);
        } else if (path.equals("/api/cashfree/token")) {
            return new JSONObject().put("success", true).put("data", new JSONObject()
                    .put("cftoken", UUID.randomUUID().toString())).toString();
        } else if (path.equals("/api/create/payment/link")) {
            JSONObject order = order(in.getString("phone_number"), in.getString("order_id"));
            if (order == null) {
                return "{\"success\":false}";
            }
            order.put("payment_link", "https://payments.example/" + in.getString("order_id"));
            return ok();
        } else if (path.equals("/api/abandoned/cart")) {
            abandonedCarts.put(in.getString("phone_number"), in);
            return ok();
        } else if ((m = match("/api/update/order/info/(.+)/(\\d+)", path)) != null) {
            JSONObject order = order(m.group(1), m.group(2));
            if (order == null) {
                return "{\"success\":false}";
            }
            for (java.util.Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                order.put(key, in.get(key));
            }
            return ok();
        } else if (path.equals("/api/order/alert")) {
            alerts.add(in);
            return ok();
        } else if ((m = match("/api/reorder/items/(.+)/(\\d+)", path)) != null) {
            return reorder(order(m.group(1), m.group(2)));
        }
        return null;
    }

    private List<JSONObject> ordersOf(String phone) {
        return orders.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    /** The order of phone with this id, or null. */
    public synchronized JSONObject order(String phone, String orderId) throws JSONException {
        for (JSONObject order : ordersOf(phone)) {
            if (order.get("order_id").toString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private JSONObject referralOf(String phone) throws JSONException {
        JSONObject referral = referrals.get(phone);
        if (referral == null) {
            referral = new JSONObject().put("free_deliveries", 0).put("first_order_placed", false)
                    .put("cod_available", true).put("orders_placed", 0);
            referrals.put(phone, referral);
        }
        return referral;
    }

    /** The product as the catalogue endpoints describe it. */
    private JSONObject product(JSONObject drug) throws JSONException {
        return new JSONObject().put("f_comp", drug.getString("composition")).put("prescription", drug.getBoolean("prescription"))
                .put("name", drug.getString("name")).put("categories", drug.getString("category"))
                .put("method", drug.getString("method")).put("packet_digit", drug.get("packet_digit"))
                .put("packet_string", drug.getString("packet_string")).put("MRP", drug.getDouble("mrp"));
    }

    private String catalogueList() throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject drug : drugs.values()) {
            data.put(new JSONObject().put("Drug_Code", drug.getInt("code")).put("f_comp", drug.getString("composition"))
                    .put("prescription", drug.getBoolean("prescription")).put("Name", drug.getString("name"))
                    .put("categories", drug.getString("category")).put("weight", stock.get(drug.getInt("code")))
                    .put("Method", drug.getString("method")).put("packet_digit", drug.get("packet_digit"))
                    .put("packet_string", drug.getString("packet_string")).put("MRP", drug.getDouble("mrp"))
                    .put("Active", drug.getInt("active")));
        }
        return new JSONObject().put("success", true).put("data", data).toString();
    }

    private String homeScreen() throws JSONException {
        JSONArray panels = catalogue.getJSONArray("home");
        JSONArray data = new JSONArray();
        for (int i = 0; i < panels.length(); i++) {
            JSONObject info = new JSONObject();
            JSONArray codes = panels.getJSONObject(i).getJSONArray("codes");
            for (int j = 0; j < codes.length(); j++) {
                info.put(String.valueOf(codes.getInt(j)), product(drugs.get(codes.getInt(j))));
            }
            data.put(new JSONObject().put("title", panels.getJSONObject(i).getString("title")).put("json_info", info));
        }
        return new JSONObject().put("success", true).put("data", data).toString();
    }

    /** Active products sharing the first category of the code's product. */
    private String similar(int code) throws JSONException {
        JSONObject drug = drugs.get(code);
        if (drug == null) {
            return "{\"success\":false}";
        }
        String category = drug.getString("category").split(",")[0].trim();
        JSONArray data = new JSONArray();
        for (JSONObject other : drugs.values()) {
            if (other.getInt("code") != code && other.getInt("active") == 1 && other.getString("category").contains(category)) {
                data.put(new JSONObject().put("drug_code", other.getInt("code")).put("method", other.getString("method"))
                        .put("packet_digit", other.get("packet_digit")).put("f_comp", other.getString("composition"))
                        .put("MRP", other.getDouble("mrp")).put("prescription", other.getBoolean("prescription")));
            }
        }
        return new JSONObject().put("success", data.length() > 0).put("data", data).toString();
    }

    private static JSONObject component(JSONObject drug, double ratio) throws JSONException {
        return new JSONObject().put("Drug_Code", String.valueOf(drug.getInt("code"))).put("f_comp", drug.getString("composition"))
                .put("packet_digit", String.valueOf(drug.get("packet_digit"))).put("ratio", String.valueOf(ratio))
                .put("Method", drug.getString("method")).put("MRP", String.valueOf(drug.getDouble("mrp")));
    }

    /** The generic substitutes of a product, with their dose ratios. */
    private String substitutes(int code) throws JSONException {
        JSONArray listed = catalogue.getJSONObject("substitutes").optJSONArray(String.valueOf(code));
        JSONArray data = new JSONArray();
        for (int i = 0; listed != null && i < listed.length(); i++) {
            JSONObject drug = drugs.get(listed.getJSONObject(i).getInt("code"));
            if (drug.getInt("active") == 1 && stock.get(drug.getInt("code")) > 0) {
                data.put(component(drug, listed.getJSONObject(i).getDouble("ratio")));
            }
        }
        return new JSONObject().put("success", data.length() > 0).put("data", data).toString();
    }

    private JSONObject brand(String fullName) throws JSONException {
        JSONArray brands = catalogue.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            if (brands.getJSONObject(i).getString("full_name").equalsIgnoreCase(fullName)) {
                return brands.getJSONObject(i);
            }
        }
        return null;
    }

    /** The price of a pack: a unit's MRP times the units in a strip for tablets and capsules. */
    private static double packPrice(double mrp, double units, String method) {
        return method.equals("Tablet/Capsule") ? Math.round(mrp * units * 100) / 100.0 : mrp;
    }

    /** A brand (its display name, spaces as hyphens, as the search screen sends it) beside its generics. */
    private String comparePage(String name) throws JSONException {
        JSONArray brands = catalogue.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.getJSONObject(i);
            if (brand.getString("name").replaceAll("\\s+", "-").equalsIgnoreCase(name)) {
                StringBuilder page = new StringBuilder("<html><body><h1>").append(brand.getString("name")).append("</h1><p>")
                        .append(brand.getString("composition")).append("</p><p>Rs. ")
                        .append(packPrice(brand.getDouble("price"), brand.getDouble("digit_packet"), brand.getString("method")))
                        .append(" a pack</p><table><tr><th>Code</th><th>Jan Aushadhi generic</th><th>Pack price</th><th>How many</th></tr>");
                JSONArray generics = brand.getJSONArray("generics");
                for (int j = 0; j < generics.length(); j++) {
                    JSONObject drug = drugs.get(generics.getJSONObject(j).getInt("code"));
                    page.append("<tr><td>").append(drug.getInt("code")).append("</td><td>").append(drug.getString("name"))
                            .append("</td><td>Rs. ").append(packPrice(drug.getDouble("mrp"), drug.getDouble("packet_digit"), drug.getString("method")))
                            .append("</td><td>").append(generics.getJSONObject(j).getDouble("ratio")).append("</td></tr>");
                }
                return page.append("</table></body></html>").toString();
            }
        }
        return null;
    }

    private String brandNames(String prefix) throws JSONException {
        JSONArray brands = catalogue.getJSONArray("brands");
        JSONArray data = new JSONArray();
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.getJSONObject(i);
            if (prefix.length() >= 2 && brand.getString("name").toLowerCase().startsWith(prefix.toLowerCase())) {
                data.put(new JSONObject().put("NameID", brand.getString("name")).put("F_Composition", brand.getString("composition"))
                        .put("FullNameID", brand.getString("full_name")));
            }
        }
        if (data.length() == 0) {
            return new JSONObject().put("success", false).put("message", "No Medicine Found").toString();
        }
        return new JSONObject().put("data", data).toString();
    }

    private String brandDetails(String fullName) throws JSONException {
        JSONObject brand = brand(fullName);
        if (brand == null) {
            return new JSONObject().put("Error", "No Medicine Found").toString();
        }
        JSONArray content = new JSONArray();
        JSONArray generics = brand.getJSONArray("generics");
        for (int i = 0; i < generics.length(); i++) {
            content.put(component(drugs.get(generics.getJSONObject(i).getInt("code")), generics.getJSONObject(i).getDouble("ratio")));
        }
        return new JSONObject().put("NameID", brand.getString("name")).put("F_Composition", brand.getString("composition"))
                .put("Price", brand.getDouble("price")).put("digit_packet", brand.get("digit_packet"))
                .put("Method", brand.getString("method")).put("JAcontent", content).toString();
    }

    /**
     * Gives at most one post office with only Name, State and Pincode, unlike the public pincode
     * service, which lists every office for the PIN with more fields such as district.
     */
    private String postOffice(String pin) throws JSONException {
        JSONArray pins = catalogue.getJSONArray("pincodes");
        for (int i = 0; i < pins.length(); i++) {
            JSONObject place = pins.getJSONObject(i);
            if (place.getString("pin").equals(pin)) {
                return new JSONArray().put(new JSONObject().put("Status", "Success").put("PostOffice", new JSONArray()
                        .put(new JSONObject().put("Name", place.getString("name")).put("State", place.getString("state"))
                                .put("Pincode", pin)))).toString();
            }
        }
        return new JSONArray().put(new JSONObject().put("Status", "Error").put("Message", "No records found")).toString();
    }

    private String pinCodes(String prefix, int limit) throws JSONException {
        JSONArray pins = catalogue.getJSONArray("pincodes");
        JSONArray data = new JSONArray();
        for (int i = 0; i < pins.length() && data.length() < limit; i++) {
            JSONObject place = pins.getJSONObject(i);
            if (place.getString("pin").startsWith(prefix)) {
                data.put(new JSONObject().put("Pin_code", place.getString("pin")).put("name", place.getString("name"))
                        .put("state", place.getString("state")).put("lat", String.valueOf(place.getDouble("lat")))
                        .put("lng", String.valueOf(place.getDouble("lng"))));
            }
        }
        return data.toString();
    }

    private String orderList(String phone) throws JSONException {
        JSONArray data = new JSONArray();
        for (String status : new String[]{"active", "past", "cancelled"}) {
            JSONArray group = new JSONArray();
            for (JSONObject order : ordersOf(phone)) {
                if (order.getString("status").equals(status)) {
                    group.put(order);
                }
            }
            if (group.length() > 0) {
                data.put(new JSONObject().put(status, group));
            }
        }
        return new JSONObject().put("success", true).put("data", data).toString();
    }

    /** Places an order: every line must be an active product with enough stock. */
    private String createOrder(JSONObject in) throws JSONException {
        JSONArray items = in.getJSONArray("items");
        if (items.length() == 0) {
            return new JSONObject().put("success", false).put("message", "No items").toString();
        }
        for (int i = 0; i < items.length(); i++) {
            Integer available = stock.get(items.getJSONObject(i).getInt("drug_code"));
            if (available == null || available < items.getJSONObject(i).getInt("quantity")) {
                return new JSONObject().put("success", false).put("message", "Out of stock").toString();
            }
        }
        for (int i = 0; i < items.length(); i++) {
            int code = items.getJSONObject(i).getInt("drug_code");
            stock.put(code, stock.get(code) - items.getJSONObject(i).getInt("quantity"));
        }
        String phone = in.getString("phone_number");
        JSONObject referral = referralOf(phone);
        if (!in.optString("referral").equals("") && referral.getInt("free_deliveries") > 0) {
            referral.put("free_deliveries", referral.getInt("free_deliveries") - 1);
        }
        referral.put("first_order_placed", true).put("orders_placed", referral.getInt("orders_placed") + 1);
        JSONObject order = new JSONObject(in.toString()).put("status", "active").put("delivery_status", "New")
                .put("TOP", String.valueOf(System.currentTimeMillis() / 1000L)).put("notes", new JSONArray());
        ordersOf(phone).add(order);
        return new JSONObject().put("success", true).put("order_id", in.get("order_id")).toString();
    }

    /** Moves an order on, as the order team does: a delivery stage, and an AWB once shipped. */
    public synchronized void advance(String phone, String orderId, String deliveryStatus, String awb) throws JSONException {
        JSONObject order = order(phone, orderId);
        order.put("delivery_status", deliveryStatus);
        // times go out as text in milliseconds, as the order lists carry them: picked (TGP) when
        // processing, ready (TGR), shipped (TGS), delivered
        String now = String.valueOf(System.currentTimeMillis());
        if (deliveryStatus.equals("Processing")) {
            order.put("TGP", now);
        } else if (deliveryStatus.equals("Ready")) {
            order.put("TGR", now);
        } else if (deliveryStatus.equals("Shipping") || deliveryStatus.equals("Delivering")) {
            order.put("TGS", now).put("AWB", awb);
        } else if (deliveryStatus.equals("Delivered")) {
            order.put("status", "past").put("delivery_time", now);
        }
    }

    private String tracking(JSONObject order) throws JSONException {
        if (order == null || !order.has("AWB") || !order.optString("delivery_method").equals("Shiprocket")) {
            return new JSONObject().put("success", false).put("message", "Tracking is not available yet").toString();
        }
        JSONArray activities = new JSONArray().put(new JSONObject().put("date", order.get("TGS").toString())
                .put("activity", "Shipment picked up").put("location", "Warehouse"));
        return new JSONObject().put("success", true).put("data", new JSONObject().put("shipment_track_activities", activities)
                .put("shipment_track", new JSONArray().put(new JSONObject().put("awb_code", order.getString("AWB"))))).toString();
    }

    private String reorder(JSONObject order) throws JSONException {
        if (order == null) {
            return "{\"success\":false}";
        }
        JSONArray data = new JSONArray();
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject drug = drugs.get(items.getJSONObject(i).getInt("drug_code"));
            if (drug != null && drug.getInt("active") == 1) {
                data.put(product(drug).put("drug_code", drug.getInt("code")));
            }
        }
        return new JSONObject().put("success", true).put("data", data).toString();
    }
}
