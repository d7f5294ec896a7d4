// Part of the stand-in for the markdown library the renderers were written for (not served):
// inline code (the library's CodeString).
package app.tokentypes;

public final class BacktickToken extends app.model.Token {
    public BacktickToken(String content, boolean canHaveChildren) {
        super(content, canHaveChildren);
    }
}
