/*
 * Routes a click to one of three actions chosen by kind, and casts owner to the type that action
 * needs. Kind 0 treats owner as a MenuActivity: it logs a "contact" event through the presenter's
 * analytics tracker, then opens an e-mail chooser whose address, subject, body and title come from
 * string resources. Kind 1 treats owner as a NoInternetView and runs its retry callback. Any other
 * kind treats owner as a DisclaimerActivity and finishes it.
 */
package app.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import functiontypes.ValueSupplier;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.generic.views.NoInternetView;
import nl.welmerix.nipobase.presentation.disclaimer.DisclaimerActivity;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set once at construction. An owner whose type does not match its kind throws
     * ClassCastException on the first click.
     */
    public final int kind;
    public final KeyEvent.Callback owner;

    public ActionClickListener(KeyEvent.Callback owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KeyEvent.Callback owner = this.owner;
        switch (this.kind) {
            case 0:
                ValueSupplier<Object>[] properties = MenuActivity.delegatedProperties;
                MenuActivity this$0 = (MenuActivity) owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                MenuPresenter menuPresenter = (MenuPresenter) this$0.getPresenter();
                // The event is recorded before the chooser starts, so it is logged even when the
                // user then backs out of the chooser.
                menuPresenter.analyticsTracker.trackEvent("contact");
                ActivityContext activityContext = menuPresenter.activityHolder;
                resources.ResourceWrapper resourceWrapper = activityContext.resources;
                // Opens a chooser for composing a contact e-mail.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", resourceWrapper.d(R.string.contact_email_address), null));
                intent.putExtra("android.intent.extra.SUBJECT", resourceWrapper.d(R.string.contact_email_subject));
                intent.putExtra("android.intent.extra.TEXT", resourceWrapper.d(R.string.contact_email_body));
                // Wrapping the intent in a chooser makes the system show an app picker rather than
                // sending straight to a default app.
                Intent createChooser = Intent.createChooser(intent, resourceWrapper.d(R.string.contact_chooser_title));
                activityContext.activity.startActivity(createChooser);
                return;
            case 1:
                int stable = NoInternetView.STABILITY;
                NoInternetView this$02 = (NoInternetView) owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                kotlin.jvm.functions.Function0<kotlin.Unit> listener = this$02.onRetry;
                // When no retry callback is set, the click does nothing.
                if (listener != null) {
                    listener.invoke();
                    return;
                }
                return;
            default:
                functiontypes.ValueSupplier<Object>[] properties2 = DisclaimerActivity.uiDelegates;
                DisclaimerActivity this$03 = (DisclaimerActivity) owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.finish();
                return;
        }
    }
}
