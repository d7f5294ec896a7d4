package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

import nl.welmerix.nipobase.presentation.menu.MenuActivity;

/**
 * One callback class for several roles; kind picks the role and the target's type:
 * 0 a Consumer handing its value to a Kotlin function (login errors),
 * 2 the menu's background-location answer (target a MenuActivity),
 * anything else a Function whose Kotlin function returns a Completable (login, invite update).
 */
public final class KindedCallback implements Consumer, Function, ActivityResultCallback {
    public final int kind;
    public final Object target;

    public KindedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        ((Function1) this.target).invoke(value);
    }

    @Override
    public Object apply(Object value) {
        return (CompletableSource) ((Function1) this.target).invoke(value);
    }

    /**
     * A refusal for which the system showed no dialog (no rationale before the request, none
     * after) opens the app settings, where background location can be allowed.
     */
    @Override
    public void onActivityResult(Object result) {
        MenuActivity menuActivity = (MenuActivity) this.target;
        if (!Boolean.TRUE.equals(result) && !menuActivity.notificationsEnabled
                && !menuActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            menuActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", menuActivity.getPackageName(), null)));
        }
    }
}
