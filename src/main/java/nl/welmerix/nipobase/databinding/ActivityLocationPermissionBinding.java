/*
 * Wraps the location permission screen's layout, whose root is a ScrollView. inflate builds the
 * tree from R.layout.activity_location_permission and passes the root to bind. bind looks up six
 * child views in a fixed order and stops at the first one absent with a NullPointerException
 * naming its id. The constructor receives and stores five of them: title, illustration, two
 * buttons and description. Callers read these public final fields after bind has confirmed each
 * one exists.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import app.util.CompatUtils;

import nl.welmerix.nipobase.R;

public final class ActivityLocationPermissionBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the given root to ScrollView, so a different root type
   * throws ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView illustrationImage;

  /**
   * Declared as a plain Button, while primaryButton is a MaterialButton. bind assigns each lookup
   * to its declared type.
   */
  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final TextView descriptionText;

  /**
   * Stores the references without checks, in the order given. Existence is verified only by bind.
   */
  public ActivityLocationPermissionBinding(@NonNull ScrollView rootView,
      @NonNull TextView titleText, @NonNull ImageView illustrationImage,
      @NonNull Button secondaryButton, @NonNull MaterialButton primaryButton,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.illustrationImage = illustrationImage;
    this.secondaryButton = secondaryButton;
    this.primaryButton = primaryButton;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. The explicit addView
    // attaches the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationPermissionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each lookup sets id first, so a null result leaves id naming the absent view when control
    // breaks out of this block.
    missingId: {
      id = R.id.location_permission_title_text;
      TextView titleText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.illustration_image;
      ImageView illustrationImage = CompatUtils.findViewByIdRecursive(rootView, id);
      if (illustrationImage == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.primary_button;
      MaterialButton primaryButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // footer_text must exist under the root: bind throws if it is absent, even though the
      // binding has no field for it.
      id = R.id.footer_text;
      TextView footerText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the root to be a ScrollView.
      return new ActivityLocationPermissionBinding((ScrollView) rootView, titleText,
          illustrationImage, secondaryButton, primaryButton, descriptionText);
    }
    // Converts the failing id to its package:type/entry form for the message, for example a name
    // ending in id/footer_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
