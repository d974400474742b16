package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for returns that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 */
final class ReturnRoutes {
    private ReturnRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        return null;
    }
}
