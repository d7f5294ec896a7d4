// Part of the stand-in for the markdown library the renderers were written for (not served):
// struck-through text (the library's StrikeString).
package app.tokentypes;

public final class DoubleTildeToken extends app.model.Token {
    public DoubleTildeToken(String content, boolean canHaveChildren) {
        super(content, canHaveChildren);
    }
}
