// Stand-in for Material's EditTextUtils under a made-up name: isUnset tells whether a text field
// is editable (its input type is not TYPE_NULL).
package logging;

import android.widget.EditText;

public final class TripLogger {
    private TripLogger() {
    }

    public static boolean isUnset(EditText editText) {
        return editText.getInputType() != 0;
    }
}
