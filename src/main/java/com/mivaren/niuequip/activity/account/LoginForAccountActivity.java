/*
 * Shows a login screen for area code, account and password. setupUI inflates the layout and binds
 * the views; onCreate then pre-fills the area-code box from BaseUtils.getCountryZipCode. The login
 * button validates the inputs, copies them into fields and runs LoginTask, whose background call
 * to UserManager.login reads those fields; on success the session values are saved as preferences
 * and HomeTabActivity is opened. Other buttons open RegisterActivity, ForgetPasswordActivity or
 * LoginForALiActivity, close the screen, or send a WeChat authorization request.
 */
package com.mivaren.niuequip.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivaren.niuequip.HomeTabActivity;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.AccountBean;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 登录页面
 */
public class LoginForAccountActivity extends BaseActivity {

    @Bind(R.id.ev_city)
    EditText evCity;
    @Bind(R.id.ev_account)
    EditText evAccount;
    @Bind(R.id.ev_pwd)
    EditText evPwd;
    @Bind(R.id.btLogin)
    Button btLogin;


    private String account;
    private String password;
    private String city;
    private AccountBean accountBean;

    private UserManager manager = new UserManager();
    private UserManager userManager = new UserManager();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // The pre-fill below dereferences evCity, which only ButterKnife.bind in setupUI
            // assigns, so it must run after setupUI. An empty zip code leaves the box as the
            // layout defines it.
            super.onCreate(savedInstanceState);

        //国家区号不为空就赋值给国家区号输入框
        if (!BaseUtils.getCountryZipCode(this).isEmpty()) {
            //默认设置当前国家的区号
            evCity.setText(BaseUtils.getCountryZipCode(this));
        }
    }

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_for_account);
        setTitleVisibility(View.GONE);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btLogin)
    public void onViewClicked() {
        // Checks run in the order area code, account, password; the first blank one shows its
        // toast and returns, so at most one message appears. A value of only spaces, such as "  ",
        // counts as blank, but any other value is kept untrimmed, so " 86" is sent with its
        // leading space.
        account = evAccount.getText().toString();
        password = evPwd.getText().toString();
        city = evCity.getText().toString();
        if (city.trim().equals("")) {
            showToast("国际区号不能为空");
            return;
        }
        if (account.trim().equals("")) {
            showToast("账户不能为空");
            return;
        }
        if (password.trim().equals("")) {
            showToast("密码不能为空");
            return;
        }
        // The fields set above are what LoginTask reads on its worker thread;
        // dismissProgressDialog in onPostExecute closes the loading shown here.
        showLoading();
        new LoginTask().execute();

    }


    @OnClick({R.id.btn_regster, R.id.btn_weixin, R.id.btn_zhifubao, R.id.img_back, R.id.btn_forget})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_regster:
                ActivityUtil.startActivity(this, RegisterActivity.class);
                break;
            case R.id.btn_weixin:
                setWxLogin();
                break;
            case R.id.btn_zhifubao:
                setAliLogin();
                break;
            case R.id.btn_forget:
                ActivityUtil.startActivity(this, ForgetPasswordActivity.class);
                break;
        }

    }


    /**
     * Runs UserManager.login off the UI thread with the values captured in onViewClicked, then
     * handles the outcome back on the UI thread.
     */
    private class LoginTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            return manager.login(LoginForAccountActivity.this, city, account, password);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            // A null bean skips everything below, so the user stays on this screen; a non-null
            // bean stores its values under the keys token, userid and Nickname, then opens
            // HomeTabActivity without finishing this activity.
            accountBean = CommResult(result, AccountBean.class);
            if (accountBean != null) {
                BaseUtils.setPreference(LoginForAccountActivity.this, "token", accountBean.Token);
                BaseUtils.setPreference(LoginForAccountActivity.this, "userid", accountBean.UserId);
                BaseUtils.setPreference(LoginForAccountActivity.this, "Nickname", accountBean.Nickname);
                ActivityUtil.startActivity(LoginForAccountActivity.this, HomeTabActivity.class);
            }
        }
    }

    private class getUserInfoTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            return userManager.getUserInfo();
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();

        }
    }



    /**
     * Stops with a toast when the WeChat client is missing; otherwise this method only sends the
     * request and does not wait for the authorization answer.
     */
    private void setWxLogin() {
        //判断有没有安装微信
        if (!MyApplication.mWxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        //发起微信授权登录请求
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        //state用于保持请求和回调的状态，授权请求后原样带回给第三方。
        req.state = "niuqi_wx_login";
        MyApplication.mWxApi.sendReq(req);

    }
    private void setAliLogin(){
        ActivityUtil.startActivity(this, LoginForALiActivity.class);

    }


}
