// Part of the stand-in for the markdown library the renderers were written for (not served):
// bold text (the library's BoldString).
package app.tokentypes;

public final class DoubledMarkerToken extends app.model.Token {
    public DoubledMarkerToken(String content, boolean canHaveChildren) {
        super(content, canHaveChildren);
    }
}
