/*
 * Connects a FAQ text layout whose root is a LinearLayout to a body text view and a title text
 * view. inflate builds R.layout.view_faq_text and passes the root to bind. bind finds
 * faq_text_body before faq_text_title and throws a NullPointerException naming the first one
 * missing.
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

public final class ViewFaqTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * textView1 holds the body view from R.id.faq_text_body and textView2 holds the title view from
   * R.id.faq_text_title, so the numbering puts the body first.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  public ViewFaqTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFaqTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFaqTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; bind receives the inflated root.
    View root = inflater.inflate(R.layout.view_faq_text, parent, false);
    // A true flag with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFaqTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If both views are missing, the body id is reported because it is searched first.
    missingId: {
      id = R.id.faq_text_body;
      TextView textView1 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.faq_text_title;
      TextView textView2 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ViewFaqTextBinding((LinearLayout) rootView, textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
