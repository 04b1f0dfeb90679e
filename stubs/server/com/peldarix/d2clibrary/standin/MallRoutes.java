/*
 * Part of the backend stand-in (see BackendStandIn): the mall's WeChat prepay order. Billing is
 * not rebuilt: the stand-in hands out the prepay order of an unpaid order and nothing here makes
 * an order paid (only WeChat's own app could, and it isn't here).
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.utils.MD5;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class MallRoutes {

    static void register(BackendStandIn s) {
        s.plain("pay/wx-pay", (call, data) -> {
            JsonObject mall = data.getAsJsonObject("mall");
            for (JsonElement e : mall.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("outTradeNo").getAsString().equals(call.param("outTradeNo"))
                        && order.get("subMchId").getAsString().equals(call.param("subMchId"))
                        && order.get("tradeState").getAsString().equals("NOTPAY")) {
                    return BackendStandIn.ok(prepay(mall.getAsJsonObject("wxPay"), order));
                }
            }
            return BackendStandIn.envelope("00401", "订单不存在或已支付");
        });
    }

    /** The fields the app hands to WeChat, signed with the merchant key as WeChat pay signs them. */
    private static Map<String, String> prepay(JsonObject wxPay, JsonObject order) {
        Map<String, String> req = new TreeMap<>();
        req.put("appid", wxPay.get("appid").getAsString());
        req.put("partnerid", order.get("subMchId").getAsString());
        req.put("prepayid", order.get("prepayid").getAsString());
        req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        req.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        req.put("sign", MD5.GetMD5Code(text + "key=" + wxPay.get("key").getAsString()).toUpperCase());
        return req;
    }
}
