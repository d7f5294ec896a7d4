/*
 * Trip purposes with a code-to-constant map built when the class loads.
 */
package app.model;

import java.util.HashMap;

/** Main purpose of a trip. */
public enum MainObjective {
    UNKNOWN(0),
    COMMUTE(1),
    BUSINESS(2),
    LEISURE(3);

    public static final HashMap<Integer, MainObjective> values = new HashMap<>();
    public static final HashMap<Integer, MainObjective> byCode = values;

    static {
        // Runs after the constants and the map exist; byCode.get(2) then gives BUSINESS.
        for (MainObjective objective : values()) values.put(objective.code, objective);
    }

    public final int code;

    MainObjective(int code) {
        this.code = code;
    }
}
