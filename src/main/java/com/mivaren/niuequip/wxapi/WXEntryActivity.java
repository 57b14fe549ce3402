/*
 * Handles the WeChat open SDK callback screen: the SDK delivers each intent to handleIntent, which
 * calls back onReq or onResp. A successful login response starts a chain of two AsyncTasks.
 * getWxOpenIdTask trades the auth code for an openid, and tpLoginTask logs in with it. The chain
 * then either opens the phone-binding screen or stores the account token and opens the home tab.
 * The loading dialog shown before the chain stays up until the second task finishes or the first
 * one fails.
 */
package com.mivaren.niuequip.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mivaren.niuequip.HomeTabActivity;
import com.mivaren.niuequip.activity.account.BindPhoneActivity;
import com.mivaren.niuequip.activity.account.WxTokenBean;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.AccountBean;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Shared by both AsyncTasks; their network calls run on background threads through this one
     * instance.
     */
    private UserManager userManager = new UserManager();
    private String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Compared with resp.getType() in onResp to tell a login response (1) from a share response
     * (2).
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    /**
     * Shows an untitled layout, then passes the launch intent to the SDK so the matching callback
     * runs.
     */
    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wx_entry);
        setTitleVisibility(View.GONE);
        // Any exception from handleIntent is only printed, and nothing finishes the screen on that
        // path.
        try {
            MyApplication.getInstance().mWxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "WXEntryActivity==>");
    }

    /**
     * setIntent is called first so that later getIntent() calls return this new intent and not the
     * one that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.getInstance().mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onReq==>");
        Log.d(TAG, "type = " + req.getType());
    }

    /**
     * Picks the outcome from errCode and then the request kind from type. Auth denied and user
     * cancel only show a toast. A cancel of any other type shows an empty result string.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp==>");
        int type = resp.getType();
        String result = "";
        Log.d(TAG, "code = " + resp.errCode + ";err = " + resp.errStr + ";type = " + type);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ActivityUtil.showToast(this, "拒绝授权微信登录");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    result = "取消了微信登录";
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    result = "取消了微信分享";
                }
                ActivityUtil.showToast(this, result);
                break;
            case BaseResp.ErrCode.ERR_OK:
                if(type == RETURN_MSG_TYPE_LOGIN){
                    // The cast holds only because type 1 was checked above; the code is the
                    // one-time auth code sent to getWxToken.
                    String code = ((SendAuth.Resp) resp).code;
                    showLoading();
                    new getWxOpenIdTask().execute(code);
                }else if(type == RETURN_MSG_TYPE_SHARE){
                    Log.d(TAG, "微信分享成功=>");
                }
                break;
        }
        // Reached on every path, including right after the login task starts; the tasks keep
        // running and later call back into this activity.
        finish();
    }

    /**
     * Step one of the login chain: doInBackground passes the auth code to getWxToken, and
     * onPostExecute, on the UI thread, parses the result into a WxTokenBean.
     */
    private class getWxOpenIdTask extends AsyncTask<String,Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            return userManager.getWxToken(params[0]);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            WxTokenBean wxTokenBean = CommResult(result,WxTokenBean.class);
            // A null bean from CommResult ends the chain here, so the loading dialog must be
            // dismissed on this path.
            if(wxTokenBean == null){
                dismissProgressDialog();
                return;
            }
            String openid = wxTokenBean.openid;
            new tpLoginTask().execute(openid);
        }
    }

    /**
     * Step two: logs in with the openid as a "wechat" third-party login and routes on the server
     * result.
     */
    private class tpLoginTask extends AsyncTask<String, Void, BaseResult> {

        /**
         * Set in doInBackground so onPostExecute can put the same openid into the bind-phone
         * bundle.
         */
        String openid = "";

        @Override
        protected BaseResult doInBackground(String... params) {
            openid = params[0];
            // The client id is read from the stored preference "clientid" and sent along with the
            // openid.
            String clientid = BaseUtils.getPreference(WXEntryActivity.this,"clientid");
            return userManager.tpLogin(params[0],clientid,"wechat");
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // Dismissed before any branch so that every outcome below closes the dialog shown in
            // onResp.
            dismissProgressDialog();
            if(result == null){
                showToast("无法连接服务器");
                finish();
                return;
            }
            if (result.IsError) {
                // Code 500 with IsError means the account needs a phone number. The openid and
                // tpType travel to BindPhoneActivity.
                if(result.Code == 500){ //被叫去绑定手机号
                    Bundle bundle = new Bundle();
                    bundle.putString("openid",openid);
                    bundle.putString("tpType","wechat");
                    ActivityUtil.startActivity(WXEntryActivity.this, BindPhoneActivity.class,bundle);
                    finish();
                }else{
                    // Other server errors only show the message and leave this activity open.
                    showToast(result.Message);
                }
            }else{
                AccountBean loginbean = CommResult(result, AccountBean.class);
                if (loginbean == null){
                    finish();
                    return;
                }
                showToast("微信登录成功");
                // Token and user id are written to preferences before the home tab is opened.
                BaseUtils.setPreference(WXEntryActivity.this, "token", loginbean.Token);
                BaseUtils.setPreference(WXEntryActivity.this, "userid", loginbean.UserId);
                ActivityUtil.clearAllActivity();
                ActivityUtil.startActivity(WXEntryActivity.this, HomeTabActivity.class);
                finish();
            }
        }
    }
}
