/*
 * Part of the backend stand-in (see BackendStandIn): the travel tab's path. Whether a place is
 * among the user's favourites (the map area's "favourites"), by its coordinate "lat,lng".
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.StringJoiner;

class TravelTabRoutes {

    static void register(BackendStandIn s) {
        // "0" when no favourite is at the place, else the ids of those there, joined by '#'
        s.plain("maintenance/poi-valid-iscollected", (call, data) -> {
            double[] place = latLng(call.param("poiCoordinate"));
            StringJoiner ids = new StringJoiner("#");
            for (JsonElement e : data.getAsJsonArray("favourites")) {
                JsonObject favourite = e.getAsJsonObject();
                double[] at = latLng(favourite.get("poiCoordinate").getAsString());
                if (Math.abs(at[0] - place[0]) < 1e-6 && Math.abs(at[1] - place[1]) < 1e-6) {
                    ids.add(favourite.get("id").getAsString());
                }
            }
            return BackendStandIn.ok(ids.length() == 0 ? "0" : ids.toString());
        });
    }

    private static double[] latLng(String coordinate) {
        String[] parts = coordinate.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }
}
