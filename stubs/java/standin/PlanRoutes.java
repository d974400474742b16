package standin;

import static standin.StandInBackend.bool;
import static standin.StandInBackend.idData;
import static standin.StandInBackend.idOf;
import static standin.StandInBackend.num;
import static standin.StandInBackend.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Month;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): the endpoints for targets, KPI and tour plans that
 * need more than the generic handling. Returns null for a path it leaves to the others. The reports
 * themselves (targets, KPI, a month's plan, the field force's plans) are in Reports.
 */
final class PlanRoutes {
    /** Tables whose seed rows may be dated relative to today (see dateSeedRows). */
    private static final String[] DATED_TABLES = {"target", "retailerMonthlyTarget", "tourPlan", "primaryOrder", "secondaryOrder",
            "forecastPrimaryOrder", "forecastSecondaryOrder"};
    /** Ids of the plans' day entries, apart from the store's row ids. */
    private static long nextDetailId = 900000;

    private PlanRoutes() {
    }

    static JsonElement route(StandInBackend b, String method, String rel, JsonObject body,
                             Map<String, String> params, JsonObject user) {
        dateSeedRows(b);
        switch (rel) {
            case "tourPlan/add":
                return idData(b.add("tourPlan", plan(body), user));
            case "tourPlan/edit":
                return idData(editPlan(b, body, user));
            case "retailerMonthlyTarget/list":
                return retailerTargets(b, body, user);
            default:
                return null;
        }
    }

    // region seed rows dated from today
    /**
     * A seed can't know the date: a row with "MonthOffset" n belongs to the month n months from
     * today. Its Year and Month (when it has them) and MonthName are set, and "{YM}" in its texts
     * becomes that month's yyyy-MM. Each row is dated once, when the first request arrives.
     */
    private static void dateSeedRows(StandInBackend b) {
        for (String table : DATED_TABLES) {
            for (JsonElement e : b.table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (!row.has("MonthOffset")) continue;
                YearMonth month = YearMonth.now().plusMonths(row.remove("MonthOffset").getAsInt());
                if (row.has("Year")) row.addProperty("Year", month.getYear());
                if (row.has("Month")) row.addProperty("Month", month.getMonthValue());
                if (row.has("MonthName")) row.addProperty("MonthName", monthName(month.getMonthValue()));
                replaceMonth(row, month.toString());
            }
        }
    }

    private static void replaceMonth(JsonElement e, String yearMonth) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().contains("{YM}")) {
                    entry.setValue(new JsonPrimitive(v.getAsString().replace("{YM}", yearMonth)));
                } else {
                    replaceMonth(v, yearMonth);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) replaceMonth(item, yearMonth);
        }
    }

    private static String monthName(int month) {
        return Month.of(month).getDisplayName(TextStyle.FULL, Locale.US);
    }
    // endregion

    // region tour plans
    /** A plan as stored: its month's name, and the day entries without the deleted ones, each with an id. */
    private static JsonObject plan(JsonObject body) {
        JsonObject plan = body.deepCopy();
        plan.addProperty("MonthName", monthName((int) num(plan, "Month")));
        JsonArray details = new JsonArray();
        if (plan.has("TourPlanDetailList")) {
            for (JsonElement e : plan.getAsJsonArray("TourPlanDetailList")) {
                JsonObject detail = e.getAsJsonObject();
                if (bool(detail, "Deleted")) continue;
                if (idOf(detail) == null) detail.addProperty("Id", nextDetailId++);
                details.add(detail);
            }
        }
        plan.add("TourPlanDetailList", details);
        return plan;
    }

    /** An edited plan goes back to pending; an approved one can't be changed. */
    private static JsonObject editPlan(StandInBackend b, JsonObject body, JsonObject user) {
        JsonObject stored = b.get("tourPlan", body.get("Id").getAsLong());
        if (bool(stored, "IsApproved")) throw new StandInBackend.Refusal(400, "An approved tour plan can't be changed");
        JsonObject row = b.edit("tourPlan", plan(body), user);
        row.add("IsApproved", JsonNull.INSTANCE);
        row.remove("ApprovedBy");
        row.remove("ApprovedAt");
        row.remove("Status");
        return row;
    }
    // endregion

    // region retailer monthly targets
    /** The targets, each with its achievement: the customer's approved secondary orders of the month in that market. */
    private static JsonObject retailerTargets(StandInBackend b, JsonObject criteria, JsonObject user) {
        JsonObject page = b.list("retailerMonthlyTarget", criteria, user);
        for (JsonElement e : page.getAsJsonArray("content")) {
            JsonObject target = e.getAsJsonObject();
            String month = String.format("%04d-%02d", (int) num(target, "Year"), (int) num(target, "Month"));
            Long customer = idOf(obj(target, "Customer"));
            Long market = idOf(obj(target, "Market"));
            double sum = 0;
            for (JsonElement o : b.table("secondaryOrder")) {
                JsonObject order = o.getAsJsonObject();
                if (bool(order, "IsApproved") && Criteria.date(order).startsWith(month)
                        && customer != null && customer.equals(idOf(obj(order, "Customer")))
                        && (market == null || Criteria.marketIds(order, b).contains(market))) {
                    sum += num(order, "TotalAmount");
                }
            }
            target.addProperty("Achievement", sum);
        }
        return page;
    }
    // endregion
}
