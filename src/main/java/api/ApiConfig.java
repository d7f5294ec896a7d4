package api;

/** The providers module as the component hands it to the main screen. */
public final class ApiConfig extends modules.ProvidersModule {
}
