// Part of the stand-in for the markdown library the renderers were written for (not served):
// a code block's literal text.
package block;

public final class CodeBlockNode extends node.Node {
    public final String text;

    public CodeBlockNode(String text) {
        this.text = text;
    }
}
