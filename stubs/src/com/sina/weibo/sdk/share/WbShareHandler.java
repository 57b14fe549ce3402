// Stand-in for the Weibo share SDK's WbShareHandler. There is no Weibo app (nor network) here, so
// a share can never reach Weibo: shareMessage answers fail to the sharing activity (when it is a
// WbShareCallback) on the next main-loop turn, as the Weibo app's result would arrive later.
// doResultIntent reads the result the Weibo app puts in the intent it sends back: the int extra
// EXTRA_RESULT_CODE ("weibo_result_code"): RESULT_SUCCESS 0, RESULT_CANCEL 1, RESULT_FAIL 2;
// a missing or other value counts as fail.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String EXTRA_RESULT_CODE = "weibo_result_code";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        if (!(activity instanceof WbShareCallback)) return;
        final Intent result = new Intent().putExtra(EXTRA_RESULT_CODE, RESULT_FAIL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doResultIntent(result, (WbShareCallback) activity);
            }
        });
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null) return;
        switch (intent.getIntExtra(EXTRA_RESULT_CODE, RESULT_FAIL)) {
            case RESULT_SUCCESS:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
    }
}
