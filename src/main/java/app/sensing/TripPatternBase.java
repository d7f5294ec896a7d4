/*
 * Empty abstract subtype of BaseRecord that adds no members.
 */
package app.sensing;

public abstract class TripPatternBase extends BaseRecord{
}
