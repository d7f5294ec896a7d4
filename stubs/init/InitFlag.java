// Stand-in for com.jakewharton.threetenabp.AndroidThreeTen under a made-up name: initialized is set
// once the time-zone rules initializer has been registered.
package init;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitFlag {
    public static final AtomicBoolean initialized = new AtomicBoolean();

    private InitFlag() {
    }
}
