// Stand-in for jsbridge's BridgeWebViewClient: when a page finishes loading it loads the page side
// of the bridge (window.JsBridge, see BridgeWebView for the protocol).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl(BridgeWebView.PAGE_SCRIPT);
    }
}
