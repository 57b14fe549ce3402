/*
 * Requests WeChat payment parameters from the server for an order and hands them to the WeChat
 * SDK. setupUI copies the order JSON from the extras into payJson, closes at once when there are
 * no extras, and otherwise shows a loading dialog and calls getOrderInfo. getOrderInfo runs
 * orderManager.WXPay on a worker thread and passes the returned Data on the UI thread to pay,
 * which builds a PayReq and sends it through the shared IWXAPI. The activity finishes after each
 * attempt, whether it succeeds or fails; two buttons retry the request or report whether the
 * installed WeChat supports payment.
 */
package com.mivaren.niuequip.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.order.OrderManager;
import com.mivaren.niuequip_en.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXPayDemoActivity extends BaseActivity {

    /**
     * Static, so the value outlives this instance and is shared by all instances; the retry button
     * resends whatever it holds.
     */
    public static String payJson = "";

    private OrderManager orderManager = new OrderManager();
    private IWXAPI api;

    private Button appayBtn;
    private Button checkPayBtn;


    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wxpay_demo);
        setTitleVisibility(View.GONE);
        initView();
        // The shared IWXAPI from the application; both pay and the support check call it, so it
        // must be set before either runs.
        api = MyApplication.getInstance().mWxApi;

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
             payJson = bundle.getString("json", "");
        }else{
            finish();
            // Returning here keeps getOrderInfo from running without an order to pay for.
            return;
        }
        showLoading();
        getOrderInfo();
    }

    private void initView() {
        appayBtn = (Button) findViewById(R.id.appay_btn);
        appayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getOrderInfo();
            }
        });
        checkPayBtn = (Button) findViewById(R.id.check_pay_btn);
        checkPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Payment is reported as supported when the API level WeChat reports is at least
                // the SDK's pay minimum.
                boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                Toast.makeText(WXPayDemoActivity.this, String.valueOf(isPaySupported), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取订单信息，并提交参数到微信服务器
     */
    private void getOrderInfo() {

        Toast.makeText(WXPayDemoActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();
        // The server call runs on its own thread, and the result is handed back with runOnUiThread
        // because pay shows toasts and dismisses dialogs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResult baseResult = orderManager.WXPay(payJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing result and a result without Data are both treated as a failed
                        // order and close the screen.
                        if (null != baseResult && baseResult.Data != null) {
                            pay(baseResult.Data);
                        } else {
                            showToast("订单生成错误");
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 支付
     *
     * @param json
     */
    private void pay(String json) {
        try {
            // Dismisses the loading dialog shown in setupUI before either outcome is reported.
            dismissProgressDialog();

            JSONObject object = JSON.parseObject(json);
            // A reply that contains a retcode key is treated as an error rather than as payment
            // parameters.
            if (null != object && !object.containsKey("retcode")) {
                PayReq request = new PayReq();
                request.appId = object.getString("appid");
                request.partnerId = object.getString("partnerid");
                request.prepayId = object.getString("prepayid");
                request.nonceStr = object.getString("noncestr");
                request.timeStamp = object.getString("timestamp");
                request.packageValue = object.getString("package");
                request.sign = object.getString("sign");
                request.extData = "app data";
                // sendReq only hands the request to WeChat; nothing here waits for or reads the
                // payment outcome.
                api.sendReq(request);
            } else {
                showToast("订单生成错误");
            }
            // The screen closes right after sending, so this activity never sees the payment
            // result.
            finish();
        } catch (Exception e) {
            showToast("微信支付调用失败");
            finish();
        }
    }



}
