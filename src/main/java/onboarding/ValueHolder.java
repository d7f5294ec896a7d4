package onboarding;

/** Holds one collaborator that the step handlers read back from value. */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
