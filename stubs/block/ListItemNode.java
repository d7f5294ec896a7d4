// Part of the stand-in for the markdown library the renderers were written for (not served):
// a list item's inline text and the lists nested in it.
package block;

import inline.MarkdownText;

import java.util.ArrayList;

public final class ListItemNode extends node.Node {
    public final MarkdownText content;
    public final ArrayList<ListNode> children;

    public ListItemNode(MarkdownText content, ArrayList<ListNode> children) {
        this.content = content;
        this.children = children;
    }
}
