/*
 * Shows a login screen that uses a phone number and a code requested by SMS-style flow through
 * UserManager. onClick reads the three inputs on every tap; for btn_getCode it checks area code
 * and phone number, starts a 60-second countdown that locks the button and runs GetCodeTask.
 * onViewClicked checks the number and code, then runs LoginTask, which calls
 * UserManager.loginForPhone with the captured values and, on success, saves token and user id,
 * calls ActivityUtil.clearAllActivity and opens HomeTabActivity. changeLogin switches to
 * LoginForAccountActivity.
 */
package com.mivaren.niuequip.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivaren.niuequip.HomeTabActivity;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.AccountBean;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

public class LoginForPhoneActivity extends BaseActivity {

    @Bind(R.id.btn_getCode)
    TextView btnGetCode;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.changeLogin)
    Button changeLogin;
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // The pre-fill below needs evCity, which ButterKnife.bind in setupUI assigns, so it
            // must run after setupUI; an empty zip code leaves the box as the layout defines it.
            super.onCreate(savedInstanceState);

        //国家区号不为空就赋值给国家区号输入框
        if (!BaseUtils.getCountryZipCode(this).isEmpty()) {
            //默认设置当前国家的区号
            evCity.setText(BaseUtils.getCountryZipCode(this));
        }
    }

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        setTitleVisibility(View.GONE);
        ButterKnife.bind(this);

    }

    /**
     * Validation skips the area code; LoginTask sends the area code as typed.
     */
    @OnClick(R.id.btLogin)
    public void onViewClicked() {
        // Checks run in order: blank phone, BaseUtils.checkMobileNumber, blank password; the first
        // failure shows one toast and returns. checkMobileNumber receives the untrimmed text.
        account = evAccount.getText().toString();
        password = evPwd.getText().toString();
        city = evCity.getText().toString();
        if (account.trim().equals("")) {
            showToast("手机号不能为空");
            return;
        }

        if (!BaseUtils.checkMobileNumber(account)) {
            showToast("手机号不正确");
            return;
        }

        if (password.trim().equals("")) {
            showToast("验证码不能为空");
            return;
        }
        // The loading indicator shown here is closed by dismissProgressDialog in
        // LoginTask.onPostExecute; the toast after it is a separate status message.
        showLoading();
        showToast("执行登录");


        new LoginTask().execute();

    }

    /**
     * Runs 60 s in 1 s steps. Each tick disables btnGetCode and shows whole seconds left by
     * integer division, so 42700 ms left shows 42; onFinish restores the colour, the text and
     * clickability.
     */
    private CountDownTimer cuntDown = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(getResources().getColor(R.color.gray_9));
            btnGetCode.setText(millisUntilFinished / 1000 + "s后重发");

        }

        @Override
        public void onFinish() {

            btnGetCode.setTextColor(getResources().getColor(R.color.deep_text));
            btnGetCode.setText("重新获取");
            btnGetCode.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep touching
        // btnGetCode after the activity is destroyed.
        cuntDown.cancel();
    }

    @OnClick({R.id.btn_getCode, R.id.img_back, R.id.changeLogin, R.id.btn_regster})
    public void onClick(View view) {

        // These reads happen for every button, including img_back, so the fields hold the current
        // text before GetCodeTask reads them.
        account = evAccount.getText().toString();
        password = evPwd.getText().toString();
        city = evCity.getText().toString();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // finish() removes this screen, so going back from LoginForAccountActivity does not
            // return here.
            case R.id.changeLogin:
                ActivityUtil.startActivity(this, LoginForAccountActivity.class);
                finish();
                break;
            case R.id.btn_getCode:
                if (city.trim().equals("")) {
                    showToast("国际区号不能为空");
                    return;
                }
                if (account.trim().equals("")) {
                    showToast("手机号不能为空");
                    return;
                }
                if (!BaseUtils.checkMobileNumber(account)) {
                    showToast("手机号不正确");
                    return;
                }
                // The countdown starts before the request and does not wait for its result, so the
                // button stays locked for the full 60 s whatever the answer. No loading indicator
                // is shown on this path, which is why GetCodeTask dismisses none.
                cuntDown.start();
                new GetCodeTask().execute();
                break;
            case R.id.btn_regster:
                ActivityUtil.startActivity(this, RegisterActivity.class);
                break;
        }
    }

    private class GetCodeTask extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            return manager.GetCode(LoginForPhoneActivity.this, city, account);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // Only CommErrorResult sees the result; nothing else here reacts to a successful send.
            CommErrorResult(result);

        }

    }

    private class LoginTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            return manager.loginForPhone(LoginForPhoneActivity.this, city, account, password);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            accountBean = CommResult(result, AccountBean.class);
            if (accountBean != null) {
                BaseUtils.setPreference(LoginForPhoneActivity.this, "token", accountBean.Token);
                BaseUtils.setPreference(LoginForPhoneActivity.this, "userid", accountBean.UserId);
                // Unlike the account login, this path calls clearAllActivity before opening
                // HomeTabActivity and stores no Nickname preference.
                ActivityUtil.clearAllActivity();
                ActivityUtil.startActivity(LoginForPhoneActivity.this, HomeTabActivity.class);
            }
        }
    }


}
