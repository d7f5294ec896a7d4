// Stand-in for ThreeTenABP's AssetsZoneRulesInitializer under a made-up name: loads the time-zone
// rules from the asset org/threeten/bp/TZDB.dat that the ThreeTenABP AAR ships.
package init;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AppStartupInitializer extends startup.StartupHolder {
    public final Context context;

    public AppStartupInitializer(Context context) {
        this.context = context;
    }

    @Override
    public void initializeProviders() {
        try (InputStream data = context.getAssets().open("org/threeten/bp/TZDB.dat")) {
            ZoneRulesProvider.registerProvider(new TzdbZoneRulesProvider(data));
        } catch (IOException e) {
            throw new IllegalStateException("TZDB.dat missing from assets.", e);
        }
    }
}
