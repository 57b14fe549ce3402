package com.mivaren.niuequip.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.mining.app.zxing.android.CaptureActivity;
import com.mivaren.niuequip.activity.account.ShareActivity;
import com.mivaren.niuequip.activity.account.ShareActivity_branch;
import com.mivaren.niuequip.activity.base.SelectFileFragment;
import com.mivaren.niuequip.activity.pay.WXPayDemoActivity;
import com.mivaren.niuequip.eventbus.UpLoadTask;
import com.mivaren.niuequip.model.ShareBean;
import com.mivaren.niuequip.model.ShareBean_branch;

import org.greenrobot.eventbus.EventBus;

/**
 * What a web page can ask of the app: the JS bridge handler "uploadImg" and the methods of the
 * "android" object (pay, share, shareTo, scan).
 */
public class CommWebSDK {

    private static final String TAG = "CommWebSDK";

    /**
     * Request code of the scan screen; the hosting activity's onActivityResult opens the scanned
     * url.
     */
    public static final int REQUEST_SCAN = 103;

    private SelectFileFragment selectFileFragment;

    /**
     * The fragment whose chooser "uploadImg" opens; set it before the page can call the bridge.
     */
    public void setSelectFileFragment(SelectFileFragment selectFileFragment) {
        this.selectFileFragment = selectFileFragment;
    }

    /**
     * Registers the bridge handler "uploadImg". Its data is {"subpath":"…","num":n} (subpath
     * defaults to "", num to 1). It sends an UpLoadTask with the page's callback, the subpath and
     * the count, which SelectFileFragment keeps for the upload, then opens the fragment's chooser
     * for at most num pictures. The callback later gets the uploaded file path.
     */
    public void RegisterJsBridge(Activity activity, BridgeWebView webView) {
        webView.registerHandler("uploadImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Bad or empty JSON becomes an empty object, so both keys fall back to their
                // defaults.
                JSONObject json = parse(data);
                String subpath = json.containsKey("subpath") ? json.getString("subpath") : "";
                // getIntValue gives 0 for a null value, so "num":null yields 0, not 1.
                int num = json.containsKey("num") ? json.getIntValue("num") : 1;
                // This is posted before the chooser opens, so the fragment already has the
                // callback and subpath when a file is picked.
                EventBus.getDefault().post(new UpLoadTask(function, subpath == null ? "" : subpath, num));
                // setSelectFileFragment must have run before this point, or this line throws.
                selectFileFragment.showFileBottomWindow(num);
            }
        });
    }

    /**
     * @param from the name of the hosting screen, written in the log of each call
     * @return the object to add to the web view as "android"
     */
    public Object CommMethods(BridgeWebView webView, Activity activity, String from) {
        // Each call returns a new object bound to this activity and screen name.
        return new JsMethods(activity, from);
    }

    private static JSONObject parse(String data) {
        try {
            JSONObject json = JSON.parseObject(data);
            // parseObject returns null for null or empty text, and both become an empty object.
            return json == null ? new JSONObject() : json;
        } catch (Exception e) {
            Log.d(TAG, "bad json from the page: " + data);
            return new JSONObject();
        }
    }

    /**
     * Whether a scanned address may open in the app, in a page with this bridge: only a web address
     * on the host of the page that asked for the scan. Any other web address is handed to the
     * device's browser here instead, so no outside page gets the app's methods.
     */
    public static boolean opensInApp(Activity activity, String pageUrl, String scanned) {
        // Null scanned text parses as "", which has no scheme and fails the next check.
        Uri uri = Uri.parse(scanned == null ? "" : scanned);
        // The scheme is compared exactly, so "HTTP" fails. Anything other than http or https opens
        // neither in the app nor in the browser.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return false;
        }
        // Only the host has to match, so the port and http versus https may differ. A subdomain of
        // the page's host counts as a different host and goes to the browser.
        if (uri.getHost() != null && uri.getHost().equals(Uri.parse(pageUrl).getHost())) {
            return true;
        }
        // The browser is started here, and the false result still tells the caller not to load the
        // address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return false;
    }

    /**
     * The page's "android" object.
     */
    public static class JsMethods {
        private final Activity activity;
        private final String from;

        JsMethods(Activity activity, String from) {
            this.activity = activity;
            this.from = from;
        }

        /**
         * WeChat pay for the order in orderJson, which WXPayDemoActivity gets as the extra "json".
         */
        @JavascriptInterface
        public void pay(String orderJson) {
            // @JavascriptInterface methods are called on a WebView background thread, not on the
            // main thread.
            Log.d(TAG, from + " pay " + orderJson);
            Bundle bundle = new Bundle();
            bundle.putString("json", orderJson);
            ActivityUtil.startActivity(activity, WXPayDemoActivity.class, bundle);
        }

        /**
         * Opens the share sheet for {"imgUrl","title","desc","link"}.
         */
        @JavascriptInterface
        public void share(String shareJson) {
            Log.d(TAG, from + " share " + shareJson);
            // Bad JSON still opens the share screen, with an empty bean.
            ShareBean bean = parse(shareJson).toJavaObject(ShareBean.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("shareBean", bean);
            ActivityUtil.startActivity(activity, ShareActivity.class, bundle);
        }

        /**
         * Shares straight to WeChat: {"imgUrl","title","desc","link","type"}, type "wx" for a
         * friend, anything else for the timeline.
         */
        @JavascriptInterface
        public void shareTo(String shareJson) {
            Log.d(TAG, from + " shareTo " + shareJson);
            ShareBean_branch bean = parse(shareJson).toJavaObject(ShareBean_branch.class);
            // type is made non-null for ShareActivity_branch, and "" counts as the timeline.
            if (bean.type == null) {
                bean.type = "";
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("shareBean_branch", bean);
            ActivityUtil.startActivity(activity, ShareActivity_branch.class, bundle);
        }

        /**
         * Opens the scan screen for result REQUEST_SCAN on the hosting activity.
         */
        @JavascriptInterface
        public void scan() {
            Log.d(TAG, from + " scan");
            // The result goes to the hosting activity's onActivityResult, not to this object or to
            // the page.
            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_SCAN);
        }
    }
}
