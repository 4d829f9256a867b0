/*
 * WebView client that hides the owning WebActivity's loading view once a page finishes loading.
 */
package app.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fast.vpn.activity.web.WebActivity;

public class PageLoadClient extends WebViewClient {
    public final WebActivity mWebActivity;

    public PageLoadClient(WebActivity webActivity) {
        this.mWebActivity = webActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Runs on every finished page, redirects included. The loading view is never shown again
        // here.
        mWebActivity.loading.setVisibility(View.GONE);
        super.onPageFinished(webView, url);
    }

}
