package standin;

import static standin.StandInBackend.idOf;
import static standin.StandInBackend.num;
import static standin.StandInBackend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for invoices and deliveries that
 * need more than the generic handling. Returns null for a path it leaves to the others. Adding
 * invoices, the delivery advice, adding and receiving deliveries are in Reports; an invoice line
 * keeps its DeliveredQuantity there.
 */
final class InvoiceRoutes {
    private InvoiceRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        switch (rel) {
            case "customerInvoice/cancel":
            case "distributorInvoice/cancel":
                return cancelInvoice(b, rel.substring(0, rel.indexOf('/')), body.get("Id").getAsLong(), user);
            default:
                if (rel.matches("(customer|distributor)Delivery/cancel/\\d+")) {
                    return cancelDelivery(b, rel.substring(0, rel.indexOf('/')), Long.parseLong(rel.substring(rel.lastIndexOf('/') + 1)), user);
                }
                return null;
        }
    }

    /** Only an invoice nothing has been delivered of can be canceled. */
    private static JsonObject cancelInvoice(StandInBackend b, String table, long id, JsonObject user) {
        if (!str(b.get(table, id), "Status").equals("CREATED")) {
            throw new StandInBackend.Refusal(400, "Only a created invoice can be canceled");
        }
        b.setStatus(table, id, "CANCELED", user);
        return StandInBackend.success();
    }

    /**
     * A canceled delivery gives its quantities back to its invoices, which are then created or
     * partially delivered again; it leaves the pending deliveries (its approval is refused).
     */
    private static JsonObject cancelDelivery(StandInBackend b, String table, long id, JsonObject user) {
        JsonObject challan = b.get(table, id);
        if (str(challan, "DeliveryStatus").equals("CANCELED")) {
            throw new StandInBackend.Refusal(400, "The delivery is canceled already");
        }
        String invoiceTable = table.startsWith("customer") ? "customerInvoice" : "distributorInvoice";
        JsonArray invoices = challan.has("InvoiceList") ? challan.getAsJsonArray("InvoiceList") : new JsonArray();
        for (JsonElement d : challan.has("DetailList") ? challan.getAsJsonArray("DetailList") : new JsonArray()) {
            JsonObject line = d.getAsJsonObject();
            Long product = idOf(StandInBackend.obj(line, "Product"));
            double left = line.has("DeliveringQuantity") ? num(line, "DeliveringQuantity") : num(line, "Quantity");
            for (JsonElement i : invoices) {
                for (JsonElement il : lines(b.get(invoiceTable, idOf(i.getAsJsonObject())))) {
                    JsonObject iline = il.getAsJsonObject();
                    if (product != null && product.equals(idOf(StandInBackend.obj(iline, "Product")))) {
                        double back = Math.min(left, num(iline, "DeliveredQuantity"));
                        iline.addProperty("DeliveredQuantity", num(iline, "DeliveredQuantity") - back);
                        left -= back;
                    }
                }
            }
        }
        for (JsonElement i : invoices) {
            JsonObject invoice = b.get(invoiceTable, idOf(i.getAsJsonObject()));
            boolean any = false;
            boolean all = true;
            for (JsonElement il : lines(invoice)) {
                any |= num(il.getAsJsonObject(), "DeliveredQuantity") > 0;
                all &= num(il.getAsJsonObject(), "DeliveredQuantity") >= num(il.getAsJsonObject(), "Quantity");
            }
            invoice.addProperty("Status", any && all ? "COMPLETED" : any ? "PARTIALLY_DELIVERED" : "CREATED");
        }
        StandInBackend.decide(challan, false, user);
        challan.addProperty("DeliveryStatus", "CANCELED");
        challan.addProperty("Status", "CANCELED");
        return StandInBackend.success();
    }

    /** An invoice's lines: a distributor invoice's InvoiceDetailList, a customer invoice's SecondaryOrderDetailList. */
    private static JsonArray lines(JsonObject invoice) {
        for (String key : new String[]{"InvoiceDetailList", "SecondaryOrderDetailList"}) {
            if (invoice.has(key) && invoice.get(key).isJsonArray()) return invoice.getAsJsonArray(key);
        }
        return new JsonArray();
    }
}
