/*
 * Connects an invite card with a FrameLayout root to four text views. inflate builds
 * R.layout.view_card_invite and passes the root to bind. bind resolves the four ids in a fixed
 * order and constructs the binding only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;

public final class ViewCardInviteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * textView1 to textView3 come from invite_title_text, invite_message_text and invite_more_text;
   * textView4 comes from R.id.text_view_4.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  public ViewCardInviteBinding(@NonNull FrameLayout rootView, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the card root; parent, if given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.view_card_invite, parent, false);
    // A true flag with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static ViewCardInviteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookup order is title, message, more, text_view_4. If, for example, invite_message_text
    // and text_view_4 are both missing, the message names invite_message_text.
    missingId: {
      id = R.id.invite_title_text;
      TextView textView1 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.invite_message_text;
      TextView textView2 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.invite_more_text;
      TextView textView3 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view_4;
      TextView textView4 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new ViewCardInviteBinding((FrameLayout) rootView, textView1, textView2, textView3,
          textView4);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
