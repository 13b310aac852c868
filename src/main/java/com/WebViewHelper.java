/*
 * Creates one transparent, full-screen WebView laid over the activity's content. It keeps the view
 * in a static field so others can ask whether it has history.
 */
package com;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {
    public static WebView webView;

    public static void Init(Activity activity) {
        webView = new WebView(activity);
        // A plain WebViewClient keeps link loads inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        activity.addContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static boolean CanGoBack() {
        return webView != null && webView.canGoBack();
    }
}
