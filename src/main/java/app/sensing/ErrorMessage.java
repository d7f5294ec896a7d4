package app.sensing;

/** The reading of a tbl_error row. */
public final class ErrorMessage extends BaseRecord {
    public String message;
    public String trace;
    public String source;
}
