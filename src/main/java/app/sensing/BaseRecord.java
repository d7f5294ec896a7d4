package app.sensing;

/**
 * Common base for record payloads, such as those held by TimedSample.
 */
public abstract class BaseRecord extends BaseModel {
}
