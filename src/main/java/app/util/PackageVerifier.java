/*
 * Wraps PackageManager lookups for the held context and decides whether the app behind the current
 * binder call is an instant app. A call from this process itself uses the cached check in
 * CompatUtils, while any other caller is looked up by the package name of its uid.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class PackageVerifier {
    public final Context context;

    public PackageVerifier(Context context) {
        this.context = context;
    }

    @ResultIgnorabilityUnspecified
    public final ApplicationInfo getAppInfo(String pkgName, int flag) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package with that name is installed; flag is passed
        // on unchanged.
        return context.getPackageManager().getApplicationInfo(pkgName, flag);
    }

    @ResultIgnorabilityUnspecified
    public final PackageInfo getPkgInfo(String pkgName, int flag) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(pkgName, flag);
    }

    public final boolean isInstantApp2() {
        // A call from this process's own uid, including a call that is not a binder call at all,
        // uses the cached application-context check.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return CompatUtils.isInstantAppContext(context);
        }
        String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        // A uid with no name in the package manager is treated as not an instant app.
        if (nameForUid != null) {
            return context.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }
}
