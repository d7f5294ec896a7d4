package app.sensing;

/**
 * Common base for record payloads, such as those held by PowerMeasurement.
 */
public abstract class BaseRecord extends BaseModel {
}
