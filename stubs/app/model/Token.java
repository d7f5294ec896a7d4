// Part of the stand-in for the markdown library the renderers were written for (not served):
// a piece of inline markdown (the library's MarkdownString); content is its text, parsed again for
// nested inline markdown when canHaveChildren is set.
package app.model;

public abstract class Token {
    public final String content;
    public final boolean canHaveChildren;

    public Token(String content, boolean canHaveChildren) {
        this.content = content;
        this.canHaveChildren = canHaveChildren;
    }
}
