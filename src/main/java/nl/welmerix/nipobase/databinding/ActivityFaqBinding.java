/*
 * Wraps the FAQ screen's layout: a ConstraintLayout root with a logo image and a RecyclerView
 * list. inflate creates the tree from R.layout.activity_faq and calls bind on its root. bind finds
 * the two children by id and passes them to the constructor, which stores them in public final
 * fields. If a child is missing, bind throws with its resource name, so a binding from bind never
 * holds null views.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CompatUtils;

import nl.welmerix.nipobase.R;

public final class ActivityFaqBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RecyclerView faqList;

  public ActivityFaqBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logoImage,
      @NonNull RecyclerView faqList) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.faqList = faqList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only informs layout parameters, since attachToRoot is false.
    // Attaching is explicit and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // The logo is checked before the list. If both are absent, the message names faq_logo_image,
    // the id in place when the block was left.
    missingId: {
      id = R.id.faq_logo_image;
      ImageView logoImage = CompatUtils.findViewByIdRecursive(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.faq_list;
      RecyclerView faqList = CompatUtils.findViewByIdRecursive(rootView, id);
      if (faqList == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a ConstraintLayout.
      return new ActivityFaqBinding((ConstraintLayout) rootView, logoImage, faqList);
    }
    // Produces the full resource name of the first missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
