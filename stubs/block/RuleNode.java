// Part of the stand-in for the markdown library the renderers were written for (not served):
// a horizontal rule.
package block;

public final class RuleNode extends node.Node {
}
