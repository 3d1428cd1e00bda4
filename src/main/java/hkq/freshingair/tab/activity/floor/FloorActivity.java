/*
 * Shows a floor screen made of a background image that steps through floors and an image banner.
 * On create it checks the stored token; with one, it builds a FloorPresenter that fetches the
 * floor list and banner data, and opens an MQTT client whose messages pass through a Handler.
 * Floor data is kept in GlobalField.allDevInfos. The MQTT handler updates that list per device,
 * and the timer reads it to pick the next floor's background. The presenter calls back into
 * showFloor, showBanner, showError and tokenFail. The first showFloor starts the timer, which
 * onDestroy cancels.
 */
package hkq.freshingair.tab.activity.floor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.activity.MQActivity;
import hkq.freshingair.tab.bean.AllDevInfo;
import hkq.freshingair.tab.bean.BannerB;
import hkq.freshingair.tab.bean.MQTTres;
import hkq.freshingair.tab.bean.OnlineBean;
import hkq.freshingair.tab.bean.SensorData;
import hkq.freshingair.tab.util.GlobalField;
import hkq.freshingair.tab.veiw.FloorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
    楼层界面(界面进来要检查token)
 */
public class FloorActivity extends MQActivity implements FloorContract.IFloorView {

    private static String TAG="FloorActivity";

    Banner banner;

    TextView tv;

    FloorView iv;

    /**
     * Banner rotation interval in seconds. showBanner replaces it with the server's rotation time.
     */
    int time=10;
    /**
     * Full banner image URLs, appended to on each showBanner call and copied into images by
     * setBanner.
     */
    private List<String> strs=new ArrayList<>();
    private List<String> images=new ArrayList<>();
    private String path="";

    /**
     * One Timer for the whole activity. Cancelling it in onDestroy discards its scheduled
     * floor-switch task.
     */
    private Timer timer =new Timer();

    private FloorPresenter mPresenter;

    private Gson gson=new Gson();

    /**
     * Makes sure initView, and so startTimer, runs only for the first floor result.
     */
    private boolean isFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor);
        ButterKnife.bind(this);
        // Without a token, nothing else is set up: no presenter, no MQTT client and no handler.
        if(TextUtils.isEmpty(getToken())){
            onTokenFail();
        }else{
            init();
        }
    }

    /**
     * Starts both network requests, then the MQTT client, and builds the handler last.
     */
    private void init() {
        mPresenter=new FloorPresenter(this);
        mPresenter.floor(getToken());
        mPresenter.getBanner();
        initMQTT();
        initHandler();
    }

    private Handler handler;

    private void initMQTT() {

        // Subscribes under the topic "app/<login user id>". Incoming messages are passed to the
        // handler, so the list updates and UI work run on the thread that created it in onCreate.
        initClient(
                getClientId(),
                "app/"+getLoginUserId(),
                new CallMqMsg() {
                    @Override
                    public void getMqMsg(String msg,String topic) {
                        Message message=new Message();

                        // The app topic is checked first. A topic matching neither pattern leaves
                        // what at 0, which the handler ignores.
                        if(topic.contains("app/"+getLoginUserId())){
                            message.what=1;
                        }else  if(topic.contains("client/"+getClientId())){
                            message.what=2;
                        }
                        message.obj=msg;
                        handler.sendMessage(message);
                    }
                }
        );
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the calling thread, here the main thread
        // during onCreate.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){
                    MQTTres mqttRes;
                    try{
                        // A payload that is not valid JSON is logged and dropped without touching
                        // the device list.
                        mqttRes=gson.fromJson((String)msg.obj,MQTTres.class);
                    }catch (JsonSyntaxException e){
                        Log.e(TAG, "json数据解析错误");
                        return;
                    }
                    String clientId=mqttRes.getClientId();

                    int workType=mqttRes.getWorkType();
                    // The data part is turned back into a string and parsed a second time into a
                    // type chosen by workType. 2001 is read as an online flag, 2002 as sensor
                    // readings, and any other value is ignored.
                    switch (workType){
                        case 2001:{
                            OnlineBean onlineBean= gson.fromJson(mqttRes.getData().toString(), OnlineBean.class);
                            int state=onlineBean.getOnline();
                            modOnOffState(clientId,state);
                            break;
                        }
                        case 2002:
                            SensorData sensorData=gson.fromJson(mqttRes.getData().toString(),SensorData.class);
                            modData(clientId,sensorData);
                            break;
                    }

                }

                else if(msg.what==2){
                    MQTTres mqttRes;
                    try{
                        mqttRes=gson.fromJson((String)msg.obj,MQTTres.class);
                    }catch (JsonSyntaxException e){
                        Log.e("qmtt", "exception************JsonSyntaxException********");
                        return;
                    }
                }
            }
        };
    }

    /**
     * 修改数据
     * @param clientId
     * @param sensorData
     */
    private void modData(String clientId,SensorData sensorData) {
        // Searches every floor's equipment list and updates every entry whose equipment number
        // equals clientId. A sensor report also sets that entry's online flag to 1. With no floor
        // data yet, the message is dropped.
        if(GlobalField.allDevInfos==null||GlobalField.allDevInfos.size()==0){
            return;
        }
        for (int i = 0; i < GlobalField.allDevInfos.size(); i++) {
            for (int j = 0; j < GlobalField.allDevInfos.get(i).getEquipmentCoordsList().size(); j++) {
                if (GlobalField.allDevInfos.get(i).getEquipmentCoordsList().get(j).getEquipmentNo().equals(clientId)) {
                    GlobalField.allDevInfos.get(i).getEquipmentCoordsList().get(j).setPm25(sensorData.getSensorDate().getPm25());
                    GlobalField.allDevInfos.get(i).getEquipmentCoordsList().get(j).setWd((float)sensorData.getSensorDate().getWd());
                    GlobalField.allDevInfos.get(i).getEquipmentCoordsList().get(j).setSd(sensorData.getSensorDate().getSd());
                    GlobalField.allDevInfos.get(i).getEquipmentCoordsList().get(j).setPurgeStates(sensorData.getSensorDate().isPurgestates());
                    GlobalField.allDevInfos.get(i).getEquipmentCoordsList().get(j).setEquipmentOnline(1);
                }
            }
        }
    }

    /**
     * 修改机器在线状态
     * @param clientId
     * @param onOffState
     */
    private void modOnOffState(String clientId, int onOffState) {
        // Same search as modData, but only writes the online state carried by the message to each
        // matching entry.
        if(GlobalField.allDevInfos==null||GlobalField.allDevInfos.size()==0){
            return;
        }

        for (int i = 0; i < GlobalField.allDevInfos.size(); i++) {
            for (int j = 0; j < GlobalField.allDevInfos.get(i).getEquipmentCoordsList().size(); j++) {
                if( clientId.equals(GlobalField.allDevInfos.get(i).getEquipmentCoordsList().get(j).getEquipmentNo())){
                    GlobalField.allDevInfos.get(i).getEquipmentCoordsList().get(j).setEquipmentOnline(onOffState);
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void tokenFail() {
        onTokenFail();
    }

    @Override
    public void showFloor(List<AllDevInfo> allDevInfos) {
        // The global list is replaced on every result, and modData, modOnOffState and the timer
        // all read it. Only the first result triggers initView.
        GlobalField.allDevInfos=allDevInfos;
        if(isFirst){
            initView();
            isFirst=false;
        }
    }

    @Override
    public void showBanner(BannerB obj) {
        // Each image path from the server is prefixed with the banner host to form a full URL
        // before the banner is configured.
        time=obj.getData().getRotationTime();
        List<BannerB.DataBean.FreImgInfoDtlListBean> freImgInfoDtlList=obj.getData().getFreImgInfoDtlList();

        for (int i = 0; i < freImgInfoDtlList.size(); i++) {
           String path="http://203.0.113.10:18080/"+freImgInfoDtlList.get(i).getImgUrl();
            strs.add(path);
        }
        setBanner(strs,time);

    }

    private void setBanner(List<String> strs,int time) {

        // images is rebuilt from strs so the banner gets a fresh copy of the URL list. A rotation
        // time of 10 becomes a delay of 10 * 1000 = 10000 ms below.
        images.clear();
        for (int i = 0; i < strs.size(); i++) {
            images.add(strs.get(i));
        }
        //设置banner的样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new PicassoImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(time*1000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void initView() {
        // Shows the first floor's background right away and starts the timer, but only when at
        // least one floor exists.
        if(GlobalField.allDevInfos==null||GlobalField.allDevInfos.size()==0){
            return;
        }
        path="http://10.10.4.113:80"+GlobalField.allDevInfos.get(0).getBackgroundImage();
        Picasso.with(this).load(path).into(iv);
        startTimer();
    }

    private void startTimer(){

        // The first switch comes 30 s after scheduling, then one every 2 minutes. The task runs on
        // the Timer's thread, so the view and list work is posted to the UI thread.
        timer .schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(GlobalField.allDevInfos==null||GlobalField.allDevInfos.size()==0){
                            return;
                        }

                        iv.addPageIndex();
                        // The page index wraps around the floor count. For example, with 3 floors
                        // and getPageIndex returning 3, the index becomes 0 and the first floor's
                        // background is loaded again.
                        int pageIndex=iv.getPageIndex()%(GlobalField.allDevInfos.size());
                        path="http://10.10.4.113:80"+GlobalField.allDevInfos.get(pageIndex).getBackgroundImage();
                        iv.setPageIndex(pageIndex);
                        Picasso.with(FloorActivity.this).load(path).into(iv);
                    }
                });
            }
        },30*1000, 2*60*1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
