/*
 * Event object carrying either a payment result string or a JsBridge callback; each constructor
 * sets just one of the two fields, leaving the other null unless its setter is used.
 */
package com.mivaren.niuequip.eventbus;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class MyPayTask {
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public MyPayTask(String result) {
        this.result = result;
    }

    private String result;

    public MyPayTask(CallBackFunction function) {
        this.function = function;
    }

    public CallBackFunction getFunction() {
        return function;
    }

    public void setFunction(CallBackFunction function) {
        this.function = function;
    }

    private CallBackFunction function;
}
