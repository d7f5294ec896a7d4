package app.sensing;

/** A trip listener that also hears about downloaded awards (the façade's module listener). */
public interface TripListener extends LocationCallbacks {
    void onAwardsChanged();
}
