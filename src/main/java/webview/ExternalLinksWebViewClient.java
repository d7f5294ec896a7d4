package webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import analytics.AnalyticsTracker;
import kotlin.jvm.functions.Function2;

/**
 * The survey web view's client. A link to the claim page (path ending in /claim, with a numeric
 * multiplier parameter) ends the survey: instead of loading it, linkListener gets the multiplier
 * and the URL. Every other page loads in the web view.
 */
public final class ExternalLinksWebViewClient extends WebViewClient {
    public final AnalyticsTracker tracker;
    public Function2<Integer, String, ?> linkListener;

    public ExternalLinksWebViewClient(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    /** True when the URL ended the survey and was handed to linkListener. */
    public final boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String multiplier = uri.getQueryParameter("multiplier");
        if (path == null || !path.endsWith("/claim") || multiplier == null || !multiplier.matches("\\d+")) {
            return false;
        }
        if (linkListener != null) {
            linkListener.invoke(Integer.valueOf(multiplier), url);
        }
        return true;
    }
}
