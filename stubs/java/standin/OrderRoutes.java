package standin;

import static standin.StandInBackend.bool;
import static standin.StandInBackend.idData;
import static standin.StandInBackend.idOf;
import static standin.StandInBackend.num;
import static standin.StandInBackend.obj;
import static standin.StandInBackend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for primary and secondary orders that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 * Orders are priced as the organization's settings say (trade or retailer price), a preview
 * offers the campaigns the order earns, only pending orders can be edited, and a re-order places
 * a stored order again as a new pending one. Lists, get by id, approve and close are generic
 * (close in Reports).
 */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        if (!rel.startsWith("primaryOrder/") && !rel.startsWith("secondaryOrder/")) return null;
        boolean primary = rel.startsWith("primary");
        String table = primary ? "primaryOrder" : "secondaryOrder";
        // an order a seed leaves without them is an order (not a return order), paid in cash, so
        // the list's type and payment filters see it as one
        for (JsonElement e : b.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has("OrderType")) row.addProperty("OrderType", "ORDER");
            if (!row.has("PaymentType")) row.addProperty("PaymentType", "CASH");
        }
        switch (rel.substring(table.length() + 1)) {
            case "preview":
                JsonObject preview = price(b, body.deepCopy(), primary);
                preview.add("CampaignPreview", campaigns(b, preview, primary));
                JsonObject data = new JsonObject();
                data.add(primary ? "PrimaryOrder" : "SecondaryOrder", preview);
                return data;
            case "add":
                return idData(add(b, table, price(b, body.deepCopy(), primary), user));
            case "edit":
                JsonObject stored = b.get(table, body.get("Id").getAsLong());
                if (stored.has("IsApproved") && !stored.get("IsApproved").isJsonNull()) {
                    throw new StandInBackend.Refusal(400, "Only a pending order can be edited");
                }
                return idData(b.edit(table, price(b, body.deepCopy(), primary), user));
            case "reOrder":
                JsonObject copy = b.get(table, body.get("Id").getAsLong()).deepCopy();
                for (String k : new String[]{"Id", "IsApproved", "ApprovedBy", "ApprovedAt", "Status", "IsComplete",
                        "InvoiceCount", "UpdatedAt", "UpdatedBy", "OrderDate"}) {
                    copy.remove(k);
                }
                return idData(add(b, table, price(b, copy, primary), user));
            default:
                return null;
        }
    }

    /** A new order is an order (not a return order) of the signed-in user, with their role. */
    private static JsonObject add(StandInBackend b, String table, JsonObject order, JsonObject user) {
        if (order.getAsJsonArray(linesKey(table.startsWith("primary"))).size() == 0) {
            throw new StandInBackend.Refusal(400, "An order needs at least one product");
        }
        if (!order.has("OrderType")) order.addProperty("OrderType", "ORDER");
        JsonObject row = b.add(table, order, user);
        JsonObject creator = StandInBackend.userRef(user);
        creator.add("UserType", user.get("UserType"));
        JsonObject role = b.byId("userRole", idOf(obj(user, "UserRole")));
        if (role != null) {
            JsonObject roleRef = new JsonObject();
            roleRef.add("Id", role.get("Id"));
            roleRef.add("UserRoleName", role.get("UserRoleName"));
            roleRef.add("MarketLevel", role.get("MarketLevel"));
            creator.add("UserRole", roleRef);
        }
        row.add("CreatedBy", creator);
        return row;
    }

    private static String linesKey(boolean primary) {
        return primary ? "PrimaryOrderDetailList" : "SecondaryOrderDetailList";
    }

    /** An organization setting's value; the last seed row that names it wins. */
    static boolean setting(StandInBackend b, String name) {
        boolean value = false;
        for (JsonElement module : b.table("organizationSettings")) {
            JsonElement settings = module.getAsJsonObject().get("ModularSettings");
            if (settings == null || !settings.isJsonArray()) continue;
            for (JsonElement s : settings.getAsJsonArray()) {
                if (str(s.getAsJsonObject(), "SettingsName").equals(name)) {
                    value = str(s.getAsJsonObject(), "SettingsValue").equalsIgnoreCase("true");
                }
            }
        }
        return value;
    }

    /**
     * Each line at trade price and VAT, or retailer price and RP VAT, as the setting for the kind
     * of order says; VAT and discount are percentages of price × quantity (VAT on the declared
     * price). The order's total is the lines' less the additional discount plus the adjustment.
     * Lines marked deleted are dropped.
     */
    static JsonObject price(StandInBackend b, JsonObject order, boolean primary) {
        boolean trade = setting(b, primary ? "CALCULATE_TRADE_PRICE_FOR_PRIMARY_ORDER" : "CALCULATE_TRADE_PRICE_FOR_SECONDARY_ORDER");
        double sub = 0;
        double vat = 0;
        double discount = 0;
        JsonArray lines = new JsonArray();
        JsonArray sent = order.has(linesKey(primary)) ? order.getAsJsonArray(linesKey(primary)) : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject line = e.getAsJsonObject();
            if (bool(line, "Deleted")) continue;
            JsonObject product = b.get("product", idOf(obj(line, "Product")));
            double price = num(product, trade ? "TradePrice" : "RetailerPrice");
            double lineSub = price * num(line, "Quantity");
            double lineVat = lineSub * num(product, trade ? "Vat" : "RPVat") / 100;
            double lineDiscount = lineSub * num(line, "Discount") / 100;
            line.add("Product", product);
            line.addProperty("Price", price);
            line.addProperty("SubTotal", lineSub);
            line.addProperty("Vat", lineVat);
            line.addProperty("TotalAmount", lineSub + lineVat - lineDiscount);
            lines.add(line);
            sub += lineSub;
            vat += lineVat;
            discount += lineDiscount;
        }
        order.add(linesKey(primary), lines);
        order.addProperty("SubTotal", sub);
        order.addProperty("VatTotal", vat);
        order.addProperty("DiscountTotal", discount);
        order.addProperty("TotalAmount", sub + vat - discount - num(order, "AdditionalDiscount") + num(order, "Adjustment"));
        return order;
    }

    /**
     * The active campaigns for this kind of order and type of distributor or customer whose
     * product the order holds in at least the campaign's quantity (as the campaign list, the
     * Active flag decides, not the dates); each is one choice, with how often it can be redeemed.
     */
    private static JsonArray campaigns(StandInBackend b, JsonObject order, boolean primary) {
        JsonObject buyer = primary ? b.byId("distributor", idOf(obj(order, "Distributor")))
                : b.byId("customer", idOf(obj(order, "Customer")));
        String typeKey = primary ? "DistributorType" : "CustomerType";
        JsonArray offers = new JsonArray();
        for (JsonElement e : b.table("productCampaign")) {
            JsonObject campaign = e.getAsJsonObject();
            if (!bool(campaign, "Active") || !bool(campaign, primary ? "ApplicableForDistributor" : "ApplicableForCustomer")) continue;
            Long type = idOf(obj(campaign, typeKey));
            if (type != null && (buyer == null || !type.equals(idOf(obj(buyer, typeKey))))) continue;
            double ordered = 0;
            for (JsonElement line : order.getAsJsonArray(linesKey(primary))) {
                if (idOf(obj(campaign, "Product")) != null
                        && idOf(obj(campaign, "Product")).equals(idOf(obj(line.getAsJsonObject(), "Product")))) {
                    ordered += num(line.getAsJsonObject(), "Quantity");
                }
            }
            double quantity = num(campaign, "Quantity");
            if (quantity <= 0 || ordered < quantity) continue;
            JsonObject offer = campaign.deepCopy();
            offer.addProperty("OrderedProductCount", ordered);
            offer.addProperty("RedeemableProductCount", (int) Math.floor(ordered / quantity));
            JsonArray choice = new JsonArray();
            choice.add(offer);
            offers.add(choice);
        }
        return offers;
    }
}
