package app.model;

/** How a trip's modality (or vehicle) was set: not at all, detected, or chosen by the user. */
public enum DataCategory {
    NONE(0),
    AUTOMATIC(1),
    MANUAL(2);

    public final int code;

    DataCategory(int code) {
        this.code = code;
    }

    /** Unknown codes give NONE. */
    public static DataCategory fromCode(int code) {
        for (DataCategory category : values()) {
            if (category.code == code) return category;
        }
        return NONE;
    }
}
