package webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.functions.Function1;

/** Passes the survey page's load progress on as a fraction from 0 to 1. */
public final class SurveyWebChromeClient extends WebChromeClient {
    public Function1<Float, ?> progressListener;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressListener != null) {
            progressListener.invoke(newProgress / 100f);
        }
    }
}
