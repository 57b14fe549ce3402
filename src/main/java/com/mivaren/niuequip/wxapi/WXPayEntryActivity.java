/*
 * Receives the WeChat pay result through the SDK's handleIntent and turns it into app actions.
 * Success opens PayResultActivity with the JSON held in WXPayDemoActivity.payJson. A failure or a
 * cancel shows a toast and posts a MyPayTask event on EventBus. Every response ends by finishing
 * the screen.
 */
package com.mivaren.niuequip.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.activity.pay.PayResultActivity;
import com.mivaren.niuequip.activity.pay.WXPayDemoActivity;
import com.mivaren.niuequip.eventbus.MyPayTask;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip_en.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

//微信支付结果页面
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);

        MyApplication.getInstance().mWxApi.handleIntent(getIntent(), this);
    }

    /**
     * setIntent comes before handleIntent, so the stored intent matches the one being handled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.getInstance().mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The success path posts no event; it only passes the static payJson on to the result
        // screen.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("json", WXPayDemoActivity.payJson);
            ActivityUtil.startActivity(this, PayResultActivity.class, bundle);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            ActivityUtil.showToast(this, resp.errStr);
            EventBus.getDefault().post(new MyPayTask("{\"success\":false,\"code\":\"payerror\",\"message\":\"" + resp.errStr + "\"}"));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ActivityUtil.showToast(this, "取消支付");
            EventBus.getDefault().post(new MyPayTask("{\"success\":false,\"code\":\"cancel\",\"message\":\"取消支付\"}"));
        }
        // Any other errCode skips all branches above and only logs before finishing.
        Log.d("结果", "onPayFinish, errCode = " + resp.errCode);
        finish();
    }
}
