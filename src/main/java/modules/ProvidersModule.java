package modules;

/**
 * The module whose providers (AppContextProvider, SharedPreferencesProvider, ZoneIdProvider) make
 * the context, the shared preferences and the clock.
 */
public class ProvidersModule {
}
