/*
 * Wraps the login screen's layout: a ConstraintLayout root holding title and subtitle texts, a
 * form container, a loading view, a login button and two TextInput fields. inflate creates the
 * tree from R.layout.activity_login and calls bind on its root. bind finds the seven children by
 * id in the order written and hands them to the constructor, which stores them in public final
 * fields. If any child is absent, bind throws a NullPointerException naming it, so a binding from
 * bind holds all seven views.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CompatUtils;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.generic.views.LoadingView;
import nl.welmerix.nipobase.generic.views.TextInput;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final Button loginButton;

  /**
   * TextInput and LoadingView come from the app's own view package. bind assigns the found views
   * to these types, so the layout must declare those ids with compatible view classes.
   */
  @NonNull
  public final TextInput usernameInput;

  @NonNull
  public final TextInput passwordInput;

  /**
   * Parameter order must match the argument order in bind. titleText and subtitleText are both
   * TextView, as are usernameInput and passwordInput, so swapping either pair would still compile.
   */
  public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull LinearLayout formContainer, @NonNull TextView subtitleText,
      @NonNull LoadingView loadingView, @NonNull Button loginButton,
      @NonNull TextInput usernameInput, @NonNull TextInput passwordInput) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.formContainer = formContainer;
    this.subtitleText = subtitleText;
    this.loadingView = loadingView;
    this.loginButton = loginButton;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. The parent only provides layout parameters, and attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each step assigns id before its lookup. A null result breaks out of this labeled block with
    // id naming the missing view, so only the first missing view in this order is reported.
    missingId: {
      id = R.id.login_title_text;
      TextView titleText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.form_container;
      LinearLayout formContainer = CompatUtils.findViewByIdRecursive(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.login_subtitle_text;
      TextView subtitleText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.login_loading_view;
      LoadingView loadingView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The username field is checked before the password field. With both missing, the message
      // names username_input.
      id = R.id.username_input;
      TextInput usernameInput = CompatUtils.findViewByIdRecursive(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInput passwordInput = CompatUtils.findViewByIdRecursive(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast requires a ConstraintLayout root.
      return new ActivityLoginBinding((ConstraintLayout) rootView, titleText, formContainer,
          subtitleText, loadingView, loginButton, usernameInput, passwordInput);
    }
    // Turns the id of the first missing view into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
