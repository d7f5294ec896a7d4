/*
 * Wraps the disclaimer screen's layout: a LinearLayout root with a logo image and a WebView.
 * inflate builds the tree from R.layout.activity_disclaimer and passes the root to bind. bind
 * locates both children by id before constructing the binding, which keeps them in public final
 * fields. A missing child makes bind throw with the child's resource name, so a binding from bind
 * holds both views.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CompatUtils;

import nl.welmerix.nipobase.R;

public final class ActivityDisclaimerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final WebView webView;

  public ActivityDisclaimerBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and any attaching is done by the addView below. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisclaimerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // A null result at either step breaks out of this labeled block. id then names the view that
    // was not found, and the exception is built from it.
    missingId: {
      id = R.id.disclaimer_logo_image;
      ImageView logoImage = CompatUtils.findViewByIdRecursive(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.disclaimer_web_view;
      WebView webView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and a different root type throws ClassCastException.
      return new ActivityDisclaimerBinding((LinearLayout) rootView, logoImage, webView);
    }
    // Converts the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
