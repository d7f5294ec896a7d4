/*
 * Binds the view_no_internet layout to typed fields so callers can reach its views without
 * repeating lookups. Both inflate overloads create the view tree and pass it to bind. bind checks
 * that four ids exist under the root, then keeps the button and image view next to the root. The
 * root must be a ConstraintLayout, or the cast in bind fails.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import nl.welmerix.nipobase.R;
import app.util.CompatUtils;

public final class ViewNoInternetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageView;

  public ViewNoInternetBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; when attaching is wanted
    // it happens by hand below, so bind always gets the inflated root and never the parent that
    // inflate would return otherwise.
    View root = inflater.inflate(R.layout.view_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoInternetBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the exception.
    int id;
    // The labelled block is left by break at the first lookup that returns null, so control
    // reaches the throw with id naming that view; e.g. if button resolves but imageView does not,
    // id is R.id.imageView when the block ends.
    missingId: {
      id = R.id.button;
      Button button = CompatUtils.findViewByIdRecursive(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = CompatUtils.findViewByIdRecursive(rootView, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.no_internet;
      ImageView noInternet = CompatUtils.findViewByIdRecursive(rootView, R.id.no_internet);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = CompatUtils.findViewByIdRecursive(rootView, R.id.text);
      if (text == null) {
        break missingId;
      }

      // Reached only when all four ids resolved.
      return new ViewNoInternetBinding((ConstraintLayout) rootView, button, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
