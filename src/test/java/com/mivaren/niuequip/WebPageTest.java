/*
 * Tests NewWebActivity, the screen that hosts a BridgeWebView, through Robolectric's WebView
 * shadow. It covers the title and loading dialog, back-key history, the uploadImg bridge message,
 * scanning through CaptureActivity, and the share screens. The shadow does not run pages, so the
 * tests call onPageFinished and handleMessage themselves and read what the app loaded in reply
 * through getLastLoadedUrl. The static helpers page, web, lastUrl, android and msg are imported by
 * WebPayTest and WebUploadTest, so those drive the page the same way.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.mining.app.zxing.android.CaptureActivity;
import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.activity.account.ShareActivity;
import com.mivaren.niuequip.activity.account.ShareActivity_branch;
import com.mivaren.niuequip.activity.fragment.ItemFragment;
import com.mivaren.niuequip.eventbus.UpLoadTask;
import com.mivaren.niuequip.model.ShareBean;
import com.mivaren.niuequip.model.ShareBean_branch;
import com.mivaren.niuequip.model.start.GuideBean;
import com.mivaren.niuequip.util.CommWebSDK;
import com.mivaren.niuequip.util.FileUtil;
import com.mivaren.niuequip_en.R;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The web page, its bridge, share and scan. */
public class WebPageTest extends AppHarness {

    /**
     * The base page address. The scan test treats its host as the page's own host.
     */
    static final String PAGE = "https://app.example/shop/index";

    /** Opens a page, which the engine then finishes loading. */
    static NewWebActivity page(String url) {
        NewWebActivity page = start(NewWebActivity.class, new Intent(app(), NewWebActivity.class).putExtra("url", url));
        // The shadow WebView never finishes a load on its own, so onPageFinished is called by hand
        // to put the page into its loaded state.
        shadowOf((WebView) web(page)).getWebViewClient().onPageFinished(web(page), url);
        return page;
    }

    static BridgeWebView web(Activity host) {
        return host.findViewById(R.id.base_webview);
    }

    static String lastUrl(Activity host) {
        // Script that the app runs through loadUrl("javascript:...") is recorded here as well.
        // This is how replies to the page are observed.
        return shadowOf((WebView) web(host)).getLastLoadedUrl();
    }

    /** The page's window.android. */
    static CommWebSDK.JsMethods android(Activity host) {
        // Fetches the object the activity added with addJavascriptInterface under the name
        // android, which page script reaches as window.android.
        return (CommWebSDK.JsMethods) shadowOf((WebView) web(host)).getJavascriptInterface("android");
    }

    /** What the page's JsBridge.callHandler sends. */
    static String msg(String handler, String data, String callbackId) {
        // Builds the JSON text that handleMessage receives. data is put in as a string, so the
        // handler must parse it as JSON itself.
        return new com.alibaba.fastjson.JSONObject().fluentPut("handlerName", handler).fluentPut("data", data)
                .fluentPut("callbackId", callbackId).toJSONString();
    }

    /**
     * EventBus subscriber that keeps the last UpLoadTask posted, so a test can inspect what the
     * uploadImg handler sent. EventBus finds only public methods annotated with Subscribe, so both
     * the class and on must stay public.
     */
    public static class UploadTasks {
        UpLoadTask last;

        @Subscribe
        public void on(UpLoadTask task) {
            last = task;
        }
    }

    private static void back(Activity host) {
        // Sends only a key-down for back, since that is the event the activity's onKeyDown
        // handles.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageShowsTitleLoadsAndBackWalksHistoryThenCloses() {
        // With no url extra the activity finishes during setup. After destroy it must no longer be
        // registered with EventBus.
        ActivityController<NewWebActivity> noUrl = Robolectric.buildActivity(NewWebActivity.class,
                new Intent(app(), NewWebActivity.class)).setup();
        assertTrue(noUrl.get().isFinishing());
        noUrl.destroy();
        assertFalse(EventBus.getDefault().isRegistered(noUrl.get()));

        NewWebActivity a = start(NewWebActivity.class, new Intent(app(), NewWebActivity.class)
                .putExtra("url", PAGE).putExtra("showtitle", true).putExtra("title", "商城"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_layout_id).getVisibility());
        assertEquals("商城", a.getTitleName().getText().toString());
        WebView web = web(a);
        assertEquals(PAGE, lastUrl(a));
        // The loading dialog shows while the page loads, and onPageFinished dismisses it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the load, the bridge script is injected through loadUrl, so the last loaded URL
        // contains window.JsBridge.
        assertTrue(lastUrl(a).contains("window.JsBridge"));

        // A second history entry gives the first back press something to go back to inside the
        // WebView.
        shadowOf(web).pushEntryToHistory(PAGE + "/detail");
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(a.isFinishing());
        back(a);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        // The goBack leaves a single entry, so there is nothing left to go back to and the second
        // back press finishes the activity.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void uploadImgMessageHandsTheCallbackOnAndOpensTheChooser() {
        NewWebActivity a = page(PAGE);
        UploadTasks tasks = new UploadTasks();
        EventBus.getDefault().register(tasks);
        try {
            // The data carries subpath head and num 3. Idling lets the posted UpLoadTask and the
            // chooser popup both appear.
            web(a).handleMessage(msg("uploadImg", "{\"subpath\":\"head\",\"num\":3}", "cb_1"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("head", tasks.last.getSubpath());
            assertEquals(3, tasks.last.getNum());
            assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
            // Calling the task's callback makes the activity answer the page with
            // JsBridge._callback, using callbackId cb_1 and the URL JSON-encoded with its slashes
            // escaped.
            tasks.last.getFunction().onCallBack("http://x/a.jpg");
            assertEquals("javascript:JsBridge._callback(\"cb_1\",\"http:\\/\\/x\\/a.jpg\")", lastUrl(a));

            // no data, or data that is not JSON: no subpath, one picture
            for (String data : new String[]{null, "not json"}) {
                tasks.last = null;
                web(a).handleMessage(msg("uploadImg", data, null));
                assertEquals("", tasks.last.getSubpath());
                assertEquals(1, tasks.last.getNum());
            }
        } finally {
            EventBus.getDefault().unregister(tasks);
        }
    }

    /** The scan screen answers the request the host made; returns the screen the host opened, or null. */
    private static Intent scan(Activity host, String code) {
        // Takes the startActivityForResult call the host made, which must target CaptureActivity
        // with request code 103.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(103, request.requestCode);
        // The code is set before CaptureActivity is created, so the scan screen has its result
        // ready by the end of create.
        CaptureActivity.putCode(code);
        ShadowActivity capture = shadowOf(Robolectric.buildActivity(CaptureActivity.class, request.intent).create().get());
        // Clearing the recorded starts keeps anything the capture screen started out of the value
        // this method returns.
        shadowOf(app()).clearNextStartedActivities();
        // Feeds CaptureActivity's result code and intent back into the host's onActivityResult.
        // The idle then runs any follow-up the host posts.
        shadowOf(host).receiveResult(request.intent, capture.getResultCode(), capture.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void scanOpensTheScannedPageFromAPageAndFromAHomeWebTab() {
        NewWebActivity a = page(PAGE);
        android(a).scan();
        // With a null code the host opens nothing.
        assertNull(scan(a, null));
        android(a).scan();
        Intent opened = scan(a, "https://app.example/item/7");
        assertEquals(NewWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://app.example/item/7", opened.getStringExtra("url"));
        // an address off the page's host goes to the device's browser, away from the bridge
        android(a).scan();
        opened = scan(a, "https://elsewhere.example/item/7");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertNull(opened.getComponent());

        HomeTabActivity home = HomeTabTest.home("13900000601");
        // The first fragment on the home screen is an ItemFragment whose own view holds a separate
        // BridgeWebView with its own android interface.
        ItemFragment tab = (ItemFragment) home.getFragmentManager().getFragments().get(0);
        ((CommWebSDK.JsMethods) shadowOf((WebView) tab.getView().findViewById(R.id.base_webview))
                .getJavascriptInterface("android")).scan();
        // The address is built from the first tab's url in the saved start-up config, so it lies
        // on that tab's host and opens in a NewWebActivity.
        String item = ((GuideBean) FileUtil.GetObjectFile(app(), "tab.s")).tabbars.get(0).url + "?item=8";
        opened = scan(home, item);
        assertEquals(item, opened.getStringExtra("url"));
    }

    private static ShareActivity sheet(Intent intent, int clicked) {
        ShareActivity sheet = start(ShareActivity.class, intent);
        sheet.findViewById(clicked).performClick();
        return sheet;
    }

    @Test
    public void shareSheetSharesToWeChatOrWeiboAndShareToGoesStraightToWeChat() {
        NewWebActivity a = page(PAGE);
        // The backend has no file at this image address, yet sharing must still run through to the
        // end.
        String missingImage = backend.getBaseUrl() + "files/img/none.png";
        android(a).share("{\"imgUrl\":\"" + missingImage + "\",\"title\":\"T\",\"desc\":\"D\",\"link\":\"" + PAGE + "\"}");
        Intent intent = nextScreen();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareBean bean = intent.getParcelableExtra("shareBean");
        assertEquals("T|D|" + PAGE + "|" + missingImage, bean.title + "|" + bean.desc + "|" + bean.link + "|" + bean.imgUrl);

        // Each of the two WeChat targets and the top layout finishes the sheet. Only the last
        // toast is checked afterwards.
        for (int target : new int[]{R.id.img_share_weixin, R.id.img_share_wx_circle, R.id.laout_top}) {
            ShareActivity sheet = sheet(intent, target);
            assertTrue(settle(sheet::isFinishing));
        }
        assertEquals("开始分享", toast());

        // A controller is kept here because Weibo's result arrives through newIntent, carrying the
        // SDK's result code.
        ActivityController<ShareActivity> weibo = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        weibo.get().findViewById(R.id.img_share_weibo).performClick();
        assertEquals("开始分享", toast());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the first Weibo attempt reports failure. The success and cancel codes
        // delivered through newIntent then each produce their own toast.
        assertEquals("微博分享失败", toast());
        weibo.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT_CODE, WbShareHandler.RESULT_SUCCESS));
        assertEquals("微博分享成功", toast());
        weibo.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT_CODE, WbShareHandler.RESULT_CANCEL));
        assertEquals("取消分享", toast());

        // no image: the logo stands in
        android(a).shareTo("{\"title\":\"T\",\"desc\":\"D\",\"link\":\"" + PAGE + "\",\"type\":\"wx\"}");
        intent = nextScreen();
        // shareTo with type wx sends a ShareBean_branch to ShareActivity_branch directly, with no
        // sheet to choose from.
        ShareBean_branch branch = intent.getParcelableExtra("shareBean_branch");
        assertEquals("wx|T", branch.type + "|" + branch.title);
        ShareActivity_branch straight = start(ShareActivity_branch.class, intent);
        assertTrue(settle(straight::isFinishing));
    }
}
