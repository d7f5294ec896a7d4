package app.schedule;

/** A moment in the week: day (Calendar.SUNDAY = 1 .. SATURDAY = 7), hour and minute. */
public final class PeriodTime {
    public final int dayOfWeek;
    public final int hour;
    public final int minute;

    public PeriodTime(int dayOfWeek, int hour, int minute) {
        this.dayOfWeek = dayOfWeek;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%d %02d:%02d", dayOfWeek, hour, minute);
    }
}
