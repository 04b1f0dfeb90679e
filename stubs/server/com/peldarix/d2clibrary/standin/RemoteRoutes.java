/*
 * Part of the backend stand-in (see BackendStandIn): the remote control of the car. A command is
 * answered with its requestId at once; the car (data "remote") carries it out a moment later
 * (pushDelayMs), and its result goes to the user's topic DsSDK/<userId> through the MQTT broker, as
 * {"content": "<the RemoteControlEvent's JSON>"}. An offline car takes commands but never answers.
 * Also the car's state, its A/C reservations, the charging reservation and the car-image package.
 */
package com.peldarix.d2clibrary.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class RemoteRoutes {

    /** The car's images a package holds: <saleSubmodelId>_<part>_max.png. */
    private static final String[] PARTS = {"head", "headonlight", "trunkclose", "trunkopen", "topnone", "tophad",
            "rightrearclose", "rightrearopen", "rightfrontclose", "rightfrontopen", "leftrearclose", "leftrearopen",
            "leftfrontclose", "leftfrontopen", "bodynone", "leftfrontdoorclose", "lefttreardoorclose",
            "rightfrontdoorclose", "rightreardoorclose"};
    private static final String[] DOORS = {"leftBeforeDoor", "leftAfterDoor", "rightBeforeDoor", "rightAfterDoor", "trunk"};

    private static final ScheduledExecutorService CAR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in car");
        thread.setDaemon(true);
        return thread;
    });

    static void register(BackendStandIn s) {
        s.secret("app-rc/vehSnapShot", (call, data) -> car(call, data) != null
                ? BackendStandIn.secretOk(snapshot(data)) : unknownCar());
        s.secret("app-rc/charging-flag", (call, data) -> {
            if (car(call, data) == null) {
                return unknownCar();
            }
            JsonObject flag = new JsonObject();
            flag.add("chargingFlag", remote(data).get("chargingFlag"));
            return BackendStandIn.secretOk(flag);
        });
        s.secret("app-rc/appointAirList", (call, data) -> car(call, data) != null
                ? BackendStandIn.secretOk(remote(data).get("airList")) : unknownCar());

        command(s, "app-rc/remoteControlDoors", (call, car) -> {
            if ("LOCKING".equals(call.param("doorLock"))) {
                for (String door : DOORS) {
                    if ("1".equals(car.get(door).getAsString())) {
                        return result("103114", "车门未关闭，无法上锁", "0");
                    }
                }
                car.addProperty("carDoor", "0");
                return result("0000", "车门已上锁", "0");
            }
            car.addProperty("carDoor", "1");
            return result("0000", "车门已解锁", "0");
        });
        command(s, "app-rc/remoteControlAir", (call, car) -> {
            boolean start = "start".equals(call.param("status"));
            boolean on = !"0".equals(car.get("airConditioner").getAsString());
            if (start == on) {
                return start ? result("103141", "空调已开启", "1") : result("103142", "空调已关闭", "1");
            }
            car.addProperty("airConditioner", start ? "1" : "0");
            return result("0000", start ? "空调已开启" : "空调已关闭", "1");
        });
        command(s, "app-rc/remoteControlTurnLightPlusHorn", (call, car) -> result("0000", "寻车成功", "0"));
        command(s, "app-rc/remoteControlSignalLight", (call, car) -> result("0000", "闪灯成功", "0"));
        command(s, "app-rc/remoteControlWhistle", (call, car) -> result("0000", "鸣笛成功", "0"));
        command(s, "app-rc/remoteControlVehinfo", (call, car) -> {
            car.addProperty("finallyPushTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return result("0000", "车况已更新", "0");
        });
        command(s, "app-rc/remoteControlCharging", (call, car) -> {
            if (!"0".equals(car.get("cableDetected").getAsString())) {
                return result("103145", "充电枪未连接，无法充电", "2");
            }
            car.addProperty("charge", "1");
            car.addProperty("chargingType", "0");
            return result("0000", "开始充电", "2");
        });
        command(s, "app-rc/remoteControlChargingForTiming", (call, car) -> {
            String[] time = call.param("time").split("-");
            JsonObject program = new JsonObject();
            program.addProperty("hour", time[0]);
            program.addProperty("minute", time[1]);
            JsonArray programs = new JsonArray();
            programs.add(program);
            car.addProperty("chargingType", "1");
            car.addProperty("chargingPrograms", programs.toString());
            return result("0000", "预约充电成功", "2");
        });
        command(s, "app-rc/remoteControlAirForTiming", (call, car) -> {
            remote(s.data()).add("airList", call.params.get("body"));
            return result("0000", "预约空调已设置", "1");
        });

        s.plain("appfile/select-file", (call, data) -> {
            JsonObject pack = remote(data).getAsJsonObject("imagePackage");
            JsonArray files = new JsonArray();
            if (pack.get("saleSubmodelId").getAsString().equals(call.param("saleSubmodelId"))) {
                JsonObject file = new JsonObject();
                file.addProperty("downloadPath", s.url() + "appfile/package/" + pack.get("name").getAsString() + ".zip");
                files.add(file);
            }
            return BackendStandIn.ok(files);
        });
        s.download("appfile/package/" + remote(s.data()).getAsJsonObject("imagePackage").get("name").getAsString() + ".zip",
                (call, data) -> imagePackage(remote(data).getAsJsonObject("imagePackage")));
    }

    /** What the car (its state, the snapshot) does with a command, and the result it reports. */
    private interface Command {
        JsonObject carryOut(BackendStandIn.Call call, JsonObject car);
    }

    private static void command(BackendStandIn s, String path, Command command) {
        String type = path.substring(path.indexOf('/') + 1);
        s.secret(path, (call, data) -> {
            if (car(call, data) == null) {
                return unknownCar();
            }
            JsonObject remote = remote(data);
            String requestId = UUID.randomUUID().toString();
            if (remote.get("online").getAsBoolean()) {
                String topic = "DsSDK/" + data.getAsJsonObject("user").get("userId").getAsString();
                CAR.schedule(() -> {
                    JsonObject event;
                    synchronized (data) {
                        event = command.carryOut(call, snapshot(data));
                    }
                    event.addProperty("type", type);
                    event.addProperty("requestId", requestId);
                    JsonObject message = new JsonObject();
                    message.addProperty("content", event.toString());
                    MqttBroker broker = s.broker();
                    if (broker != null) {
                        broker.publish(topic, message.toString());
                    }
                }, remote.get("pushDelayMs").getAsLong(), TimeUnit.MILLISECONDS);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("requestId", requestId);
            answer.add("surplusTimes", remote.get("surplusTimes"));
            return BackendStandIn.secretOk(answer);
        });
    }

    private static JsonObject result(String title, String content, String callBackType) {
        JsonObject event = new JsonObject();
        event.addProperty("title", title);
        event.addProperty("content", content);
        event.addProperty("callBackType", callBackType);
        return event;
    }

    private static JsonObject car(BackendStandIn.Call call, JsonObject data) {
        return data.getAsJsonObject("car").get("vin").getAsString().equals(call.param("vin")) ? data : null;
    }

    private static JsonObject unknownCar() {
        return BackendStandIn.envelope("00301", "车辆不存在");
    }

    private static JsonObject remote(JsonObject data) {
        return data.getAsJsonObject("remote");
    }

    private static JsonObject snapshot(JsonObject data) {
        return remote(data).getAsJsonObject("snapshot");
    }

    /** A zip of plain images of the car's model: one colour for its closed parts, one for the open. */
    private static byte[] imagePackage(JsonObject pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String part : PARTS) {
                zip.putNextEntry(new ZipEntry(pack.get("saleSubmodelId").getAsString() + "_" + part + "_max.png"));
                BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
                int colour = Integer.parseInt(pack.get(part.contains("open") ? "openColor" : "color").getAsString().substring(1), 16);
                for (int x = 0; x < 24; x++) {
                    for (int y = 0; y < 24; y++) {
                        image.setRGB(x, y, colour);
                    }
                }
                ImageIO.write(image, "png", zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
