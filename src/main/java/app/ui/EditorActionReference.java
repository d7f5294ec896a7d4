/*
 * Kotlin function reference used as a Function2. invoke casts its two arguments and forwards them
 * to onEditorAction of the bound LoginActivity, returning that result.
 */
package app.ui;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

import nl.welmerix.nipobase.presentation.login.LoginActivity;

/** The bound reference activity::onEditorAction, given to the password input. */
public final class EditorActionReference extends FunctionReferenceImpl implements Function2 {

    public EditorActionReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object actionId, Object event) {
        // A receiver or argument of another type throws ClassCastException here.
        return ((LoginActivity) getBoundReceiver()).onEditorAction((Integer) actionId, (KeyEvent) event);
    }
}
