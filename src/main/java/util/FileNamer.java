package util;

/** File name helpers for the log files. */
public final class FileNamer {
    private FileNamer() {
    }

    /** Appends extension unless name already ends with it. */
    public static String withExtension(String name, String extension) {
        return name.endsWith(extension) ? name : name + extension;
    }
}
