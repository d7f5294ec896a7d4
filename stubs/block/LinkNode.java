// Part of the stand-in for the markdown library the renderers were written for (not served):
// a paragraph with its inline text (links included).
package block;

import inline.MarkdownText;

public final class LinkNode extends node.Node {
    public final MarkdownText content;

    public LinkNode(MarkdownText content) {
        this.content = content;
    }
}
