/*
 * Part of the backend stand-in (see BackendStandIn): the car screens' data: charging records, the
 * SIM data flow, the car's Wi-Fi and the abnormal-movement alarm. (The health report is answered
 * by CoreRoutes from the data key healthReport.)
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class CarRoutes {

    static void register(BackendStandIn s) {
        s.plain("charge/get-records", (call, data) -> {
            if (!isCar(call, data)) {
                return BackendStandIn.envelope("00301", "车辆不存在");
            }
            JsonArray all = data.getAsJsonArray("chargingRecords");
            int size = Integer.parseInt(call.param("pageSize"));
            int from = (Integer.parseInt(call.param("pageNo")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
                page.add(all.get(i));
            }
            JsonObject answer = BackendStandIn.ok(page);
            answer.addProperty("total", all.size());
            return answer;
        });
        s.plain("d2c/simFlow/findSimRealTimeFlowForApp/{vin}", (call, data) ->
                isCar(call, data) ? d2c("200", "成功", data.get("carFlow")) : d2c("500", "车辆不存在", null));
        s.plain("d2c/d2c/getSvnResponseDataByVin/{vin}", (call, data) ->
                isCar(call, data) ? d2c("200", "成功", data.getAsJsonObject("carTrack").get("alarm"))
                        : d2c("500", "车辆不存在", null));
        s.plain("d2c/d2c/hiddenSvnResponseData/{vin}", (call, data) -> {
            if (!isCar(call, data)) {
                return d2c("500", "车辆不存在", null);
            }
            data.getAsJsonObject("carTrack").add("alarm", JsonNull.INSTANCE);
            return d2c("200", "成功", null);
        });
        s.plain("wifi/info-service", (call, data) ->
                isCar(call, data) ? wifi("00000", "成功", data.get("carWifi")) : wifi("00301", "车辆不存在", null));
        s.plain("change/wifi-password-service", (call, data) -> {
            JsonObject wifi = data.getAsJsonObject("carWifi");
            if (!isCar(call, data)) {
                return wifi("00301", "车辆不存在", null);
            }
            if (!wifi.get("wifiSsid").getAsString().equals(call.param("wifiSsid"))) {
                return wifi("00402", "WIFI名称不符", null);
            }
            wifi.addProperty("wifiPassword", call.param("wifiPassword"));
            return wifi("00000", "成功", null);
        });
    }

    private static boolean isCar(BackendStandIn.Call call, JsonObject data) {
        return data.getAsJsonObject("car").get("vin").getAsString().equals(call.param("vin"));
    }

    /** The d2c/... envelope: {code:"200", msg, data}. */
    private static JsonObject d2c(String code, String msg, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", value == null ? JsonNull.INSTANCE : value);
        return answer;
    }

    /** The Wi-Fi envelope: {code, message, status, result}. */
    private static JsonObject wifi(String code, String message, JsonElement result) {
        JsonObject answer = BackendStandIn.envelope(code, message);
        answer.addProperty("status", "00000".equals(code) ? "1" : "0");
        answer.add("result", result == null ? JsonNull.INSTANCE : result);
        return answer;
    }
}
