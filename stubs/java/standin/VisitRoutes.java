package standin;

import static standin.StandInBackend.idData;
import static standin.StandInBackend.idOf;
import static standin.StandInBackend.num;
import static standin.StandInBackend.obj;
import static standin.StandInBackend.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for visits that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 *
 * visit/add: the app sends the visit's duration and its check-in and check-out locations; the
 * server stamps the visitor and the check-in and check-out times (check-out now, check-in the
 * duration before), keeps the pictures and answers their URLs in the visit. The list, details
 * and approve endpoints are the generic ones (VisitFor, approve filter, dates on CheckInTime,
 * customer and distributor id in Criteria; details under the key "Visit").
 */
final class VisitRoutes {
    private VisitRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        if (!rel.equals("visit/add")) return null;
        String side = str(body, "VisitFor").equals("VISIT_FOR_DISTRIBUTOR") ? "Distributor" : "Customer";
        if (idOf(obj(body, side)) == null) {
            throw new StandInBackend.Refusal(400, "A visit needs its " + side.toLowerCase());
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        body.addProperty("CheckInTime", format.format(new Date(now - (long) num(body, "Duration") * 1000)));
        body.addProperty("CheckOutTime", format.format(new Date(now)));
        body.add("User", visitor(b, user));
        body.addProperty("Status", "PENDING");
        JsonObject visit = b.add("visit", body, user);
        if (visit.has("ImageList") && visit.get("ImageList").isJsonArray()) {
            int n = 0;
            for (JsonElement e : visit.getAsJsonArray("ImageList")) {
                JsonObject image = e.getAsJsonObject();
                String name = "visit-" + idOf(visit) + "-" + (++n) + ".jpg";
                b.uploads.put(name, Base64.getMimeDecoder().decode(str(image, "Image")));
                image.addProperty("Image", b.mainUrl() + "images/" + name);
            }
        }
        return idData(visit);
    }

    /** The visitor as the app reads a visit's user: with the role's market level, which the rank check needs. */
    private static JsonObject visitor(StandInBackend b, JsonObject user) {
        JsonObject ref = StandInBackend.userRef(user);
        ref.add("UserType", user.get("UserType"));
        JsonObject role = b.get("userRole", idOf(obj(user, "UserRole")));
        JsonObject roleRef = new JsonObject();
        for (String k : new String[]{"Id", "UserRoleName", "MarketLevel"}) roleRef.add(k, role.get(k));
        ref.add("UserRole", roleRef);
        return ref;
    }
}
