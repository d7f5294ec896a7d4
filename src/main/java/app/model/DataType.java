/*
 * Fuel types with a code-to-constant map filled at class load.
 */
package app.model;

import java.util.HashMap;

/** Fuel type of a vehicle. */
public enum DataType {
    UNKNOWN(0),
    PETROL(1),
    DIESEL(2),
    ELECTRIC(3),
    HYBRID(4),
    LPG(5);

    public static final HashMap<Integer, DataType> values = new HashMap<>();
    public static final HashMap<Integer, DataType> byCode = values;

    static {
        // Runs once the map exists; byCode.get(3) gives ELECTRIC, an unlisted code null.
        for (DataType type : values()) values.put(type.code, type);
    }

    public final int code;

    DataType(int code) {
        this.code = code;
    }
}
