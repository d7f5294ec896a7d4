/*
 * Screen that shows the terms of use in a WebView. It loads the URI from the
 * about_terms_of_use_uri string resource and wires a click listener on the logo. No injection is
 * done, so nothing here depends on injected fields.
 */
package nl.welmerix.nipobase.presentation.disclaimer;

import jvm.PropertyReference;
import jvm.Reflection;

import app.menu.ActionClickListener;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ViewBindingDelegates;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityDisclaimerBinding;

import functiontypes.ValueSupplier;

import app.binding.ViewBindingProperty;

public final class DisclaimerActivity extends AppCompatActivity {

    public final ViewBindingProperty ui = ViewBindingDelegates.viewBinding(this, ActivityDisclaimerBinding.class);

    public DisclaimerActivity() {
        super(R.layout.activity_disclaimer);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ActivityDisclaimerBinding) ui.getValue(this, uiDelegates[0])).logoImage.setOnClickListener(new ActionClickListener(
            this, 2));

        // The binding is fetched again from the delegate, which returns the binding for this
        // activity.
        WebView webView = ((ActivityDisclaimerBinding) ui.getValue(this, uiDelegates[0])).webView;
        webView.loadUrl(getString(R.string.about_terms_of_use_uri));
        // Setting a WebViewClient makes link navigation stay inside this WebView instead of
        // leaving it to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    public static final ValueSupplier<Object>[] uiDelegates;
    /**
     * Holds the same property reference as uiDelegates.
     */
    public static final ValueSupplier<Object>[] delegatedProperties;
    static {
        PropertyReference reference = new PropertyReference(DisclaimerActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivityDisclaimerBinding;");
        Reflection.factory.getClass();
        uiDelegates = new ValueSupplier[]{reference};
        delegatedProperties = new ValueSupplier[]{reference};
    }
}
