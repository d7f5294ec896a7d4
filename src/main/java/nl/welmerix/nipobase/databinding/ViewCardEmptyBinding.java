/*
 * Connects a card layout with a FrameLayout root to its title and message text views. inflate
 * builds R.layout.view_card_empty and passes the root to bind. bind looks up three ids in a fixed
 * order and throws a NullPointerException naming the first one absent.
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
import androidx.cardview.widget.CardView;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;

public final class ViewCardEmptyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * bind fills this from R.id.empty_title_text and fills textView2 from R.id.empty_message_text.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  public ViewCardEmptyBinding(@NonNull FrameLayout rootView, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * With no parent, the card root gets no container layout params and stays detached.
   */
  @NonNull
  public static ViewCardEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so root is the card's own FrameLayout, which bind
    // expects.
    View root = inflater.inflate(R.layout.view_card_empty, parent, false);
    // Attaching by hand requires a non-null parent; a null parent throws a NullPointerException
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static ViewCardEmptyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks to the throw with id naming the view that was not found.
    missingId: {
      id = R.id.background_card_view;
      CardView backgroundCardView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (backgroundCardView == null) {
        break missingId;
      }

      id = R.id.empty_title_text;
      TextView textView1 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.empty_message_text;
      TextView textView2 = CompatUtils.findViewByIdRecursive(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ViewCardEmptyBinding((FrameLayout) rootView, textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
