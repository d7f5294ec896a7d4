/*
 * Connects the thank-you layout, whose root is a ScrollView, to its button and text view. inflate
 * builds R.layout.activity_thank_you, and bind looks up thank_you_button and then thank_you_text.
 * bind returns a binding only when both exist; otherwise it throws a NullPointerException that
 * names the missing id.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;

public final class ActivityThankYouBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  public ActivityThankYouBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching happens below, so bind always receives the
    // inflated root and never parent.
    View root = inflater.inflate(R.layout.activity_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static ActivityThankYouBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If thank_you_button is absent, the break happens before thank_you_text is searched, so the
    // message names the button even when both views are missing.
    missingId: {
      id = R.id.thank_you_button;
      Button button = CompatUtils.findViewByIdRecursive(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.thank_you_text;
      TextView textView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ScrollView here, whereas the other activity layouts in this package are
      // cast to ConstraintLayout.
      return new ActivityThankYouBinding((ScrollView) rootView, button, textView);
    }
    // The resource name of the failing id makes the exception readable without looking up the
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
