package standin;

import static standin.StandInBackend.idOf;
import static standin.StandInBackend.obj;
import static standin.StandInBackend.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for payments and bank accounts that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 *
 * Customer and distributor payments are listed, fetched and decided on generically (Criteria narrows the lists by
 * approve status, collection date, market and customer or distributor; StandInBackend.edit keeps the forward and
 * approve bookkeeping). Here: a new payment waits for a decision under its sender, its picture is kept and
 * answered as a URL, and a forwarder's reject.
 */
final class PaymentRoutes {
    private PaymentRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        switch (rel) {
            case "customerPayment/add":
            case "distributorPayment/add":
                String table = rel.substring(0, rel.indexOf('/'));
                if (!body.has("Amount") || body.get("Amount").isJsonNull()) {
                    throw new StandInBackend.Refusal(400, "A payment needs an amount");
                }
                if (!body.has("CollectionTime") || body.get("CollectionTime").isJsonNull()) {
                    body.addProperty("CollectionTime", StandInBackend.now());
                }
                body.addProperty("Status", "PENDING");
                JsonObject payment = b.add(table, body, user);
                payment.add("CreatedBy", sender(b, user));
                return StandInBackend.idData(keepPicture(b, payment));
            case "customerPayment/edit":
            case "distributorPayment/edit":
                JsonObject edited = b.edit(rel.substring(0, rel.indexOf('/')), body, user);
                // a forwarder rejects a payment by sending Forwarded false (PaymentDetailsActivity.submitReject)
                if (body.has("Forwarded") && !body.get("Forwarded").getAsBoolean()
                        && (!edited.has("IsApproved") || edited.get("IsApproved").isJsonNull())) {
                    StandInBackend.decide(edited, false, user);
                }
                return StandInBackend.idData(keepPicture(b, edited));
            case "paymentPurpose/list":
                // the seed's purposes are the organization's, open to every customer and distributor
                body.remove("CustomerId");
                body.remove("DistributorId");
                return b.list("paymentPurpose", body, user);
            default:
                return null;
        }
    }

    /** A picture sent as Base64 JPEG is kept as an upload and served under images/, like the seed's pictures. */
    private static JsonObject keepPicture(StandInBackend b, JsonObject payment) {
        String image = str(payment, "Image");
        if (!image.isEmpty() && !image.startsWith("http")) {
            String name = "payment-" + idOf(payment) + "-" + System.currentTimeMillis() + ".jpg";
            b.uploads.put(name, Base64.getMimeDecoder().decode(image));
            payment.addProperty("Image", b.mainUrl() + "images/" + name);
        }
        return payment;
    }

    /** The sender as the app reads a payment's CreatedBy: with the role's market level, which the rank check needs. */
    private static JsonObject sender(StandInBackend b, JsonObject user) {
        JsonObject ref = StandInBackend.userRef(user);
        ref.add("UserType", user.get("UserType"));
        JsonObject role = b.get("userRole", idOf(obj(user, "UserRole")));
        JsonObject roleRef = new JsonObject();
        for (String k : new String[]{"Id", "UserRoleName", "MarketLevel"}) roleRef.add(k, role.get(k));
        ref.add("UserRole", roleRef);
        return ref;
    }
}
