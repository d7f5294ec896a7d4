// Part of the stand-in for the markdown library the renderers were written for (not served):
// makes the view of one block (the library's DisplayItem).
package render;

import node.Node;

public interface NodeRenderer {
    Object render(Node node, NodeRenderContext renderContext);
}
