/*
 * Gives typed access to a label TextView and an ImageView that the view_check_mark_button layout
 * adds directly into an existing parent. Unlike the bindings with a three-argument inflate,
 * inflate attaches the layout to parent and then runs bind on parent itself, so getRoot returns
 * that parent. bind searches label_view and then props_image_view and throws a
 * NullPointerException naming the first one missing.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;

public final class ViewCheckMarkButtonBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * The constructor takes textView before imageView, the order in which bind finds them, while the
   * fields are declared the other way round.
   */
  public ViewCheckMarkButtonBinding(@NonNull View rootView, @NonNull TextView textView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static ViewCheckMarkButtonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks here with id holding the view that was not found.
    missingId: {
      id = R.id.label_view;
      TextView textView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.props_image_view;
      ImageView imageView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No cast is made: rootView is the parent passed in and is kept as a plain View.
      return new ViewCheckMarkButtonBinding(rootView, textView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewCheckMarkButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check makes a null parent fail with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so bind searches within
    // parent, which also becomes the binding root.
    inflater.inflate(R.layout.view_check_mark_button, parent);
    return bind(parent);
  }
}
