/*
 * Click listener that, on each click, reads the owner's back callback and runs it if one is set.
 */
package nl.welmerix.nipobase.generic.views;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 2: the no-internet view's back image calls its back listener. */
public final class BackClickListener implements View.OnClickListener {
    public final NoInternetView owner;
    public final int kind;

    public BackClickListener(NoInternetView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Fetched at click time, so a callback set or cleared after the listener was attached
        // still takes effect; kind is not read here.
        Function0<Unit> onBack = owner.getOnBack();
        if (onBack != null) {
            onBack.invoke();
        }
    }
}
