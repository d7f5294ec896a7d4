/*
 * Connects a FAQ group layout whose root is a LinearLayout to the single title text view under
 * R.id.faq_group_title_text. inflate builds R.layout.view_faq_group and passes the root to bind.
 * If the text view cannot be found, bind throws a NullPointerException naming the id.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;

public final class ViewFaqGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  public ViewFaqGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFaqGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFaqGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; bind receives the inflated LinearLayout.
    View root = inflater.inflate(R.layout.view_faq_group, parent, false);
    // A true flag requires a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFaqGroupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // With only one lookup, a break always reports faq_group_title_text.
    missingId: {
      id = R.id.faq_group_title_text;
      TextView textView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws a ClassCastException.
      return new ViewFaqGroupBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
