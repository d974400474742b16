package standin;

import static standin.StandInBackend.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for products, campaigns and markets that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 * market/list sends each market with its ParentMarketList, nearest parent first: the app stores the first of them as
 * the market's parent (MarketDao.insertMarkets), and the market picker lists a level's markets by that parent.
 */
final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        switch (rel) {
            case "market/list":
                JsonArray content = new JsonArray();
                for (JsonElement e : b.list("market", body, user).getAsJsonArray("content")) {
                    JsonObject market = e.getAsJsonObject().deepCopy();
                    market.add("ParentMarketList", parents(b, market));
                    content.add(market);
                }
                return StandInBackend.page(content, 0, 0);
            default:
                return null;
        }
    }

    private static JsonArray parents(StandInBackend b, JsonObject market) {
        JsonArray out = new JsonArray();
        for (JsonObject p = obj(market, "Parent"); p != null && p.has("Id"); ) {
            JsonObject parent = b.byId("market", p.get("Id").getAsLong());
            if (parent == null) break;
            JsonObject ref = new JsonObject();
            ref.add("Id", parent.get("Id"));
            ref.add("MarketName", parent.get("MarketName"));
            out.add(ref);
            p = obj(parent, "Parent");
        }
        return out;
    }
}
