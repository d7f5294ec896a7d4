package modules;

/**
 * Holds one object handed to a presenter (an activity, a repository or a factory).
 */
public final class ActivityModule {
    public final Object o;

    public ActivityModule(Object obj) {
        this.o = obj;
    }
}
