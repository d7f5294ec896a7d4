// Stand-in for androidx.work.impl.model.WorkSpec under a made-up name: the interval and flex of a
// periodic request, in milliseconds.
package model;

public final class WorkSpec {
    public static final String TAG = "WM-WorkSpec";

    public long intervalDuration;
    public long flexDuration;
}
