/*
 * Wraps the content screen's layout: a ConstraintLayout root holding an image and a LinearLayout
 * container. inflate builds the tree from R.layout.activity_content and hands the root to bind.
 * bind finds both children by id and passes them to the constructor, which stores them in public
 * final fields. If either child is absent, bind throws a NullPointerException naming its id, so a
 * binding from bind never holds a null child.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CompatUtils;

import nl.welmerix.nipobase.R;

public final class ActivityContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Assigns without checking. Only bind verifies that the views exist.
   */
  public ActivityContentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout contentContainer) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, since attachToRoot is false. When
    // attachToParent is true, the explicit addView attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Lookups run image first, then container. With both missing, the message names image_view,
    // because id still holds the id that broke out of the block.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = CompatUtils.findViewByIdRecursive(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new ActivityContentBinding((ConstraintLayout) rootView, imageView, contentContainer);
    }
    // Maps the failing id to its full resource name, such as one ending in id/content_container
    // when only the container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
