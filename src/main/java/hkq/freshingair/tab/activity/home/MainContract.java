/*
 * Declares the three roles of the home screen's model-view-presenter split. The view asks the
 * presenter for data; the presenter calls the model with a callback; the callback then pushes
 * results or error text back through view methods.
 */
package hkq.freshingair.tab.activity.home;

import hkq.freshingair.tab.bean.DeviceInfomation;
import hkq.freshingair.tab.bean.HFAirQuality;
import hkq.freshingair.tab.bean.HFWeather;
import hkq.freshingair.tab.bean.HistoryBean;
import hkq.freshingair.tab.bean.OnHttpCallBack;
import hkq.freshingair.tab.bean.ResultObj;

import java.util.List;

public class MainContract {

    public interface IMainView {
        void showError(String msg);

        void reLogin();

        /**
         * The presenter reads the token from here when it loads the device list, so the view must
         * be able to supply it at that moment.
         */
        String getTokenInfo();

        void showGroupInfo(List<DeviceInfomation> allGroupInfos);

        void hideProgress();

        void showLocError(String locError);

        void showLocation(String locData);

        void showWeather(HFWeather res);

        void showAir(HFAirQuality res);

        void tokenFail();

        void showHistory(List<HistoryBean> datas);
    }

    public interface IMainPresenter {
        void getGroup();

        /**
         * Unlike getGroup, the caller passes the token in directly instead of the presenter asking
         * the view for it.
         */
        void getHistory(String token, int deviceId, String date, String type);

        void getWeather(String city);

        void getAir(String city);
    }

    /**
     * Each method returns at once, and the answer arrives later through the given callback.
     */
    public interface IMainModel {
        void getGroup(String token, OnHttpCallBack<ResultObj<List<DeviceInfomation>>> callBack);

        void getHistory(String token, int deviceId, String date, String type, OnHttpCallBack<ResultObj<List<HistoryBean>>> callBack);

        void getWeather(String city, OnHttpCallBack<HFWeather> callBack);

        void getAir(String city, OnHttpCallBack<HFAirQuality> callBack);
    }
}
