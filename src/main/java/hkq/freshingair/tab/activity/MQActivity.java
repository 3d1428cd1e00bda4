/*
 * Builds and maintains one MQTT connection per screen. initClient creates a Paho client from the
 * broker address and credentials kept in the cache, forwards incoming messages to a
 * caller-supplied CallMqMsg, and shares the client through GlobalField.myClient so
 * BaseActivity.sendMqttMsg can publish on it. A single-thread scheduler then checks every second
 * and starts a connect thread whenever the client is not connected, and each connect also
 * subscribes to the stored topic. onDestroy stops the checks and disconnects.
 */
package hkq.freshingair.tab.activity;

import android.os.Bundle;
import android.util.Log;

import hkq.freshingair.tab.util.GlobalField;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQActivity extends BaseActivity{

    /**
     * Runs the once-per-second connection check started by startReconnect.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Topic subscribed after each successful connect.
     */
    private String topic;

    private MqttClient client;
    private MqttConnectOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化mq，订阅topic，设置callback
     * @param clientId
     * @param topic
     * @param callback
     */
    public void initClient(String clientId, String topic ,final CallMqMsg callback){
        Log.i("zc_mqtt","clientId:"+clientId+" topic:"+topic);
        Log.e("qmtt初始化：","++++++++++++++initClient: +++++++++++++");

        this.topic = topic;

        try {
            Log.i("zc_mqtt","host:tcp://" + getCache("mq_ip") + ":" + getCache("mq_port"));
            // MemoryPersistence keeps in-flight QoS state only in memory, so that state is lost
            // when the process ends.
            client = new MqttClient("tcp://" + getCache("mq_ip") + ":" + getCache("mq_port"), clientId, new MemoryPersistence());
            options = new MqttConnectOptions();
            // With a clean session the broker forgets subscriptions on disconnect, which is why
            // connect subscribes again every time.
            options.setCleanSession(true);
            options.setUserName(getCache("mq_user"));
            Log.i("zc_mqtt","userName:"+getCache("mq_user"));
            options.setPassword(getCache("mq_pwd").toCharArray());
            Log.i("zc_mqtt","password:******");
            // Number of seconds Paho waits for the connection before failing.
            options.setConnectionTimeout(10);
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    Log.e("qmtt","连接丢失****:"+cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // Passes the payload text first, then the topic; this runs on Paho's callback
                    // thread, not the UI thread.
                    callback.getMqMsg(message.toString(),topic);
                    Log.e("qmtt收到主题："+topic+"数据：",message.toString());
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {

                }
            });
            // Replaces any client stored by an earlier screen with this one.
            GlobalField.myClient = client;
        } catch (Exception e) {
            e.printStackTrace();
        }
        startReconnect();
    }

    private void startReconnect() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 starts the first connect attempt at once, then the check repeats
        // every 1000 ms.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!client.isConnected()) {
                    connect();
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    private void connect() {
        // Connecting runs on its own thread, so a connect that waits up to 10 seconds does not
        // block the scheduler thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("qmtt--opt--user", options.getUserName());
                    Log.e("qmtt--opt--pwd", "******");
                    Log.e("qmtt--opt--version", options.getMqttVersion()+ "");
                    Log.e("qmtt--client--id", client.getClientId());
                    Log.e("qmtt--client--url", client.getServerURI());
                    client.connect(options);
                    try {
                        // Subscribe errors are caught separately, so a failure here leaves the
                        // connection open.
                        client.subscribe(topic, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public interface CallMqMsg {
        void getMqMsg(String msg,String topic);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(scheduler != null){
                // After shutdown no further periodic checks start, so the client is not
                // reconnected after the disconnect below.
                scheduler.shutdown();
            }
            if(client != null){
                client.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void reconnect(){
        // Public hook that makes one immediate connect attempt outside the schedule.
        if(!client.isConnected()){
            connect();
        }
    }
}
