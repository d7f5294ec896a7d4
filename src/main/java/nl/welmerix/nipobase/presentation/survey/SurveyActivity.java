/*
 * Activity that shows a survey inside a WebView. onCreate attaches link and progress listeners to
 * two lazily built web clients, hands those same clients to the WebView, and enables JavaScript
 * and third-party cookies. onStart then loads the URL from the SURVEY_URL_EXTRA intent extra and
 * records a "survey_detail_page" screen view. A back press asks the presenter to show a
 * stop-survey dialog instead of closing the activity. presenter and analyticsTracker are late-init
 * fields that throw if read before injection.
 */
package nl.welmerix.nipobase.presentation.survey;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import jvm.PropertyReference;
import jvm.Reflection;

import app.permission.ActionClickListener;

import app.survey.ActivityInjector;
import app.survey.SurveyFactory;
import app.survey.SurveyProgressUpdater;
import app.survey.SurveyView;
import app.survey.WheelOfFortuneLauncher;

import functiontypes.ValueSupplier;

import onboarding.SurveyOrPolicyProvider;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.binding.ViewBindingDelegates;
import app.binding.ViewBindingProperty;
import androidx.appcompat.app.AppCompatActivity;
import analytics.AnalyticsTracker;
import dagger.android.AndroidInjection;
import webview.ExternalLinksWebViewClient;
import webview.SurveyWebChromeClient;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivitySurveyBinding;

public final class SurveyActivity extends AppCompatActivity implements SurveyView {
    public static final SurveyActivity.Companion Companion;
    /**
     * Single property reference used as the key for every ui.getValue call; index 0 is the layout
     * binding.
     */
    public static final ValueSupplier<Object>[] properties;
    public ActivityInjector presenter;
    public AnalyticsTracker analyticsTracker;
    /**
     * A Lazy returns the same instance on every getValue, so the listener set in onCreate stays on
     * the client the WebView later receives.
     */
    public final Lazy webViewClient;
    public final Lazy webChromeClient;
    public final ViewBindingProperty ui = ViewBindingDelegates.viewBinding(this, ActivitySurveyBinding.class);

    public static final class Companion {
    }

    static {
        PropertyReference propertyRef = new PropertyReference(SurveyActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivitySurveyBinding;");
        Reflection.factory.getClass();
        properties = new ValueSupplier[]{propertyRef};
        Companion = new SurveyActivity.Companion();
    }

    public SurveyActivity() {
        super(R.layout.activity_survey);
        // Only the initializers are created here; the clients themselves are first built when
        // onCreate calls getValue.
        SurveyOrPolicyProvider surveyOrPolicyProvider = new SurveyOrPolicyProvider(this, 1);
        this.webViewClient = LazyKt.lazy(surveyOrPolicyProvider);
        SurveyFactory surveyFactory = new SurveyFactory();
        this.webChromeClient = LazyKt.lazy(surveyFactory);
    }

    public final ActivityInjector getPresenter() {
        ActivityInjector activityInjector = this.presenter;
        if (activityInjector != null) {
            return activityInjector;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public final void onBackPressed() {
        getPresenter().showStopSurveyDialog();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Injection must come before super.onCreate so presenter and analyticsTracker are set
        // before onBackPressed or onStart read them.
        AndroidInjection.inject(this);
        super.onCreate(bundle);
        ActivitySurveyBinding activitySurveyBinding = (ActivitySurveyBinding) this.ui.getValue(this, properties[0]);
        activitySurveyBinding.imageView.setOnClickListener(new ActionClickListener(4, this));
        ((ExternalLinksWebViewClient) this.webViewClient.getValue()).linkListener = new WheelOfFortuneLauncher(this);
        ((SurveyWebChromeClient) this.webChromeClient.getValue()).progressListener = new SurveyProgressUpdater(activitySurveyBinding);
        WebView webView = activitySurveyBinding.webView;
        // The listeners were attached to both clients before this point, so callbacks from the
        // WebView already reach them.
        webView.setWebViewClient((ExternalLinksWebViewClient) this.webViewClient.getValue());
        webView.setWebChromeClient((SurveyWebChromeClient) this.webChromeClient.getValue());
        webView.getSettings().setJavaScriptEnabled(true);
        // Third-party cookies are enabled per WebView, so this reaches the same binding's webView
        // through ui.
        CookieManager.getInstance().setAcceptThirdPartyCookies(((ActivitySurveyBinding) this.ui.getValue(this, properties[0])).webView, true);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ActivityInjector presenter = getPresenter();
        String stringExtra = getIntent().getStringExtra("SURVEY_URL_EXTRA");
        // Without the extra, nothing is loaded, but the screen view below is still tracked.
        if (stringExtra != null) {
            // The presenter's target is cast back to SurveyActivity; any other SurveyView there
            // would raise ClassCastException.
            SurveyActivity surveyActivity = (SurveyActivity) ((SurveyView) presenter.target);
            ((ActivitySurveyBinding) surveyActivity.ui.getValue(surveyActivity, properties[0])).webView.loadUrl(stringExtra);
        }
        AnalyticsTracker tracker = this.analyticsTracker;
        if (tracker != null) {
            tracker.trackScreen("survey_detail_page");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
            throw null;
        }
    }
}
