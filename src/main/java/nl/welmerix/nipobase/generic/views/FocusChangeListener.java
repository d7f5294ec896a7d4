package nl.welmerix.nipobase.generic.views;

import android.view.View;

/**
 * Moves a TextInput's label out of the field while it has focus or text: the placeholder label
 * fades out and the raised label fades in; an empty field without focus gets the placeholder back.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final TextInput textInput;

    public FocusChangeListener(TextInput textInput) {
        this.textInput = textInput;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        TextInput input = this.textInput;
        boolean raised = hasFocus || !input.getText().isEmpty();
        input.binding.firstTextView.animate().alpha(raised ? 0.0f : 1.0f)
                .setInterpolator(input.interpolator).setDuration(200).start();
        input.binding.secondTextView.animate().alpha(raised ? 1.0f : 0.0f)
                .translationY(raised ? 0.0f : 16 * input.density)
                .setInterpolator(input.interpolator).setDuration(200).start();
    }
}
