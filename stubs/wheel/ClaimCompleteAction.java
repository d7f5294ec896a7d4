// Stand-in for a class the shrinker merged: the action run when the wheel's reward claim
// completes, whose answer the app does not use.
package wheel;

import io.reactivex.functions.Action;

public final class ClaimCompleteAction implements Action {
    @Override
    public void run() {
    }
}
