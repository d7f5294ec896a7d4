package app.sensing;

public final class TextHolder
{
    public String text;
    
    /**
     * The first argument is ignored; only text is kept.
     */
    public TextHolder(final String s, final String text) {
        this.text = text;
    }
}
