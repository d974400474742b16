package standin;

import static standin.StandInBackend.bool;
import static standin.StandInBackend.idData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for forecast orders that
 * need more than the generic handling. Returns null for a path it leaves to the others. Lists, get
 * by id and approve are generic; the seed's forecasts are dated from today by PlanRoutes.
 */
final class ForecastRoutes {
    private ForecastRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        if (rel.startsWith("secondaryOrder/close/")) {
            // the secondary forecast's details screen closes through the secondary orders' path
            long id = Long.parseLong(rel.substring(21));
            JsonObject forecast = b.byId("forecastSecondaryOrder", id);
            if (forecast == null || b.byId("secondaryOrder", id) != null) return null;
            forecast.addProperty("IsComplete", true);
            return idData(forecast);
        }
        switch (rel) {
            case "forecastPrimaryOrder/edit":
                return idData(stamped(b.edit("forecastPrimaryOrder", priced(b, body, "ForecastPrimaryOrderDetailList", true), user)));
            case "forecastSecondaryOrder/edit":
                return idData(stamped(b.edit("forecastSecondaryOrder", priced(b, body, "ForecastSecondaryOrderDetailList", false), user)));
            case "forecastPrimaryOrder/approve":
            case "forecastSecondaryOrder/approve":
                String table = rel.substring(0, rel.indexOf('/'));
                b.approve(table, body, user);
                stamped(b.get(table, body.get("Id").getAsLong()));
                return StandInBackend.success();
            default:
                return null;
        }
    }

    /** The screens show a forecast's last change, e.g. its approval, as its LastTimestamp. */
    private static JsonObject stamped(JsonObject row) {
        row.addProperty("LastTimestamp", StandInBackend.now());
        return row;
    }

    /**
     * An edit that sends its lines gets them priced, without the ones marked deleted. The secondary
     * edit screen sends only the typed total, which is kept as it is.
     */
    private static JsonObject priced(StandInBackend b, JsonObject body, String linesKey, boolean primary) {
        if (!body.has(linesKey)) return body;
        JsonObject order = body.deepCopy();
        JsonArray lines = new JsonArray();
        for (JsonElement line : order.getAsJsonArray(linesKey)) {
            if (!bool(line.getAsJsonObject(), "Deleted")) lines.add(line);
        }
        order.add(linesKey, lines);
        return new Reports(b).price(order, primary);
    }
}
