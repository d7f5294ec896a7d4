/*
 * Binds view_onboarding_location by wrapping its root ScrollView; none of its children get fields.
 * The inflate overloads inflate detached, attach by hand only if requested, and always return the
 * result of bind on the inflated root.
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

public final class ViewOnboardingLocationBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  public ViewOnboardingLocationBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so that root is this layout's ScrollView rather than
    // the parent.
    View root = inflater.inflate(R.layout.view_onboarding_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingLocationBinding bind(@NonNull View rootView) {
    // Null fails with an exception naming rootView; anything but a ScrollView fails on the cast
    // that follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewOnboardingLocationBinding((ScrollView) rootView);
  }
}
