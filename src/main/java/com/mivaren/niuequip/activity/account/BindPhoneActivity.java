/*
 * Completes a third-party login by binding a phone number. setupUI reads openid and tpType from
 * the launching intent's extras. onClick then validates the area code, phone and verification code
 * fields. The get-code button starts a 60-second lockout and runs GetCodeTask. The login button
 * runs BindPhoneTask, which sends openid, phone, code, area code and tpType through UserManager.
 * When it yields an AccountBean, the token and user id are saved as preferences, clearAllActivity
 * runs and HomeTabActivity opens.
 */
package com.mivaren.niuequip.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class BindPhoneActivity extends BaseActivity {
    @Bind(R.id.btn_getCode)
    TextView btnGetCode;
    @Bind(R.id.ev_account)
    EditText evAccount;
    @Bind(R.id.ev_code)
    EditText evCode;
    @Bind(R.id.ev_city)
    EditText evCity;

    /**
     * Snapshots of the three inputs, taken at the start of every onClick; both tasks read these
     * fields rather than the views.
     */
    private String account;
    private String code;
    private String city;

    /**
     * Supplied by the caller's extras; for example, LoginForALiActivity passes the Alipay user id
     * and tpType "alipay" after the server answers with code 500.
     */
    private String openid;
    private String tpType;
    private AccountBean accountBean;

    private UserManager manager = new UserManager();
    /**
     * Runs 60 s in 1 s ticks. Each tick keeps the button unclickable and greyed and shows the
     * whole seconds left; for example, millisUntilFinished 42500 gives 42. onFinish restores the
     * colour, the text and clickability.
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
        // Cancelling keeps later ticks from touching btnGetCode after the activity is destroyed.
        cuntDown.cancel();
    }

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
        setTitleVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no openid to bind, so the screen closes at once, and the return
        // skips ButterKnife.bind.
        if (bundle == null) {
            showToast("参数错误");
            finish();
            return;
        }

        openid = bundle.getString("openid");
        tpType = bundle.getString("tpType");
        // An empty openid or tpType also requests finish with the same toast.
        if (BaseUtils.isEmpty(openid) || BaseUtils.isEmpty(tpType)) {
            showToast("参数错误");
            finish();
        }

        Log.d("test_qyy", "bind----" + openid + "," + tpType);
        // Fields stay null until this runs; onClick and the countdown dereference them.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.btLogin, R.id.img_back, R.id.btn_getCode})
    public void onClick(View view){

        // Read before the switch, so even the back button refreshes the snapshots; a task started
        // below sees exactly these values.
        account = evAccount.getText().toString();
        code = evCode.getText().toString();
        city = evCity.getText().toString();
        switch (view.getId()) {
            case R.id.btLogin:

                // The checks run in order: area code, empty phone, phone format, then code. The
                // first failure shows a toast and returns without a request.
                if (evCity.getText().toString().trim().equals("")) {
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
                if (code.trim().equals("")) {
                    showToast("验证码不能为空");
                    return;
                }
                // The loading indicator stays up until BindPhoneTask's onPostExecute calls
                // dismissProgressDialog.
                showLoading();
                new BindPhoneTask().execute();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_getCode:
                if (evCity.getText().toString().trim().equals("")) {
                    showToast("国际区号不能为空");
                    return;
                }

                if (evAccount.getText().toString().trim().equals("")) {
                    showToast("手机号不能为空");
                    return;
                } else if(!BaseUtils.checkMobileNumber(account)){
                    showToast("手机号不正确");
                    return;
                }
                // The countdown starts before the request's outcome is known, so the button stays
                // locked for 60 s even if sending fails.
                cuntDown.start();
                new GetCodeTask().execute();
                break;
        }

    }

    /**
     * Requests a code for the snapshot area code and phone; its result goes only to
     * CommErrorResult, with no success toast here.
     */
    private class GetCodeTask extends AsyncTask<String, Void, BaseResult> {


        @Override
        protected BaseResult doInBackground(String... params) {
            return manager.GetCode(BindPhoneActivity.this, city, account);
        }

        @Override
        protected void onPostExecute(BaseResult result) {

            CommErrorResult(result);
        }
    }


    private class BindPhoneTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {

            // Runs off the main thread on the snapshot fields, so edits made while the request is
            // in flight do not change what is sent.
            return manager.BindPhone(openid, account, code, city,tpType);
        }

        @Override
        protected void onPostExecute(BaseResult result) {

            dismissProgressDialog();

            // CommResult returns the parsed AccountBean or null; on null nothing further happens
            // on this screen.
            accountBean = CommResult(result, AccountBean.class);
            if (accountBean != null) {

                showToast("绑定成功");
                BaseUtils.setPreference(BindPhoneActivity.this, "token", accountBean.Token);
                BaseUtils.setPreference(BindPhoneActivity.this, "userid", accountBean.UserId);
                ActivityUtil.clearAllActivity();
                ActivityUtil.startActivity(BindPhoneActivity.this, HomeTabActivity.class);
            }
        }
    }
}
