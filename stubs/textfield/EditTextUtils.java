// Stand-in for Material's EditTextUtils (package-private): isEditable tells whether a text field
// is editable (its input type is not TYPE_NULL).
package textfield;

import android.widget.EditText;

public final class EditTextUtils {
    private EditTextUtils() {
    }

    public static boolean isEditable(EditText editText) {
        return editText.getInputType() != 0;
    }
}
