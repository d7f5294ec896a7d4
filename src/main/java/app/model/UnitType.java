package app.model;

/** Unit of an incentive reward or award. */
public enum UnitType {
    UNKNOWN(0),
    POINTS(1),
    MEDAL(2),
    BADGE(3);

    public final int code;

    UnitType(int code) {
        this.code = code;
    }

    /** Unknown codes give UNKNOWN. */
    public static UnitType fromCode(int code) {
        for (UnitType type : values()) {
            if (type.code == code) return type;
        }
        return UNKNOWN;
    }

    public static UnitType fromValue(int value) {
        return fromCode(value);
    }
}
