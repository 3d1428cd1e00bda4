// Entry point of the stand-ins for everything the app reaches over the network: Backend (its HTTP servers, the city
// and weather services), Broker (the MQTT broker) and Devices (the purifiers). Data comes from stubs/data.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StandIns {
    static final Path DATA = Paths.get("stubs", "data");
    private static int backendPort;
    private static int brokerPort;

    /**
     * Starts broker, devices and backend once (ephemeral ports) and points the JVM's HTTP proxy setting at the
     * backend, so every fixed address of the app reaches it and nothing leaves this machine.
     */
    public static synchronized void start() throws Exception {
        if (backendPort != 0) {
            return;
        }
        brokerPort = Broker.start();
        Devices.start(brokerPort);
        backendPort = Backend.start(brokerPort);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backendPort));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static int backendPort() {
        return backendPort;
    }

    public static int brokerPort() {
        return brokerPort;
    }

    static JsonElement data(String name) {
        try (Reader r = Files.newBufferedReader(DATA.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name, e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend (HTTP, also the proxy): 127.0.0.1:" + backendPort);
        System.out.println("broker (MQTT): 127.0.0.1:" + brokerPort);
        System.out.println("proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backendPort
                + " -Dhttp.nonProxyHosts=");
        System.out.println("stand-ins up; Ctrl-C stops them");
        Thread.currentThread().join();
    }
}
