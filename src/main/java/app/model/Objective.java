package app.model;

/** Quality of a measurement row ("quality" column and upload field). */
public enum Objective {
    UNKNOWN(0),
    CORRUPT(1),
    OVERLAP(2);

    public final int code;

    Objective(int code) {
        this.code = code;
    }

    /** Unknown codes give UNKNOWN. */
    public static Objective fromCode(int code) {
        for (Objective objective : values()) {
            if (objective.code == code) return objective;
        }
        return UNKNOWN;
    }
}
