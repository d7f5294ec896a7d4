package app.events;

/** Event channel handed to the controller; kind tells which channel it is. */
public final class EventBus {
    public final int kind;

    public EventBus(int kind) {
        this.kind = kind;
    }
}
