package standin;

import static standin.StandInBackend.bool;
import static standin.StandInBackend.idData;
import static standin.StandInBackend.idOf;
import static standin.StandInBackend.num;
import static standin.StandInBackend.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for expense claims and TA/DA claims that
 * need more than the generic handling. Returns null for a path it leaves to the others.
 *
 * An expense claim's decision travels on its lines (ExpenseClaimDetailsActivity sets Forwarded / IsApproved on every
 * line, not on the claim): the claim takes the lines' decision, and StandInBackend.edit does the bookkeeping.
 */
final class ClaimRoutes {
    private ClaimRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        switch (rel) {
            case "expenseClaim/list":
                return claimList(b, body, user);
            case "expenseClaim/add":
                sumLines(body);
                body.add("User", owner(b, user));
                body.addProperty("Status", "PENDING");
                return idData(markLines(b.add("expenseClaim", body, user), user));
            case "expenseClaim/edit":
                sumLines(body);
                takeLinesDecision(body);
                return idData(markLines(b.edit("expenseClaim", body, user), user));
            case "billingOrganization/listForUser":
                // every billing organization is open to every user here
                body.remove("UserId");
                return b.list("billingOrganization", body, user);
            case "dailyTaDaClaim/manage":
                body.addProperty("TotalAmount", num(body, "TaAmount") + num(body, "DaAmount"));
                if (idOf(body) != null) return idData(b.edit("dailyTaDaClaim", body, user));
                body.add("User", owner(b, user));
                body.addProperty("Status", "PENDING");
                return idData(b.add("dailyTaDaClaim", body, user));
            default:
                return null;
        }
    }

    /**
     * The month's claims with their totals. The claim carries no approved amount of its own: an approved claim's
     * approved amount is the sum of its lines not rejected one by one, and what it claimed beyond that is deducted.
     */
    private static JsonObject claimList(StandInBackend b, JsonObject criteria, JsonObject user) {
        JsonObject data = b.list("expenseClaim", criteria, user);
        double approved = 0;
        double deducted = 0;
        for (JsonElement e : data.getAsJsonArray("content")) {
            JsonObject claim = e.getAsJsonObject();
            if (!bool(claim, "IsApproved")) continue;
            double allowed = 0;
            for (JsonObject line : lines(claim)) {
                boolean rejected = line.has("IsApproved") && !line.get("IsApproved").isJsonNull() && !bool(line, "IsApproved");
                if (!rejected) allowed += num(line, "Amount");
            }
            approved += allowed;
            deducted += num(claim, "TotalAmount") - allowed;
        }
        data.addProperty("TotalApprovedAmount", approved);
        data.addProperty("TotalDeductedAmount", deducted);
        return data;
    }

    /** TotalAmount from the claim's lines; a line without an amount is refused. */
    private static void sumLines(JsonObject claim) {
        double total = 0;
        for (JsonObject line : lines(claim)) {
            if (!line.has("Amount") || line.get("Amount").isJsonNull()) {
                throw new StandInBackend.Refusal(400, "Every expense needs an amount");
            }
            total += num(line, "Amount");
        }
        claim.addProperty("TotalAmount", total);
    }

    /** The claim forwarded if a line is, approved if a line is, rejected if its lines are (a forwarder rejects with Forwarded false). */
    private static void takeLinesDecision(JsonObject claim) {
        Boolean forwarded = null;
        Boolean approved = null;
        for (JsonObject line : lines(claim)) {
            if (line.has("Forwarded") && !line.get("Forwarded").isJsonNull()) forwarded = bool(line, "Forwarded") || Boolean.TRUE.equals(forwarded);
            if (line.has("IsApproved") && !line.get("IsApproved").isJsonNull()) approved = bool(line, "IsApproved") || Boolean.TRUE.equals(approved);
        }
        if (Boolean.FALSE.equals(forwarded) && approved == null) approved = false;
        if (forwarded != null) claim.addProperty("Forwarded", forwarded);
        if (approved != null) claim.addProperty("IsApproved", approved);
    }

    /** Each line shows the claim's state, unless it was decided on its own. */
    private static JsonObject markLines(JsonObject claim, JsonObject user) {
        boolean decided = claim.has("IsApproved") && !claim.get("IsApproved").isJsonNull();
        for (JsonObject line : lines(claim)) {
            boolean lineDecided = line.has("IsApproved") && !line.get("IsApproved").isJsonNull();
            if (lineDecided && !line.has("ApprovedBy")) {
                StandInBackend.decide(line, bool(line, "IsApproved"), user);
            } else if (!lineDecided && decided) {
                StandInBackend.decide(line, bool(claim, "IsApproved"), user);
            } else if (!lineDecided) {
                line.add("Status", claim.get("Status"));
            }
        }
        return claim;
    }

    private static List<JsonObject> lines(JsonObject claim) {
        List<JsonObject> lines = new ArrayList<>();
        if (claim.has("DetailList") && claim.get("DetailList").isJsonArray()) {
            for (JsonElement e : claim.getAsJsonArray("DetailList")) {
                if (e.isJsonObject() && !bool(e.getAsJsonObject(), "Deleted")) lines.add(e.getAsJsonObject());
            }
        }
        return lines;
    }

    /** The sender as the app reads a claim's user: with the role's market level, which the rank check needs. */
    private static JsonObject owner(StandInBackend b, JsonObject user) {
        JsonObject ref = StandInBackend.userRef(user);
        ref.add("UserType", user.get("UserType"));
        JsonObject role = b.get("userRole", idOf(obj(user, "UserRole")));
        JsonObject roleRef = new JsonObject();
        for (String k : new String[]{"Id", "UserRoleName", "MarketLevel"}) roleRef.add(k, role.get(k));
        ref.add("UserRole", roleRef);
        return ref;
    }
}
