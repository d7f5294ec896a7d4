/*
 * The wheel screen's five texts are read from string resources once, at construction, and kept as
 * fields. WheelPresenter shows spinTitle on spin and retryMessage on retry, and picks one of the
 * three result strings by the selected result.
 */
package app.wheel;

import android.content.Context;
import nl.welmerix.nipobase.R;

public final class WheelMessages {
    public final String spinTitle;
    public final String retryMessage;
    public final String defaultMessage;
    public final String secondMessage;
    public final String thirdMessage;

    /**
     * The context must be able to resolve every wheel string resource. A missing resource throws
     * here, before any field is usable.
     */
    public WheelMessages(Context context) {
        String spinTitle = context.getString(R.string.wheel_spin_title);
        this.spinTitle = spinTitle;
        String retryMessage = context.getString(R.string.wheel_retry);
        this.retryMessage = retryMessage;
        String defaultMessage = context.getString(R.string.wheel_result_one);
        this.defaultMessage = defaultMessage;
        String secondMessage = context.getString(R.string.wheel_result_two);
        this.secondMessage = secondMessage;
        String thirdMessage = context.getString(R.string.wheel_result_three);
        this.thirdMessage = thirdMessage;
    }
}
