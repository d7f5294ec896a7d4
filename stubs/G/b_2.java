// Stand-in for a class the shrinker merged: a string-and-number concatenation helper (e) and the
// action run when the wheel's reward claim completes, whose answer the app does not use.
package G;

import io.reactivex.functions.Action;

public final class b_2 implements Action {
    public static String e(String text, int number) {
        return text + number;
    }

    @Override
    public void run() {
    }
}
