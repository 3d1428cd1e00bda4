/*
 * Shared base for the app's landscape screens, wrapping navigation, a single toast, a single
 * progress dialog, string storage in the "USERINFO" preferences file, and sending MQTT messages.
 * Session helpers read the user id, user type and MAC from that store to build the MQTT client id.
 * The token-failure paths wipe the store and restart at login. Each outgoing message is recorded
 * in GlobalField.retys before publishing, so a timer check 1.2 seconds later can resend the same
 * topic and payload, guided by the counter kept there.
 */
package hkq.freshingair.tab.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.activity.login.LoginActivity;
import hkq.freshingair.tab.util.GlobalField;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;

public class BaseActivity extends AppCompatActivity {
    /**
     * At most one dialog is kept; showWait and showWaitWithCancle dismiss any earlier one before
     * replacing it.
     */
    private ProgressDialog mProgressDialog;
    public Activity mActivity;
    /**
     * Only the latest toast is tracked, so a new one cancels the previous one instead of queueing
     * behind it.
     */
    private Toast toast;
    /**
     * One timer per activity runs the resend checks; it is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Local copy of the shared retry count, read and incremented by the resend check.
     */
    private int times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕为横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity = this;
    }

    /**
     * 打开activity
     *
     * @param cls
     */
    protected void openActivity(Class<?> cls) {
        Intent it = new Intent(this, cls);
        startActivity(it);
    }

    /**
     * 打开一个新的Activity，会清除其他的Activity
     * @param cls
     */
    protected void openActivityClearTop(Class<?> cls) {
        Intent it = new Intent(this, cls);
        // NEW_TASK together with CLEAR_TASK starts the target as the root of a fresh task, so back
        // navigation cannot return to any earlier screen.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

    /**
     * 显示toast
     *
     * @param text
     */
    protected void showToast(String text) {
        hideToast();
        // Uses the application context, so the toast is not bound to this activity's lifetime.
        toast = Toast.makeText(getApplication().getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 隐藏toast
     */
    protected void hideToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 显示等待对话框
     *
     * @param msg
     */
    protected void showWait(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ProgressDialog.show(this, null, msg);
        mProgressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.progressbar));
    }

    protected void showWaitWithCancle(String msg, DialogInterface.OnCancelListener listener) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Cancelable is true, so pressing back dismisses the dialog and invokes the listener.
        mProgressDialog = ProgressDialog.show(this, null, msg, false, true, listener);
        mProgressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.progressbar));
    }

    /**
     * 修改等待对话框信息
     *
     * @param msg
     */
    protected void updateWait(String msg) {
        if (mProgressDialog != null) {// 可修改
            mProgressDialog.setMessage(msg);
        } else {// 无法修改
            // With no dialog open a new one is shown instead, so calling this alone also works.
            mProgressDialog = ProgressDialog.show(this, null, msg);
            mProgressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.progressbar));
        }
    }

    /**
     * 取消等待对话框
     */
    protected void hideWait() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 获取token
     */
    public String getToken(){
        SharedPreferences pref = getSharedPreferences("USERINFO",
                MODE_PRIVATE);
        // Returns "" rather than null when no token is stored.
        return pref.getString("token", "");
    }

    /**
     * 获取缓存数据
     *
     * @param key
     */
    protected String getCache(String key) {
        SharedPreferences pref = getSharedPreferences("USERINFO",
                MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * 设置缓存数据
     * @param context
     * @param key
     * @param value
     */
    protected void setCache(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("USERINFO",
                MODE_PRIVATE);
        // commit writes synchronously, and its success result is ignored.
        pref.edit().putString(key, value).commit();
    }

    /**
     * 清除缓存
     * @param context
     */
    protected void clearCache(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USERINFO",
                MODE_PRIVATE);
        // Removes every key in the store, including the token, user id and the MQTT settings that
        // MQActivity reads through getCache.
        pref.edit().clear().commit();
    }

    /**
     * 登录过期统一跳转
     */
    public void onTokenFail() {
        showToast("Token失效，请重新登录");
        // The cache is cleared before leaving so the login screen starts with no stored session;
        // finish plus a cleared task leaves login as the only screen.
        clearCache(this);
        finish();
        openActivityClearTop(LoginActivity.class);
    }

    /**
     * 账号在其他地方登录的跳转
     */
    public void onOtherLogin(){
        showToast("您的账号在其他地方登录，请重新登录");
        clearCache(this);
        finish();
        openActivityClearTop(LoginActivity.class);
    }

    /**
     * 判断是否为空值，为空返回true
     * @param str
     */
    protected boolean isNullStr(String str) {
        if (str == null || str.equals(""))
            return true;
        else
            return false;
    }


    public String getClientId(){
        String clientid = getCache("userId");
        // getCache gives "" for a missing key, so equals is never called on null here. For
        // user_type "6" the enterprise manager id replaces the user id.
        if(getUserType().equals("6")) {
            clientid = getEnterpriseManagerId();
        }
        String mac = getCache("mac").replace(":", "");
        // Example: mac "AA:BB:CC" and userId "42" give "APP_AABBCC_42".
        return "APP_"+mac+"_"+clientid;
    }

    /**
     * 得到登陆人的userId
     *
     * @return userId
     */
    public String getLoginUserId() {
        return getCache("userId");
    }

    /**
     * 得到登陆人的type
     */
    public String getUserType(){
        return getCache("user_type");
    }

    public String getEnterpriseManagerId(){
        return getCache("enterpriseManagerId");
    }

    //发送mq的方法
    public void publish(MqttClient client, String topic, String pubMsg) {
        // QoS 2 asks the broker for exactly-once delivery, and the message is not retained after
        // disconnect.
        int pubQos = 2;
        boolean retained = false;
        try {
            //参数分别为:主题，消息的字节数组，消息的服务质量，是否在服务器保留断开连接后的最后一条消息
            Log.i("zc_mqtt", "topic:" + topic + " msg:" + pubMsg + " qos:" + pubQos + " retained:" + retained);
            // Failures are only logged; the caller gets no signal.
            client.publish(topic, pubMsg.getBytes(), pubQos, retained);
        } catch (MqttException e) {
            Log.e("qmtt发送异常****：", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 使用myClient对象发送数据操作
     * @param topic
     * @param msg
     */
    protected void sendMqttMsg(final String topic, final String msg,int workType){
        // The last send is saved globally, so the retry check can resend it without these
        // arguments.
        GlobalField.retys.setSendMsg(msg);
        GlobalField.retys.setTopic(topic);
        GlobalField.retys.setWorkTypeCache(workType);
        // Without a client nothing is sent and no retry is scheduled.
        if(GlobalField.myClient != null){
            // Publishing runs off the UI thread because the synchronous MqttClient.publish blocks
            // until it completes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("qmtt发送"+topic+"数据：",msg);
                    publish(GlobalField.myClient, topic, msg);
                    timeOutRetry();
                }
            }).start();
        }
    }

    //发送数据1.2秒后，若重发次数小于1则重发消息
    private void timeOutRetry(){
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The counter lives in GlobalField, so sends from any screen share it.
                times = GlobalField.retys.getRetryTime();
                // Trace: count 0 leads to a resend and sets the count to 1; that resend schedules
                // its own check, which sees 1 and stops. Whether to resend depends only on the
                // counter, not on delivery.
                if(times < 1){
                    // The resend is started from the UI thread, and sendMqttMsg then starts a new
                    // publish thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            times++;
                            GlobalField.retys.setRetryTime(times);
                            sendMqttMsg(GlobalField.retys.getTopic(),GlobalField.retys.getSendMsg(),GlobalField.retys.getWorkTypeCache());
                            Log.e("qmtt重发",times+"次数据："+GlobalField.retys.getRetryTime());
                        }
                    });
                }
                // Cancels only this task; the timer stays usable for later sends.
                cancel();
            }
        },1200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideToast();
        hideWait();
        // Stops pending resend checks so none fire after the activity is gone.
        timer.cancel();
    }

}
