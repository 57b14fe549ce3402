/*
 * Logs in through Alipay. setupUI shows a loading indicator and runs getALiInfoStrTask, which
 * fetches an auth info string from the server as an ALiInfoBean. getAuthResultFromAuthInfo then
 * calls the SDK's authV2 on a new thread and posts the result map to mHandler on the main thread.
 * On status 9000 with result code 200, the handler starts tpLoginTask with the Alipay user id.
 * That task either saves the token and user id and opens HomeTabActivity, or on error code 500
 * routes to BindPhoneActivity.
 */
package com.mivaren.niuequip.activity.account;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.mivaren.niuequip.HomeTabActivity;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.activity.pay.AuthResult;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.AccountBean;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.model.order.OrderManager;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

import java.util.Map;

public class LoginForALiActivity extends BaseActivity {

    /**
     * The message code the auth thread sets; the handler ignores any other value.
     */
    private static final int FLAG_ALIPAY_LOGIN = 0;
    private OrderManager orderManager = new OrderManager();
    public String json = "";
    private UserManager userManager = new UserManager();

    @Override
    public void setupUI(Bundle bundle) {
        setContentView(R.layout.activity_wx_entry);
        setTitleVisibility(View.GONE);
        // The indicator is dismissed in getALiInfoStrTask when no bean arrives, or in
        // tpLoginTask's onPostExecute.
        showLoading();
        new getALiInfoStrTask().execute();
    }

    /**
     * 支付宝登录
     */
    private void getAuthResultFromAuthInfo(final String alipay_sdk_auth_info) {

        // authV2 returns its result map synchronously, so it runs on a separate thread. The map
        // reaches the main thread as a Message through mHandler.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginForALiActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(alipay_sdk_auth_info, true);
                Log.d("test_qyy", "result====" + result.toString());
                Message msg = new Message();
                msg.what = FLAG_ALIPAY_LOGIN;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Map<String, String> map;
            switch (msg.what) {
                case FLAG_ALIPAY_LOGIN:
                    // The cast relies on obj being the Map<String, String> that authRunnable put
                    // there for this code.
                    map = (Map<String, String>) msg.obj;
                    AuthResult authResult = new AuthResult(map, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.d("test_qyy", authResult.getAlipayUserid());
                        new tpLoginTask().execute(authResult.getAlipayUserid());
                    }
                    break;
                default:
                    break;
            }
            // finish runs for every message, whether or not authorization succeeded. A tpLoginTask
            // started just above still reports through its own onPostExecute afterwards.
            finish();
        }

        ;
    };
    /**
     * Exchanges the Alipay user id for an app account. openid keeps params[0] so onPostExecute can
     * forward it when phone binding is needed.
     */
    private class tpLoginTask extends AsyncTask<String, Void, BaseResult> {

        String openid = "";

        @Override
        protected BaseResult doInBackground(String... params) {

            openid = params[0];
            // The stored client id is sent along with the id and the fixed type "alipay".
            String clientId = BaseUtils.getPreference(LoginForALiActivity.this, "clientid");
            return userManager.tpLogin(params[0], clientId, "alipay");
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {

            dismissProgressDialog();

            // A null result is treated as a connection failure and closes the screen.
            if (baseResult == null) {
                showToast("无法连接服务器");
                finish();
                return;
            }

            Log.d("test_qyy", "tpLoginTask baseResult ======" + baseResult.toString());

            if (baseResult.IsError) {
                // Error code 500 is routed to phone binding. BindPhoneActivity gets the openid and
                // tpType extras, which it requires and without which it closes. Any other error
                // just shows the server's message.
                if (baseResult.Code == 500) {
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", openid);
                    bundle.putString("tpType", "alipay");
                    ActivityUtil.startActivity(LoginForALiActivity.this, BindPhoneActivity.class, bundle);
                    finish();
                } else {
                    showToast(baseResult.Message);
                }
            } else {

                // CommResult may still return null here, in which case the screen simply closes.
                AccountBean bean = CommResult(baseResult, AccountBean.class);
                if (bean == null) {
                    finish();
                } else {
                    showToast("支付宝登录成功");
                    // The same token and userid preference keys are written by BindPhoneActivity
                    // after a successful bind.
                    BaseUtils.setPreference(LoginForALiActivity.this, "token", bean.Token);
                    BaseUtils.setPreference(LoginForALiActivity.this, "userid", bean.UserId);
                    ActivityUtil.clearAllActivity();
                    ActivityUtil.startActivity(LoginForALiActivity.this, HomeTabActivity.class);

                    finish();
                }
            }
        }
    }

    private class getALiInfoStrTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            return userManager.getALiInfoStr();
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {

            // On a null bean the flow stops here: the indicator is dismissed and the screen stays
            // open with no auth attempt.
            ALiInfoBean bean = CommResult(baseResult, ALiInfoBean.class);
            if(bean == null){
                Log.d("test_qyy", "ali bean is null!");
                dismissProgressDialog();
                return;
            }
            Log.d("test_qyy", "ali bean ======" + bean.infoStr);

            // The indicator is not dismissed on this path; the handler's finish ends the screen
            // after the auth result arrives.
            getAuthResultFromAuthInfo(bean.infoStr);
        }
    }
}
