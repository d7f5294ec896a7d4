/*
 * Binds view_wheel_of_fortune by inflating it directly into a required parent and using that
 * parent as the root. bind resolves firstImageView, secondImageView and wheelOfFortune in order.
 * It throws a NullPointerException naming the first id that does not resolve. Callers cannot get a
 * detached copy of this layout through these methods.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import nl.welmerix.nipobase.R;
import app.util.CompatUtils;

public final class ViewWheelOfFortuneBinding implements ViewBinding {
  /**
   * A plain View, since it is the parent passed to inflate or the view passed to bind.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  /**
   * Holds the FrameLayout with id wheelOfFortune.
   */
  @NonNull
  public final FrameLayout frameLayout;

  public ViewWheelOfFortuneBinding(@NonNull View rootView, @NonNull ImageView firstImageView,
      @NonNull ImageView secondImageView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWheelOfFortuneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the inflated views to parent, which is why bind is then run on parent
    // itself.
    inflater.inflate(R.layout.view_wheel_of_fortune, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewWheelOfFortuneBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the exception.
    int id;
    // Each lookup sets id first, so a break reports the view being searched; e.g. if both image
    // views resolve but wheelOfFortune does not, the exception names wheelOfFortune.
    missingId: {
      id = R.id.firstImageView;
      ImageView firstImageView = CompatUtils.findViewByIdRecursive(rootView, R.id.firstImageView);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.secondImageView;
      ImageView secondImageView = CompatUtils.findViewByIdRecursive(rootView, R.id.secondImageView);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.wheelOfFortune;
      FrameLayout wheelOfFortune = CompatUtils.findViewByIdRecursive(rootView, R.id.wheelOfFortune);
      if (wheelOfFortune == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; no cast is needed because the root is kept
      // as a View.
      return new ViewWheelOfFortuneBinding(rootView, firstImageView, secondImageView, wheelOfFortune);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
