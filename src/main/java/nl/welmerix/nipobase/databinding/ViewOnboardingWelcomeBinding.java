/*
 * Wraps the root ScrollView of view_onboarding_welcome in a binding and exposes no child views.
 * inflate builds the tree without attaching, adds it to the parent when asked, and returns what
 * bind produces after its null check and cast.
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

public final class ViewOnboardingWelcomeBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  public ViewOnboardingWelcomeBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root and not the parent, so bind wraps the right
    // view.
    View root = inflater.inflate(R.layout.view_onboarding_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingWelcomeBinding bind(@NonNull View rootView) {
    // A null root fails here by name; a non-ScrollView root throws ClassCastException at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewOnboardingWelcomeBinding((ScrollView) rootView);
  }
}
