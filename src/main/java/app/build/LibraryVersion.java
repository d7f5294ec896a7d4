package app.build;

/** Build number of the measurement library; reported as user.client.libver "1.0." + a. */
public final class LibraryVersion {
    public static final int a = 0;
}
