/*
 * Part of the backend stand-in (see BackendStandIn): the login, the health report the SDK's main
 * screen asks for, and the PIN state.
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonObject;

class CoreRoutes {

    static void register(BackendStandIn s) {
        s.plain("ds/login/dsLogin", (call, data) -> {
            JsonObject user = data.getAsJsonObject("user");
            if (!user.get("userName").getAsString().equals(call.param("userName"))) {
                return BackendStandIn.envelope("00105", "用户不存在");
            }
            return BackendStandIn.ok(user);
        });
        s.plain("vehicle/health-report", (call, data) -> {
            JsonObject car = data.getAsJsonObject("car");
            if (!car.get("vin").getAsString().equals(call.param("vin"))) {
                return BackendStandIn.envelope("00301", "车辆不存在");
            }
            return BackendStandIn.ok(data.get("healthReport"));
        });
        s.secret("app-rc/select/userPin", (call, data) ->
                BackendStandIn.secretOk(data.getAsJsonObject("rc").get("pin").getAsString().isEmpty() ? "0" : "1"));
    }
}
