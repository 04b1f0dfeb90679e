/*
 * Part of the backend stand-in (see BackendStandIn): the map area's paths. The user's favourites
 * (home "1", company "2", others "3"), the car's position, the service phone numbers, code values,
 * and a place sent to the car.
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

class SearchRoutes {

    static void register(BackendStandIn s) {
        s.plain("maintenance/select-user-map", (call, data) -> {
            JsonObject result = new JsonObject();
            result.add("appMapCollection", data.getAsJsonArray("favourites"));
            if (isTheCar(call, data)) {
                JsonObject vehLocationVo = new JsonObject();
                vehLocationVo.add("position", data.get("carPosition"));
                result.add("vehLocationVo", vehLocationVo);
            }
            return BackendStandIn.ok(result);
        });
        s.plain("maintenance/insert-app-map", (call, data) -> {
            JsonObject favourite = favourite(call);
            data.getAsJsonArray("favourites").add(favourite);
            return BackendStandIn.ok(favourite.get("id"));
        });
        s.plain("maintenance/update-family-company", (call, data) -> {
            String category = call.param("poiCategory");
            if (!"1".equals(category) && !"2".equals(category)) {
                return BackendStandIn.envelope("00201", "地址类型有误");
            }
            JsonArray favourites = data.getAsJsonArray("favourites");
            for (int i = favourites.size() - 1; i >= 0; i--) {
                if (category.equals(favourites.get(i).getAsJsonObject().get("poiCategory").getAsString())) {
                    favourites.remove(i);
                }
            }
            JsonObject favourite = favourite(call);
            favourites.add(favourite);
            return BackendStandIn.ok(favourite.get("id"));
        });
        s.plain("maintenance/delete-app-map", (call, data) -> {
            JsonArray favourites = data.getAsJsonArray("favourites");
            for (JsonElement gone : call.params.getAsJsonArray("appMapCollection")) {
                String id = gone.getAsJsonObject().get("id").getAsString();
                for (int i = favourites.size() - 1; i >= 0; i--) {
                    if (id.equals(favourites.get(i).getAsJsonObject().get("id").getAsString())) {
                        favourites.remove(i);
                    }
                }
            }
            return BackendStandIn.ok(null);
        });
        s.plain("Collect/send-poicollect", (call, data) -> {
            if (!isTheCar(call, data)) {
                return BackendStandIn.envelope("00301", "车辆不存在");
            }
            JsonObject sent = new JsonObject();
            for (String key : new String[]{"destinationPoiName", "destinationLatitude", "destinationLongitude", "tel"}) {
                sent.addProperty(key, call.param(key));
            }
            data.add("sentToCar", sent);
            return BackendStandIn.ok(null);
        });
        s.plain("nev/select-phone", (call, data) -> BackendStandIn.ok(data.get("servicePhones")));
    }

    private static boolean isTheCar(BackendStandIn.Call call, JsonObject data) {
        return data.getAsJsonObject("car").get("vin").getAsString().equals(call.param("vin"));
    }

    /** A new favourite from the request's fields, with a new id. */
    private static JsonObject favourite(BackendStandIn.Call call) {
        JsonObject favourite = new JsonObject();
        favourite.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        for (String key : new String[]{"poiCategory", "poiCategoryName", "poiId", "poiName", "poiCoordinate", "poiAddress", "phone"}) {
            favourite.addProperty(key, call.param(key));
        }
        return favourite;
    }
}
