/*
 * Gives typed access to the root ScrollView of view_onboarding_extra_nipoints and to nothing else
 * in that layout. inflate builds the tree detached, adds it to the parent only on request, and
 * bind wraps the result after a null check.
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

public final class ViewOnboardingExtraNipointsBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  public ViewOnboardingExtraNipointsBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingExtraNipointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingExtraNipointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here; adding to it is done separately so the
    // returned root is always this layout's own view.
    View root = inflater.inflate(R.layout.view_onboarding_extra_nipoints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingExtraNipointsBinding bind(@NonNull View rootView) {
    // Rejects a null root by name; any non-null view that is not a ScrollView throws
    // ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewOnboardingExtraNipointsBinding((ScrollView) rootView);
  }
}
