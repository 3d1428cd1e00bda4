/*
 * Connects the home screen view to MainModel. Each public method builds a fresh MainModel, starts
 * one request and passes a callback that forwards the result to the view. The device-list request
 * also sets the shared GlobalField.IS_HTTP_FAIL flag. Weather and air failures are ignored.
 */
package hkq.freshingair.tab.activity.home;

import hkq.freshingair.tab.bean.DeviceInfomation;
import hkq.freshingair.tab.bean.HFAirQuality;
import hkq.freshingair.tab.bean.HFWeather;
import hkq.freshingair.tab.bean.HistoryBean;
import hkq.freshingair.tab.bean.OnHttpCallBack;
import hkq.freshingair.tab.bean.ResultObj;
import hkq.freshingair.tab.util.GlobalField;

import java.util.List;

public class MainPresenter implements MainContract.IMainPresenter {

    /**
     * Held for the presenter's whole life; every callback writes to this view, so it must still be
     * valid when replies arrive.
     */
    private MainContract.IMainView mMainView;
    /**
     * Replaced on every request, so the field only ever points at the model of the latest call.
     */
    private MainContract.IMainModel mMainModel;

    public MainPresenter(MainContract.IMainView mainView) {
        mMainView = mainView;
    }

    @Override
    public void getGroup() {
        mMainModel = new MainModel();
        mMainModel.getGroup(mMainView.getTokenInfo(), new OnHttpCallBack<ResultObj<List<DeviceInfomation>>>() {
            @Override
            public void onSuccessful(ResultObj<List<DeviceInfomation>> listResultObj) {
                // A success clears the flag so that a retry stops after one good reply.
                GlobalField.IS_HTTP_FAIL = false;
                // getObj is passed on as is; a reply with code 200 but no obj reaches the view as
                // null.
                mMainView.showGroupInfo(listResultObj.getObj());
            }

            @Override
            public void onFaild(String msg) {
                mMainView.showError(msg);
                //失败后由主界面定时重试
                GlobalField.IS_HTTP_FAIL = true;
            }

            @Override
            public void onTokenFail() {
                mMainView.tokenFail();
            }
        });
    }

    @Override
    public void getHistory(String token, int deviceId, String date, String type) {
        mMainModel = new MainModel();
        mMainModel.getHistory(token, deviceId, date, type, new OnHttpCallBack<ResultObj<List<HistoryBean>>>() {
            @Override
            public void onSuccessful(ResultObj<List<HistoryBean>> listResultObj) {
                mMainView.showHistory(listResultObj.getObj());
                // All three outcomes of the history request hide the progress indicator, so it
                // cannot stay on screen after any reply.
                mMainView.hideProgress();
            }

            @Override
            public void onFaild(String msg) {
                mMainView.showError(msg);
                mMainView.hideProgress();
            }

            @Override
            public void onTokenFail() {
                // The progress indicator is hidden before tokenFail, so it is already gone when
                // the view reacts to the expired token.
                mMainView.hideProgress();
                mMainView.tokenFail();
            }
        });
    }

    @Override
    public void getWeather(String city) {
        mMainModel = new MainModel();
        mMainModel.getWeather(city, new OnHttpCallBack<HFWeather>() {
            @Override
            public void onSuccessful(HFWeather hfWeather) {
                // Weather and air results go straight to the view; there is no progress indicator
                // or failure flag for them.
                mMainView.showWeather(hfWeather);
            }

            // Left empty, so a weather failure leaves the view unchanged.
            @Override
            public void onFaild(String msg) {

            }

            @Override
            public void onTokenFail() {

            }
        });
    }

    @Override
    public void getAir(String city) {
        mMainModel = new MainModel();
        mMainModel.getAir(city, new OnHttpCallBack<HFAirQuality>() {
            @Override
            public void onSuccessful(HFAirQuality hfAirQuality) {
                mMainView.showAir(hfAirQuality);
            }

            // Left empty, as with weather, so an air-quality failure changes nothing on screen.
            @Override
            public void onFaild(String msg) {

            }

            @Override
            public void onTokenFail() {

            }
        });
    }
}
