/*
 * Wraps the root ScrollView of view_onboarding_gdpr and exposes no child views. Either inflate
 * overload inflates without attaching, adds the root to the parent when asked, and finishes
 * through bind, which null-checks and casts.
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

public final class ViewOnboardingGdprBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  public ViewOnboardingGdprBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingGdprBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingGdprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not the parent, which the
    // ScrollView cast in bind relies on.
    View root = inflater.inflate(R.layout.view_onboarding_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingGdprBinding bind(@NonNull View rootView) {
    // A null root fails here with a named exception; the cast below requires the view to be a
    // ScrollView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewOnboardingGdprBinding((ScrollView) rootView);
  }
}
