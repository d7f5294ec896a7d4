package nl.welmerix.nipobase.generic.views;

import nl.welmerix.nipobase.R;

/** The attribute arrays of the app's custom views. */
public final class Styleables {
    public static final int[] TextInput = R.styleable.TextInput;
    public static final int[] CheckMarkButton = R.styleable.CheckMarkButton;

    private Styleables() {
    }
}
