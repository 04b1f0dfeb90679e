/*
 * Part of the backend stand-in (see BackendStandIn): the eco-driving report and its tips, and the
 * car's data-flow packages. The report adds up the car's driving days (data "driving", each dated
 * by daysAgo, counted back from the stand-in's today) over the period asked for. The flow answers
 * add up the car's packages (data "flow": per apn map, wifi, music or recreation; flowType 1 came
 * with the car, 2 bought, 3 given; flows in MB, answered in G).
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class FlowEcoRoutes {

    static void register(BackendStandIn s) {
        s.plain("Environment/driving-search", FlowEcoRoutes::drivingReport);
        s.plain("upcode/selectby-codetype", (call, data) -> {
            JsonElement tips = data.getAsJsonObject("upcode").get(call.param("codetype"));
            return BackendStandIn.ok(tips == null ? new JsonArray() : tips);
        });
        s.plain("flow/traffic-query", (call, data) -> ofTheCar(call, data, () -> overview(data)));
        s.plain("map/wifi-query", (call, data) -> ofTheCar(call, data, () -> flowDetail(data, "map", "map", null, 0, 0)));
        s.plain("flow/wifi-query", (call, data) -> ofTheCar(call, data, () -> flowDetail(data, "wifi", "apn2",
                call.param("packageType"), Integer.parseInt(call.param("currentPage")), Integer.parseInt(call.param("pageSize")))));
        s.plain("remain/getApnOneMusicDataByPage", (call, data) -> ofTheCar(call, data, () -> records(data, "music", "apn1MusicApplyDayControl")));
        s.plain("flow/recreation-query", (call, data) -> ofTheCar(call, data, () -> records(data, "recreation", "apn1ApplyDayControl")));
    }

    private interface Answer {
        Object get();
    }

    private static Object ofTheCar(BackendStandIn.Call call, JsonObject data, Answer answer) {
        if (!data.getAsJsonObject("car").get("vin").getAsString().equals(call.param("vin"))) {
            return BackendStandIn.envelope("00301", "车辆不存在");
        }
        return BackendStandIn.ok(answer.get());
    }

    private static List<JsonObject> packages(JsonObject data, String apn, String flowType) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("flow").getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("apn").getAsString().equals(apn) && (flowType == null || flowType.equals(p.get("flowType").getAsString()))) {
                found.add(p);
            }
        }
        return found;
    }

    private static String remain(List<JsonObject> packages) {
        int mb = 0;
        for (JsonObject p : packages) {
            mb += p.get("remain").getAsInt();
        }
        return gigabytes(mb);
    }

    /** The latest end date of the packages, "" for none. */
    private static String endDate(List<JsonObject> packages) {
        String last = "";
        for (JsonObject p : packages) {
            String date = p.get("endDate").getAsString();
            last = date.compareTo(last) > 0 ? date : last;
        }
        return last;
    }

    private static String gigabytes(int mb) {
        return String.format(Locale.US, "%.1fG", mb / 1024.0);
    }

    /** flow/traffic-query: what is left of each flow and the map flow's monthly use. */
    private static Object overview(JsonObject data) {
        JsonObject flow = data.getAsJsonObject("flow");
        JsonObject result = new JsonObject();
        List<JsonObject> music = packages(data, "music", null);
        result.addProperty("musicFlag", music.isEmpty() ? "0" : "1");
        result.addProperty("apn1MusicEndDate", endDate(music));
        result.addProperty("apn1EndDate", endDate(packages(data, "recreation", null)));
        result.addProperty("apn2TotalRemainFlow", remain(packages(data, "wifi", null)));
        result.addProperty("mapTotalRemainFlow", remain(packages(data, "map", null)));
        // the last six months, oldest first, then the day the figures were counted to
        JsonObject months = new JsonObject();
        JsonArray usage = flow.getAsJsonArray("mapUsage");
        for (int i = Math.max(0, usage.size() - 6); i < usage.size(); i++) {
            JsonObject month = usage.get(i).getAsJsonObject();
            months.add(month.get("month").getAsString(), month.get("mb"));
        }
        months.add("endDate", flow.get("usageEndDate"));
        result.add("mapDetailData", months);
        return result;
    }

    /**
     * map/wifi-query and flow/wifi-query: what is left of the flow that came with the car, the
     * bought and the given flow, and the bought and given packages (those of packageType only,
     * a page of them, when it is given).
     */
    private static Object flowDetail(JsonObject data, String apn, String prefix, String packageType, int page, int pageSize) {
        JsonObject result = new JsonObject();
        List<JsonObject> init = packages(data, apn, "1");
        List<JsonObject> bought = packages(data, apn, "2");
        List<JsonObject> given = packages(data, apn, "3");
        result.addProperty(prefix + "InitRemainFlow", remain(init));
        result.addProperty("initInvalidDate", endDate(init));
        result.addProperty(prefix + "BuyRemainFlow", remain(bought));
        result.addProperty(prefix + "BuyEndDate", endDate(bought));
        result.addProperty(prefix + "DonateRemainFlow", remain(given));
        result.addProperty(prefix + "DonateEndDate", endDate(given));
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject p : packages(data, apn, null)) {
            String type = p.get("flowType").getAsString();
            if (packageType == null ? !type.equals("1") : type.equals(packageType)) {
                listed.add(p);
            }
        }
        if (packageType != null) {
            int from = Math.min(listed.size(), (page - 1) * pageSize);
            listed = listed.subList(from, Math.min(listed.size(), from + pageSize));
        }
        JsonArray detail = new JsonArray();
        for (JsonObject p : listed) {
            JsonObject row = new JsonObject();
            row.addProperty("apn2FlowControl", gigabytes(p.get("total").getAsInt()));
            row.add("buyDonateTime", p.get("buyDonateTime"));
            row.add("donateType", p.get("donateType"));
            row.add("duration", p.get("duration"));
            row.add("flowType", p.get("flowType"));
            detail.add(row);
        }
        result.add("detail", detail);
        return result;
    }

    /** remain/getApnOneMusicDataByPage and flow/recreation-query: the packages' records. */
    private static Object records(JsonObject data, String apn, String daysName) {
        JsonArray result = new JsonArray();
        for (JsonObject p : packages(data, apn, null)) {
            JsonObject row = p.deepCopy();
            row.remove("apn");
            row.add(daysName, row.remove("days"));
            result.add(row);
        }
        return result;
    }

    /** The report of a week (startTime..endTime, local midnights in ms) or a month (yyyyMM). */
    private static Object drivingReport(BackendStandIn.Call call, JsonObject data) {
        if (!data.getAsJsonObject("car").get("vin").getAsString().equals(call.param("vin"))) {
            return BackendStandIn.envelope("00301", "车辆不存在");
        }
        LocalDate from;
        LocalDate to;
        if ("1".equals(call.param("isMonth"))) {
            String month = call.param("startMonth");
            from = LocalDate.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)), 1);
            to = from.plusMonths(1).minusDays(1);
        } else {
            from = day(call.param("startTime"));
            to = day(call.param("endTime"));
        }
        JsonObject driving = data.getAsJsonObject("driving");
        LocalDate today = LocalDate.now();
        double mileage = 0, fuel = 0, power = 0;
        int decel = 0, accel = 0, turn = 0, attention = 0, idle = 0, eco = 0, low = 0, count = 0;
        for (JsonElement e : driving.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            LocalDate date = today.minusDays(d.get("daysAgo").getAsInt());
            if (date.isBefore(from) || date.isAfter(to)) {
                continue;
            }
            count++;
            mileage += d.get("mileage").getAsDouble();
            fuel += d.get("fuel").getAsDouble();
            power += d.get("power").getAsDouble();
            decel += d.get("harshDeceleration").getAsInt();
            accel += d.get("harshAcceleration").getAsInt();
            turn += d.get("harshTurn").getAsInt();
            attention += d.get("driverAttention").getAsInt();
            idle += d.get("idleMinutes").getAsInt();
            eco += d.get("ecoSpeedMinutes").getAsInt();
            low += d.get("lowSpeedMinutes").getAsInt();
        }
        if (count == 0) {
            // no driving in the period: no report
            return BackendStandIn.ok(null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("mileage", number(mileage));
        result.addProperty("totalFuelConsumed", number(fuel));
        result.addProperty("totalSocConsumed", number(power));
        result.addProperty("averageFuelConsumed", number(fuel * 100 / mileage));
        result.addProperty("averageSocConsumed", number(power * 100 / mileage));
        result.addProperty("harshDecelerationTimes", String.valueOf(decel));
        result.addProperty("harshAccelerationTimes", String.valueOf(accel));
        result.addProperty("harshTurnTimes", String.valueOf(turn));
        result.addProperty("driverAttentionTimes", String.valueOf(attention));
        result.addProperty("idleDuration", idle + "分钟");
        result.addProperty("ecoSpeedDuration", eco + "分钟");
        result.addProperty("lowSpeedDuration", low + "分钟");
        result.add("oilWear", driving.get("ranking"));
        return BackendStandIn.ok(result);
    }

    private static LocalDate day(String millis) {
        return Instant.ofEpochMilli(Long.parseLong(millis)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String number(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
