// Stand-in for jsbridge's BridgeWebView: the native side of a small page <-> native message bridge.
//
// Protocol (this stand-in's own):
//  - page -> native: the page calls the JavascriptInterface "jsbridge": jsbridge.send(json), json
//    being {"handlerName":..., "data":..., "callbackId":...} (callbackId optional). The page side
//    is the window.JsBridge script that BridgeWebViewClient loads when a page finishes:
//    JsBridge.callHandler(handlerName, data, function(answer){...}).
//  - native -> page: the registered handler runs on the main thread; its CallBackFunction answer
//    is loaded as  javascript:JsBridge._callback("<callbackId>","<answer>")  (both JSON strings).
// Tests call handleMessage(json) on the main thread, which is what jsbridge.send does.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String PAGE_SCRIPT = "javascript:(function(){if(window.JsBridge)return;var cbs={},n=0;"
            + "window.JsBridge={callHandler:function(h,d,cb){var id=null;if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + "jsbridge.send(JSON.stringify({handlerName:h,data:d,callbackId:id}));},"
            + "_callback:function(id,d){var cb=cbs[id];delete cbs[id];if(cb)cb(d);}};})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String json) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(json);
                    }
                });
            }
        }, "jsbridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** One message from the page: runs its handler; returns false when no handler has that name. */
    public boolean handleMessage(String json) {
        final String handlerName, data, callbackId;
        try {
            JSONObject msg = new JSONObject(json);
            handlerName = msg.optString("handlerName");
            data = msg.isNull("data") ? null : msg.optString("data");
            callbackId = msg.isNull("callbackId") ? null : msg.optString("callbackId");
        } catch (JSONException e) {
            Log.w("BridgeWebView", "bad bridge message " + json, e);
            return false;
        }
        BridgeHandler handler = handlers.get(handlerName);
        // A missing handlerName becomes "" here, so it finds no handler. The library's
        // BridgeWebView gives such a message to its default handler.
        if (handler == null) {
            Log.w("BridgeWebView", "no handler " + handlerName);
            return false;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null) return;
                final String js = "javascript:JsBridge._callback(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(answer == null ? "" : answer) + ")";
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    loadUrl(js);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(js);
                        }
                    });
                }
            }
        });
        return true;
    }
}
