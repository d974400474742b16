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
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.Base64;
import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for customers, distributors and customer targets that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 * customer/edit keeps only what the app's location-and-picture screen changes: the location, and
 * a new picture, which is kept as an upload and served under images/ like the seed's pictures.
 * Customer product-group targets (table retailerTarget) come with their achievement: the
 * customer's approved secondary orders of the month, the lines of products in the target's group.
 */
final class CustomerRoutes {
    private CustomerRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        dateSeedRows(b);
        switch (rel) {
            case "customer/edit":
                return idData(editCustomer(b, body, user));
            case "retailerTarget/list":
                return targets(b, body, user);
            case "retailerTarget/bulk":
                return bulk(b, body, user);
            default:
                return null;
        }
    }

    /** Seed targets with "MonthOffset" n belong to the month n months from today. */
    private static void dateSeedRows(StandInBackend b) {
        for (JsonElement e : b.table("retailerTarget")) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has("MonthOffset")) continue;
            YearMonth month = YearMonth.now().plusMonths(row.remove("MonthOffset").getAsInt());
            row.addProperty("Year", month.getYear());
            row.addProperty("Month", month.getMonthValue());
        }
    }

    private static JsonObject editCustomer(StandInBackend b, JsonObject body, JsonObject user) {
        JsonObject row = b.get("customer", body.get("Id").getAsLong());
        for (String k : new String[]{"Latitude", "Longitude"}) {
            if (body.has(k)) row.add(k, body.get(k));
        }
        String image = str(body, "Image");
        if (!image.isEmpty() && !image.startsWith("http")) {
            String name = "customer-" + idOf(row) + "-" + System.currentTimeMillis() + ".jpg";
            b.uploads.put(name, Base64.getMimeDecoder().decode(image));
            row.addProperty("Image", b.mainUrl() + "images/" + name);
        }
        row.addProperty("UpdatedAt", StandInBackend.now());
        row.add("UpdatedBy", userRef(user));
        return row;
    }

    private static JsonObject targets(StandInBackend b, JsonObject criteria, JsonObject user) {
        JsonObject page = b.list("retailerTarget", criteria, user);
        for (JsonElement e : page.getAsJsonArray("content")) {
            JsonObject target = e.getAsJsonObject();
            target.addProperty("Achievement", achievement(b, target));
        }
        return page;
    }

    private static double achievement(StandInBackend b, JsonObject target) {
        String month = String.format("%04d-%02d", (int) num(target, "Year"), (int) num(target, "Month"));
        Long customer = idOf(obj(target, "Customer"));
        Long group = idOf(obj(target, "Group"));
        double sum = 0;
        for (JsonElement o : b.table("secondaryOrder")) {
            JsonObject order = o.getAsJsonObject();
            if (!bool(order, "IsApproved") || !Criteria.date(order).startsWith(month)
                    || customer == null || !customer.equals(idOf(obj(order, "Customer")))
                    || !order.has("SecondaryOrderDetailList")) continue;
            for (JsonElement d : order.getAsJsonArray("SecondaryOrderDetailList")) {
                JsonObject line = d.getAsJsonObject();
                JsonObject product = b.byId("product", idOf(obj(line, "Product")));
                if (product != null && group != null && group.equals(idOf(obj(product, "ProductGroup")))) {
                    sum += num(line, "TotalAmount");
                }
            }
        }
        return sum;
    }

    /**
     * Each target of the list is stored for the customer, group and month: a target the customer
     * already has for that group and month is changed, any other is added.
     */
    private static JsonObject bulk(StandInBackend b, JsonObject body, JsonObject user) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("TargetList")) {
            JsonObject target = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"Group", "Year", "Month"}) {
                if (!target.has(k) && body.has(k)) target.add(k, body.get(k));
            }
            JsonObject stored = null;
            for (JsonElement r : b.table("retailerTarget")) {
                JsonObject row = r.getAsJsonObject();
                if (same(row, target, "Customer") && same(row, target, "Group")
                        && num(row, "Year") == num(target, "Year") && num(row, "Month") == num(target, "Month")) {
                    stored = row;
                }
            }
            if (stored != null) {
                target.add("Id", stored.get("Id"));
                ids.add(b.edit("retailerTarget", target, user).get("Id"));
            } else {
                target.remove("Id");
                ids.add(b.add("retailerTarget", target, user).get("Id"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("IdList", ids);
        return data;
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        Long id = idOf(obj(a, key));
        return id != null && id.equals(idOf(obj(b, key)));
    }
}
