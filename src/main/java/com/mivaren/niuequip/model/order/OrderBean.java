/*
 * Order data holder whose getOrderId returns tradesn, or ordersn when BaseUtils.isEmpty reports
 * tradesn empty.
 */
package com.mivaren.niuequip.model.order;

import com.mivaren.niuequip.util.BaseUtils;

public class OrderBean {
    public String ordersn;
    public String tradesn;
    public float amount;
    public String channel;

    public String getOrderId() {
        if (BaseUtils.isEmpty(tradesn)) {
            return ordersn;
        } else
            return tradesn;
    }
}
