// Part of the stand-in for the markdown library the renderers were written for (not served):
// a heading of level 1 to 6 with its inline text.
package block;

import inline.MarkdownText;

public final class HeadingNode extends node.Node {
    public final int level;
    public final MarkdownText content;

    public HeadingNode(int level, MarkdownText content) {
        this.level = level;
        this.content = content;
    }
}
