/*
 * Wraps the main screen's layout, whose root is a LinearLayout. inflate builds the tree from
 * R.layout.activity_main and passes the root to bind. bind checks thirteen ids in a fixed order.
 * Ten of them become fields; the error card is wrapped in its own ViewSurveyErrorCardBinding,
 * which becomes the errorCard field. The container, title and subtitle lookups only have to
 * succeed and are not stored. Any missing id stops bind with a NullPointerException naming it, so
 * a binding from bind holds every referenced view.
 */
package nl.welmerix.nipobase.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import app.util.CompatUtils;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.generic.views.LoadingView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton menuButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final FrameLayout overlayLayout;

  /**
   * A nested binding rather than a View: the card's children are reached through this object,
   * which ViewSurveyErrorCardBinding.bind builds from the view found under error_card.
   */
  @NonNull
  public final ViewSurveyErrorCardBinding errorCard;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final WebView webView;

  /**
   * Stores the references without checks. The existence of each view is verified by bind,
   * including the nested error card binding.
   */
  public ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton menuButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageButton closeButton,
      @NonNull Button leftButton, @NonNull Button rightButton,
      @NonNull FrameLayout overlayLayout, @NonNull ViewSurveyErrorCardBinding errorCard,
      @NonNull LoadingView loadingView, @NonNull ViewPager viewPager, @NonNull WebView webView) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.contentLayout = contentLayout;
    this.closeButton = closeButton;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.overlayLayout = overlayLayout;
    this.errorCard = errorCard;
    this.loadingView = loadingView;
    this.viewPager = viewPager;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and the parent only informs layout parameters. Attaching happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Lookups run in the order written. A null result breaks out of this labeled block with id
    // still naming the missing view.
    missingId: {
      // main_content_container, main_title_text and main_subtitle_text must exist for bind to
      // succeed, though none of them is passed to the constructor.
      id = R.id.main_content_container;
      FrameLayout contentContainer = CompatUtils.findViewByIdRecursive(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.main_title_text;
      TextView titleText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.menu_button;
      MaterialButton menuButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = CompatUtils.findViewByIdRecursive(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.main_subtitle_text;
      TextView subtitleText = CompatUtils.findViewByIdRecursive(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.left_button;
      Button leftButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = CompatUtils.findViewByIdRecursive(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // The root is cast only after the first eight lookups succeed. A root that is not a
      // LinearLayout therefore throws ClassCastException at this point, and only if those views
      // were all found.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.overlay_layout;
      FrameLayout overlayLayout = CompatUtils.findViewByIdRecursive(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.error_card;
      // Looked up as a plain View because it is handed on to the nested binding rather than stored
      // directly.
      View errorCard = CompatUtils.findViewByIdRecursive(rootView, id);
      if (errorCard == null) {
        break missingId;
      }
      // The nested bind runs before the last three lookups, so any checks it makes on the card's
      // children happen before loading view, pager and web view are checked. Its failures are
      // raised by that class, not by the missingId path here.
      ViewSurveyErrorCardBinding binding_errorCard = ViewSurveyErrorCardBinding.bind(errorCard);

      id = R.id.main_loading_view;
      LoadingView loadingView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = CompatUtils.findViewByIdRecursive(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.main_web_view;
      WebView webView = CompatUtils.findViewByIdRecursive(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Uses rootView2, the LinearLayout cast made earlier, rather than casting again here.
      return new ActivityMainBinding(rootView2, menuButton, contentLayout, closeButton, leftButton,
          rightButton, overlayLayout, binding_errorCard, loadingView, viewPager, webView);
    }
    // Converts the failing id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
