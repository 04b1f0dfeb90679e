/*
 * Builds the headers and request bodies for network calls. getHeaser and getHeaser2 each stamp a
 * fresh time and a random nonce, sign them with the stored token, and fill in user and device
 * fields read from preferences and ApplicationProvider. getSecretStr joins a parameter map's
 * values in key order. getJsonBody turns a map into a plain JSON body. getSecretJsonBody encrypts
 * that JSON with HttpEncryptUtil, wraps it in an RcReqDto and serializes it through
 * getRcreqDtoString.
 */
package com.peldarix.d2clibrary.utils;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.constant.AppConstants;
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil;
import com.peldarix.d2clibrary.http.EncryptUtils.RcReqDto;
import com.google.gson.Gson;

import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求网络，发送参数拼接方法
 *
 */
public class ParameterUtils {

    /**
     * The map p is not read; every header value comes from the clock, a new UUID, preferences or
     * fixed strings. The TreeMap keeps keys in String order, so the capitalised HTTP headers come
     * before the lowercase custom ones.
     */
    public static TreeMap<String, String> getHeaser(SortedMap<String, Object> p) {
        Date d = new Date();
        Long currentTimeStamp = 3535353535353535353L;
        Long currentTimeStamp1 = d.getTime();//获取当前时间戳
        String newTimeStamp = currentTimeStamp1 + "";
        // A new random UUID for each call, so two calls in the same millisecond still sign
        // different input.
        String nonce = UUID.randomUUID().toString();
        // Adding the Long to a String concatenates text. MD5 therefore runs over the constant's
        // decimal digits, then the millisecond time, the nonce and the stored token, in that
        // order.
        String sign = MD5.GetMD5Code(currentTimeStamp + newTimeStamp + nonce + PreferenceUtils.getInstance(ApplicationProvider.context).getString("token"));
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("Content-Type", "application/json;charset=UTF-8");
        treeMap.put("Connection", "keep-alive");
        treeMap.put("Accept", "*/*");
        treeMap.put("Cookie", "add cookies here");
        // This is the same time string that went into the sign, as are the nonce and token set
        // below.
        treeMap.put("currentTimeStamp", newTimeStamp);
        treeMap.put("brandCode", "DS");
        treeMap.put("sign", sign);
        treeMap.put("nonce", nonce);
        treeMap.put("appId", "21");
        treeMap.put("userName", PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone"));
        treeMap.put("userId", PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID"));
        treeMap.put("appVersionNo", "1");
        treeMap.put("deviceNo", AppConstants.getMyUUID());
        treeMap.put("deviceType", "00");
        treeMap.put("token", PreferenceUtils.getInstance(ApplicationProvider.context).getString("token"));
        treeMap.put("vin", ApplicationProvider.vin);
        treeMap.put("requestId","");

        return treeMap;
    }


    /**
     * 与 getHeaser 相同，但不设置 Content-Type
     */
    public static TreeMap<String, String> getHeaser2(SortedMap<String, Object> p) {
        // This is built independently of getHeaser, so each call gets its own time, nonce and
        // sign, while the remaining fixed headers match getHeaser's.
        Date d = new Date();
        Long currentTimeStamp = 3535353535353535353L;
        Long currentTimeStamp1 = d.getTime();//获取当前时间戳
        String newTimeStamp = currentTimeStamp1 + "";
        String nonce = UUID.randomUUID().toString();
        String sign = MD5.GetMD5Code(currentTimeStamp + newTimeStamp + nonce + PreferenceUtils.getInstance(ApplicationProvider.context).getString("token"));
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("Connection", "keep-alive");
        treeMap.put("Accept", "*/*");
        treeMap.put("Cookie", "add cookies here");
        treeMap.put("currentTimeStamp", newTimeStamp);
        treeMap.put("brandCode", "DS");
        treeMap.put("sign", sign);
        treeMap.put("nonce", nonce);
        treeMap.put("appId", "21");
        treeMap.put("userName", PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone"));
        treeMap.put("userId", PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID"));
        treeMap.put("appVersionNo", "1");
        treeMap.put("deviceNo", AppConstants.getMyUUID());
        treeMap.put("deviceType", "00");
        treeMap.put("token", PreferenceUtils.getInstance(ApplicationProvider.context).getString("token"));
        treeMap.put("vin", ApplicationProvider.vin);
        treeMap.put("requestId","");
        return treeMap;
    }


    /**
     * Returns "" as soon as param is empty, before the time is added. Otherwise it copies param
     * into a TreeMap, so param is left unchanged and a null key would throw. It then sets
     * currentTimeStamp, overwriting any entry of that name, and appends only the values in key
     * order; null values add nothing. Example: {b=2, a="x"} with "100" sorts to a, b,
     * currentTimeStamp and yields "x2100".
     */
    public static String getSecretStr(Map<String, Object> param, String currentTimeStamp) {
        if (param.isEmpty()) {
            return "";
        }
        String pswInputValue;
        SortedMap<String, Object> paramsortedStr = new TreeMap<String, Object>(param);
        paramsortedStr.put("currentTimeStamp", currentTimeStamp);
        pswInputValue = "";
        for (Map.Entry<String, Object> entry : paramsortedStr.entrySet()) {
            {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    pswInputValue += "";
                    continue;
                }
                pswInputValue += value.toString();
            }
        }
        return pswInputValue;
    }

    /**
     * A null or empty map yields an empty body string rather than "{}"; anything else is
     * serialized by a default Gson.
     */
    public static RequestBody getJsonBody(SortedMap p) {
        String json = "";
        if (p != null && !p.isEmpty()) {
            Gson gson = new Gson();
            json = gson.toJson(p);
        }
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    // 加密后的请求体
    public static RequestBody getSecretJsonBody(SortedMap p) {
        // The DTO is created before the branch, so a body is sent even when encryption fails. In
        // that case the exception is only printed and content keeps whatever a new RcReqDto holds.
        // A null or empty map sends content set to "".
        RcReqDto reqDto = new RcReqDto();
        if (p != null && !p.isEmpty()) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(p);
            try {
                reqDto.setContent(HttpEncryptUtil.appEncrypt(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                reqDto.setContent("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return RequestBody.create(MediaType.parse("application/json"), getRcreqDtoString(reqDto));
    }

    /**
     * Serializes the DTO's fields with a default Gson; this is the wire form of the encrypted
     * body.
     */
    public static String getRcreqDtoString(RcReqDto rs) {
        Gson gson = new Gson();
        return gson.toJson(rs);
    }


}
