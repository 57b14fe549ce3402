package com.mivaren.niuequip.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.mivaren.niuequip.activity.base.BaseFragment;
import com.mivaren.niuequip.activity.base.SelectFileFragment;
import com.mivaren.niuequip.eventbus.MyPayTask;
import com.mivaren.niuequip.util.CommWebSDK;
import com.mivaren.niuequip_en.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A home tab that shows a web page, with the same JS bridge as NewWebActivity.
 */
public class ItemFragment extends BaseFragment {

    private BridgeWebView webView;
    private CommWebSDK commWebSDK = new CommWebSDK();
    private SelectFileFragment photoFragment;

    /**
     * @param url the page the tab shows
     */
    public static ItemFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        ItemFragment fragment = new ItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.item_fragment;
    }

    /**
     * Runs again on refresh: the chooser fragment and the EventBus registration are made once,
     * the page is loaded again.
     */
    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupUI can run more than once. EventBus throws when a subscriber that is already
        // registered registers again, so this checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webView = (BridgeWebView) mView.findViewById(R.id.base_webview);
        // Only the first setup creates the chooser. Adding it again would put a second fragment
        // into contact_photo.
        if (photoFragment == null) {
            photoFragment = SelectFileFragment.newInstance();
            // The SDK needs the fragment before RegisterJsBridge, because the uploadImg handler
            // calls it.
            commWebSDK.setSelectFileFragment(photoFragment);
            // A child fragment, so each web tab finds its own contact_photo container.
            getChildFragmentManager().beginTransaction().add(R.id.contact_photo, photoFragment).commit();
        }
        // Settings are applied before loadUrl, so the first page already has JavaScript and DOM
        // storage.
        initOption();
        // The jsbridge handlers registered below only work while BridgeWebViewClient is the view's
        // client.
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        webView.addJavascriptInterface(commWebSDK.CommMethods(webView, getActivity(), "ItemFragment"), "android");
        commWebSDK.RegisterJsBridge(getActivity(), webView);
        // A fragment made without newInstance has no arguments, and this line then throws.
        webView.loadUrl(getArguments().getString("url"));
    }

    private void initOption() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * The page gets the payment result through its payCallback function.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MyPayTask event) {
        // The result is wrapped in single quotes, so the page's payCallback receives it as a
        // JavaScript string. This runs on the main thread because the WebView may only be used
        // there.
        webView.loadUrl("javascript:payCallback('" + event.getResult() + "')");
    }

    /**
     * Goes back in the page's history.
     *
     * @return true when the page went back, false when it has no earlier page
     */
    public boolean onBackPressed() {
        // webView stays null until setupUI has run, so a back press before that returns false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in setupUI, so each fragment instance unregisters once.
        EventBus.getDefault().unregister(this);
    }
}
