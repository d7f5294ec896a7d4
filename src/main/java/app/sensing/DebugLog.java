/*
 * Static logging front end that routes each message by level, 1 for debug up to 4 for error, to a
 * timestamped file stream, to logcat and to DatabaseManager. The public flags are read through
 * synchronized accessors, and setFileLoggingEnabled opens or closes the file stream to match its
 * flag. Every level passes through log, which writes the file line and the database log row;
 * logError also writes a row to tbl_error. The class also holds small helpers for blank checks,
 * parameter checks and route simplification.
 */
package app.sensing;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class DebugLog {
    /**
     * Read through isDbLoggingEnabled; together with remoteLoggingEnabled it decides whether log
     * calls insertLog.
     */
    public static boolean dbLoggingEnabled;
    public static boolean logcatEnabled;
    /**
     * setFileLoggingEnabled keeps this flag and logStream in step: enabling opens the stream,
     * disabling closes it and sets it to null.
     */
    public static boolean fileLoggingEnabled;
    public static boolean remoteLoggingEnabled;
    /**
     * Null when file logging is off or the file could not be created; log checks for null before
     * writing to it.
     */
    public static PrintStream logStream;
    /**
     * logError writes a tbl_error row only when this is at least 2, so with the default of 1
     * errors still reach the file and logcat but not that table.
     */
    public static int logLevel = 1;

    public static void debug(final String s, final String s2) {
        debugWithException(s, s2, null);
    }

    /**
     * Unlike debugWithException, this passes t to Log.d even when it is null.
     */
    public static void debug(final String s, final String s2, final Throwable t) {
        log(1, s, s2, t);
        if (isLogcatEnabled()) {
            Log.d(s, s2, t);
        }
    }

    public static void warn(final String s, final String s2, final Throwable t) {
        log(3, s, s2, t);
        if (isLogcatEnabled()) {
            if (t != null) {
                Log.w(s, s2, t);
                return;
            }
            Log.w(s, s2);
        }
    }

    public static synchronized boolean isDbLoggingEnabled() {
        return dbLoggingEnabled;
    }

    /**
     * An existing stream is kept. Otherwise createLogStream is called with no service, so only the
     * external storage folder is tried; if that fails logStream stays null and log quietly skips
     * file output.
     */
    public static synchronized void startFileLogging() {
        debugWithException("DebugLog", "Starting file logging", null);
        if (logStream == null) {
            logStream = MeasurementUtils.createLogStream(null, "debug");
        }
        if (logStream == null) {
            logError("DebugLog", "Failed to create log file - output will NOT be logged to file", null);
            Log.i("DebugLog", "fileLogging: Failed to create log file - output will NOT be logged to file");
        }
    }

    /**
     * Returns true as soon as one non-whitespace character is found, so " a " gives true while
     * null, "" and "  " give false.
     */
    public static boolean isNotBlank(final String s) {
        if (s != null && !s.isEmpty()) {
            for (int length = s.length(), i = 0; i < length; ++i) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Common path for all levels: n is 1 DEBUG, 2 INFO, 3 WARN or 4 ERROR. Any other value reaches
     * throw null, which raises NullPointerException, but only while file output is active.
     */
    public static void log(int n, final String s, final String s2, final Throwable t) {
        // Read once into a local so that a concurrent disable, which nulls the field, cannot make
        // the null check and the println see different references.
        final PrintStream logStream = DebugLog.logStream;
        if (isFileLoggingEnabled() && logStream != null) {
            final Date date = new Date();
            String substring = s2;
            // Only the file copy is shortened: a 3000-character message is written as its first
            // 2500 characters plus " [...]", while the database row below receives the full s2.
            if (s2 != null && s2.length() > 2500) {
                final StringBuilder sb = new StringBuilder();
                sb.append(s2.substring(0, 2500));
                sb.append(" [...]");
                substring = sb.toString();
            }
            // Line layout is the formatted time, the level, the tag in brackets and the message,
            // followed by the stack trace on further lines when t is given.
            final StringWriter stringWriter = new StringWriter(256);
            stringWriter.append((CharSequence)TimeFormat.formatTime(date));
            stringWriter.append(" ");
            String s3 = null;
            switch (n) {
                default: {
                    throw null;
                }
                case 1: {
                    s3 = "DEBUG";
                    break;
                }
                case 2: {
                    s3 = "INFO";
                    break;
                }
                case 3: {
                    s3 = "WARN";
                    break;
                }
                case 4: {
                    s3 = "ERROR";
                    break;
                }
            }
            stringWriter.append((CharSequence)s3);
            stringWriter.append(" [");
            stringWriter.append((CharSequence)s);
            stringWriter.append("] ");
            stringWriter.append((CharSequence)substring);
            if (t != null) {
                stringWriter.append("\n Exception: ");
                t.printStackTrace(new PrintWriter(stringWriter));
            }
            logStream.println(stringWriter.toString());
        }
        // Debug messages reach the database only while logcat output is on; levels 2 to 4 go
        // whenever database or remote logging is enabled and a DatabaseManager instance exists.
        if (n != 1 || isLogcatEnabled()) {
            if (isDbLoggingEnabled() || DebugLog.remoteLoggingEnabled) {
                if (DatabaseManager.getInstance() != null) {
                    String s4 = null;
                    if (t != null) {
                        final StringWriter stringWriter2 = new StringWriter();
                        final PrintWriter printWriter = new PrintWriter(stringWriter2, true);
                        t.printStackTrace(printWriter);
                        printWriter.flush();
                        stringWriter2.flush();
                        s4 = stringWriter2.toString();
                    }
                    // SQLite failures are swallowed here so that logging does not throw into the
                    // caller.
                    try {
                        DatabaseManager.getInstance().insertLog(System.currentTimeMillis(), s2, s4);
                    }
                    catch (SQLiteException ex) {}
                }
            }
        }
    }

    public static void debugWithException(final String s, final String s2, final Exception ex) {
        log(1, s, s2, ex);
        if (isLogcatEnabled()) {
            if (ex != null) {
                Log.d(s, s2, (Throwable)ex);
                return;
            }
            Log.d(s, s2);
        }
    }

    public static void logError(final String s, final String s2, final Throwable t) {
        log(4, s, s2, t);
        // A missing throwable is stored as an empty trace rather than null.
        if (DebugLog.logLevel > 0 && DebugLog.logLevel >= 2 && DatabaseManager.getInstance() != null) {
            String s3 = null;
            if (t != null) {
                final StringWriter stringWriter = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(stringWriter, true);
                t.printStackTrace(printWriter);
                printWriter.flush();
                stringWriter.flush();
                s3 = stringWriter.toString();
            }
            if (s3 == null) {
                s3 = "";
            }
            final DatabaseManager instance = DatabaseManager.getInstance();
            final long currentTimeMillis = System.currentTimeMillis();
            final long timezoneOffset = MeasurementUtils.getTimezoneOffset();
            // The manager instance stays locked while the transaction is open, so other code that
            // synchronizes on it is kept out between beginTransaction and endTransaction.
            synchronized (instance) {
                final SQLiteDatabase database = instance.getDatabase();
                database.beginTransaction();
                try {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("timestamp", currentTimeMillis);
                    contentValues.put("timezone", timezoneOffset);
                    contentValues.put("message", s2);
                    contentValues.put("trace", s3);
                    contentValues.put("source", "Android");
                    database.insert("tbl_error", (String)null, contentValues);
                    database.setTransactionSuccessful();
                }
                catch (SQLiteException ex) {
                    // The database is reset and the exception rethrown, so unlike log this path
                    // can throw SQLiteException to the caller; endTransaction in finally still
                    // runs without setTransactionSuccessful, which rolls the insert back.
                    instance.resetDatabase(ex);
                    throw ex;
                }
                finally {
                    database.endTransaction();
                }
            }
        }
        if (isLogcatEnabled()) {
            if (t != null) {
                Log.e(s, s2, t);
                return;
            }
            Log.e(s, s2);
        }
    }

    // Recursively collects the indices of points lying farther than the tolerance from the chord between n and n2
    public static void simplifyRoute(final ArrayList<GpsFix> list, final int n, final int n2, final List<Integer> list2) {
        // Each call scans indices n to n2-1, treating latitude and longitude as plane coordinates,
        // and keeps the index farthest from the line through fixes n and n2.
        int i = n;
        int n3 = 0;
        double n4 = 0.0;
        while (i < n2) {
            final GpsFix gpsFix = list.get(n);
            final GpsFix gpsFix2 = list.get(n2);
            final GpsFix gpsFix3 = list.get(i);
            // Shoelace formula: half the absolute sum is the triangle area, and area divided by
            // the base length, times 2, is the perpendicular distance. Example: n at (0,0), n2 at
            // (0,1) and the point at (0.001,0.5) give area 0.0005, base 1 and distance 0.001.
            double abs = Math.abs((gpsFix3.latitude * gpsFix.longitude + (gpsFix2.latitude * gpsFix3.longitude + gpsFix.latitude * gpsFix2.longitude) - gpsFix2.latitude * gpsFix.longitude - gpsFix3.latitude * gpsFix2.longitude - gpsFix.latitude * gpsFix3.longitude) * 0.5) / Math.hypot(gpsFix.latitude - gpsFix2.latitude, gpsFix.longitude - gpsFix2.longitude) * 2.0;
            if (abs > n4) {
                n4 = abs;
                n3 = i;
            }
            ++i;
        }
        // The 0.001 from the example passes the 1.0E-4 tolerance, so its index is added and both
        // sub-ranges are searched. Indices are added in discovery order, for example 5, then 2,
        // then 8, so the caller receives them unsorted.
        if (n4 > 1.0E-4 && n3 != 0) {
            list2.add(n3);
            simplifyRoute(list, n, n3, list2);
            simplifyRoute(list, n3, n2, list2);
        }
    }

    public static synchronized boolean isLogcatEnabled() {
        return DebugLog.logcatEnabled;
    }

    public static void error(final String s, final String s2) {
        logError(s, s2, null);
    }

    public static void info(final String s, final String s2) {
        log(2, s, s2, null);
        if (isLogcatEnabled()) {
            Log.i(s, s2);
        }
    }

    /**
     * The method and the inner block use the same DebugLog.class monitor, which is reentrant; once
     * the stream is closed and nulled, later log calls skip file output.
     */
    public static synchronized void setFileLoggingEnabled(final boolean fileLoggingEnabled) {
        Log.i("DebugLog", "setFileLoggingEnabled: " + fileLoggingEnabled);
        DebugLog.fileLoggingEnabled = fileLoggingEnabled;
        if (fileLoggingEnabled) {
            Log.i("DebugLog", "start fileLogging");
            startFileLogging();
            return;
        }
        Log.i("DebugLog", "stop fileLogging");
        synchronized (DebugLog.class) {
            if (DebugLog.logStream != null) {
                DebugLog.logStream.close();
                DebugLog.logStream = null;
            }
        }
    }

    public static synchronized boolean isFileLoggingEnabled() {
        return DebugLog.fileLoggingEnabled;
    }

    /**
     * Throws IllegalArgumentException for a null object, using s as the message unless s is null,
     * empty or whitespace only.
     */
    public static void checkParam(final String s, final Object o) {
        if (o == null) {
            String s2 = s;
            if (!isNotBlank(s)) {
                s2 = "Received an invalid parameter";
            }
            throw new IllegalArgumentException(s2);
        }
    }

}
