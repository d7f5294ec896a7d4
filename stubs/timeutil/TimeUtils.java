// Stand-in for org.threeten.bp.jdk8.Jdk8Methods under a made-up name: check is requireNonNull.
package timeutil;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static <T> T check(String name, T value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }
}
