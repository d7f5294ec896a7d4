package resources;

import android.content.Context;

/**
 * Holds one value for the screen it is injected into: a Context for reading and formatting
 * strings, or the session repository (or the activity) for the presenters that use it. value and
 * o are the same object.
 */
public final class ResourceWrapper {
    public final Object value;
    public final Object o;

    public ResourceWrapper(Object value) {
        this.value = value;
        this.o = value;
    }

    public final String getString(int id) {
        return ((Context) value).getString(id);
    }

    /** getString under its other name. */
    public final String d(int id) {
        return getString(id);
    }

    /** The string with the given id, with arg filled in as its first format argument. */
    public final String format(Object arg, int id) {
        return ((Context) value).getString(id, arg);
    }
}
