// Part of the stand-in for the markdown library the renderers were written for (not served):
// one block of a parsed document (the library's MarkdownItem).
package node;

public abstract class Node {
}
