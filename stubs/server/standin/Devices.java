// Stands in for the purifiers: one state per device of devices.json, on the broker. Each takes commands on
// client/<equipmentNo> (work types 1000, 1, 2, 3, 4, 6), applies them and answers on the commanding user's topic
// (app/<userId>, app/<enterpriseManagerId> for user type 6); an offline one answers nothing. Every few seconds the
// online ones send readings (2002); a device with flapSeconds goes off and on line (2001). Both go to the topics of
// the device's owners (for user type 6 both app/<enterpriseManagerId> and app/<userId>, which FloorActivity reads).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class Devices {
    private static final int PERIOD_SECONDS = 10;
    private static final Gson GSON = new Gson();
    private static final Random RND = new Random(7);
    // Device state is only touched on this thread.
    private static final ScheduledExecutorService LOOP = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-devices");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    private static JsonArray users;
    private static MqttClient client;

    static void start(int brokerPort) throws Exception {
        users = StandIns.data("users.json").getAsJsonArray();
        reset();
        client = new MqttClient("tcp://127.0.0.1:" + brokerPort, "standin-devices", new MemoryPersistence());
        // The broker keeps the session, so a dropped connection comes back with its subscription.
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        options.setMaxInflight(1000);
        // A broker that has just bound its port now and then drops the first connection: try again.
        for (int attempt = 1; ; attempt++) {
            try {
                if (!client.isConnected()) {
                    client.connect(options);
                }
                client.subscribe("client/+", 1, (topic, m) -> LOOP.execute(() ->
                        command(topic.substring("client/".length()), new String(m.getPayload(), StandardCharsets.UTF_8))));
                break;
            } catch (MqttException e) {
                if (attempt == 5) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        LOOP.scheduleWithFixedDelay(Devices::tick, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    /** Puts every device back into its state from devices.json. */
    public static void reset() {
        on(() -> {
            DEVICES.clear();
            for (JsonElement e : StandIns.data("devices.json").getAsJsonArray()) {
                Device d = new Device(e.getAsJsonObject());
                DEVICES.put(d.no, d);
            }
            return null;
        });
    }

    /** Each online device sends its readings (2002) now. */
    public static void sendReadings() {
        on(() -> {
            for (Device d : DEVICES.values()) {
                if (d.online) {
                    send(d, 2002, readings(d));
                }
            }
            return null;
        });
    }

    /** Sets a device on or off line and sends the change (2001). */
    public static void setOnline(String no, boolean online) {
        on(() -> {
            Device d = DEVICES.get(no);
            d.online = online;
            send(d, 2001, obj("online", online ? 1 : 0));
            return null;
        });
    }

    /** A device's full state as its 1000 answer carries it, plus "online". */
    public static JsonObject state(String no) {
        return on(() -> DEVICES.get(no).state());
    }

    private static <T> T on(Callable<T> job) {
        try {
            return LOOP.submit(job).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void tick() {
        long now = System.currentTimeMillis();
        for (Device d : DEVICES.values()) {
            if (d.flapMillis > 0 && now >= d.nextFlap) {
                d.nextFlap = now + d.flapMillis;
                d.online = !d.online;
                send(d, 2001, obj("online", d.online ? 1 : 0));
            }
            if (d.online) {
                int pm = d.readings.get("pm25").getAsInt() + (d.current() != 0 ? -RND.nextInt(3) : RND.nextInt(3));
                d.readings.addProperty("pm25", Math.max(5, Math.min(300, pm)));
                send(d, 2002, readings(d));
            }
        }
    }

    private static JsonObject readings(Device d) {
        return obj("sensorDate", d.sensor(), "isSwitch", d.current() != 0);
    }

    private static void command(String no, String text) {
        Device d = DEVICES.get(no);
        if (d == null || !d.online) {
            return;
        }
        JsonObject m;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int type = m.has("workType") ? m.get("workType").getAsInt() : -1;
        String cmd = m.has("cmd") ? m.get("cmd").getAsString() : "";
        boolean on = "true".equals(cmd);
        JsonElement data = m.get("data");
        JsonObject answer = null;
        boolean ok;
        try {
            switch (type) {
                case 1000:
                    answer = d.state();
                    answer.remove("online");
                    ok = true;
                    break;
                case 1:
                    long seconds = on ? data.getAsJsonObject().get("countDown").getAsLong() : 0;
                    ok = !on || seconds > 0;
                    if (ok) {
                        d.manualEnd = on ? System.currentTimeMillis() + seconds * 1000 : 0;
                    }
                    break;
                case 2:
                    ok = d.type.startsWith("0x01");
                    if (ok) {
                        d.linkage = on;
                    }
                    break;
                case 3:
                    JsonObject t = data.getAsJsonObject();
                    ok = !on || used(t, "pm25") || used(t, "tvoc") || used(t, "ch2o");
                    if (ok && on) {
                        d.autoMode = t.deepCopy();
                    }
                    d.auto = ok ? on : d.auto;
                    break;
                case 4:
                    ok = true;
                    for (JsonElement e : data.getAsJsonArray()) {
                        JsonObject g = e.getAsJsonObject();
                        int n = g.get("theGroup").getAsInt();
                        ok &= n >= 1 && n <= 5 && g.get("beginTime").getAsString().matches("\\d{1,2}:\\d{2}")
                                && g.get("endTime").getAsString().matches("\\d{1,2}:\\d{2}");
                        if (ok) {
                            d.groups[n - 1] = g.deepCopy();
                        }
                    }
                    break;
                case 6:
                    int level = Integer.parseInt(cmd);
                    ok = level >= 1 && level <= d.fanMax;
                    if (ok) {
                        d.stall = level;
                    }
                    break;
                default:
                    ok = false;
            }
        } catch (RuntimeException e) {
            ok = false;
        }
        String topic = replyTopic(m);
        if (topic != null) {
            publish(topic, obj("clientId", no, "workType", type, "success", ok, "data", answer));
        }
    }

    private static boolean used(JsonObject t, String name) {
        return t.has(name + "Isused") && t.get(name + "Isused").getAsBoolean();
    }

    // The commanding user's topic, from the command's userid; else the id at the end of its clientId APP_<mac>_<id>.
    private static String replyTopic(JsonObject m) {
        String id = m.has("userid") ? m.get("userid").getAsString() : "";
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userId").getAsString().equals(id)) {
                return "app/" + u.get(u.get("userType").getAsInt() == 6 ? "enterpriseManagerId" : "userId").getAsString();
            }
        }
        String c = m.has("clientId") ? m.get("clientId").getAsString() : null;
        return c == null ? null : "app/" + c.substring(c.lastIndexOf('_') + 1);
    }

    private static void send(Device d, int workType, JsonObject data) {
        for (String topic : d.topics) {
            publish(topic, obj("clientId", d.no, "workType", workType, "success", true, "data", data));
        }
    }

    private static void publish(String topic, JsonObject msg) {
        try {
            client.publish(topic, msg.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            System.err.println("device stand-in: publish to " + topic + " failed: " + e);
        }
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static final class Device {
        final String no;
        final String type;
        final int fanMax;
        final long flapMillis;
        final Set<String> topics = new LinkedHashSet<>();
        final JsonObject readings;
        final JsonObject[] groups = new JsonObject[5];
        boolean online;
        boolean airSwitch;
        boolean auto;
        boolean linkage;
        int stall;
        long manualEnd;
        long nextFlap;
        JsonObject autoMode;

        Device(JsonObject c) {
            no = c.get("equipmentNo").getAsString();
            type = c.get("equipmentType").getAsString();
            fanMax = c.get("fanMax").getAsInt();
            flapMillis = c.has("flapSeconds") ? c.get("flapSeconds").getAsLong() * 1000 : 0;
            nextFlap = System.currentTimeMillis() + flapMillis;
            readings = c.getAsJsonObject("readings").deepCopy();
            online = c.get("online").getAsBoolean();
            airSwitch = c.get("airSwitch").getAsBoolean();
            auto = c.get("autoOn").getAsBoolean();
            linkage = c.get("linkageOn").getAsBoolean();
            stall = c.get("stall").getAsInt();
            long seconds = c.get("manualSeconds").getAsLong();
            manualEnd = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
            autoMode = c.has("autoMode") ? c.getAsJsonObject("autoMode").deepCopy() : obj("pm25Isused", true,
                    "pm25Exceed", "75", "tvocIsused", false, "tvocExceed", "", "ch2oIsused", false, "ch2oExceed", "");
            for (int i = 0; i < 5; i++) {
                groups[i] = obj("theGroup", i + 1, "beginTime", "10:00", "endTime", "12:00", "repeatType", "0",
                        "isSwitch", false);
            }
            if (c.has("reservationMode")) {
                for (JsonElement e : c.getAsJsonArray("reservationMode")) {
                    groups[e.getAsJsonObject().get("theGroup").getAsInt() - 1] = e.getAsJsonObject().deepCopy();
                }
            }
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                if (u.getAsJsonArray("devices").contains(c.get("equipmentNo"))) {
                    topics.add("app/" + u.get("userId").getAsString());
                    if (u.get("userType").getAsInt() == 6) {
                        topics.add("app/" + u.get("enterpriseManagerId").getAsString());
                    }
                }
            }
        }

        long countDown() {
            return Math.max(0, manualEnd - System.currentTimeMillis()) / 1000;
        }

        boolean reserved() {
            for (JsonObject g : groups) {
                if (g.get("isSwitch").getAsBoolean()) {
                    return true;
                }
            }
            return false;
        }

        // NS code of the mode that drives the fan: 1 manual, 2 linkage, 3 auto, 4 reservation, 0 standby.
        int current() {
            return countDown() > 0 ? 1 : linkage ? 2 : auto ? 3 : reserved() ? 4 : 0;
        }

        JsonObject sensor() {
            JsonObject s = readings.deepCopy();
            s.addProperty("equipmentDid", no);
            s.addProperty("currentWorkState", String.valueOf(current()));
            s.addProperty("purgestates", current() != 0);
            return s;
        }

        JsonObject state() {
            // The 1000 work type digits: 1 manual, 2 reservation, 3 auto, 4 linkage.
            String modes = (countDown() > 0 ? "1" : "") + (reserved() ? "2" : "") + (auto ? "3" : "") + (linkage ? "4" : "");
            List<JsonObject> reservation = new ArrayList<>();
            for (JsonObject g : groups) {
                reservation.add(g.deepCopy());
            }
            JsonObject info = obj("autoMode", autoMode.deepCopy(), "manualMode", obj("countDown", countDown()),
                    "reservationMode", reservation);
            return obj("airStatus", obj("airSwitch", airSwitch, "stall", stall), "sensorDate", sensor(),
                    "workModel", obj("errCode", "0", "currentWorkState", current(), "workType", modes,
                            "equipmentStatus", online ? 1 : 0, "workinfo", info), "online", online);
        }
    }
}
