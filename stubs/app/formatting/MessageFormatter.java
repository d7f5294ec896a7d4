// Stand-in for an R8 string-concatenation outline under a made-up name: prefix + value + suffix.
package app.formatting;

public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
