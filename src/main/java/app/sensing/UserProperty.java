/*
 * Holds one text value, taken from the second constructor argument.
 */
package app.sensing;

public final class UserProperty
{
    public String text;
    
    public UserProperty(final String s, final String text) {
        this.text = text;
    }
}
