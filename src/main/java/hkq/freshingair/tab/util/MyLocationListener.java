/*
 * Receives location results as a BDAbstractLocationListener and hands the city name to
 * MainActivity, or reports a failure to it when the result carries no city.
 */
package hkq.freshingair.tab.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import hkq.freshingair.tab.activity.home.MainActivity;

//定位回调, 把城市交给主界面
public class MyLocationListener extends BDAbstractLocationListener {

    /**
     * Every callback reports to this one activity, held for the listener's lifetime.
     */
    private MainActivity activity;

    public MyLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        String city = location.getCity();
        if (city == null) {
            activity.showLocError("定位失败");
            return;
        }
        activity.showLocation(city);
    }
}
