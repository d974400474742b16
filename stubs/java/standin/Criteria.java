package standin;

import static standin.StandInBackend.bool;
import static standin.StandInBackend.idOf;
import static standin.StandInBackend.obj;
import static standin.StandInBackend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN (part of the backend stand-in, see StandInBackend): how a list endpoint narrows its
 * rows by the SearchCriteriaDTO the app sends. A criterion the rows know nothing of is ignored.
 */
final class Criteria {
    private static final String[] DATE_KEYS = {"Date", "OrderDate", "ExpenseDate", "CollectionTime",
            "CheckInTime", "TourDate", "LocationTime", "InvoicedAt", "DeliveryDate", "CreatedAt"};

    private Criteria() {
    }

    static boolean matches(JsonObject row, JsonObject criteria, StandInBackend backend) {
        for (Map.Entry<String, JsonElement> e : criteria.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            String key = e.getKey();
            JsonElement v = e.getValue();
            switch (key) {
                case "Active":
                    if (v.getAsBoolean() && row.has("Active") && !bool(row, "Active")) return false;
                    break;
                case "ApproveFilter":
                    if (!approveMatches(row, v.getAsString())) return false;
                    break;
                case "UserId":
                    if (!Long.valueOf(v.getAsLong()).equals(owner(row))) return false;
                    break;
                case "NotUserId":
                    if (Long.valueOf(v.getAsLong()).equals(owner(row))) return false;
                    break;
                case "CustomerId":
                    if (!Long.valueOf(v.getAsLong()).equals(idOf(obj(row, "Customer")))) return false;
                    break;
                case "DistributorId":
                    if (!Long.valueOf(v.getAsLong()).equals(idOf(obj(row, "Distributor")))) return false;
                    break;
                case "FromDate":
                    if (row.has("EndDate")) {
                        if (day(str(row, "EndDate")).compareTo(day(v.getAsString())) < 0) return false;
                    } else if (date(row).isEmpty() || day(date(row)).compareTo(day(v.getAsString())) < 0) return false;
                    break;
                case "ToDate":
                    if (row.has("StartDate")) {
                        if (day(str(row, "StartDate")).compareTo(day(v.getAsString())) > 0) return false;
                    } else if (date(row).isEmpty() || day(date(row)).compareTo(day(v.getAsString())) > 0) return false;
                    break;
                case "FromDateTime":
                    if (date(row).compareTo(v.getAsString()) < 0) return false;
                    break;
                case "ToDateTime":
                    if (date(row).compareTo(v.getAsString()) > 0) return false;
                    break;
                case "Date":
                    if (!day(date(row)).equals(day(v.getAsString()))) return false;
                    break;
                case "Year":
                    if (!yearMonthMatches(row, "Year", v.getAsInt(), 0, 4)) return false;
                    break;
                case "Month":
                    if (!yearMonthMatches(row, "Month", v.getAsInt(), 5, 7)) return false;
                    break;
                case "MarketIdList":
                    if (!marketMatches(row, v.getAsJsonArray(), backend)) return false;
                    break;
                case "InvoiceStatusFilter":
                case "ReturnStatusFilter":
                    if (!statusMatches(str(row, "Status"), v.getAsString())) return false;
                    break;
                case "ParentMarketId":
                    if (!Long.valueOf(v.getAsLong()).equals(idOf(obj(row, "Parent")))) return false;
                    break;
                case "MarketLevelId":
                    if (!Long.valueOf(v.getAsLong()).equals(idOf(obj(row, "MarketLevel")))) return false;
                    break;
                case "Rank":
                    JsonObject level = obj(row, "MarketLevel");
                    if (level != null && level.get("Rank").getAsInt() != v.getAsInt()) return false;
                    break;
                case "ProductLineId":
                case "ProductGroupId":
                    String ref = key.substring(0, key.length() - 2);
                    if (row.has(ref) && !Long.valueOf(v.getAsLong()).equals(idOf(obj(row, ref)))) return false;
                    break;
                case "Only":
                case "ForCustomer":
                case "ForDistributor":
                case "ShiftId":
                    break;
                default:
                    // the row's field of the same name, e.g. OrderType, PaymentType, VisitFor,
                    // IsComplete, Returned, AvailableForPrimaryOrder
                    if (!v.isJsonPrimitive()) break;
                    String value = v.getAsString();
                    if (value.equals("ALL") || value.equals("NONE")) break;
                    String have = str(row, key);
                    if (have.isEmpty() && v.getAsJsonPrimitive().isBoolean()) have = "false";
                    if (!have.isEmpty() && !have.equalsIgnoreCase(value)) return false;
            }
        }
        return true;
    }

    /** Whose row it is: its User, else whoever created it. */
    static Long owner(JsonObject row) {
        Long user = idOf(obj(row, "User"));
        return user != null ? user : idOf(obj(row, "CreatedBy"));
    }

    static String date(JsonObject row) {
        for (String k : DATE_KEYS) {
            if (!str(row, k).isEmpty()) return str(row, k);
        }
        return "";
    }

    private static String day(String text) {
        return text.length() >= 10 ? text.substring(0, 10) : text;
    }

    private static boolean yearMonthMatches(JsonObject row, String key, int value, int from, int to) {
        if (row.has(key) && !row.get(key).isJsonNull()) return row.get(key).getAsInt() == value;
        String d = date(row);
        return d.length() < to || Integer.parseInt(d.substring(from, to)) == value;
    }

    static boolean approveMatches(JsonObject row, String filter) {
        boolean decided = row.has("IsApproved") && !row.get("IsApproved").isJsonNull();
        boolean approved = bool(row, "IsApproved");
        switch (filter) {
            case "PENDING":
                return !decided && !bool(row, "Forwarded");
            case "FORWARDED":
                return !decided && bool(row, "Forwarded");
            case "APPROVED":
                return decided && approved;
            case "REJECTED":
                return decided && !approved;
            case "APPROVED_AND_REJECTED":
                return decided;
            default:
                return true;
        }
    }

    private static boolean statusMatches(String status, String filter) {
        if (filter.equals("NONE") || filter.equals("ALL")) return true;
        if (filter.equals("CREATED_AND_PARTIALLY_DELIVERED")) {
            return status.equals("CREATED") || status.equals("PARTIALLY_DELIVERED");
        }
        return status.equals(filter);
    }

    /** The market ids a row belongs to, with every market above them. */
    static Set<Long> marketIds(JsonObject row, StandInBackend backend) {
        Set<Long> ids = new HashSet<>();
        addMarket(ids, obj(row, "Market"), backend);
        for (String holder : new String[]{"Customer", "Distributor", "User"}) {
            JsonObject o = obj(row, holder);
            if (o != null) addMarkets(ids, o, backend);
        }
        addMarkets(ids, row, backend);
        return ids;
    }

    private static void addMarkets(Set<Long> ids, JsonObject o, StandInBackend backend) {
        if (o.has("MarketList") && o.get("MarketList").isJsonArray()) {
            for (JsonElement m : o.getAsJsonArray("MarketList")) addMarket(ids, m.getAsJsonObject(), backend);
        }
    }

    private static void addMarket(Set<Long> ids, JsonObject market, StandInBackend backend) {
        Long id = idOf(market);
        while (id != null && ids.add(id)) {
            id = idOf(obj(backend.byId("market", id), "Parent"));
        }
    }

    private static boolean marketMatches(JsonObject row, JsonArray wanted, StandInBackend backend) {
        if (wanted.size() == 0) return true;
        Set<Long> ids = marketIds(row, backend);
        if (ids.isEmpty()) return true;
        for (JsonElement w : wanted) {
            if (ids.contains(w.getAsLong())) return true;
        }
        return false;
    }
}
