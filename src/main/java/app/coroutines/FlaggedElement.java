/*
 * Coroutine context element with a mutable dispatchScheduled flag, stored in a context under its
 * own static key.
 */
package app.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class FlaggedElement extends AbstractCoroutineContextElement {
    public static final FlaggedElementKey key = new FlaggedElementKey();
    public boolean dispatchScheduled;

    public FlaggedElement() {
        super(key);
    }

    public static final class FlaggedElementKey implements CoroutineContext.Key<FlaggedElement> {
    }
}
