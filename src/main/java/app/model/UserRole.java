/*
 * User roles with a code-to-constant map filled at class load.
 */
package app.model;

import java.util.HashMap;

/** Role of the user in a trip. */
public enum UserRole {
    UNKNOWN(0),
    DRIVER(1),
    PASSENGER(2);

    public static final HashMap<Integer, UserRole> values = new HashMap<>();
    /**
     * Alias of values; byCode.get(1) gives DRIVER, an unknown code null.
     */
    public static final HashMap<Integer, UserRole> byCode = values;

    static {
        for (UserRole role : values()) values.put(role.code, role);
    }

    public final int code;

    UserRole(int code) {
        this.code = code;
    }
}
