/*
 * Wraps the view_onboarding_activity layout in a binding that exposes only its root ScrollView; no
 * child views are looked up. Both inflate overloads inflate detached, optionally add the root to
 * the parent, then hand it to bind.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nl.welmerix.nipobase.R;

public final class ViewOnboardingActivityBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  public ViewOnboardingActivityBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind receives the ScrollView
    // itself.
    View root = inflater.inflate(R.layout.view_onboarding_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingActivityBinding bind(@NonNull View rootView) {
    // Null is rejected with an exception naming the parameter; a root that is not a ScrollView
    // fails on the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewOnboardingActivityBinding((ScrollView) rootView);
  }
}
