package standin;

import static standin.StandInBackend.bool;
import static standin.StandInBackend.idData;
import static standin.StandInBackend.idOf;
import static standin.StandInBackend.obj;
import static standin.StandInBackend.str;
import static standin.StandInBackend.userRef;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for returns that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 * A return's Status is where it stands (RETURNED, then REFUNDED or ORDERED), apart from its
 * approval; the itemised returns keep their lines with ids and drop the lines sent as deleted;
 * a distributor's serials count as returned once an item-wise return holds them; and a return
 * order (OrderType RETURN_ORDER) re-orders the return whose id it carries.
 */
final class ReturnRoutes {
    /** Ids of the itemised returns' lines, apart from the store's row ids. */
    private static long nextLineId = 970000;

    private ReturnRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        switch (rel) {
            case "customerReturn/approve":
            case "distributorReturn/approve":
                approve(b.get(rel.substring(0, rel.indexOf('/')), body.get("Id").getAsLong()), body, user);
                return StandInBackend.success();
            case "customerItemWiseReturns/add":
            case "customerItemWiseReturns/edit":
                return idData(saveItemised(b, "customerItemWiseReturns", "ProductList", rel.endsWith("/add"), body, user));
            case "distributorItemWiseReturn/add":
            case "distributorItemWiseReturn/edit":
                JsonObject saved = saveItemised(b, "distributorItemWiseReturn", "DetailList", rel.endsWith("/add"), body, user);
                markReturnedSerials(b);
                return idData(saved);
            case "primaryOrder/reOrder":
            case "secondaryOrder/reOrder":
                if (!str(body, "OrderType").equals("RETURN_ORDER")) return null;
                return reOrder(b, rel.startsWith("primary"), body, user);
            default:
                return null;
        }
    }

    /** The decision only: the return's Status stays where it stands. */
    private static void approve(JsonObject row, JsonObject body, JsonObject user) {
        row.addProperty("IsApproved", !body.has("IsApproved") || body.get("IsApproved").getAsBoolean());
        row.add("ApprovedBy", userRef(user));
        row.addProperty("ApprovedAt", StandInBackend.now());
    }

    private static JsonObject saveItemised(StandInBackend b, String table, String linesKey, boolean add,
                                           JsonObject body, JsonObject user) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : body.has(linesKey) ? body.getAsJsonArray(linesKey) : new JsonArray()) {
            JsonObject line = e.getAsJsonObject();
            if (bool(line, "Deleted")) continue;
            if (idOf(line) == null) line.addProperty("Id", nextLineId++);
            lines.add(line);
        }
        body.add(linesKey, lines);
        return add ? b.add(table, body, user) : b.edit(table, body, user);
    }

    private static void markReturnedSerials(StandInBackend b) {
        for (JsonElement p : b.table("distributorReturnProduct")) {
            JsonObject product = p.getAsJsonObject();
            boolean returned = false;
            for (JsonElement r : b.table("distributorItemWiseReturn")) {
                JsonObject ret = r.getAsJsonObject();
                if (!Objects.equals(idOf(obj(ret, "Distributor")), idOf(obj(product, "Distributor")))) continue;
                for (JsonElement d : ret.has("DetailList") ? ret.getAsJsonArray("DetailList") : new JsonArray()) {
                    returned |= str(d.getAsJsonObject(), "SerialNo").equals(str(product, "SerialNo"));
                }
            }
            product.addProperty("Returned", returned);
        }
    }

    private static JsonObject reOrder(StandInBackend b, boolean primary, JsonObject body, JsonObject user) {
        b.setStatus(primary ? "distributorReturn" : "customerReturn", body.get("Id").getAsLong(), "ORDERED", user);
        JsonObject order = body.deepCopy();
        order.remove("Id");
        JsonObject priced = OrderRoutes.price(b, order, primary);
        return idData(b.add(primary ? "primaryOrder" : "secondaryOrder", priced, user));
    }
}
