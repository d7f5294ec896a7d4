// Part of the stand-in for the markdown library the renderers were written for (not served):
// a paragraph holding only an image, with the image's address.
package block;

public final class ImageNode extends node.Node {
    public final String url;

    public ImageNode(String url) {
        this.url = url;
    }
}
