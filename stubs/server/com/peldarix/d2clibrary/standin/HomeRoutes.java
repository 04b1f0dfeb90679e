/*
 * Part of the backend stand-in (see BackendStandIn): the home screen's data under "home" (the
 * car's activation and real-name state, its model, device, tiles, remote functions and service
 * states; its place is "carPosition"), the car's details under "carInfo" (read and updated) and
 * the user centre's contract and service record under "serviceInfo".
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class HomeRoutes {

    static void register(BackendStandIn s) {
        s.plain("ds/index/getVhlStatus", (call, data) -> {
            if (!isCar(call, data)) {
                return BackendStandIn.envelope("00301", "车辆不存在");
            }
            JsonObject home = data.getAsJsonObject("home");
            JsonObject status = new JsonObject();
            status.add("vhlStatus", home.get("vhlStatus"));
            status.add("rnrStatus", home.get("rnrStatus"));
            return BackendStandIn.ok(status);
        });
        s.plain("ds/index/getIndexData", (call, data) -> {
            if (!isCar(call, data)) {
                return BackendStandIn.envelope("00301", "车辆不存在");
            }
            JsonObject index = data.getAsJsonObject("home").deepCopy();
            index.remove("vhlStatus");
            index.remove("rnrStatus");
            JsonObject image = new JsonObject();
            image.add("vehicleTypeImg", index.remove("vehicleTypeImg"));
            index.add("indexVehicleTypeImgVO", image);
            // [lng, lat, address] of the car's last place; none while the car has not reported one
            JsonArray position = new JsonArray();
            if (data.get("carPosition").isJsonObject()) {
                JsonObject place = data.getAsJsonObject("carPosition");
                position.add(place.get("longitude"));
                position.add(place.get("latitude"));
                position.add(place.get("address"));
            }
            index.add("vehiclePosition", position);
            return BackendStandIn.ok(index);
        });
        s.plain("ds/vehicleInfo/get", (call, data) -> {
            if (!isCar(call, data)) {
                return BackendStandIn.envelope("00301", "车辆不存在");
            }
            JsonObject info = data.getAsJsonObject("carInfo").deepCopy();
            info.add("vin", data.getAsJsonObject("car").get("vin"));
            return BackendStandIn.ok(info);
        });
        s.plain("ds/vehicleInfo/update", (call, data) -> {
            if (!isCar(call, data)) {
                return BackendStandIn.envelope("00301", "车辆不存在");
            }
            JsonObject info = data.getAsJsonObject("carInfo");
            info.addProperty("engineNo", call.param("engineNo"));
            info.addProperty("plateNumber", call.param("plateNumber"));
            return BackendStandIn.envelope("00000", "修改成功");
        });
        // the user's cars with their contracts: the one car, its plate and colour from carInfo
        s.plain("vehicle/TwithContract-TList", (call, data) -> {
            if (!isCar(call, data)) {
                return BackendStandIn.ok(new JsonArray());
            }
            JsonObject record = data.getAsJsonObject("serviceInfo").deepCopy();
            JsonObject info = data.getAsJsonObject("carInfo");
            record.add("vin", data.getAsJsonObject("car").get("vin"));
            record.add("plateNumber", info.get("plateNumber"));
            record.add("exteriorName", info.get("colorName"));
            JsonArray list = new JsonArray();
            list.add(record);
            return BackendStandIn.ok(list);
        });
    }

    private static boolean isCar(BackendStandIn.Call call, JsonObject data) {
        return data.getAsJsonObject("car").get("vin").getAsString().equals(call.param("vin"));
    }
}
