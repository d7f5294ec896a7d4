/*
 * Wraps the menu screen's layout: a ConstraintLayout root with six item buttons, a notification
 * switch, a header with avatar, name and email, a title, an icon and a logout button. inflate
 * builds the tree from R.layout.activity_menu and calls bind on the root. bind looks up fourteen
 * children in a fixed order and passes them to the constructor, which stores them in public final
 * fields. The first missing id makes bind throw a NullPointerException naming it, so a binding
 * from bind holds all fourteen views.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.util.CompatUtils;

import nl.welmerix.nipobase.R;

public final class ActivityMenuBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the given root to ConstraintLayout, so a different root
   * type throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button firstItemButton;

  @NonNull
  public final Button secondItemButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button thirdItemButton;

  @NonNull
  public final Button fourthItemButton;

  @NonNull
  public final Button fifthItemButton;

  /**
   * A SwitchCompat, so the view under notification_switch must be that class or a subclass of it
   * for the assignment in bind to hold.
   */
  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final Button sixthItemButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView avatarImage;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView emailText;

  /**
   * The one MaterialButton among the buttons. The six item buttons are plain Button fields.
   */
  @NonNull
  public final MaterialButton logoutButton;

  /**
   * Parameter order must match the argument order in bind. Many parameters share the Button or
   * TextView type, so a swapped pair would compile but mislabel the views.
   */
  public ActivityMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button firstItemButton, @NonNull Button secondItemButton,
      @NonNull ImageView iconImage, @NonNull Button thirdItemButton,
      @NonNull Button fourthItemButton, @NonNull Button fifthItemButton,
      @NonNull SwitchCompat notificationSwitch, @NonNull Button sixthItemButton,
      @NonNull TextView titleText, @NonNull ImageView avatarImage,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView nameText,
      @NonNull TextView emailText, @NonNull MaterialButton logoutButton) {
    this.rootView = rootView;
    this.firstItemButton = firstItemButton;
    this.secondItemButton = secondItemButton;
    this.iconImage = iconImage;
    this.thirdItemButton = thirdItemButton;
    this.fourthItemButton = fourthItemButton;
    this.fifthItemButton = fifthItemButton;
    this.notificationSwitch = notificationSwitch;
    this.sixthItemButton = sixthItemButton;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.headerLayout = headerLayout;
    this.nameText = nameText;
    this.emailText = emailText;
    this.logoutButton = logoutButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and the parent only supplies layout parameters. The explicit addView
    // attaches the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each step sets id before its lookup, so breaking out of this labeled block leaves id naming
    // the view that was not found.
    missingId: {
      id = R.id.first_item_button;
      Button firstItemButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (firstItemButton == null) {
        break missingId;
      }

      id = R.id.second_item_button;
      Button secondItemButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (secondItemButton == null) {
        break missingId;
      }

      // icon_image is checked between the second and third item buttons, so with both icon_image
      // and logout_button missing, the message names icon_image.
      id = R.id.icon_image;
      ImageView iconImage = CompatUtils.findViewByIdRecursive(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.third_item_button;
      Button thirdItemButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (thirdItemButton == null) {
        break missingId;
      }

      id = R.id.fourth_item_button;
      Button fourthItemButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (fourthItemButton == null) {
        break missingId;
      }

      id = R.id.fifth_item_button;
      Button fifthItemButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (fifthItemButton == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      SwitchCompat notificationSwitch = CompatUtils.findViewByIdRecursive(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.sixth_item_button;
      Button sixthItemButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (sixthItemButton == null) {
        break missingId;
      }

      id = R.id.menu_title_text;
      TextView titleText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.menu_avatar_image;
      ImageView avatarImage = CompatUtils.findViewByIdRecursive(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The header layout is checked after the avatar but before the name and email views. Lookup
      // order does not follow nesting, only the sequence written here.
      id = R.id.header_layout;
      ConstraintLayout headerLayout = CompatUtils.findViewByIdRecursive(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.logout_button;
      MaterialButton logoutButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The arguments follow the same order as
      // the lookups and the constructor parameters.
      return new ActivityMenuBinding((ConstraintLayout) rootView, firstItemButton, secondItemButton,
          iconImage, thirdItemButton, fourthItemButton, fifthItemButton, notificationSwitch,
          sixthItemButton, titleText, avatarImage, headerLayout, nameText, emailText, logoutButton);
    }
    // Maps the failing id to its full resource name, for example one ending in id/logout_button
    // when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
