/*
 * WebView client for WebActivity that hides the activity's loading view whenever a page finishes
 * loading, before the default handling runs.
 */
package app.web.client;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fast.vpn.activity.web.WebActivity;

public class LoadingWebViewClient extends WebViewClient {
    public final WebActivity activity;

    public LoadingWebViewClient(WebActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        // Nothing here shows the indicator again, so after the first finished page it stays
        // hidden.
        activity.loading.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
