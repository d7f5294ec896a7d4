/*
 * Binds the view_onboarding_privacy layout to typed fields. inflate builds the tree and passes it
 * to bind. bind requires a ConstraintLayout root that holds the checkBox, textView and
 * titleScrollView ids, and keeps the check box and text view as fields next to the root. If any id
 * is missing, bind throws a NullPointerException that names that id's resource.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import nl.welmerix.nipobase.R;
import app.util.CompatUtils;

public final class ViewOnboardingPrivacyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView textView;

  public ViewOnboardingPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; that is what bind casts to
    // ConstraintLayout, which a parent view might not be.
    View root = inflater.inflate(R.layout.view_onboarding_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingPrivacyBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that failed; e.g. if
    // checkBox and textView resolve but titleScrollView does not, the message names
    // titleScrollView's resource.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = CompatUtils.findViewByIdRecursive(rootView, R.id.checkBox);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = CompatUtils.findViewByIdRecursive(rootView, R.id.textView);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleScrollView;
      ScrollView titleScrollView = CompatUtils.findViewByIdRecursive(rootView, R.id.titleScrollView);
      if (titleScrollView == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast needs the layout root to be a ConstraintLayout.
      return new ViewOnboardingPrivacyBinding((ConstraintLayout) rootView, checkBox, textView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
