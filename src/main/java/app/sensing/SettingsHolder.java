/*
 * Holds one shared instance whose enabled flag starts false and can be changed.
 */
package app.sensing;

public final class SettingsHolder {
    public static final SettingsHolder instance;
    public boolean enabled;

    static {
        SettingsHolder settingsHolder = new SettingsHolder();
        settingsHolder.enabled = false;
        instance = settingsHolder;
    }
}
