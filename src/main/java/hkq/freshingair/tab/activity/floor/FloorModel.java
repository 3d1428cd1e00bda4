/*
 * Fetches the floor list and the banner data over HTTP using Retrofit and RxJava, and each call
 * builds its own Retrofit instance for a fixed base URL. Requests run on a new thread and results
 * arrive on the Android main thread, so callbacks may update views. The floor call routes each
 * response or error to exactly one callback method, while the banner call forwards only successes.
 */
package hkq.freshingair.tab.activity.floor;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import hkq.freshingair.tab.bean.AllDevInfo;
import hkq.freshingair.tab.bean.BannerB;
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

import java.net.SocketTimeoutException;
import java.util.List;

public class FloorModel implements FloorContract.IFloorModel {
    /**
     * 获取楼层
     *
     * @param token
     * @param callBack
     */
    @Override
    public void floor(String token, final OnHttpCallBack<ResultObj<List<AllDevInfo>>> callBack) {
        // The token is sent with the request, and the server's result code decides which callback
        // runs.
        Retrofit retrofit = RetrofitUtils.newInstence("http://203.0.113.20:8080/");
        APIService apiService = retrofit.create(APIService.class);
        Observable<ResultObj<List<AllDevInfo>>> observable = apiService.getFloor(token);
        // subscribeOn moves the network request off the main thread, and observeOn delivers onNext
        // and onError back on it.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultObj<List<AllDevInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultObj<List<AllDevInfo>> listResultObj) {
                        // Result code 200 passes the whole result to onSuccessful, and 505 is
                        // routed to onTokenFail. Any other code passes the server's message to
                        // onFaild.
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
                        e.printStackTrace();
                        // For HTTP status errors, 500 and 404 give a fixed server-error text,
                        // while any other status appends its code. For example, 403 gives
                        // "请求出错:403".
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求出错:" + code);
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            // Other failures append the exception's message, which may be null and
                            // then shows as "null".
                            callBack.onFaild("发生未知错误" + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBanner(final OnHttpCallBack<BannerB> onHttpCallBack) {
        Retrofit retrofit = RetrofitUtils.newInstence("http://203.0.113.10:18080/");
        APIService apiService = retrofit.create(APIService.class);
        Observable<BannerB> observable = apiService.getBanner();
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerB>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BannerB bannerB) {
                        onHttpCallBack.onSuccessful(bannerB);
                    }

                    // Banner errors are only printed, so the callback's onFaild and onTokenFail
                    // are never reached from here.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
