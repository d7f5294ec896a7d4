/*
 * Wraps the conditions screen's layout, whose root is a LinearLayout. inflate builds the tree from
 * R.layout.activity_conditions and passes it to bind. bind requires two child views,
 * conditions_logo_image and conditions_web_view, to be present and stops at the first one absent.
 * The binding it returns exposes only the root view.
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

public final class ActivityConditionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityConditionsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. A given parent only provides layout parameters, and attaching happens
    // through addView when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConditionsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each null lookup breaks out of this labeled block with id naming the missing view. Both
    // views must exist before the binding is built.
    missingId: {
      id = R.id.conditions_logo_image;
      ImageView logoImage = CompatUtils.findViewByIdRecursive(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.conditions_web_view;
      WebView webView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityConditionsBinding((LinearLayout) rootView);
    }
    // Turns the id of the first missing view into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
