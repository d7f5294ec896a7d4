package app.sensing;

/**
 * Battery reading of the power table: the charge percentage and the power source code.
 */
public final class BatteryLevel extends BaseRecord {
    public int percentage;
    public int source;
}
