// Stand-in for an R8 string-concatenation outline under a made-up name: appends text and suffix
// and returns the builder's string.
package app.strings;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static String finish(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }
}
