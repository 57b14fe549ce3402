/*
 * Starts a phone-based password reset. The user enters an area code and phone number and requests
 * a code with GetCodeTask. They then submit it with GetVerifyCodeTask, which on success opens
 * ModPassWordActivity with prefix, mobile and code extras. A 60-second CountDownTimer locks the
 * get-code button between requests and is cancelled in onDestroy. Each task reads the EditText
 * contents inside doInBackground rather than taking a snapshot.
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

public class ForgetPasswordActivity extends BaseActivity {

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
     * Each 1 s tick keeps the button disabled and shows the seconds left; for example, 59000 ms
     * gives 59. onFinish re-enables it with the retry text.
     */
    private CountDownTimer cuntDown = new CountDownTimer(60000, 1000) {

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
        // Stops the timer so ticks cannot reach btnGetCode once the activity is gone.
        cuntDown.cancel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // evCity is non-null here only if super.onCreate has led to setupUI's ButterKnife.bind.
        // When the zip code lookup returns an empty string, the field keeps its layout text.
        if(!BaseUtils.getCountryZipCode(this).isEmpty()){
            evCity.setText(BaseUtils.getCountryZipCode(this));
        }
    }

    @Override
    public void setupUI(Bundle savedInstanceState) {

        setContentView(R.layout.activity_forget_register);
        setTitleVisibility(View.GONE);
        ButterKnife.bind(this);

    }

    /**
     * One handler for all four bound clicks; the case is picked by the clicked view's id.
     */
    @OnClick({R.id.btLogin, R.id.btn_getCode, R.id.btn_back,R.id.tv_agree})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_agree:
                // Passes the showtitle flag, a localized title and the page url as the extras
                // NewWebActivity is given.
                Bundle bundle = new Bundle();
                bundle.putBoolean("showtitle", true);
                bundle.putString("title", getString(R.string.instructions_3));
                bundle.putString("url", "https://app-host.example/agree.html");
                ActivityUtil.startActivity(this, NewWebActivity.class, bundle);
                break;
            case R.id.btn_getCode:
                // Only the phone field is checked before sending; the area code goes out as typed,
                // even when empty.
                if (evAccount.getText().toString().trim().equals("")) {
                    showToast("手机号不能为空");
                    return;
                }

                // The timer starts before the request returns, so a failed send still locks the
                // button for 60 s.
                cuntDown.start();
                new GetCodeTask().execute();
                break;

            case R.id.btLogin:
                // Checks phone, then code, and starts verification with no loading indicator; the
                // password fields are not read on this path.
                if (evAccount.getText().toString().trim().equals("")) {
                    showToast("手机号不能为空");
                    return;
                }
                if (evCode.getText().toString().trim().equals("")) {
                    showToast("验证码不能为空");
                    return;
                }

                new GetVerifyCodeTask().execute();
                break;
        }

    }


    /**
     * Sends area code, email, phone, password and code to UserManager.register, then passes the
     * result to CommResult and ignores the returned bean.
     */
    private class registerTask extends AsyncTask<String, Void, BaseResult> {


        @Override
        protected BaseResult doInBackground(String... params) {

            return accountManager.register(
                    evCity.getText().toString(),
                    evEmail.getText().toString(),
                    evAccount.getText().toString(),
                    evPwd.getText().toString(),
                    evCode.getText().toString());
        }

        @Override
        protected void onPostExecute(BaseResult result) {

            dismissProgressDialog();

            CommResult(result, AccountBean.class);
        }
    }

    private class GetCodeTask extends AsyncTask<String, Void, BaseResult> {


        @Override
        protected BaseResult doInBackground(String... params) {
            // Runs on a worker thread and reads the fields there, so it sends whatever they hold
            // when the task runs, not when the button was tapped.
            return accountManager.GetCode(ForgetPasswordActivity.this, evCity.getText().toString(), evAccount.getText().toString());
        }


        @Override
        protected void onPostExecute(BaseResult result) {

            // The success toast shows only when CommErrorResult returns true; other outcomes are
            // left to it.
            if (CommErrorResult(result)) {
                showToast("验证码发送成功,请注意查收");
            }
        }
    }

    private class GetVerifyCodeTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            // Sends area code, phone and entered code so the server can check the code before the
            // reset screen opens.
            return accountManager.GetVerifyCode(ForgetPasswordActivity.this,evCity.getText().toString(), evAccount.getText().toString(),evCode.getText().toString());
        }


        @Override
        protected void onPostExecute(BaseResult result) {
            // On success the three values are reread from the fields now and handed on under the
            // keys prefix, mobile and code. This screen is not finished and stays beneath the next
            // one.
            if(CommErrorResult(result)){

                Bundle bundle = new Bundle();
                bundle.putString("prefix",  evCity.getText().toString());
                bundle.putString("mobile",  evAccount.getText().toString());
                bundle.putString("code",  evCode.getText().toString());
                ActivityUtil.startActivity(ForgetPasswordActivity.this, ModPassWordActivity.class,bundle);
            }

        }
    }
}
