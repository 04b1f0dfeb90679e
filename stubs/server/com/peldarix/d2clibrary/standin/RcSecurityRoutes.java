/*
 * Part of the backend stand-in (see BackendStandIn): the remote-control security of the user,
 * under "rcSecurity" in the data (the PIN is "rc.pin", see CoreRoutes): the SMS code last sent to
 * the user's phone, the security questions to choose from, the user's questions with the MD5 of
 * their answers, the bound devices, and the ID-card photos received.
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.utils.MD5;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RcSecurityRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern FILE_PART = Pattern.compile("name=\"file\";\\s*filename=\"([^\"]+)\"");

    static void register(BackendStandIn s) {
        s.secret("app-rc/send/sms", (call, data) -> {
            sec(data).addProperty("smsCode", String.format("%06d", RANDOM.nextInt(1000000)));
            return done("验证码已发送");
        });
        s.secret("app-rc/verification/code", (call, data) ->
                codeRight(call, data) ? done("验证通过") : wrongCode());
        s.secret("app-rc/bind/device", (call, data) -> {
            if (call.param("verificationCode") != null && !codeRight(call, data)) {
                return wrongCode();
            }
            String uniqueNo = call.header("deviceNo");
            JsonObject device = device(data, uniqueNo);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("id", "d" + System.nanoTime());
                device.addProperty("userId", user(data));
                device.addProperty("uniqueNo", uniqueNo);
                device.addProperty("osType", "Android");
                device.addProperty("createTime", now());
                device.addProperty("delFlag", "0");
                sec(data).getAsJsonArray("devices").add(device);
            }
            device.addProperty("deviceName", call.param("deviceName"));
            device.addProperty("deviceTypeNo", call.param("deviceTypeNo"));
            device.addProperty("osVersion", call.param("osVersion"));
            device.addProperty("lastLoginTime", now());
            return done("绑定成功");
        });
        s.secret("app-rc/query/device", (call, data) -> BackendStandIn.secretOk(sec(data).get("devices")));
        s.secret("app-rc/untying/device", (call, data) -> {
            JsonObject device = device(data, call.param("uniqueNo"));
            if (device == null) {
                return BackendStandIn.envelope("10404", "设备不存在");
            }
            sec(data).getAsJsonArray("devices").remove(device);
            return done("解绑成功");
        });
        s.secret("app-rc/validate/bind", (call, data) ->
                BackendStandIn.secretOk(device(data, call.header("deviceNo")) == null ? "0" : "1"));
        s.secret("app-rc/verification/pin", (call, data) ->
                pin(data).equals(call.param("pinCode")) ? done("验证通过")
                        : BackendStandIn.envelope("10402", "PIN码错误"));
        s.secret("app-rc/update/pin", (call, data) -> {
            if (call.param("verificationCode") != null) {
                if (!codeRight(call, data)) {
                    return wrongCode();
                }
            } else if (!pin(data).equals(call.param("pinCode"))) {
                return BackendStandIn.envelope("10402", "原PIN码错误");
            }
            data.getAsJsonObject("rc").addProperty("pin", call.param("newPinCode"));
            return done("修改成功");
        });
        s.secret("app-rc/pin/safe-problem", (call, data) -> {
            saveQuestions(call, data);
            data.getAsJsonObject("rc").addProperty("pin", call.param("pin"));
            return done("设置成功");
        });
        s.secret("secret-settings/getQuestion", (call, data) -> BackendStandIn.secretOk(sec(data).get("questions")));
        s.secret("secret-settings/getDsspQuestion", (call, data) -> BackendStandIn.secretOk(sec(data).get("questions")));
        s.secret("secret-settings/findByUserId", (call, data) -> user(data).equals(call.param("userId"))
                ? BackendStandIn.secretOk(sec(data).get("userQuestions"))
                : BackendStandIn.envelope("10406", "用户不存在"));
        s.secret("secret-settings/checkAnswer", (call, data) -> {
            for (JsonElement e : call.params.getAsJsonArray("secretQuestions")) {
                JsonObject given = e.getAsJsonObject();
                JsonObject own = userQuestion(data, given.get("codeName").getAsString());
                if (own == null || !own.get("answer").getAsString().equals(MD5.GetMD5Code(given.get("answer").getAsString()))) {
                    return BackendStandIn.envelope("10403", "安全问题答案错误");
                }
            }
            if ("true".equals(call.param("modifyPinFlag"))) {
                data.getAsJsonObject("rc").addProperty("pin", call.param("pin"));
            }
            return done("验证通过");
        });
        s.secret("secret-settings/saveOrUpdate", (call, data) -> {
            saveQuestions(call, data);
            return done("保存成功");
        });
        s.plain("app-rc/ocr/id-card", (call, data) -> {
            JsonArray files = new JsonArray();
            Matcher m = FILE_PART.matcher(call.body);
            while (m.find()) {
                files.add(m.group(1));
            }
            if (files.size() < 2) {
                return BackendStandIn.envelope("10405", "请上传身份证正反面照片");
            }
            sec(data).add("idCards", files);
            return done("认证成功");
        });
    }

    /** A success without a result: the SDK reads only the code. */
    private static JsonObject done(String message) {
        return BackendStandIn.envelope("00000", message);
    }

    private static JsonObject wrongCode() {
        return BackendStandIn.envelope("10401", "验证码错误");
    }

    private static JsonObject sec(JsonObject data) {
        return data.getAsJsonObject("rcSecurity");
    }

    private static String user(JsonObject data) {
        return data.getAsJsonObject("user").get("userId").getAsString();
    }

    private static String pin(JsonObject data) {
        return data.getAsJsonObject("rc").get("pin").getAsString();
    }

    private static boolean codeRight(BackendStandIn.Call call, JsonObject data) {
        String sent = sec(data).get("smsCode").getAsString();
        return !sent.isEmpty() && sent.equals(call.param("verificationCode"));
    }

    private static JsonObject device(JsonObject data, String uniqueNo) {
        for (JsonElement e : sec(data).getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("uniqueNo").getAsString().equals(uniqueNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userQuestion(JsonObject data, String codeName) {
        for (JsonElement e : sec(data).getAsJsonArray("userQuestions")) {
            if (e.getAsJsonObject().get("codeName").getAsString().equals(codeName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's questions become the ones sent, each with the MD5 of its answer. */
    private static void saveQuestions(BackendStandIn.Call call, JsonObject data) {
        JsonArray saved = new JsonArray();
        for (JsonElement e : call.params.getAsJsonArray("secretQuestions")) {
            JsonObject given = e.getAsJsonObject();
            JsonObject question = new JsonObject();
            question.add("id", given.get("id"));
            question.add("codeName", given.get("codeName"));
            question.add("codeValue", given.get("codeValue"));
            question.addProperty("answer", MD5.GetMD5Code(given.get("answer").getAsString()));
            saved.add(question);
        }
        sec(data).add("userQuestions", saved);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
