/*
 * Second registration step: it takes a country prefix, mobile number and code from the launching
 * intent, lets the user request a verification code and set a password, then registers and opens
 * the home tab. setupUI checks the extras and binds the views. onClick checks the input and then
 * starts one of two AsyncTasks. GetCodeTask and registerTask call UserManager off the main thread
 * and handle the BaseResult back on it, reading the city, mobile and code fields set in setupUI. A
 * 60-second timer locks the resend button after each code request.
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

public class RegisterNextActivity extends BaseActivity {

    @Bind(R.id.ev_code)
    EditText evCode;
    @Bind(R.id.btn_getCode)
    TextView btnGetCode;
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
    String city, mobile, code;


    /**
     * Counts 60 s in 1 s ticks. Each tick shows the remaining seconds and keeps the button
     * unclickable, and onFinish restores its colour, label and clickability. onDestroy cancels the
     * timer so ticks do not touch views after the screen is gone.
     */
    private CountDownTimer cuntDown = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(getResources().getColor(R.color.gray_9));
            // Integer division floors the value, so 59,800 ms left is shown as 59.
            btnGetCode.setText(millisUntilFinished / 1000 + "s后重发");
        }

        public void onFinish() {

            btnGetCode.setTextColor(getResources().getColor(R.color.deep_text));
            btnGetCode.setText("重新获取");
            btnGetCode.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cuntDown.cancel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_next);
        Bundle extras = getIntent().getExtras();
        // All three extras must be present and non-empty. Otherwise a toast is shown and the
        // activity finishes before ButterKnife.bind, so no click listeners are ever attached.
        if (extras == null || BaseUtils.isEmpty(extras.getString("prefix")) || BaseUtils.isEmpty(extras.getString("mobile")) ||
                BaseUtils.isEmpty(extras.getString("code"))) {
            showToast("参数错误");
            finish();
            return;
        }
        city = extras.getString("prefix");
        mobile = extras.getString("mobile");
        code = extras.getString("code");
        setTitleVisibility(View.GONE);
        // Binding must follow setContentView, because the binder looks up views in the current
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_getCode, R.id.btLogin, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btLogin:
                // Only the password is trimmed for the emptiness test. The confirmation is
                // compared with the untrimmed password, so 'abc ' and 'abc' count as different.
                if (evPwd.getText().toString().trim().equals("")) {
                    showToast("密码不能为空");
                    return;
                }
                if (!evConfirmPwd.getText().toString().equals(evPwd.getText().toString())) {
                    showToast("两次密码不一致");
                    return;
                }
                showLoading();
                new registerTask().execute();

                break;
            case R.id.btn_getCode:
                if (evAccount.getText().toString().trim().equals("")) {
                    showToast("手机号不能为空");
                    return;
                }

                // The timer starts before the request is sent, so the button stays locked for the
                // full minute even if the request fails.
                cuntDown.start();
                new GetCodeTask().execute();
                break;
        }
    }

    private class GetCodeTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            // Uses the number typed into evAccount together with the prefix from the intent, not
            // the mobile extra.
            return accountManager.GetCode(RegisterNextActivity.this, city, evAccount.getText().toString());
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The success toast appears only when CommErrorResult returns true for this result.
            if (CommErrorResult(result)) {
                showToast("验证码发送成功,请注意查收");
            }

        }
    }

    private class registerTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            // Registers with the mobile extra passed twice, the entered password and the code
            // taken from the intent.
            return accountManager.register(city, mobile, mobile, evPwd.getText().toString(), code);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            // CommResult turns the result into an AccountBean. A null bean leaves the user on this
            // screen with the loading indicator already dismissed.
            AccountBean accountBean = CommResult(result, AccountBean.class);
            if (accountBean != null) {
                // The existing activity stack is cleared before HomeTabActivity starts, and then
                // this screen finishes as well.
                ActivityUtil.clearAllActivity();
                ActivityUtil.startActivity(RegisterNextActivity.this, HomeTabActivity.class);
                finish();
            }
        }
    }

}
