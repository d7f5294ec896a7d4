/*
 * Extends BaseRecord with three string fields: note, tag and text.
 */
package app.sensing;

public final class TaggedValue extends BaseRecord {
    public String note;
    public String tag;
    public String text;
}
