/*
 * Opens LocationPermissionActivity from the held activity, passing whether this is root
 * onboarding, and then finishes the held activity.
 */
package onboarding;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.location.LocationPermissionActivity;

public final class LocationPermissionLauncher {

  /**
   * InviteContinueClickListener also uses this as the context for starting ThankYouActivity.
   */
  public final Activity activity;

  public LocationPermissionLauncher(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    this.activity = activity;
  }

  public final void launch(boolean root) {
    LocationPermissionActivity.Companion.getClass();
    Activity context = this.activity;
    Intrinsics.checkNotNullParameter(context, "context");
    Intent intent = new Intent(context, LocationPermissionActivity.class);
    intent.putExtra("EXTRA_ROOT_ONBOARDING", root);
    context.startActivity(intent);
    // finish() follows startActivity, so the calling activity is closed and Back from the new
    // screen does not return to it.
    context.finish();
  }
}
