/*
 * Binds the view_onboarding_research_invite layout to typed fields: two CheckMarkButtons and a
 * TextView under a ScrollView root. The inflate overloads inflate detached and optionally attach
 * by hand. bind then resolves the three ids in order and stops at the first one missing. When that
 * happens it throws a NullPointerException that names the missing id's resource. When all three
 * resolve, it returns the filled binding.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.generic.views.CheckMarkButton;
import app.util.CompatUtils;

public final class ViewOnboardingResearchInviteBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CheckMarkButton firstCheckMarkButton;

  @NonNull
  public final CheckMarkButton secondCheckMarkButton;

  /**
   * Filled from the view with id inviteTextView, so the field name does not match the layout id.
   */
  @NonNull
  public final TextView textView;

  public ViewOnboardingResearchInviteBinding(@NonNull ScrollView rootView,
      @NonNull CheckMarkButton firstCheckMarkButton,
      @NonNull CheckMarkButton secondCheckMarkButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.firstCheckMarkButton = firstCheckMarkButton;
    this.secondCheckMarkButton = secondCheckMarkButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingResearchInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingResearchInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ScrollView root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.view_onboarding_research_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingResearchInviteBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out with id still set to the view just searched; e.g. a missing
    // secondCheckMarkButton leaves id at R.id.secondCheckMarkButton, and the exception names it
    // even though firstCheckMarkButton was found.
    missingId: {
      id = R.id.firstCheckMarkButton;
      CheckMarkButton firstCheckMarkButton = CompatUtils.findViewByIdRecursive(rootView, R.id.firstCheckMarkButton);
      if (firstCheckMarkButton == null) {
        break missingId;
      }

      id = R.id.secondCheckMarkButton;
      CheckMarkButton secondCheckMarkButton = CompatUtils.findViewByIdRecursive(rootView, R.id.secondCheckMarkButton);
      if (secondCheckMarkButton == null) {
        break missingId;
      }

      id = R.id.inviteTextView;
      TextView textView = CompatUtils.findViewByIdRecursive(rootView, R.id.inviteTextView);
      if (textView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a ScrollView for this cast.
      return new ViewOnboardingResearchInviteBinding((ScrollView) rootView, firstCheckMarkButton,
          secondCheckMarkButton, textView);
    }
    // The resource name is resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
