/*
 * Sends the login request through a Retrofit APIService built on a fixed base URL. The request
 * runs on a new thread and its results are delivered on the Android main thread. Each outcome
 * becomes one OnHttpCallBack call: onSuccessful when the result code is 200, or onFaild with a
 * message otherwise. For a server-side failure the message comes from the response, and transport
 * errors get fixed messages chosen by exception type. saveUserInfo writes the filled-in login info
 * and the token to the "USERINFO" preferences.
 */
package hkq.freshingair.tab.activity.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import hkq.freshingair.tab.bean.OnHttpCallBack;
import hkq.freshingair.tab.bean.ResultObj;
import hkq.freshingair.tab.bean.UserLoginInfo;
import hkq.freshingair.tab.util.APIService;
import hkq.freshingair.tab.util.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class LoginModel implements LoginContract.ILoginModel {

    @Override
    public void login(UserLoginInfo userLoginInfo, final OnHttpCallBack<ResultObj> callBack) {
        // A new Retrofit client is built for every login call. The final 1 is passed unchanged as
        // the fourth argument of userLogin.
        RetrofitUtils.newInstence("http://203.0.113.10:8080/")
                .create(APIService.class)
                .userLogin(userLoginInfo.getUserName(), userLoginInfo.getPwd(), userLoginInfo.getMac(),1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultObj resultObj) {
                        Log.d("==========>", "onNext: " + resultObj .toString());
                        // Only code 200 counts as success. Any other code, for example 401, goes
                        // to onFaild with the server's msg text.
                        if (resultObj.getResultCode() == 200) {
                            callBack.onSuccessful(resultObj);
                        } else {
                            callBack.onFaild( resultObj.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HttpException carries the HTTP status. Statuses 500 and 404 share one
                        // fixed message, and any other status, such as 403, gets a message ending
                        // in that code.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求出错:" + code);
                            }
                        } else if (e instanceof ConnectException) {    //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {          //   未知错误
                            callBack.onFaild("发生未知错误" + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    @Override
    public void saveUserInfo(Context context, UserLoginInfo userLoginInfo, String token) {
        // MODE_PRIVATE limits the preferences file to this app.
        SharedPreferences preferences = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Every value is stored as a string, and enterpriseManagerId is converted with
        // String.valueOf first. commit writes synchronously, so the values are on disk when this
        // method returns.
        editor
                .putString("token", token)
                .putString("userId", userLoginInfo.getUserId())
                .putString("mac", userLoginInfo.getMac())
                .putString("mq_user", userLoginInfo.getMqUser())
                .putString("mq_pwd", userLoginInfo.getMqPwd())
                .putString("mq_ip", userLoginInfo.getMqIp())
                .putString("mq_port", userLoginInfo.getMqPort())
                .putString("user_type", userLoginInfo.getType())
                .putString("enterpriseManagerId",String.valueOf(userLoginInfo.getEnterpriseManagerId()))
                .commit();

        Log.d(LoginModel.class.getName(), "saveUserInfo: token saved");
    }
}
