// Stand-in for org.threeten.bp.zone.ZoneRulesInitializer under a made-up name. initializer is the
// slot the app registers its initializer in; a proxy registered with the real ThreeTen library
// hands its initializeProviders on to whatever the slot holds when time zones are first used.
package startup;

import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public abstract class StartupHolder extends ZoneRulesInitializer {
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static final AtomicReference<StartupHolder> initializer = new AtomicReference<>();

    static {
        ZoneRulesInitializer.setInitializer(new ZoneRulesInitializer() {
            @Override
            protected void initializeProviders() {
                initialized.set(true);
                StartupHolder holder = initializer.get();
                if (holder != null) {
                    holder.initializeProviders();
                } else {
                    for (ZoneRulesProvider provider : ServiceLoader.load(ZoneRulesProvider.class)) {
                        ZoneRulesProvider.registerProvider(provider);
                    }
                }
            }
        });
    }

    @Override
    public abstract void initializeProviders();
}
