/*
 * Part of the backend stand-in (see BackendStandIn): the eco-driving report and its tips, and the
 * car's data-flow packages. The report adds up the car's driving days (data "driving", each dated
 * by daysAgo, counted back from the stand-in's today) over the period asked for.
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

class FlowEcoRoutes {

    static void register(BackendStandIn s) {
        s.plain("Environment/driving-search", FlowEcoRoutes::drivingReport);
        s.plain("upcode/selectby-codetype", (call, data) -> {
            JsonElement tips = data.getAsJsonObject("upcode").get(call.param("codetype"));
            return BackendStandIn.ok(tips == null ? new JsonArray() : tips);
        });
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
