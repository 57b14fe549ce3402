/*
 * Sends payment requests to the server. Each method posts the caller's string unchanged as a JSON
 * body to a cashier endpoint through the shared HttpHelper instance. It returns that call's
 * BaseResult directly, so callers get the outcome as the return value.
 */
package com.mivaren.niuequip.model.order;

import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderManager {

    public BaseResult WXPay(String str) {
        Map<String, Object> params = new HashMap<>();
        return HttpHelper.getInstance().HttpPostJson("cashier/weixinpay", str);
    }

    public BaseResult alPay(String str) {
        Map<String, Object> params = new HashMap<>();
        return HttpHelper.getInstance().HttpPostJson("cashier/alipay", str);
    }

    public BaseResult payResult(String str) {
        Map<String, Object> params = new HashMap<>();
        return HttpHelper.getInstance().HttpPostJson("cashier/paycheck", str);
    }
}
