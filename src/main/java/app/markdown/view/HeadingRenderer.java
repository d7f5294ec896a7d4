package app.markdown.view;

import android.widget.TextView;

import render.NodeRenderContext;
import render.NodeRenderer;

import node.Node;

import block.HeadingNode;

public final class HeadingRenderer implements NodeRenderer {
    // text style attributes for heading levels 1 to 6
    public static final int[] headingStyles = {2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046};
    public final RendererContext context;

    public HeadingRenderer(RendererContext rendererContext) {
        this.context = rendererContext;
    }

    @Override
    public final Object render(Node node, NodeRenderContext renderContext) {
        HeadingNode headingNode = (HeadingNode) node;
        // Levels are 1-based, so level 3 uses headingStyles[2]. A level outside 1 to 6 throws
        // ArrayIndexOutOfBoundsException.
        int style = headingStyles[headingNode.level - 1];
        RendererContext rendererContext = this.context;
        TextView textView = new TextView(rendererContext, null, style);
        textView.setText((CharSequence) renderContext.renderText(headingNode.content));
        return textView;
    }
}
