package app.model;

import java.util.HashMap;

/** Kind of a recorded trip: a stay (STATIC) or a movement (ENROUTE); code is the stored and uploaded value. */
public enum TripMode {
    STATIC(0),
    ENROUTE(1);

    public static final HashMap<Integer, TripMode> values = new HashMap<>();
    public static final HashMap<Integer, TripMode> byCode = values;

    static {
        for (TripMode mode : values()) values.put(mode.code, mode);
    }

    public final int code;

    TripMode(int code) {
        this.code = code;
    }
}
