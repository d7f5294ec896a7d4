// Part of the stand-in for the markdown library the renderers were written for (not served):
// plain inline markdown text (the library's InlineString).
package inline;

public final class MarkdownText extends app.model.Token {
    public MarkdownText(String content, boolean canHaveChildren) {
        super(content, canHaveChildren);
    }
}
