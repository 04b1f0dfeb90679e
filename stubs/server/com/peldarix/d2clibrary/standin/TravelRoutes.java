/*
 * Part of the backend stand-in (see BackendStandIn): the trip records of data key "trips" — the
 * paged trip list with its date filter, a trip's track, deleting trips and the track recording
 * switch.
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

class TravelRoutes {

    static void register(BackendStandIn s) {
        // One page of the car's trips, newest first, those of one day in one group.
        s.plain("DrivingRecord/driving-line", (call, data) -> {
            JsonObject trips = data.getAsJsonObject("trips");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : trips.getAsJsonArray("list")) {
                JsonObject properties = e.getAsJsonObject().getAsJsonObject("properties");
                long start = time(properties.get("startTime").getAsString());
                if (properties.get("vin").getAsString().equals(call.param("vin"))
                        && (call.param("startTime") == null || start >= Long.parseLong(call.param("startTime")))
                        && (call.param("endTime") == null || start < Long.parseLong(call.param("endTime")))) {
                    found.add(e.getAsJsonObject());
                }
            }
            int size = Integer.parseInt(call.param("pageSize"));
            int from = Math.min(found.size(), (Integer.parseInt(call.param("pageNo")) - 1) * size);
            int to = Math.min(found.size(), from + size);
            JsonArray groups = new JsonArray();
            String day = null;
            for (JsonObject trip : found.subList(from, to)) {
                String tripDay = trip.getAsJsonObject("properties").get("startTime").getAsString().substring(0, 8);
                if (!tripDay.equals(day)) {
                    JsonObject group = new JsonObject();
                    group.add("list", new JsonArray());
                    groups.add(group);
                    day = tripDay;
                }
                JsonObject shown = trip.deepCopy();
                shown.remove("track");
                groups.get(groups.size() - 1).getAsJsonObject().getAsJsonArray("list").add(shown);
            }
            JsonObject result = new JsonObject();
            result.add("trajectoryCurrentState", trips.get("trackState"));
            result.addProperty("hasNext", String.valueOf(to < found.size()));
            result.add("drivingRecordsHistoryDto", groups);
            return BackendStandIn.ok(result);
        });
        s.plain("travelPath/environmentDrivingDto", (call, data) -> {
            JsonObject trip = find(data, call.param("tripId"));
            if (trip == null || !trip.getAsJsonObject("properties").get("vin").getAsString().equals(call.param("vin"))) {
                return BackendStandIn.envelope("00404", "行程不存在");
            }
            return BackendStandIn.ok(trip.get("track"));
        });
        s.plain("DrivingRecord/del-trips", (call, data) -> {
            for (JsonElement id : call.params.getAsJsonArray("trips")) {
                data.getAsJsonObject("trips").getAsJsonArray("list").remove(find(data, id.getAsString()));
            }
            return BackendStandIn.ok(null);
        });
        // pressType "0" turns track recording off, "1" on; a second switch within
        // switchIntervalMs of the last is refused as too frequent.
        s.plain("DrivingRecord/trajectory-swith", (call, data) -> {
            JsonObject trips = data.getAsJsonObject("trips");
            long now = System.currentTimeMillis();
            if (now - trips.get("lastSwitch").getAsLong() < trips.get("switchIntervalMs").getAsLong()) {
                return BackendStandIn.envelope("00123", "操作频繁");
            }
            trips.addProperty("lastSwitch", now);
            trips.addProperty("trackState", call.param("pressType"));
            return BackendStandIn.ok(null);
        });
    }

    private static JsonObject find(JsonObject data, String tripId) {
        for (JsonElement e : data.getAsJsonObject("trips").getAsJsonArray("list")) {
            if (e.getAsJsonObject().getAsJsonObject("properties").get("tripId").getAsString().equals(tripId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A trip time, yyyyMMdd'T'HHmmss'Z' (UTC), in ms. */
    private static long time(String text) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text).getTime();
    }
}
