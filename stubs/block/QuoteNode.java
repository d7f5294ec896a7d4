// Part of the stand-in for the markdown library the renderers were written for (not served):
// a block quote's markdown text.
package block;

public final class QuoteNode extends node.Node {
    public final String content;

    public QuoteNode(String content) {
        this.content = content;
    }
}
