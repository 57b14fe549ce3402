/*
 * Shows the outcome of a payment and polls the server until the payment is confirmed or a minute
 * has passed. setupUI reads the order JSON from the intent extras, shows its amount and order id,
 * records a start time and launches the first sendOrderInfoTask. Each task waits a second, posts
 * the same JSON through orderManager.payResult, and on the UI thread either shows success, starts
 * a new task while still under 60000 ms, or shows failure. Both final outcomes post a MyPayTask
 * with a JSON status string to the default EventBus and enable the close button.
 */
package com.mivaren.niuequip.activity.pay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.eventbus.MyPayTask;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.order.OrderBean;
import com.mivaren.niuequip.model.order.OrderManager;
import com.mivaren.niuequip.util.JsonUtil;
import com.mivaren.niuequip.util.TimeUtil;
import com.mivaren.niuequip.widget.DrawHookView;
import com.mivaren.niuequip_en.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：支付结果页面
 */
public class PayResultActivity extends BaseActivity {


    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.tv_title_moneny)
    TextView tvTitleMoneny;
    @Bind(R.id.tv_moneny)
    TextView tvMoneny;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_title_goods)
    TextView tvTitleGoods;
    @Bind(R.id.tv_goods)
    TextView tvGoods;
    @Bind(R.id.tv_title_orderid)
    TextView tvTitleOrderid;
    @Bind(R.id.tv_orderid)
    TextView tvOrderid;
    @Bind(R.id.btnSave)
    Button btnSave;
    @Bind(R.id.view_state)
    DrawHookView viewState;

    private OrderManager orderManager = new OrderManager();
    private TimeUtil timeUtil = new TimeUtil();
    /**
     * Reference point for the 60-second timeout; set once in setupUI so every chained task
     * measures against the same start.
     */
    private String starTime = "";
    /**
     * Raw order JSON from the extras, sent unchanged on every poll; stays null when the intent has
     * no extras.
     */
    private String json;
    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);

        // Kept disabled so the screen cannot be closed before a result or the timeout; both
        // branches of onPostExecute enable it again.
        btnSave.setEnabled(false);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            json = bundle.getString("json", "");
            OrderBean orderBean = JsonUtil.toObject(OrderBean.class,json);
            // Shows the amount with the yuan suffix appended.
            tvMoneny.setText(orderBean.amount+"元");
            tvOrderid.setText(orderBean.getOrderId());
        }
        starTime = timeUtil.getNowTime();
        // doInBackground runs off the main thread and onPostExecute returns on it, so the views
        // are only touched from the UI thread.
        new sendOrderInfoTask().execute();
    }

    @OnClick(R.id.btnSave)
    public void onViewClicked() {
        finish();
    }

    private class sendOrderInfoTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            try {
                // The one-second pause spaces the polls, so at most about sixty requests fit in
                // the one-minute window.
                Thread.sleep(1000);
               return orderManager.payResult(json);
            } catch (Exception e) {
                // Any failure, including an interrupted sleep or a failed request, becomes null,
                // which onPostExecute treats as not yet paid.
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            // Success needs both a result and IsError false; anything else falls through to the
            // retry check.
            if (baseResult!=null && !baseResult.IsError) {
                btnSave.setEnabled(true);
                viewState.isComplete();
                tvResult.setText("付款成功");
                // Tells subscribers the payment succeeded, with empty code and message.
                EventBus.getDefault().post(new MyPayTask("{\"success\":true,\"code\":\"\",\"message\":\"\"}" ));
            } else {
                // keep polling for up to 60 seconds
                if(timeUtil.getTimeDifference(starTime,timeUtil.getNowTime())<60000.0F) {
                    // A fresh task is created because an AsyncTask instance can be executed only
                    // once.
                    new sendOrderInfoTask().execute();
                }else{
                    btnSave.setEnabled(true);
                    viewState.setVisibility(View.INVISIBLE);
                    tvResult.setTextColor(getResources().getColor(R.color.color_red));
                    // A null result at timeout means the last poll itself failed, so a generic
                    // failure text is shown instead of a server message.
                    if(baseResult==null) {
                        tvResult.setText("付款失败");
                        EventBus.getDefault().post(new MyPayTask("{\"success\":false,\"code\":\"timeout\",\"message\":\"付款失败\"}" ));
                    }else{
                        tvResult.setText(baseResult.Message);
                        // The server message is carried in the event; code is "timeout" in both
                        // failure cases.
                        EventBus.getDefault().post(new MyPayTask("{\"success\":false,\"code\":\"timeout\",\"message\":\"" + baseResult.Message + "\"}"));
                    }
                }
            }
        }
    }

}
