// Stand-in for io.reactivex.internal.functions.Functions under a made-up name: b is EMPTY_ACTION.
package e4;

import io.reactivex.functions.Action;

public final class a_2 {
    public static final a_3 b = new a_3();

    private a_2() {
    }

    /** The action that does nothing, as Functions.EMPTY_ACTION. */
    public static final class a_3 implements Action {
        @Override
        public void run() {
        }
    }
}
