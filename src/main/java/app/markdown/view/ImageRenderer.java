/*
 * Builds a full-width image view for an image node and starts a Picasso load of the node's url
 * into it, returning the view before the image has arrived.
 */
package app.markdown.view;

import com.squareup.picasso.Picasso;

import android.widget.ImageView;
import android.widget.LinearLayout;

import nl.welmerix.nipobase.R;

import render.NodeRenderContext;
import render.NodeRenderer;

import node.Node;

import block.ImageNode;

public final class ImageRenderer implements NodeRenderer {
    public final RendererContext context;

    public ImageRenderer(RendererContext rendererContext) {
        this.context = rendererContext;
    }

    @Override
    public final Object render(Node node, NodeRenderContext renderContext) {
        ImageNode imageNode = (ImageNode) node;
        ImageView imageView = new ImageView(context, null, R.attr.markdownImageStyle);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view spans the parent's width and
        // takes its height from the loaded image.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        String path = "https:" + imageNode.url;
        // Loads the image into the view; must run on the main thread.
        Picasso.with(context).load(path).into(imageView);
        return imageView;
    }
}
