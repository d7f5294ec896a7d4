/*
 * Renders a link node as a paragraph-styled text view whose rendered content can be tapped.
 */
package app.markdown.view;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import nl.welmerix.nipobase.R;

import render.NodeRenderContext;
import render.NodeRenderer;

import node.Node;

import block.LinkNode;

public final class LinkRenderer implements NodeRenderer {
    public RendererContext context;

    @Override
    public final Object render(Node node, NodeRenderContext renderContext) {
        LinkNode linkNode = (LinkNode) node;
        TextView textView = new TextView(context, null, R.attr.markdownParagraphStyle);
        // LinkMovementMethod routes taps on link spans in the text to their click handlers;
        // without it the links show but do not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText((CharSequence) renderContext.renderText(linkNode.content));
        return textView;
    }
}
