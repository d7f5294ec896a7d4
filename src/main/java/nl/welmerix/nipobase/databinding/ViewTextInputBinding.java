/*
 * Binds view_text_input by inflating it straight into a required parent, which then acts as the
 * binding root. bind looks up editText, firstTextView and secondTextView under that root. It
 * throws a NullPointerException naming the first id it cannot find. There is no overload without a
 * parent, so this layout cannot be inflated detached.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import nl.welmerix.nipobase.R;
import app.util.CompatUtils;

public final class ViewTextInputBinding implements ViewBinding {
  /**
   * Plain View because it is whatever view bind was given; through inflate that is the caller's
   * parent.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  public ViewTextInputBinding(@NonNull View rootView, @NonNull EditText editText,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.editText = editText;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout's views are inflated directly into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so the lookups in bind search parent
    // rather than a separate root.
    inflater.inflate(R.layout.view_text_input, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTextInputBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out with id set to that view; e.g. a missing secondTextView
    // after the other two resolved gives a message naming secondTextView.
    missingId: {
      id = R.id.editText;
      EditText editText = CompatUtils.findViewByIdRecursive(rootView, R.id.editText);
      if (editText == null) {
        break missingId;
      }

      id = R.id.firstTextView;
      TextView firstTextView = CompatUtils.findViewByIdRecursive(rootView, R.id.firstTextView);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.secondTextView;
      TextView secondTextView = CompatUtils.findViewByIdRecursive(rootView, R.id.secondTextView);
      if (secondTextView == null) {
        break missingId;
      }

      // rootView is stored uncast, so any view type works as the root here.
      return new ViewTextInputBinding(rootView, editText, firstTextView, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
