// Stand-in for jsbridge's CallBackFunction: the answer a native handler gives to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
