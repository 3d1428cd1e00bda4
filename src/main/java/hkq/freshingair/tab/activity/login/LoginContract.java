/*
 * Defines the three roles of the login feature. The view supplies input and shows progress,
 * messages and navigation, and the presenter's login drives the flow. The model sends the request,
 * reports through OnHttpCallBack, and stores the result together with the returned token.
 */
package hkq.freshingair.tab.activity.login;

import android.content.Context;

import hkq.freshingair.tab.bean.OnHttpCallBack;
import hkq.freshingair.tab.bean.ResultObj;
import hkq.freshingair.tab.bean.UserLoginInfo;

public interface LoginContract {
    interface ILoginView{

        Context getCurContext();

        void showProgress();

        void hideProgress();

        void showInfo(String msg);

        void showErrorMsg(String msg);

        void toHome();

        UserLoginInfo getUserLoginInfo();
    }

    interface ILoginPresenter{

        void login();
    }

    interface ILoginModel{
        /**
         * Asynchronous: the outcome arrives later through callBack, not as a return value.
         */
        void login(UserLoginInfo userLoginInfo, OnHttpCallBack<ResultObj> callBack);
        void saveUserInfo(Context context, UserLoginInfo userLoginInfo, String token);
    }


}
