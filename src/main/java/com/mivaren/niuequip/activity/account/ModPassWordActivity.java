/*
 * Lets a user set a new password for a mobile number whose verification code was obtained on an
 * earlier screen. setupUI accepts the screen only when the launching intent carries non-empty
 * mobile, code and prefix extras; it keeps them and binds the views, and otherwise shows an error
 * and finishes. Submitting checks the two password fields and sends the saved number, area code
 * and code with the new password on a background task, and success returns to the login screen. A
 * get-code button starts a 60-second lockout timer and requests a fresh code for the number typed
 * in the form.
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

import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

/**
 * 修改密码.
 */
public class ModPassWordActivity extends BaseActivity {

    /**
     * Nothing reads this field; the reset request sends the code passed in by the previous screen.
     */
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
        // Runs about once a second for 60 s. Integer division turns, for example, 42,700 ms left
        // into a 42 s label, and the button stays unclickable until onFinish.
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
        // Cancelling stops further ticks from updating the button after the activity is gone.
        cuntDown.cancel();
    }

    /**
     * These are copied from the intent extras in setupUI and sent unchanged by registerTask; city
     * holds the "prefix" extra.
     */
    String mobile;
    String code;
    String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mod_pass_word);
        Bundle bundle = getIntent().getExtras();
        // All three extras must be non-empty by BaseUtils.isEmpty. If any fails, the views are
        // never bound and the screen closes.
        if (bundle != null && !BaseUtils.isEmpty(bundle.getString("mobile")) && !BaseUtils.isEmpty(bundle.getString("code")) && !BaseUtils.isEmpty(bundle.getString("prefix"))) {
            mobile = bundle.getString("mobile");
            code = bundle.getString("code");
            city = bundle.getString("prefix");
            setTitleVisibility(View.GONE);
            ButterKnife.bind(this);
        } else {
            showToast("参数错误");
            finish();
        }
    }

    @OnClick({R.id.btLogin, R.id.btn_getCode, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_getCode:
                if (evAccount.getText().toString().trim().equals("")) {
                    showToast("手机号不能为空");
                    return;
                }
                // The timer starts before the request is sent, so the button is locked for 60 s
                // even if sending fails.
                cuntDown.start();//开始计时
                new GetCodeTask().execute();
                break;
            case R.id.btLogin:

                if (evPwd.getText().toString().trim().equals("")) {
                    showToast("密码不能为空");
                    return;
                }
                // Unlike the emptiness check, this comparison is not trimmed, so "abc " and "abc"
                // count as different.
                if (!evConfirmPwd.getText().toString().equals(evPwd.getText().toString())) {
                    showToast("两次密码不一致");
                    return;
                }
                showLoading();
                new registerTask().execute();
                break;


        }
    }


    private class GetCodeTask extends AsyncTask<String, Void, BaseResult>{

        @Override
        protected BaseResult doInBackground(String... strings) {
            return accountManager.GetCode(ModPassWordActivity.this,evCity.getText().toString(),evAccount.getText().toString());
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            if (CommErrorResult(result)) {
                showToast("验证码发送成功,请注意查收");
            }
        }
    }


    /**
     * Only the new password is read from the form; the number, area code and code come from the
     * fields filled in setupUI.
     */
    private class registerTask extends AsyncTask<String, Void, BaseResult>{

        @Override
        protected BaseResult doInBackground(String... strings) {
            return accountManager.modPassWord(city,mobile, evPwd.getText().toString(),code);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            if (CommErrorResult(result)) {
                showToast("修改成功");
                // After the success toast, ActivityUtil.clearAllActivity runs, then the login
                // screen is started and this activity finishes.
                ActivityUtil.clearAllActivity();
                ActivityUtil.startActivity(ModPassWordActivity.this,LoginForAccountActivity.class);
                finish();
            }
        }
    }
}
