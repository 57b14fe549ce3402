/*
 * Shows a full-screen web page for the "url" extra, with an optional title set by "showtitle" and
 * "title"; with no url it closes at once. It sets up a BridgeWebView with JavaScript, DOM storage
 * and cache-first loading, registers CommWebSDK's JS bridge and an "android" JavaScript interface,
 * and hosts a SelectFileFragment that it hands to CommWebSDK. Payment results arrive as EventBus
 * MyPayTask events and are passed into the page through payCallback. A scan result can open
 * another instance, and back walks web history before closing.
 */
package com.mivaren.niuequip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.activity.base.SelectFileFragment;
import com.mivaren.niuequip.eventbus.MyPayTask;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.CommWebSDK;
import com.mivaren.niuequip_en.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewWebActivity extends BaseActivity {

    String url;
    protected BridgeWebView webView;
    private CommWebSDK commWebSDK = new CommWebSDK();
    private SelectFileFragment photoFragment;


    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.item_fragment);
        // Registered before the url check, so an early finish still reaches the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        ActivityUtil.pushActivity(this);

        Bundle bundle = this.getIntent().getExtras();
        // A missing bundle or an empty url closes the activity without loading anything.
        if (bundle == null || BaseUtils.isEmpty(bundle.getString("url"))) {

            this.finish();
            return;
        }

        url = bundle.getString("url");

        if (bundle.getBoolean("showtitle", false)) {
            setTitleVisibility(View.VISIBLE);
            setTitle(bundle.getString("title", ""));
        } else {
            setTitleVisibility(View.GONE);
        }
        // initView must come before initOption and loadWebUrl, which return early while webView is
        // null.
        initView();
        initOption();
        showLoading();
        loadWebUrl(url);
        commWebSDK.RegisterJsBridge(NewWebActivity.this, webView);

    }

    private void initView() {
        webView = findViewById(R.id.base_webview);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        photoFragment = SelectFileFragment.newInstance();
        commWebSDK.setSelectFileFragment(photoFragment);
        // The fragment goes into the contact_photo container and is handed to CommWebSDK before
        // any page loads.
        transaction.add(R.id.contact_photo, photoFragment);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * 设置webview的一些属性
     */
    @SuppressWarnings({"deprecation", "JavascriptInterface"})
    protected void initOption() {
        if (webView == null) return;
        webView.getSettings().setJavaScriptEnabled(true);//支持javascript
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(MyApplication.getContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setBuiltInZoomControls(true);//可缩放
        // With zoom support off, the built-in zoom controls enabled on the line above have no
        // effect.
        webView.getSettings().setSupportZoom(false);//不支持缩放

        webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        //设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);  // 缩放至屏幕的大小

        webView.setWebChromeClient(new WebChromeClient());
        //支持缓存
        setCache(webView.getSettings());
    }

    /**
     * Application cache in files/cache/, capped at 1024 * 1024 * 20 = 20971520 bytes;
     * LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, before going to the
     * network.
     */
    private void setCache(WebSettings settings) {
        webView.getSettings().setDomStorageEnabled(true);

        String cacheDirPath = this.getFilesDir().getAbsolutePath() + "/cache/";
        settings.setAppCachePath(cacheDirPath);//设置缓存数据库的路径
        settings.setAppCacheMaxSize(1024 * 1024 * 20);//缓存最大20M
        settings.setAppCacheEnabled(true);//开启缓存功能

        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存，没有缓存时从网络上取数据
    }

    /**
     * 加载需要显示的网页
     */
    @SuppressLint("JavascriptInterface")
    protected void loadWebUrl(String url) {

        if (webView == null) {

            return;
        }
        webView.loadUrl(url);

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // The end of the page load dismisses the progress dialog.
                dismissProgressDialog();
                super.onPageFinished(view, url);
            }
        });

        // Page scripts reach CommWebSDK's methods as window.android.
        webView.addJavascriptInterface(commWebSDK.CommMethods(webView, this, "NewWebActivity"), "android");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same scan handling as HomeTabActivity, checked against this page's url.
        if (requestCode == CommWebSDK.REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("codedContent");
            showToast("扫描成功;" + result);

            Bundle bundle = new Bundle();
            bundle.putString("url", result);
            if (CommWebSDK.opensInApp(this, url, result)) {
                ActivityUtil.startActivity(this, NewWebActivity.class, bundle);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MyPayTask event) {

        // Calls the page's payCallback with the result wrapped in single quotes.
        webView.loadUrl("javascript:payCallback('" + event.getResult() + "')");

    }

    private final static int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> uploadMessage;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back goes to the previous web page while there is one, and otherwise closes the
        // activity; other keys get the default handling.
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        finish();
        return true;
    }
}
