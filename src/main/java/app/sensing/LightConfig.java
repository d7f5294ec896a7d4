package app.sensing;

/** The collector of the "Light" sensing type; it detects trips as LocationCollector does. */
public class LightConfig extends LocationCollector {
}
