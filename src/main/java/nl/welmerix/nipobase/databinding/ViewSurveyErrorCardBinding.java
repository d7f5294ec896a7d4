/*
 * Binds the view_survey_error_card layout to typed fields: a CardView and an error TextView under
 * a FrameLayout root. inflate builds the tree detached and adds it to the parent on request. bind
 * then checks four ids in order and stops at the first one missing, throwing a
 * NullPointerException that names its resource. When all four resolve, it returns the filled
 * binding.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import nl.welmerix.nipobase.R;
import app.util.CompatUtils;

public final class ViewSurveyErrorCardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Holds the view with id errorTextView, not a view named textView.
   */
  @NonNull
  public final TextView textView;

  public ViewSurveyErrorCardBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveyErrorCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveyErrorCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.view_survey_error_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveyErrorCardBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the exception.
    int id;
    // id tracks the current lookup, so the first null ends the block with id on that view; e.g. if
    // cardView and titleTextView resolve but legalTextView does not, the message names
    // legalTextView and errorTextView is never looked up.
    missingId: {
      id = R.id.cardView;
      CardView cardView = CompatUtils.findViewByIdRecursive(rootView, R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = CompatUtils.findViewByIdRecursive(rootView, R.id.titleTextView);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.legalTextView;
      TextView legalTextView = CompatUtils.findViewByIdRecursive(rootView, R.id.legalTextView);
      if (legalTextView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView textView = CompatUtils.findViewByIdRecursive(rootView, R.id.errorTextView);
      if (textView == null) {
        break missingId;
      }

      // All four ids resolved; the root must be a FrameLayout for this cast.
      return new ViewSurveyErrorCardBinding((FrameLayout) rootView, cardView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
