package nl.welmerix.nipobase.generic.views;

import java.util.Comparator;
import kotlin.jvm.internal.Ref;

/** Orders the wheel's result angles by their distance from where the spin would stop. */
public final class AngleComparator<T extends Number> implements Comparator<T> {
    public final Ref.FloatRef target;

    public AngleComparator(Ref.FloatRef target) {
        this.target = target;
    }

    @Override
    public int compare(T first, T second) {
        return Float.compare(Math.abs(first.floatValue() + 360.0f - target.element),
                Math.abs(second.floatValue() + 360.0f - target.element));
    }
}
