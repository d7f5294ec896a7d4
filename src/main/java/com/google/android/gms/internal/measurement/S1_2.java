package com.google.android.gms.internal.measurement;

import java.util.Calendar;
import java.util.Locale;

import app.schedule.PeriodTime;

/**
 * Weekly measurement periods ("app.measurementperiods", e.g. "Mon 07:00-Mon 19:00;Sat 10:00-Sun 18:00").
 * A moment is a day (an English day name, at least its first two letters, or 1-7 with Sunday 1)
 * and a time H:MM.
 */
public final class S1_2 {
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    private S1_2() {
    }

    /**
     * Runs a suspending block at once in the given scope coroutine (kotlinx's
     * startUndispatchedOrReturn, which the shrinker merged into this class): returns the block's
     * result, or the suspension marker when it suspended.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object p(coroutines.ScopeCoroutine scope, Object receiver, kotlin.jvm.functions.Function2 block) {
        return block.invoke(receiver, scope);
    }

    /** Parses a moment; null when the text is no valid moment. */
    public static PeriodTime g(String text) {
        if (text == null) return null;
        String[] parts = text.trim().split("\\s+");
        if (parts.length != 2) return null;
        int day = parseDay(parts[0].toLowerCase(Locale.US));
        String[] time = parts[1].split(":");
        if (day < 1 || time.length != 2) return null;
        try {
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) return null;
            return new PeriodTime(day, hour, minute);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int parseDay(String day) {
        if (day.length() == 1 && Character.isDigit(day.charAt(0))) {
            int d = day.charAt(0) - '0';
            return d >= 1 && d <= 7 ? d : -1;
        }
        if (day.length() < 2) return -1;
        for (int i = 0; i < DAYS.length; i++) {
            if (DAYS[i].startsWith(day)) return i + 1;
        }
        return -1;
    }

    /** Compares two moments within the week (Sunday first). */
    public static int c(PeriodTime a, PeriodTime b) {
        return Integer.compare(minutes(a), minutes(b));
    }

    /** True when x lies in [start, end), where a start after the end wraps over the week's end. */
    public static boolean f(PeriodTime x, PeriodTime start, PeriodTime end) {
        if (c(start, end) <= 0) {
            return c(start, x) <= 0 && c(x, end) < 0;
        }
        return c(start, x) <= 0 || c(x, end) < 0;
    }

    /** Epoch milliseconds of the next occurrence of the moment after now. */
    public static long d(PeriodTime p, Calendar now) {
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.DAY_OF_YEAR, (p.dayOfWeek - now.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        next.set(Calendar.HOUR_OF_DAY, p.hour);
        next.set(Calendar.MINUTE, p.minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_YEAR, 7);
        }
        return next.getTimeInMillis();
    }

    private static int minutes(PeriodTime p) {
        return ((p.dayOfWeek - 1) * 24 + p.hour) * 60 + p.minute;
    }
}
