/*
 * Connects a survey card with a FrameLayout root to three text views. inflate builds
 * R.layout.view_card_survey and passes the root to bind. bind finds survey_label_text,
 * survey_duration_text and survey_remaining_text in that order and throws a NullPointerException
 * naming the first one absent.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;

public final class ViewCardSurveyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * bind fills textView1 from the label id, textView2 from the duration id and textView3 from the
   * remaining id.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  public ViewCardSurveyBinding(@NonNull FrameLayout rootView, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the result is the card root that bind casts.
    View root = inflater.inflate(R.layout.view_card_survey, parent, false);
    // A true flag with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static ViewCardSurveyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Because the order is fixed, a layout missing both the duration and remaining views reports
    // survey_duration_text.
    missingId: {
      id = R.id.survey_label_text;
      TextView textView1 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.survey_duration_text;
      TextView textView2 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.survey_remaining_text;
      TextView textView3 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new ViewCardSurveyBinding((FrameLayout) rootView, textView1, textView2, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
