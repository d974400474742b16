package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for leave requests and decisions, the HRMS leave balances and passwords that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 */
final class PeopleRoutes {
    private PeopleRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        switch (rel) {
            case "userLeave/add":
                // filed under its sender, waiting for a decision
                body.add("User", StandInBackend.userRef(user));
                body.addProperty("Status", "PENDING");
                return StandInBackend.idData(b.add("userLeave", body, user));
            case "userLeave/edit":
                JsonObject leave = b.edit("userLeave", body, user);
                // a forwarder rejects a leave by sending Forwarded false (LeaveDetailsActivity.rejectLeave)
                if (body.has("Forwarded") && !body.get("Forwarded").getAsBoolean()
                        && (!leave.has("IsApproved") || leave.get("IsApproved").isJsonNull())) {
                    StandInBackend.decide(leave, false, user);
                }
                return StandInBackend.idData(leave);
            default:
                return null;
        }
    }
}
