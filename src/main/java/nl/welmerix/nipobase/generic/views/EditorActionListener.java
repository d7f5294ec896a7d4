package nl.welmerix.nipobase.generic.views;

import android.view.KeyEvent;
import android.widget.TextView;
import kotlin.jvm.functions.Function2;

/** Passes the field's editor actions (e.g. the keyboard's done key) on to the TextInput's listener. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final TextInput textInput;

    public EditorActionListener(TextInput textInput) {
        this.textInput = textInput;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        Function2<Integer, KeyEvent, Boolean> listener = textInput.getOnEditorAction();
        return listener != null && Boolean.TRUE.equals(listener.invoke(actionId, event));
    }
}
