package standin;

import static standin.StandInBackend.bool;
import static standin.StandInBackend.idData;
import static standin.StandInBackend.idOf;
import static standin.StandInBackend.num;
import static standin.StandInBackend.obj;
import static standin.StandInBackend.str;
import static standin.StandInBackend.userRef;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints that do more than
 * store and list rows: the signed-in user, reports computed from the store (targets, KPI, tour
 * plans, locations, stock, leave balances), order pricing, returns, deliveries and invoices.
 * Returns null for a path the generic handling in StandInBackend serves.
 */
final class Reports {
    private final StandInBackend b;

    Reports(StandInBackend backend) {
        this.b = backend;
    }

    JsonElement route(String method, String rel, JsonObject body, Map<String, String> params, JsonObject user) {
        JsonElement area = PeopleRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = PlanRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = CatalogRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = FieldRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = ClaimRoutes.route(b, method, rel, body, params, user);
        // a return order (OrderType RETURN_ORDER) re-orders a return: ReturnRoutes before OrderRoutes
        if (area == null) area = ReturnRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = OrderRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = ForecastRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = InvoiceRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = CustomerRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = PaymentRoutes.route(b, method, rel, body, params, user);
        if (area == null) area = VisitRoutes.route(b, method, rel, body, params, user);
        if (area != null) return area;
        if (rel.startsWith("deliverySerialInfo/serial/")) return serialInfo(rel.substring(26));
        if (rel.startsWith("secondaryOrder/close/")) {
            JsonObject order = b.get("secondaryOrder", Long.parseLong(rel.substring(21)));
            order.addProperty("IsComplete", true);
            return idData(order);
        }
        switch (rel) {
            case "user/self":
                return named("User", publicUser(user));
            case "user/list":
                return userList(body, user);
            case "user/changePassword":
                return changePassword(body, user);
            case "distributor/listByMarket":
                return b.list("distributor", body, user);
            case "billingOrganization/listForUser":
                return b.list("billingOrganization", body, user);
            case "distributorStock/set":
            case "distributorStock/adjust":
                JsonObject stock = stockRow(idOf(obj(body, "Distributor")), obj(body, "Product"));
                stock.addProperty("Quantity", num(body, "Quantity") + (rel.endsWith("adjust") ? num(stock, "Quantity") : 0));
                return JsonNull.INSTANCE;
            case "location/add":
                for (JsonElement e : body.getAsJsonArray("TrackingLocationList")) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.add("User", userRef(user));
                    b.add("location", row, user);
                }
                return JsonNull.INSTANCE;
            case "location/getLastLocationList":
                return lastLocations(body, user);
            case "location/userLocationList":
                return b.list("location", body, user);
            case "attendance/userList":
                body.addProperty("NotUserId", idOf(user));
                return b.list("attendance", body, user);
            case "tourPlan/details":
                return tourPlan(params);
            case "tourPlan/userList":
                return tourPlanUsers(body, user);
            case "targetAchievement/salesTargetAchievement":
                return targets("SALES", body);
            case "targetAchievement/productSalesTargetAchievement":
                return targets("PRODUCT", body);
            case "targetAchievement/miscSalesTargetAchievement":
                return targets("MISC", body);
            case "kpi/personWiseMonthlyKpi":
                return kpi(body);
            case "distributorStock/currentStockOfProducts":
            case "distributorStock/stockList":
                return stock(body, "Quantity");
            case "distributorStock/returnStockList":
                return stock(body, "ReturnQuantity");
            case "primaryOrder/preview":
                return named("PrimaryOrder", price(body.deepCopy(), true));
            case "secondaryOrder/preview":
                return named("SecondaryOrder", price(body.deepCopy(), false));
            case "primaryOrder/add":
            case "primaryOrder/edit":
            case "secondaryOrder/add":
            case "secondaryOrder/edit":
                boolean primary = rel.startsWith("primary");
                JsonObject order = price(body.deepCopy(), primary);
                String table = primary ? "primaryOrder" : "secondaryOrder";
                return idData(rel.endsWith("add") ? b.add(table, order, user) : b.edit(table, order, user));
            case "primaryOrder/reOrder":
            case "secondaryOrder/reOrder":
                return reOrder(rel.startsWith("primary") ? "primaryOrder" : "secondaryOrder", body, user);
            case "customerReturn/add":
            case "distributorReturn/add":
                return addReturns(rel.substring(0, rel.indexOf('/')), body, user);
            case "customerReturn/refund":
            case "distributorReturn/refund":
                return refund(rel.substring(0, rel.indexOf('/')), body, user);
            case "customerReturn/approve":
                b.approve("customerReturn", body, user);
                return StandInBackend.success();
            case "retailerTarget/bulk":
                return bulkTargets(body, user);
            case "dailyTaDaClaim/manage":
                return idData(body.has("Id") && !body.get("Id").isJsonNull()
                        ? b.edit("dailyTaDaClaim", body, user) : b.add("dailyTaDaClaim", body, user));
            case "customerInvoice/add":
            case "distributorInvoice/add":
                return addInvoice(rel.startsWith("customer"), body, user);
            case "customerDelivery/advice":
            case "distributorDelivery/advice":
                return advice(rel.startsWith("customer"), body);
            case "customerDelivery/approve":
            case "distributorDelivery/approve":
                return receive(rel.startsWith("customer") ? "customerDelivery" : "distributorDelivery", body, user);
            case "customerDelivery/add":
            case "distributorDelivery/add":
                return addDelivery(rel.startsWith("customer"), body, user);
            default:
                return null;
        }
    }

    private static JsonObject named(String key, JsonElement item) {
        JsonObject data = new JsonObject();
        data.add(key, item);
        return data;
    }

    /** A user as the app reads it: no password, and the role with its modules and resources. */
    private JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("Password");
        JsonObject role = b.get("userRole", idOf(obj(user, "UserRole"))).deepCopy();
        for (JsonElement m : role.getAsJsonArray("ModuleList")) {
            JsonArray resources = new JsonArray();
            for (JsonElement name : m.getAsJsonObject().remove("Resources").getAsJsonArray()) {
                JsonObject r = new JsonObject();
                r.add("ResourceEnum", name);
                r.addProperty("IsSubscribed", true);
                resources.add(r);
            }
            m.getAsJsonObject().add("ResourceList", resources);
        }
        copy.add("UserRole", role);
        return copy;
    }

    // region users
    private JsonObject userList(JsonObject criteria, JsonObject self) {
        JsonArray content = new JsonArray();
        for (JsonElement e : b.table("user")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.get("Id").equals(self.get("Id")) && Criteria.matches(u, criteria, b)) {
                content.add(publicUser(u));
            }
        }
        return StandInBackend.page(content, 0, 0);
    }

    private JsonElement changePassword(JsonObject body, JsonObject user) {
        if (!str(body, "OldPassword").equals(str(user, "Password"))) {
            throw new StandInBackend.Refusal(400, "The current password is wrong");
        }
        user.addProperty("Password", str(body, "NewPassword"));
        return JsonNull.INSTANCE;
    }

    private JsonObject lastLocations(JsonObject criteria, JsonObject self) {
        Map<Long, JsonObject> last = new LinkedHashMap<>();
        for (JsonElement e : b.table("location")) {
            JsonObject row = e.getAsJsonObject();
            last.put(Criteria.owner(row), row);
        }
        JsonArray content = new JsonArray();
        for (Map.Entry<Long, JsonObject> e : last.entrySet()) {
            JsonObject u = b.byId("user", e.getKey());
            if (u == null || (criteria.has("UserId") && !criteria.get("UserId").getAsString().equals(e.getKey() + ""))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Id", e.getKey());
            o.add("UserName", u.get("UserName"));
            o.add("Latitude", e.getValue().get("Latitude"));
            o.add("Longitude", e.getValue().get("Longitude"));
            o.add("LocationTime", e.getValue().get("LocationTime"));
            content.add(o);
        }
        return StandInBackend.page(content, 0, 0);
    }
    // endregion

    // region tour plans
    private JsonObject planOf(long userId, int month, int year) {
        for (JsonElement e : b.table("tourPlan")) {
            JsonObject p = e.getAsJsonObject();
            if (userId == Criteria.owner(p) && num(p, "Month") == month && num(p, "Year") == year) return p;
        }
        return null;
    }

    private JsonObject tourPlan(Map<String, String> params) {
        JsonObject plan = planOf(Long.parseLong(params.get("UserId")),
                Integer.parseInt(params.get("Month")), Integer.parseInt(params.get("Year")));
        return named("TourPlan", plan == null ? JsonNull.INSTANCE : plan);
    }

    private JsonObject tourPlanUsers(JsonObject criteria, JsonObject self) {
        JsonArray content = new JsonArray();
        for (JsonElement e : b.table("user")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("Id").equals(self.get("Id"))) continue;
            JsonObject plan = planOf(u.get("Id").getAsLong(), criteria.get("Month").getAsInt(), criteria.get("Year").getAsInt());
            if (plan == null || (criteria.has("ApproveFilter")
                    && !Criteria.approveMatches(plan, criteria.get("ApproveFilter").getAsString()))) {
                continue;
            }
            JsonObject row = publicUser(u);
            row.add("TourPlan", plan);
            content.add(row);
        }
        return StandInBackend.page(content, 0, 0);
    }
    // endregion

    // region targets and KPI
    /** Sales of approved orders in a month, by the markets they were made in. */
    private double achieved(String table, JsonObject target, String measure) {
        double sum = 0;
        for (JsonElement e : b.table(table)) {
            JsonObject order = e.getAsJsonObject();
            if (!bool(order, "IsApproved")) continue;
            String date = Criteria.date(order);
            if (!date.startsWith(String.format("%04d-%02d", (int) num(target, "Year"), (int) num(target, "Month")))) {
                continue;
            }
            Long market = idOf(obj(target, "Market"));
            if (market != null && !Criteria.marketIds(order, b).contains(market)) continue;
            // a sales target counts the whole order: its amount, or the quantity of every line
            if (str(target, "Kind").equals("SALES") && measure.equals("TotalAmount")) {
                sum += num(order, "TotalAmount");
                continue;
            }
            String listKey = table.equals("primaryOrder") ? "PrimaryOrderDetailList" : "SecondaryOrderDetailList";
            if (!order.has(listKey)) continue;
            for (JsonElement d : order.getAsJsonArray(listKey)) {
                JsonObject detail = d.getAsJsonObject();
                JsonObject product = b.byId("product", idOf(obj(detail, "Product")));
                if (productMatches(target, product)) sum += num(detail, measure);
            }
        }
        return sum;
    }

    private static boolean productMatches(JsonObject target, JsonObject product) {
        if (product == null) return false;
        for (String key : new String[]{"Product", "ProductBrand", "ProductGroup", "ProductType"}) {
            Long wanted = idOf(obj(target, key));
            if (wanted == null) continue;
            Long have = key.equals("Product") ? idOf(product) : idOf(obj(product, key));
            if (!wanted.equals(have)) return false;
        }
        return true;
    }

    private JsonObject targets(String kind, JsonObject criteria) {
        JsonArray content = new JsonArray();
        Set<Long> markets = new HashSet<>();
        if (criteria.has("MarketIdList")) {
            for (JsonElement m : criteria.getAsJsonArray("MarketIdList")) markets.add(m.getAsLong());
        }
        for (JsonElement e : b.table("target")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "Kind").equals(kind) || num(t, "Year") != num(criteria, "Year")
                    || num(t, "Month") != num(criteria, "Month")) continue;
            if (!markets.isEmpty() && !markets.contains(idOf(obj(t, "Market")))) continue;
            if (criteria.has("ProductGroupId") && !criteria.get("ProductGroupId").isJsonNull()
                    && !criteria.get("ProductGroupId").getAsString().equals(idOf(obj(t, "ProductGroup")) + "")) continue;
            JsonObject row = t.deepCopy();
            row.remove("Kind");
            String table = str(t, "TargetType").equals("PRIMARY") ? "primaryOrder" : "secondaryOrder";
            row.addProperty("AchievedAmount", achieved(table, t, "TotalAmount"));
            row.addProperty("AchievedQuantity", achieved(table, t, "Quantity"));
            content.add(row);
        }
        return StandInBackend.page(content, 0, 0);
    }

    private JsonObject kpi(JsonObject criteria) {
        long userId = criteria.get("UserId").getAsLong();
        JsonObject user = b.get("user", userId);
        JsonObject mine = new JsonObject();
        mine.addProperty("UserId", userId);
        mine.add("Year", criteria.get("Year"));
        mine.add("Month", criteria.get("Month"));
        JsonArray details = new JsonArray();
        int achieved = 0;
        int total = 0;
        Set<Long> covered = new HashSet<>();
        for (JsonElement e : b.table("kpi")) {
            JsonObject k = e.getAsJsonObject();
            int count = 0;
            for (JsonElement r : b.table(str(k, "Source"))) {
                JsonObject row = r.getAsJsonObject();
                if (Criteria.matches(row, mine, b)) {
                    count++;
                    Long customer = idOf(obj(row, "Customer"));
                    if (customer != null) covered.add(customer);
                }
            }
            int score = (int) num(k, "Score");
            int got = (int) Math.min(score, Math.round(score * count / Math.max(1, num(k, "Target"))));
            JsonObject d = new JsonObject();
            d.add("Name", k.get("Name"));
            d.addProperty("Score", score);
            d.addProperty("AchievedScore", got);
            d.addProperty("Remarks", count + " of " + (int) num(k, "Target"));
            details.add(d);
            achieved += got;
            total += score;
        }
        // the user's own markets: a customer counts when it lies in one of them (not in a market above)
        Set<Long> markets = new HashSet<>();
        for (JsonElement m : user.getAsJsonArray("MarketList")) markets.add(idOf(m.getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.add("User", userRef(user));
        o.add("Year", criteria.get("Year"));
        o.add("Month", criteria.get("Month"));
        o.addProperty("AchievedScore", achieved);
        o.addProperty("TotalScore", total);
        Set<Long> customers = inMarkets("customer", markets);
        o.addProperty("CustomerCount", customers.size());
        o.addProperty("DistributorCount", inMarkets("distributor", markets).size());
        // coverage counts over the same customers as the customer count
        covered.retainAll(customers);
        o.addProperty("CustomerCoverageCount", covered.size());
        o.add("DetailList", details);
        JsonArray content = new JsonArray();
        content.add(o);
        return StandInBackend.page(content, 0, 0);
    }

    private Set<Long> inMarkets(String table, Set<Long> markets) {
        Set<Long> rows = new HashSet<>();
        for (JsonElement e : b.table(table)) {
            Set<Long> ids = Criteria.marketIds(e.getAsJsonObject(), b);
            ids.retainAll(markets);
            if (!ids.isEmpty()) rows.add(idOf(e.getAsJsonObject()));
        }
        return rows;
    }
    // endregion

    // region leave balances (HRMS)
    JsonObject leaveSummary(JsonObject body) {
        JsonObject o = new JsonObject();
        JsonObject user = null;
        for (JsonElement e : b.table("user")) {
            JsonObject u = e.getAsJsonObject();
            if (("WLTN." + str(u, "UserCode")).equalsIgnoreCase(str(body, "EmpId"))
                    && str(u, "Password").equals(str(body, "Password"))) user = u;
        }
        o.addProperty("error", user == null);
        if (user == null) return o;
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        JsonArray items = new JsonArray();
        for (JsonElement e : b.table("leaveType")) {
            JsonObject type = e.getAsJsonObject();
            double taken = 0;
            for (JsonElement l : b.table("userLeave")) {
                JsonObject leave = l.getAsJsonObject();
                if (bool(leave, "IsApproved") && user.get("Id").getAsLong() == Criteria.owner(leave)
                        && type.get("Id").equals(obj(leave, "LeaveType").get("Id"))
                        && str(leave, "FromDate").startsWith(year)) {
                    taken += days(str(leave, "FromDate"), str(leave, "ToDate"));
                }
            }
            JsonObject item = new JsonObject();
            item.add("LEAVE_TYPE", type.get("HrmsCode"));
            item.addProperty("LEAVE_DAYS", String.valueOf((int) num(type, "Days")));
            item.addProperty("LEAVE_PASS", String.valueOf((int) taken));
            item.addProperty("REMAIN", String.valueOf((int) (num(type, "Days") - taken)));
            items.add(item);
        }
        o.add("leaveSummery", items);
        return o;
    }

    static long days(String from, String to) {
        java.time.LocalDate f = java.time.LocalDate.parse(from.substring(0, 10));
        java.time.LocalDate t = java.time.LocalDate.parse((to.isEmpty() ? from : to).substring(0, 10));
        return java.time.temporal.ChronoUnit.DAYS.between(f, t) + 1;
    }
    // endregion

    // region orders, invoices, deliveries, stock
    private static String detailKey(JsonObject order, boolean primary) {
        for (String k : new String[]{"PrimaryOrderDetailList", "SecondaryOrderDetailList", "InvoiceDetailList",
                "ForecastPrimaryOrderDetailList", "ForecastSecondaryOrderDetailList", "DetailList"}) {
            if (order.has(k)) return k;
        }
        return primary ? "PrimaryOrderDetailList" : "SecondaryOrderDetailList";
    }

    /** Prices each line from the product table and totals the order. */
    JsonObject price(JsonObject order, boolean primary) {
        double sub = 0;
        double vat = 0;
        double discount = 0;
        if (!order.has(detailKey(order, primary))) order.add(detailKey(order, primary), new JsonArray());
        for (JsonElement d : order.getAsJsonArray(detailKey(order, primary))) {
            JsonObject line = d.getAsJsonObject();
            JsonObject product = b.get("product", idOf(obj(line, "Product")));
            line.add("Product", product);
            double qty = num(line, "Quantity");
            double price = num(product, "TradePrice");
            double lineSub = price * qty;
            double lineVat = lineSub * num(product, "Vat") / 100;
            double lineDiscount = lineSub * num(line, "Discount") / 100;
            line.addProperty("Price", price);
            line.addProperty("SubTotal", lineSub);
            line.addProperty("Vat", lineVat);
            line.addProperty("TotalAmount", lineSub + lineVat - lineDiscount);
            sub += lineSub;
            vat += lineVat;
            discount += lineDiscount;
        }
        order.addProperty("SubTotal", sub);
        order.addProperty("VatTotal", vat);
        order.addProperty("DiscountTotal", discount);
        order.addProperty("TotalAmount", sub + vat - discount - num(order, "AdditionalDiscount") + num(order, "Adjustment"));
        return order;
    }

    private JsonObject reOrder(String table, JsonObject body, JsonObject user) {
        JsonObject copy = b.get(table, body.get("Id").getAsLong()).deepCopy();
        for (String k : new String[]{"Id", "IsApproved", "ApprovedBy", "ApprovedAt", "Status", "IsComplete", "InvoiceCount"}) {
            copy.remove(k);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("Id")) copy.add(e.getKey(), e.getValue());
        }
        return idData(b.add(table, price(copy, table.startsWith("primary")), user));
    }

    private JsonObject idList(JsonArray ids) {
        JsonObject data = new JsonObject();
        data.add("IdList", ids);
        return data;
    }

    private JsonObject addReturns(String table, JsonObject body, JsonObject user) {
        JsonArray ids = new JsonArray();
        JsonArray list = new JsonArray();
        if (body.has("List")) list.addAll(body.getAsJsonArray("List"));
        if (list.size() == 0) list.add(body);
        for (JsonElement e : list) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"Customer", "Distributor", "ReturnReason", "Note", "Image", "ImageType", "ReturnFromMainStock"}) {
                if (!row.has(k) && body.has(k)) row.add(k, body.get(k));
            }
            row.remove("List");
            row.addProperty("Status", "RETURNED");
            ids.add(b.add(table, row, user).get("Id"));
        }
        return idList(ids);
    }

    private JsonObject refund(String table, JsonObject body, JsonObject user) {
        b.setStatus(table, body.get("Id").getAsLong(), "REFUNDED", user);
        JsonArray ids = new JsonArray();
        ids.add(body.get("Id"));
        return idList(ids);
    }

    private JsonObject bulkTargets(JsonObject body, JsonObject user) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("TargetList")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"Group", "Year", "Month"}) {
                if (!row.has(k) && body.has(k)) row.add(k, body.get(k));
            }
            ids.add(b.add("retailerTarget", row, user).get("Id"));
        }
        return idList(ids);
    }

    private JsonObject serialInfo(String serial) {
        for (JsonElement e : b.table("deliverySerialInfo")) {
            if (str(e.getAsJsonObject(), "SerialNo").equals(serial)) return named("DeliverySerialInfo", e);
        }
        throw new StandInBackend.Refusal(404, "Serial " + serial + " was not delivered");
    }

    private JsonObject addInvoice(boolean customer, JsonObject body, JsonObject user) {
        String orderTable = customer ? "secondaryOrder" : "primaryOrder";
        // a customer invoice's lines are priced as its secondary order's were
        JsonObject invoice = customer ? OrderRoutes.price(b, body.deepCopy(), false) : price(body.deepCopy(), true);
        invoice.addProperty("Status", "CREATED");
        invoice.addProperty("InvoicedAt", StandInBackend.now());
        Long orderId = idOf(obj(invoice, "Order"));
        String orderKey = customer ? "SecondaryOrderId" : "PrimaryOrderId";
        if (orderId == null && invoice.has(orderKey)) orderId = invoice.get(orderKey).getAsLong();
        if (orderId != null) {
            JsonObject order = b.get(orderTable, orderId);
            order.addProperty("InvoiceCount", (int) num(order, "InvoiceCount") + 1);
        }
        return idData(b.add(customer ? "customerInvoice" : "distributorInvoice", invoice, user));
    }

    /** What is still to deliver of the challan's invoices: invoiced less delivered, per product. */
    private JsonObject advice(boolean customer, JsonObject body) {
        String invoiceTable = customer ? "customerInvoice" : "distributorInvoice";
        Map<Long, Double> remaining = new LinkedHashMap<>();
        Map<Long, JsonObject> products = new HashMap<>();
        JsonArray invoices = new JsonArray();
        for (JsonElement e : body.has("InvoiceList") ? body.getAsJsonArray("InvoiceList") : new JsonArray()) {
            JsonObject invoice = b.get(invoiceTable, idOf(e.getAsJsonObject()));
            invoices.add(invoice);
            for (JsonElement d : invoice.getAsJsonArray(detailKey(invoice, !customer))) {
                JsonObject line = d.getAsJsonObject();
                Long pid = idOf(obj(line, "Product"));
                products.put(pid, obj(line, "Product"));
                remaining.merge(pid, num(line, "Quantity") - num(line, "DeliveredQuantity"), Double::sum);
            }
        }
        JsonArray details = new JsonArray();
        for (Map.Entry<Long, Double> r : remaining.entrySet()) {
            if (r.getValue() <= 0) continue;
            JsonObject line = new JsonObject();
            line.add("Product", products.get(r.getKey()));
            line.addProperty("Quantity", r.getValue());
            line.addProperty("DeliveringQuantity", r.getValue());
            details.add(line);
        }
        JsonObject challan = body.deepCopy();
        challan.add("InvoiceList", invoices);
        challan.add("DetailList", details);
        challan.addProperty("DeliveryStatus", "IN_PROGRESS");
        return named(customer ? "CustomerDeliveryChallan" : "DistributorDeliveryChallan", challan);
    }

    private JsonObject addDelivery(boolean customer, JsonObject body, JsonObject user) {
        String invoiceTable = customer ? "customerInvoice" : "distributorInvoice";
        JsonObject challan = body.deepCopy();
        challan.addProperty("DeliveryStatus", "IN_PROGRESS");
        challan.addProperty("DeliveryDate", StandInBackend.now());
        // mark the delivered quantities on the invoices, oldest line first
        for (JsonElement d : challan.has("DetailList") ? challan.getAsJsonArray("DetailList") : new JsonArray()) {
            JsonObject line = d.getAsJsonObject();
            double left = line.has("DeliveringQuantity") ? num(line, "DeliveringQuantity") : num(line, "Quantity");
            line.addProperty("Quantity", left); // a challan's line holds what it delivers
            for (JsonElement i : challan.has("InvoiceList") ? challan.getAsJsonArray("InvoiceList") : new JsonArray()) {
                JsonObject invoice = b.get(invoiceTable, idOf(i.getAsJsonObject()));
                boolean complete = true;
                for (JsonElement il : invoice.getAsJsonArray(detailKey(invoice, !customer))) {
                    JsonObject iline = il.getAsJsonObject();
                    if (idOf(obj(iline, "Product")).equals(idOf(obj(line, "Product")))) {
                        double take = Math.min(left, num(iline, "Quantity") - num(iline, "DeliveredQuantity"));
                        iline.addProperty("DeliveredQuantity", num(iline, "DeliveredQuantity") + take);
                        left -= take;
                    }
                    complete &= num(iline, "DeliveredQuantity") >= num(iline, "Quantity");
                }
                invoice.addProperty("Status", complete ? "COMPLETED" : "PARTIALLY_DELIVERED");
            }
        }
        return idData(b.add(customer ? "customerDelivery" : "distributorDelivery", challan, user));
    }

    /** Receiving a delivery: it is done, and a distributor's stock grows by what it holds. */
    private JsonObject receive(String table, JsonObject body, JsonObject user) {
        JsonObject challan = b.get(table, body.get("Id").getAsLong());
        StandInBackend.decide(challan, true, user);
        challan.addProperty("DeliveryStatus", "DELIVERED");
        challan.remove("Status");
        if (table.equals("distributorDelivery")) {
            Long distributor = idOf(obj(challan, "Distributor"));
            for (JsonElement d : challan.getAsJsonArray("DetailList")) {
                JsonObject line = d.getAsJsonObject();
                double qty = line.has("DeliveringQuantity") ? num(line, "DeliveringQuantity") : num(line, "Quantity");
                stockRow(distributor, obj(line, "Product")).addProperty("Quantity", stockQuantity(distributor, line, "Quantity") + qty);
            }
        }
        return StandInBackend.success();
    }

    private double stockQuantity(Long distributor, JsonObject line, String key) {
        return num(stockRow(distributor, obj(line, "Product")), key);
    }

    private JsonObject stockRow(Long distributor, JsonObject product) {
        for (JsonElement e : b.table("stock")) {
            JsonObject s = e.getAsJsonObject();
            if (distributor.equals(idOf(obj(s, "Distributor"))) && idOf(product).equals(idOf(obj(s, "Product")))) return s;
        }
        JsonObject s = new JsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("Id", distributor);
        s.add("Distributor", d);
        s.add("Product", product);
        s.addProperty("Quantity", 0);
        s.addProperty("ReturnQuantity", 0);
        b.table("stock").add(s);
        return s;
    }

    private JsonObject stock(JsonObject criteria, String key) {
        JsonArray content = new JsonArray();
        for (JsonElement e : b.table("stock")) {
            JsonObject s = e.getAsJsonObject();
            if (Criteria.matches(s, criteria, b) && num(s, key) > 0) {
                JsonObject row = new JsonObject();
                row.add("Distributor", s.get("Distributor"));
                row.add("Product", b.byId("product", idOf(obj(s, "Product"))));
                row.addProperty("Quantity", num(s, key));
                content.add(row);
            }
        }
        return StandInBackend.page(content, 0, 0);
    }
    // endregion
}
