// Stands in for the MQTT broker that the login answer points the app at (mqIp, mqPort): the real moquette broker,
// embedded on 127.0.0.1, in memory, telemetry off. It takes the users' MQTT credentials (mqClient, mqPassword in
// users.json) and anonymous clients (the device stand-in).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

final class Broker {

    static int start() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "0");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        JsonArray users = StandIns.data("users.json").getAsJsonArray();
        Server server = new Server();
        server.startServer(new MemoryConfig(p), Collections.emptyList(), null, (clientId, name, pwd) -> {
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("mqClient").getAsString().equals(name) && pwd != null
                        && u.get("mqPassword").getAsString().equals(new String(pwd, StandardCharsets.UTF_8))) {
                    return true;
                }
            }
            return false;
        }, null);
        // The bound port is recorded when the (asynchronous) bind completes; moquette's getPort may then throw
        // ConcurrentModificationException (its map is written by the binding thread), so it is asked again.
        int port = 0;
        for (int i = 0; i < 100 && port == 0; i++) {
            Thread.sleep(50);
            try {
                port = server.getPort();
            } catch (java.util.ConcurrentModificationException e) {
                port = 0;
            }
        }
        return port;
    }
}
