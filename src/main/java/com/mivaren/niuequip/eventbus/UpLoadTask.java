/*
 * Holds the JsBridge callback for returning an image upload result, together with a subpath string
 * and an int num given at construction.
 */
package com.mivaren.niuequip.eventbus;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 图片上传结果返回 EventBus
 */

public class UpLoadTask {
    public UpLoadTask(CallBackFunction function, String subpath, int num) {
        this.function = function;
        this.subpath = subpath;
        this.num = num;
    }

    private CallBackFunction function;

    public CallBackFunction getFunction() {
        return function;
    }

    public String getSubpath() {
        return subpath;
    }

    public int getNum() {
        return num;
    }


    private String subpath;
    private int num;

    /**
     * Only the callback has a setter, so subpath and num stay as constructed.
     */
    public void setFunction(CallBackFunction function) {
        this.function = function;
    }
}
