/*
 * Runs the home screen's four network requests through Retrofit and RxJava and turns each reply or
 * error into one call on an OnHttpCallBack. The device list and history replies come wrapped in
 * ResultObj, and their result code picks onSuccessful, onTokenFail or onFaild. The weather and air
 * replies are plain bodies that are passed on as they are. Work runs on a new thread, and the
 * callbacks run on the Android main thread.
 */
package hkq.freshingair.tab.activity.home;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import hkq.freshingair.tab.bean.DeviceInfomation;
import hkq.freshingair.tab.bean.HFAirQuality;
import hkq.freshingair.tab.bean.HFWeather;
import hkq.freshingair.tab.bean.HistoryBean;
import hkq.freshingair.tab.bean.OnHttpCallBack;
import hkq.freshingair.tab.bean.ResultObj;
import hkq.freshingair.tab.util.APIService;
import hkq.freshingair.tab.util.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

public class MainModel implements MainContract.IMainModel {

    /**
     * Root for the relative paths in APIService. The weather and air paths are absolute URLs, so
     * Retrofit ignores this root for them.
     */
    private static final String BASE_URL = "http://203.0.113.10:8080/";

    /**
     * 获取用户的设备列表
     *
     * @param token
     * @param callBack
     */
    @Override
    public void getGroup(String token, final OnHttpCallBack<ResultObj<List<DeviceInfomation>>> callBack) {
        // A new Retrofit instance and service proxy are built on every call; nothing is cached
        // between requests.
        Retrofit retrofit = RetrofitUtils.newInstence(BASE_URL);
        APIService apiService = retrofit.create(APIService.class);
        Observable<ResultObj<List<DeviceInfomation>>> observable = apiService.getGroup(token);
        // subscribeOn moves the request off the caller's thread, and observeOn brings results back
        // to the main thread so the presenter can touch views from the callback.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultObj<List<DeviceInfomation>>>() {
                    // The Disposable is not kept, so the request always runs to its end and cannot
                    // be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultObj<List<DeviceInfomation>> listResultObj) {
                        // Dispatches on the server's own result code, not on the HTTP status. For
                        // example, 200 calls onSuccessful, 505 calls onTokenFail, and 401 calls
                        // onFaild with the server's msg.
                        if (listResultObj.getResultCode() == 200) {
                            callBack.onSuccessful(listResultObj);
                        } else if (listResultObj.getResultCode() == 505) {
                            callBack.onTokenFail();
                        } else {
                            callBack.onFaild(listResultObj.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport-level failures such as timeouts or HTTP errors arrive here
                        // instead of onNext and are mapped to user-facing text.
                        onHttpError(e, callBack);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取设备某天的历史数据
     *
     * @param token
     * @param deviceId
     * @param date     yyyy-MM-dd
     * @param type     pm25 tvoc sd wd
     * @param callBack
     */
    @Override
    public void getHistory(String token, int deviceId, String date, String type, final OnHttpCallBack<ResultObj<List<HistoryBean>>> callBack) {
        // Follows the same pattern as getGroup, including the 200/505/other result-code dispatch
        // and the shared error mapping.
        Retrofit retrofit = RetrofitUtils.newInstence(BASE_URL);
        APIService apiService = retrofit.create(APIService.class);
        Observable<ResultObj<List<HistoryBean>>> observable = apiService.getHistory(token, deviceId, date, type);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultObj<List<HistoryBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultObj<List<HistoryBean>> listResultObj) {
                        if (listResultObj.getResultCode() == 200) {
                            callBack.onSuccessful(listResultObj);
                        } else if (listResultObj.getResultCode() == 505) {
                            callBack.onTokenFail();
                        } else {
                            callBack.onFaild(listResultObj.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onHttpError(e, callBack);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getWeather(String city, final OnHttpCallBack<HFWeather> callBack) {
        Retrofit retrofit = RetrofitUtils.newInstence(BASE_URL);
        APIService apiService = retrofit.create(APIService.class);
        // The reply has no ResultObj wrapper, so there is no result code to check and any parsed
        // body counts as success.
        Observable<HFWeather> observable = apiService.getWeather(city);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HFWeather>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HFWeather hfWeather) {
                        callBack.onSuccessful(hfWeather);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed here; no callback method runs, so the presenter
                        // hears nothing.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getAir(String city, final OnHttpCallBack<HFAirQuality> callBack) {
        Retrofit retrofit = RetrofitUtils.newInstence(BASE_URL);
        APIService apiService = retrofit.create(APIService.class);
        Observable<HFAirQuality> observable = apiService.getAir(city);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HFAirQuality>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HFAirQuality hfAirQuality) {
                        callBack.onSuccessful(hfAirQuality);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with weather, a failure only prints its stack trace.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Maps a Throwable to one of four messages and always ends in exactly one onFaild call.
     * HttpException comes from the RxJava2 adapter when the HTTP status is not 2xx.
     * ConnectException and SocketTimeoutException are unrelated exception types, so their order
     * does not matter. For example, a read timeout gives the timeout message.
     */
    private void onHttpError(Throwable e, OnHttpCallBack<?> callBack) {
        e.printStackTrace();
        if (e instanceof HttpException) {     //   HTTP错误
            callBack.onFaild("服务器出错");
        } else if (e instanceof ConnectException) {    //   连接错误
            callBack.onFaild("网络断开,请打开网络!");
        } else if (e instanceof SocketTimeoutException) {
            callBack.onFaild("网络连接超时!!");
        } else {          //   未知错误
            // If the exception has no message, string concatenation appends the text "null".
            callBack.onFaild("发生未知错误" + e.getMessage());
        }
    }
}
