/*
 * Connects the survey layout's root ConstraintLayout to its ImageView, SimpleProgressView and
 * WebView. inflate builds R.layout.activity_survey and passes the root to bind. bind resolves
 * image_view, progress_view and web_view in that order and throws a NullPointerException naming
 * the first id it cannot find.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.presentation.survey.view.SimpleProgressView;

public final class ActivitySurveyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SimpleProgressView progressView;

  @NonNull
  public final WebView webView;

  public ActivitySurveyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull SimpleProgressView progressView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressView = progressView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; the inflater returns the layout root
    // itself, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    // If attachToParent is true while parent is null, this line throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static ActivitySurveyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break out of this block leaves id set to the view that was not found, and the lines after
    // the block use it for the message.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      SimpleProgressView progressView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeeded. The cast requires the layout root
      // to be a ConstraintLayout.
      return new ActivitySurveyBinding((ConstraintLayout) rootView, imageView, progressView,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
