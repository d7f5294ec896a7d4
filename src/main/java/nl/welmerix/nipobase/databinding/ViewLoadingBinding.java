/*
 * Gives typed access to a loading view and a ProgressBar that the view_loading layout adds into an
 * existing parent. inflate attaches the layout to parent and then runs bind on parent, so getRoot
 * returns that parent. bind finds R.id.loadingView and then R.id.progressBar and throws a
 * NullPointerException naming the first one missing.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.util.CompatUtils;
import nl.welmerix.nipobase.R;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * This field is typed as a plain View, so any view type under R.id.loadingView is accepted.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final ProgressBar progressBar;

  public ViewLoadingBinding(@NonNull View rootView, @NonNull View loadingView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break leaves id on the lookup that returned null, and the throw below names it.
    missingId: {
      id = R.id.loadingView;
      View loadingView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = CompatUtils.findViewByIdRecursive(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView is stored as given, without a cast, because it is the parent passed to inflate or
      // any view the caller binds.
      return new ViewLoadingBinding(rootView, loadingView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check makes a null parent fail with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so bind searches within
    // parent and keeps it as the root.
    inflater.inflate(R.layout.view_loading, parent);
    return bind(parent);
  }
}
