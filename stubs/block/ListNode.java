// Part of the stand-in for the markdown library the renderers were written for (not served):
// a bulleted or numbered list; depth is 0 for a top-level list.
package block;

import java.util.ArrayList;

public final class ListNode extends node.Node {
    public final ArrayList<ListItemNode> items;
    public final boolean ordered;
    public final int depth;

    public ListNode(ArrayList<ListItemNode> items, boolean ordered, int depth) {
        this.items = items;
        this.ordered = ordered;
        this.depth = depth;
    }
}
