/*
 * A labelled text field with two label views, firstTextView and secondTextView, over an editText;
 * every label setter gives both views the same text. The constructor applies XML attributes for
 * label, text, input type and IME options. It then picks the starting label state from whether the
 * text is blank, and attaches focus and editor-action listeners that receive this view. setError
 * paints both labels and the input red and may replace the label text with the message; clearError
 * restores the stored label and the normal colours.
 */
package nl.welmerix.nipobase.generic.views;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ViewTextInputBinding;

public final class TextInput extends ConstraintLayout {
    public static final int STABILITY = 0;
    public final ViewTextInputBinding binding;
    public final float density;
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Kept apart from the label views because setError overwrites their text; clearError writes it
     * back from here.
     */
    public String label = "";
    public Function2<? super Integer, ? super KeyEvent, Boolean> onEditorAction;

    public void setError(Integer messageId) {
        // Resolves the string resource and delegates; a null id passes null on.
        setError(messageId != null ? getContext().getString(messageId) : null);
    }
    public void setError(String message) {
        // A null message leaves the current label text and only turns the colours red.
        if(message != null){
            ViewTextInputBinding viewTextInputBinding = this.binding;
            viewTextInputBinding.secondTextView.setText(message);
            viewTextInputBinding.firstTextView.setText(message);
        }
        this.binding.secondTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.accentRed));
        this.binding.firstTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.accentRed));
        this.binding.editText.setTextColor(ContextCompat.getColor(getContext(), R.color.accentRed));
    }
    public TextInput(Context context, AttributeSet attributeSet) {
        super(context,attributeSet,0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.binding = ViewTextInputBinding.inflate(LayoutInflater.from(context),this);

        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, Styleables.TextInput);
            if (typedArray != null) {
                // getIndexCount counts only attributes actually set in XML, and getIndex maps each
                // position to its index in Styleables.TextInput. Example: with only text and
                // inputType set, the count is 2 and the list holds 1 and 3.
                app.ranges.IntRange indexRange = app.ranges.RangesKt.until(0, typedArray.getIndexCount());
                ArrayList indices = new ArrayList(CollectionsKt.collectionSizeOrDefault(indexRange, 10));

                Iterator iterator = indexRange.iterator();
                while(((app.ranges.IntProgressionIterator) iterator).q){
                    indices.add(typedArray.getIndex(((IntIterator) iterator).nextInt()));
                }

                // Indices 0, 1, 3 and 4 map to label, text, input type and IME options; any other
                // index is ignored.
                for(Object value : indices){
                    int index = (int)value;
                    if(index == 0){
                        String s = typedArray.getString(index);
                        if(s != null) {
                            setLabel(s);
                        }
                    }else if(index == 1){
                        String s2 = typedArray.getString(index);
                        if(s2 != null) {
                            setText(s2);
                        }
                    }else if(index == 4){
                        // IME_ACTION_DONE is used only when the attribute is present but has no integer value.
                        setImeOptions(typedArray.getInt(index,EditorInfo.IME_ACTION_DONE));
                    }
                    else if(index == 3){
                        setInputType(typedArray.getInt(index,0));
                    }
                }
                typedArray.recycle();
            }
        }

        // density converts dp to pixels; at density 2.0 the 16 dp offset below becomes 32 px.
        density = context.getResources().getDisplayMetrics().density;
        ViewTextInputBinding viewTextInputBinding = this.binding;
        Editable text = viewTextInputBinding.editText.getText();
        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
        // isBlank treats whitespace-only text as empty, so text of only spaces starts in the
        // empty-label state.
        boolean noText = StringsKt.isBlank(text);
        View firstTextView = viewTextInputBinding.firstTextView;
        View secondTextView = viewTextInputBinding.secondTextView;
        // With text present, secondTextView is shown and firstTextView is hidden. With blank text
        // it is the reverse, and secondTextView is also moved 16 dp down.
        if (!noText) {
            secondTextView.setAlpha(1.0f);
            firstTextView.setAlpha(0.0f);
        } else {
            secondTextView.setAlpha(0.0f);
            secondTextView.setTranslationY(16 * density);
            firstTextView.setAlpha(1.0f);
        }
        this.binding.editText.setOnFocusChangeListener(new FocusChangeListener(this));
        this.binding.editText.setOnEditorActionListener(new EditorActionListener(this));
    }

    public final int getImeOptions() {
        return binding.editText.getImeOptions();
    }

    public final int getInputType() {
        return binding.editText.getInputType();
    }

    public final String getLabel() {
        return label;
    }

    public final Function2<Integer, KeyEvent, Boolean> getOnEditorAction() {
        // Unchecked cast from the wildcard type stored by setOnEditorAction; the same function
        // object is returned.
        return (Function2<Integer, KeyEvent, Boolean>) onEditorAction;
    }

    public final String getText() {
        return binding.editText.getText().toString();
    }

    public final void clearError() {
        // Restores the label text that setError may have replaced, then returns both labels to
        // grey and the input text to black.
        setLabel(label);
        ViewTextInputBinding viewTextInputBinding = this.binding;
        viewTextInputBinding.secondTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.textLabelGrey));
        viewTextInputBinding.firstTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.textLabelGrey));
        viewTextInputBinding.editText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    public final void setImeOptions(int imeOptions) {
        binding.editText.setImeOptions(imeOptions);
    }

    public final void setInputType(int inputType) {
        ViewTextInputBinding viewTextInputBinding = this.binding;
        // Changing the input type resets the typeface, so restore it afterwards
        Typeface typeface = viewTextInputBinding.editText.getTypeface();
        viewTextInputBinding.editText.setInputType(inputType);
        viewTextInputBinding.editText.setTypeface(typeface);
    }

    public final void setLabel(String label) {
        // Null is rejected with an exception from Intrinsics before any view changes.
        Intrinsics.checkNotNullParameter(label, "value");
        this.label = label;
        ViewTextInputBinding viewTextInputBinding = this.binding;
        viewTextInputBinding.secondTextView.setText(label);
        viewTextInputBinding.firstTextView.setText(label);
    }

    public final void setOnEditorAction(Function2<? super Integer, ? super KeyEvent, Boolean> onEditorAction) {
        this.onEditorAction = onEditorAction;
    }

    public final void setText(String text) {
        // Null is rejected the same way; an empty string clears the field.
        Intrinsics.checkNotNullParameter(text, "value");
        binding.editText.setText(text);
    }

}
