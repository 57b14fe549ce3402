/*
 * Holds the JsBridge callback through which an image upload result is returned; it is set at
 * construction and can be replaced with setFunction.
 */
package com.mivaren.niuequip.evenbus;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 图片上传结果返回 EventBus
 */

public class UpLoadTask {
    public UpLoadTask(CallBackFunction function) {
        this.function = function;
    }

    private CallBackFunction function;

    public CallBackFunction getFunction() {
        return function;
    }

    public void setFunction(CallBackFunction function) {
        this.function = function;
    }
}
