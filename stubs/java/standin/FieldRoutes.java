package standin;

import static standin.StandInBackend.idOf;
import static standin.StandInBackend.obj;
import static standin.StandInBackend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for the field force, locations and attendance that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 * Attendance and route lists come oldest first, as the app reads them: the profile screen takes the last attendance as the
 * latest (In or Out), and the route map joins the points in list order. attendance/add and location/add stay generic.
 */
final class FieldRoutes {
    private FieldRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        switch (rel) {
            case "attendance/list":
                // the user's own attendance unless the criteria name another user
                if (!body.has("UserId") || body.get("UserId").isJsonNull()) body.addProperty("UserId", idOf(user));
                return oldestFirst(b, "attendance", body, user, "CreatedAt");
            case "attendance/userList":
                // the field force's attendance: everyone's but the user's own
                body.addProperty("NotUserId", idOf(user));
                return oldestFirst(b, "attendance", body, user, "CreatedAt");
            case "location/userLocationList":
                return oldestFirst(b, "location", body, user, "LocationTime");
            default:
                return null;
        }
    }

    /** The generic list (criteria filters) of one shift, if named, ordered by time, then by id for rows of the same second. */
    private static JsonObject oldestFirst(StandInBackend b, String table, JsonObject criteria, JsonObject user, String timeKey) {
        JsonElement shift = criteria.remove("ShiftId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list(table, criteria, user).getAsJsonArray("content")) {
            JsonObject row = e.getAsJsonObject();
            if (shift == null || shift.isJsonNull() || Long.valueOf(shift.getAsLong()).equals(idOf(obj(row, "Shift")))) rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, timeKey)).thenComparing(row -> idOf(row)));
        JsonArray content = new JsonArray();
        rows.forEach(content::add);
        return StandInBackend.page(content, 0, 0);
    }
}
