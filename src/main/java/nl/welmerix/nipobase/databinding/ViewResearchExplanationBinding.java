/*
 * Gives typed access to the root ScrollView of view_research_explanation and exposes no child
 * views. Both inflate overloads inflate detached, attach to the parent by hand on request, and
 * finish with bind on the inflated root.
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

public final class ViewResearchExplanationBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  public ViewResearchExplanationBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResearchExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewResearchExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here, which keeps root as this layout's ScrollView
    // for the cast in bind.
    View root = inflater.inflate(R.layout.view_research_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewResearchExplanationBinding bind(@NonNull View rootView) {
    // Null is rejected with a named exception; the cast below requires a ScrollView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewResearchExplanationBinding((ScrollView) rootView);
  }
}
