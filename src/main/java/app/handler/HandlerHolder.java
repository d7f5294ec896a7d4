package app.handler;

import android.os.Handler;

/** Holds the service's handler, on which the collector posts its delayed work. */
public final class HandlerHolder {
    public Handler handler;
}
