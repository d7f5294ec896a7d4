package storage;

/** Keeps the member's notification setting. */
public interface SettingsStore {
    void setNotificationsEnabled(boolean enabled);

    boolean isNotificationsEnabled();
}
