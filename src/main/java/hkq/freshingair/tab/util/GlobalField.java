/*
 * Holds app-wide state as public static fields that any class can read or change, with no locking.
 * The lists start empty rather than null, except the floor list, which starts null. MainPresenter
 * sets IS_HTTP_FAIL from the device-list result.
 */
package hkq.freshingair.tab.util;

import hkq.freshingair.tab.bean.AllDevInfo;
import hkq.freshingair.tab.bean.DevShow;
import hkq.freshingair.tab.bean.FixTime;
import hkq.freshingair.tab.bean.RetyMQ;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;

//全局变量
public class GlobalField {

    //待重发的mq消息
    public static RetyMQ retys = new RetyMQ();

    /**
     * Has no initialiser, so it is null until code assigns a client.
     */
    public static MqttClient myClient;

    //所有楼层
    public static List<AllDevInfo> allDevInfos;

    //设备列表
    public static List<DevShow> allGroupInfos = new ArrayList<>();

    //当前设备的预约
    public static List<FixTime> allOrders = new ArrayList<>();

    //当前打开的设备
    public static DevShow NOW_DEVICE;

    //获取设备列表失败, 主界面定时重试
    public static boolean IS_HTTP_FAIL;
}
