/*
 * Static helpers for the measurement service: opening timestamped log files, building explicit
 * service intents, creating partial wake locks, reading streams, formatting locations, and
 * deciding from preferences and library config whether sensing should run. Log files go first to a
 * movesmarter folder on external storage. When that fails and a service is given, they go to a
 * movesmarter folder inside the service's files directory instead.
 */
package app.sensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.PowerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import nl.lanbetec.movesmarter.measurement.MeasurementService;
import util.FileNamer;

public abstract class MeasurementUtils {
    public static final File storageDir;

    static {
        // storageDir ends up null when the external storage lookup throws.
        File file;
        try {
            file = new File(Environment.getExternalStorageDirectory(), "movesmarter");
        }
        catch (Throwable t) {
            file = null;
        }
        storageDir = file;
    }

    /**
     * Offset from UTC in milliseconds at the current instant, so it includes daylight saving when
     * in effect; for UTC+2 it is 7200000.
     */
    public static long getTimezoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    public static Intent resolveServiceIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);
        // Only a single match becomes an explicit intent, set on a copy of the original; zero or
        // several matches log an error and return null.
        if (list != null && list.size() == 1) {
            ServiceInfo serviceInfo = list.get(0).serviceInfo;
            ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            Intent intent2 = new Intent(intent);
            intent2.setComponent(componentName);
            return intent2;
        }
        DebugLog.logError("Utils", "PackageManager.queryIntentServices returned a list with size != 1", null);
        return null;
    }

    public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // Reference counted, so each acquire must be matched by a release before the lock is
        // actually freed.
        wakeLock.setReferenceCounted(true);
        return wakeLock;
    }

    public static PrintStream openLogFile(File directoryToUse, String logFileName) {
        File file = new File(directoryToUse, logFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException unused) {
                return null;
            }
        }
        try {
            // FileOutputStream without append truncates an existing file of the same name; any I/O
            // failure yields null instead of an exception.
            return new PrintStream(new FileOutputStream(file));
        } catch (FileNotFoundException unused) {
            return null;
        }
    }

    public static PrintStream createLogStream(MeasurementService measurementService, String prefix) {
        Date date = new Date();
        StringBuilder sbIdPrefix = new StringBuilder();
        sbIdPrefix.append(prefix);
        sbIdPrefix.append("-");
        String formatDateTime = TimeFormat.formatDateTime(date);
        sbIdPrefix.append(formatDateTime);
        // The name is the prefix, a dash and the formatted date-time, given the .log extension by
        // FileNamer.
        String withExtension = FileNamer.withExtension(sbIdPrefix.toString(), ".log");
        PrintStream printStream = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            if (!storageDir.exists()) {
                // mkdir creates only the last directory level, unlike the mkdirs used for the
                // internal fallback.
                storageDir.mkdir();
            }
            printStream = openLogFile(storageDir, withExtension);
            if (printStream != null) {
                return printStream;
            }
        }
        // With a null service and no usable external storage the result is null, which
        // startFileLogging reports as a failure.
        if (measurementService != null) {
            File directoryToUse = new File(measurementService.getFilesDir(), "movesmarter");
            if (!directoryToUse.exists()) {
                directoryToUse.mkdirs();
            }
            return openLogFile(directoryToUse, withExtension);
        }
        return printStream;
    }

    public static String formatLocation(final GpsFix sensor) {
        final StringBuilder sb = new StringBuilder();
        sb.append(sensor.latitude);
        sb.append(",");
        sb.append(sensor.longitude);
        sb.append(" (");
        sb.append(sensor.provider);
        sb.append(":");
        sb.append(sensor.getAccuracy());
        sb.append(")");
        return sb.toString();
    }

    public static String readAll(final InputStream inputStream) throws IOException {
        if (inputStream != null) {
            final StringBuilder sb = new StringBuilder();
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                // readLine strips line terminators and none are added back, so the lines "a" and
                // "b" come back as "ab"; a null stream returns null.
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            bufferedReader.close();
            return sb.toString();
        }
        return null;
    }

    /**
     * Returns the same candidate directories that createLogStream tries, in the same order,
     * creating each one if it is absent; the list is empty when neither applies.
     */
    public static ArrayList getLogDirectories(MeasurementService measurementService) {
        ArrayList arrayList = new ArrayList();
        if ("mounted".equals(Environment.getExternalStorageState())) {
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }
            arrayList.add(storageDir);
        }
        if (measurementService != null) {
            File file = new File(measurementService.getFilesDir(), "movesmarter");
            if (!file.exists()) {
                file.mkdirs();
            }
            arrayList.add(file);
        }
        return arrayList;
    }

    public static boolean isSensingEnabled(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(MeasurementService.class.getName(), 0);
        boolean b;
        // An explicit sensing_stopped preference takes priority over the config, and true means
        // sensing is off.
        if (sharedPreferences.contains("sensing_stopped")) {
            b = sharedPreferences.getBoolean("sensing_stopped", false);
        }
        else {
            final HashMap loadLibraryConfig = SensingModule.loadLibraryConfig(context);
            // Without a config or the key, sensing defaults to on; otherwise only the exact string
            // "false" turns it off, so a value such as "FALSE" leaves it on.
            if (loadLibraryConfig == null || !loadLibraryConfig.containsKey("start_measuring_automatically")) {
                return true;
            }
            b = ((String)loadLibraryConfig.get("start_measuring_automatically")).equals("false");
        }
        return !b;
    }

    /** Background starts must be foreground services from Android 8 (API 26) on. */
    public static boolean requiresForegroundService(Context context) {
        return android.os.Build.VERSION.SDK_INT >= 26;
    }
}
