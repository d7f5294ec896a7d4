/*
 * Connects the wheel-of-fortune layout's root ConstraintLayout to a back image view, a draw
 * button, an about-prizes text view and a WheelOfFortuneView. inflate builds
 * R.layout.activity_wheel_of_fortune and passes the root to bind. bind searches six ids in turn
 * and throws a NullPointerException naming the first one it cannot find. The binding is
 * constructed only after every lookup has returned a view.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.generic.views.WheelOfFortuneView;

public final class ActivityWheelOfFortuneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind fills imageView from R.id.back_image_view, button from R.id.draw_button, textView from
   * R.id.about_prizes_text_view and wheelView from R.id.wheel_view.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  @NonNull
  public final WheelOfFortuneView wheelView;

  public ActivityWheelOfFortuneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull Button button, @NonNull TextView textView,
      @NonNull WheelOfFortuneView wheelView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.button = button;
    this.textView = textView;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWheelOfFortuneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWheelOfFortuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the return value stays the inflated root rather than parent, and bind relies on
    // that for its root cast.
    View root = inflater.inflate(R.layout.activity_wheel_of_fortune, parent, false);
    // attachToParent true needs a non-null parent, or this call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static ActivityWheelOfFortuneBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Ids are searched in this order: back_image_view, draw_button, about_prizes_text_view,
    // prize_text_view, stage_text_view, wheel_view. When several are absent, this order decides
    // which id the exception names.
    missingId: {
      id = R.id.back_image_view;
      ImageView imageView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.draw_button;
      Button button = CompatUtils.findViewByIdRecursive(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.about_prizes_text_view;
      TextView textView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.prize_text_view;
      TextView prizeTextView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (prizeTextView == null) {
        break missingId;
      }

      id = R.id.stage_text_view;
      TextView stageTextView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (stageTextView == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      WheelOfFortuneView wheelView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws a
      // ClassCastException here.
      return new ActivityWheelOfFortuneBinding((ConstraintLayout) rootView, imageView, button,
          textView, wheelView);
    }
    // id still holds the lookup that broke out of the block, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
