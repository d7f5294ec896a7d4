// Stand-in for com.google.android.material.textfield.DropdownMenuEndIconDelegate (package-private):
// the dropdown field of a text input and the end icon view that opens it.
package textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class InputHolder {
    public AutoCompleteTextView dropdown;
    public View container;
}
