/*
 * Renders a horizontal rule as a plain view styled by the rule attribute; the node itself is never
 * read.
 */
package app.markdown.view;

import android.view.View;
import android.view.ViewGroup;

import nl.welmerix.nipobase.R;

import render.NodeRenderContext;
import render.NodeRenderer;

import node.Node;

public final class RuleRenderer implements NodeRenderer {
    public RendererContext context;

    @Override
    public final Object render(Node node, NodeRenderContext renderContext) {
        // horizontal rule style attribute
        View view = new View(context, null, R.attr.markdownRuleStyle);
        // Width -1 fills the parent and height -2 wraps content, matching the other full-width
        // blocks.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return view;
    }
}
