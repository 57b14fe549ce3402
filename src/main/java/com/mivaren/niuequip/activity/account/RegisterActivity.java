/*
 * Runs the first step of sign-up: the user enters an international area code and mobile number,
 * asks for a verification code, then submits the code for checking. Get-code requires both fields,
 * starts a 60-second lockout timer and sends the request on a background task. Submit requires the
 * area code, number and code. On a successful check it opens RegisterNextActivity with those three
 * values, and this screen stays open. A separate tap target opens the user agreement in an in-app
 * web page.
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

import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.AccountBean;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

/**
 * 注册.
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.ev_code)
    EditText evCode;
    @Bind(R.id.btn_getCode)
    TextView btnGetCode;
    @Bind(R.id.ev_city)
    EditText evCity;
    @Bind(R.id.ev_account)
    EditText evAccount;
    @Bind(R.id.ev_email)
    EditText evEmail;
    @Bind(R.id.ev_pwd)
    EditText evPwd;
    @Bind(R.id.btLogin)
    Button btLogin;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.ev_confirm_pwd)
    EditText evConfirmPwd;
    private UserManager accountManager = new UserManager();

    /**
     * 获取验证码计时器
     */
    private CountDownTimer cuntDown = new CountDownTimer(60000, 1000) {
        // Fires about every second for 60 s and shows the whole seconds left; for example, 42,700
        // ms shows 42. The button stays unclickable until onFinish re-enables it.
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);//设置不可点击
            btnGetCode.setTextColor(getResources().getColor(R.color.gray_9));
            btnGetCode.setText((millisUntilFinished / 1000) + "s后重发");
        }

        @Override
        public void onFinish() {
            //重新给Button设置文字
            btnGetCode.setTextColor(getResources().getColor(R.color.deep_text));
            btnGetCode.setText("重新获取");
            btnGetCode.setClickable(true);//重新获得点击
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer touches the button once the activity is destroyed.
        cuntDown.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // evCity is dereferenced here, so it must already be bound by the time super.onCreate
        // returns. The area code is prefilled only when BaseUtils.getCountryZipCode returns a
        // non-empty string.
        if (!BaseUtils.getCountryZipCode(this).isEmpty()) {
            evCity.setText(BaseUtils.getCountryZipCode(this));
        }
    }

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        setTitleVisibility(View.GONE);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btLogin, R.id.btn_getCode, R.id.btn_back,R.id.tv_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Opens NewWebActivity with a visible title taken from a string resource, plus the
            // agreement page address.
            case R.id.tv_agree:
                Bundle bundle = new Bundle();
                bundle.putBoolean("showtitle", true);
                bundle.putString("title", getString(R.string.instructions_3));
                bundle.putString("url", "https://app.example/agree.html");
                ActivityUtil.startActivity(RegisterActivity.this, NewWebActivity.class, bundle);
                break;
            case R.id.btn_getCode:
                if (evCity.getText().toString().trim().equals("")) {
                    showToast("国际区号不能为空");
                    return;
                }
                // Both the area code and the number are checked before the timer starts, because
                // GetCodeTask sends both.
                if (evAccount.getText().toString().trim().equals("")) {
                    showToast("手机号不能为空");
                    return;
                }
                // The timer starts before the request goes out, so the button stays locked for 60
                // s even if sending fails.
                cuntDown.start();//开始计时
                new GetCodeTask().execute();
                break;
            // Only the area code, number and code are checked here; the email and password fields
            // are not read on this path.
            case R.id.btLogin:
                if (evCity.getText().toString().trim().equals("")) {
                    showToast("国际区号不能为空");
                    return;
                }
                if (evAccount.getText().toString().trim().equals("")) {
                    showToast("手机号不能为空");
                    return;
                }
                if (evCode.getText().toString().trim().equals("")) {
                    showToast("验证码不能为空");
                    return;
                }
                showLoading();
                // Starts code verification, not registration; registerTask is never started.
                new GetVerifyCodeTask().execute();
                break;


        }
    }

    /**
     * Sends the typed area code, number and code to be checked. CommErrorResult decides success,
     * and only then is the next screen opened.
     */
    private class GetVerifyCodeTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return accountManager.GetVerifyCode(RegisterActivity.this,evCity.getText().toString(),evAccount.getText().toString(),evCode.getText().toString());
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            if (CommErrorResult(result)) {
                // These keys must match what RegisterNextActivity reads; a missing or empty value
                // makes that screen close with an error.
                Bundle bundle = new Bundle();
                bundle.putString("prefix",evCity.getText().toString());
                bundle.putString("mobile",evAccount.getText().toString());
                bundle.putString("code",evCode.getText().toString());
                ActivityUtil.startActivity(RegisterActivity.this,RegisterNextActivity.class,bundle);
            }
        }
    }

    /**
     * Requests a code for the typed area code and number, and shows a toast only when
     * CommErrorResult accepts the result.
     */
    private class GetCodeTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return accountManager.GetCode(RegisterActivity.this, evCity.getText().toString(), evAccount.getText().toString());
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            if (CommErrorResult(result)) {
                showToast("验证码发送成功,请注意查收");
            }
        }
    }


    /**
     * Sends the area code, email, number, password and code to accountManager.register. It then
     * hides the progress dialog and passes the result to CommResult with AccountBean as the
     * expected type.
     */
    private class registerTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return accountManager.register(evCity.getText().toString(), evEmail.getText().toString(), evAccount.getText().toString(), evPwd.getText().toString(), evCode.getText().toString());
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            CommResult(result, AccountBean.class);
        }
    }
}
