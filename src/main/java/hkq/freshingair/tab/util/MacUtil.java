/*
 * Reads the device's Wi-Fi MAC address through the platform WifiManager, falling back to a fixed
 * default whenever the service, the connection info or its address is missing.
 */
package hkq.freshingair.tab.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MacUtil {

    //取不到时系统给的默认地址
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * 获取设备mac地址, 格式 aa:bb:cc:dd:ee:ff
     */
    public static String getAdresseMAC(Context context) {
        // Looked up through the application context, so any Context the caller passes gives the
        // same service.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return DEFAULT_MAC;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getMacAddress() == null) {
            return DEFAULT_MAC;
        }
        return wifiInfo.getMacAddress();
    }
}
