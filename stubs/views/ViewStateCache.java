// Stand-in for the static state of androidx.core.view.ViewCompat (private there): the per-view
// animator cache, weakly keyed so views can be collected.
package views;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

public final class ViewStateCache {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> states = new WeakHashMap<>();

    private ViewStateCache() {
    }
}
