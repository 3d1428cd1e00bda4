/*
 * Runs one login attempt. It validates input through the view, shows progress and asks a new
 * LoginModel to send the request. On success it copies the server's LoginBean fields into a
 * UserLoginInfo, leaves for the home screen and saves that info with the token. On failure it
 * shows the message and hides progress.
 */
package hkq.freshingair.tab.activity.login;

import hkq.freshingair.tab.bean.LoginBean;
import hkq.freshingair.tab.bean.OnHttpCallBack;
import hkq.freshingair.tab.bean.ResultObj;
import hkq.freshingair.tab.bean.UserLoginInfo;

public class LoginPresenter implements LoginContract.ILoginPresenter{

    private LoginContract.ILoginView mLoginView;
    /**
     * Stays null until validation passes, and a new LoginModel is created for each attempt.
     */
    private LoginContract.ILoginModel mLoginModel;
    public LoginPresenter(LoginContract.ILoginView mLoginView) {
        this.mLoginView = mLoginView;
    }

    @Override
    public void login(){
        // A null result means the view has already shown a validation toast, so no request is
        // sent.
        if (mLoginView.getUserLoginInfo() == null) {
            return;
        }

        mLoginModel = new LoginModel();
        mLoginView.showProgress();
        // Input is read from the view again here instead of reusing the object that was just
        // checked.
        mLoginModel.login(mLoginView.getUserLoginInfo(), new OnHttpCallBack<ResultObj>() {
            @Override
            public void onSuccessful(ResultObj data) {
                // Reads the view once more to get the object that receives the server fields. The
                // cast expects getObj to hold a LoginBean whenever the result code was 200.
                UserLoginInfo userLoginInfo = mLoginView.getUserLoginInfo();
                LoginBean loginBean = (LoginBean) data.getObj();
                // Converts the id to text by appending an empty string, so 42 becomes "42".
                userLoginInfo.setUserId(loginBean.getUserId()+"");
                userLoginInfo.setMqUser(loginBean.getMqClient());
                userLoginInfo.setMqPwd(loginBean.getMqPassword());
                userLoginInfo.setMqIp(loginBean.getMqIp());
                userLoginInfo.setMqPort(loginBean.getMqPort());
                userLoginInfo.setType(String.valueOf(loginBean.getUserType()));
                userLoginInfo.setEnterpriseManagerId(loginBean.getEnterpriseManagerId());

                mLoginView.hideProgress();
                mLoginView.toHome();
                // Runs after toHome with the view's context. The token comes from the result
                // object, not from the bean.
                mLoginModel.saveUserInfo(mLoginView.getCurContext(), userLoginInfo, data.getToken());
            }

            @Override
            public void onFaild(String info) {
                // The same message is passed to both showInfo and showErrorMsg.
                mLoginView.showInfo(info);
                mLoginView.hideProgress();
                mLoginView.showErrorMsg(info);

            }

            @Override
            public void onTokenFail() {
                mLoginView.hideProgress();
            }
        });
    }

}
