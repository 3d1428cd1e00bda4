/*
 * Login screen that reads the user name and password, finds the device MAC address and passes
 * login to LoginPresenter. The presenter calls back through the ILoginView methods to show
 * progress and messages and to move to the home screen. onCreate must run first, because it binds
 * the views, creates the presenter and sets the MAC that every later login sends. A toggle
 * switches the password field between hidden and visible text.
 */
package hkq.freshingair.tab.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.activity.BaseActivity;
import hkq.freshingair.tab.activity.home.MainActivity;
import hkq.freshingair.tab.bean.UserLoginInfo;
import hkq.freshingair.tab.util.MacUtil;

public class LoginActivity extends BaseActivity implements LoginContract.ILoginView {
    EditText etLoginUserName;
    EditText etLoginPwd;
    Button btnLogin;
    ProgressBar pbProgress;
    ToggleButton openPwd;
    TextView tvRegist;
    TextView tvFindpwd;
    private LoginPresenter mLoginPresenter;
    /**
     * Starts empty and is replaced in onCreate with the MAC without colons. It is sent with every
     * login.
     */
    private String mac = "";
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before the toggle listener below, since openPwd and etLoginPwd stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        mLoginPresenter = new LoginPresenter(this);
        mac = MacUtil.getAdresseMAC(this);
        // Strips the separators, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". This stripped form
        // is cached and used for login.
        mac = mac.replaceAll(":", "");
        setCache(this, "mac", mac);

        openPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The visible-password variation shows the characters, and the plain password
                    // variation masks them.
                    etLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type moves the cursor, so the selection is put back at the
                // end of the text after each toggle.
                Editable etable = etLoginPwd.getText();
                Selection.setSelection(etable, etable.length());
            }
        });
    }

    @Override
    public Context getCurContext() {
        // Returns mActivity inherited from BaseActivity. The presenter passes this context on when
        // it saves user info.
        return mActivity;
    }

    @Override
    public void showProgress() {
        showWait("正在登录,请稍后...");
    }

    @Override
    public void hideProgress() {
        hideWait();
    }

    @Override
    public void showInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void toHome() {
        // The login screen finishes before MainActivity opens, so it is not left under the home
        // screen.
        finish();
        openActivity(MainActivity.class);
    }

    /**
     * Validates and builds in one step. If either trimmed field is empty it shows a toast and
     * returns null, which tells the presenter to stop, and input made only of spaces counts as
     * empty. Otherwise it caches the password under "lock_pwd" and returns a new UserLoginInfo
     * with the MAC from onCreate. Each call rereads the fields, shows its own toasts and creates a
     * new object.
     */
    @Override
    public UserLoginInfo getUserLoginInfo() {
        String userName = etLoginUserName.getText().toString().trim();
        String pwd = etLoginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showToast("用户名不能为空");
            return null;
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return null;
        }
        setCache(this, "lock_pwd", pwd);

        return new UserLoginInfo(userName, pwd, mac);
    }

    public void onClick(View view) {
        // Dispatches by view id. A login click hands both validation and the request to the
        // presenter.
        switch (view.getId()) {
            case R.id.btn_login:
                mLoginPresenter.login();
                break;
            case R.id.tv_regist:
                toRegister();
                break;
        }
    }


    public void toRegister() {
    }
}
