package app.model;

/** Travel modality; id and code are the same number, stored and uploaded as "modality". */
public enum ActivityType {
    UNKNOWN(0),
    FOOT(1),
    BIKE(2),
    CAR(3);

    public final int code;
    public final int id;

    ActivityType(int code) {
        this.code = code;
        this.id = code;
    }

    /** Unknown codes give UNKNOWN. */
    public static ActivityType fromCode(int code) {
        ActivityType type = fromId(code);
        return type == null ? UNKNOWN : type;
    }

    /** Unknown ids give null. */
    public static ActivityType fromId(int id) {
        for (ActivityType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }
}
