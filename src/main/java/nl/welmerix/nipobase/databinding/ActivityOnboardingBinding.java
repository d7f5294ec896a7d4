/*
 * Gives typed access to the onboarding layout's views: a root ConstraintLayout, two buttons, seven
 * image views and a NonSwipeableViewPager. Both inflate overloads build
 * R.layout.activity_onboarding and pass the new root to bind. bind looks up each child by id and
 * constructs the binding only after every lookup has returned a view. If any lookup returns null,
 * bind throws a NullPointerException naming that id, so a caller gets either a binding with all
 * fields filled or no binding at all.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.generic.views.NonSwipeableViewPager;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind fills this from R.id.onboarding_continue_button and fills button2 from R.id.skip_button,
   * so the field names do not follow the ids.
   */
  @NonNull
  public final Button button;

  /**
   * imageView1 to imageView7 come from R.id.image_view_1 to R.id.image_view_7, in that order.
   */
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final Button button2;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  /**
   * Stores the views as given; bind checks each one for null before it calls this.
   */
  public ActivityOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull Button button2,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.button = button;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.button2 = button2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the inflater uses parent only for layout params and returns the
    // inflated root. bind therefore gets the layout's own root and not parent.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    // A true flag requires a non-null parent; with a null parent this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each step sets id before it searches, and a null result breaks past the return to the throw
    // while id still holds that id. The fixed order means only the first missing view is reported.
    // For example, if image_view_3 and skip_button are both absent, the message names
    // image_view_3.
    missingId: {
      id = R.id.onboarding_continue_button;
      Button button = CompatUtils.findViewByIdRecursive(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image_view_1;
      ImageView imageView1 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      ImageView imageView2 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view_3;
      ImageView imageView3 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.image_view_4;
      ImageView imageView4 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.image_view_5;
      ImageView imageView5 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.image_view_6;
      ImageView imageView6 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.image_view_7;
      ImageView imageView7 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button button2 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NonSwipeableViewPager viewPager = CompatUtils.findViewByIdRecursive(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here even when every child was found.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, button, imageView1,
          imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, button2,
          viewPager);
    }
    // getResourceName turns the numeric id back into its resource name for the message; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
