/*
 * Listens for battery-status broadcasts for the measurement service. It builds its filter and
 * receiver once and reuses them across register and stop cycles. The registered flag, guarded by
 * this object's lock, makes repeated register or stop calls do nothing, and refresh pushes the
 * current sticky battery status through the same receiver.
 */
package app.sensing;

import android.content.Intent;
import android.content.IntentFilter;

import java.io.PrintStream;

import androidx.core.content.ContextCompat;
import receivers.BatteryReceiver;
import nl.lanbetec.movesmarter.measurement.MeasurementService;

public final class BatteryMonitor extends ListenerHub {
    public BatteryReceiver receiver;
    public IntentFilter filter;
    public boolean registered;

    @Override
    public synchronized void register(Object... args) {
        if (registered) return;
        // filter also marks first use, so the receiver, which points back at this monitor, is
        // created only once and reused on every later registration.
        if (filter == null) {
            filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            BatteryReceiver r = new BatteryReceiver();
            r.monitor = this;
            receiver = r;
        }
        ContextCompat.registerReceiver(service, receiver, filter, 4);
        registered = true;
    }

    @Override
    public synchronized void refresh() {
        // Before the first register there is no receiver, so refresh does nothing.
        if (receiver == null) return;
        // Fetch the current sticky battery status and hand it to the receiver
        Intent stickyIntent = ContextCompat.registerReceiver(service, null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED), 4);
        // With a null receiver the registration call only returns the last sticky broadcast, which
        // goes straight to the existing receiver.
        receiver.handleIntent(stickyIntent, true);
    }

    public BatteryMonitor(MeasurementService service, PrintStream errorStream) {
        super(service, errorStream);
    }

    @Override
    public void start(Object... args) {
        register(args);
    }

    /** Unregisters the receiver when it is registered. */
    @Override
    public synchronized void stop() {
        if (!registered) return;
        try {
            service.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            // receiver was not registered
        }
        // The flag is cleared even when unregistering threw, so the next register call registers
        // again.
        registered = false;
    }
}
