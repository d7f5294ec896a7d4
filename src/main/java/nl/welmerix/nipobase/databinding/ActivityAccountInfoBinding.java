/*
 * Wraps the account info screen's layout so its views can be reached as typed fields. Both inflate
 * overloads build the tree from R.layout.activity_account_info and pass its root to bind. bind
 * looks up ten child views by id and hands them, with the root, to the constructor, which only
 * stores them. If any of the ten is absent, bind throws before an object is built, so a binding
 * returned by bind or inflate holds ten non-null child references. Callers use getRoot as the view
 * to show and the public fields to fill or toggle the individual views.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CompatUtils;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.generic.views.LoadingView;
import nl.welmerix.nipobase.generic.views.NoInternetView;

public final class ActivityAccountInfoBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts the given root to ConstraintLayout, so a layout
   * with a different root type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final NoInternetView noInternetView;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the references as given, with no checks of its own. The guarantee that the views exist
   * comes from bind, not from this constructor.
   */
  public ActivityAccountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarImage, @NonNull LinearLayout infoContainer,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel, @NonNull TextView fifthLabel, @NonNull LoadingView loadingView,
      @NonNull NoInternetView noInternetView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.infoContainer = infoContainer;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.loadingView = loadingView;
    this.noInternetView = noInternetView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root is standalone and can be set as
    // content or added elsewhere by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout parameters,
    // and attaching is left to the addView call below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_account_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before binding, so if bind throws, the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAccountInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each step sets id before its lookup, and a null result breaks out of this labeled block with
    // id still holding the view that was not found. Lookups run in the order written, so when
    // several views are missing, only the first in this order is reported. Reaching the return
    // means all ten were found.
    missingId: {
      id = R.id.account_info_avatar_image;
      ImageView avatarImage = CompatUtils.findViewByIdRecursive(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = CompatUtils.findViewByIdRecursive(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = CompatUtils.findViewByIdRecursive(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = CompatUtils.findViewByIdRecursive(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = CompatUtils.findViewByIdRecursive(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = CompatUtils.findViewByIdRecursive(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = CompatUtils.findViewByIdRecursive(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.account_info_loading_view;
      LoadingView loadingView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_internet_view;
      NoInternetView noInternetView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (noInternetView == null) {
        break missingId;
      }

      id = R.id.account_info_title_text;
      TextView titleText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Constructor argument order must match its parameter list. Several arguments share the
      // TextView type, so swapping two of them would still compile.
      return new ActivityAccountInfoBinding((ConstraintLayout) rootView, avatarImage, infoContainer,
          firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel, loadingView, noInternetView,
          titleText);
    }
    // getResourceName returns the full package:type/entry name. For example, a layout without the
    // fifth label yields a name ending in id/fifth_label.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the layout id in the message, instead of leaving a null field to
    // fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
