// Part of the stand-in for the markdown library the renderers were written for (not served): the
// block parser and view builder. Blocks are parsed by commonmark; each becomes a node, and the
// renderer registered for the node's class makes its view. Inline text is kept as markdown for
// the inline converter.
package render;

import android.text.Spanned;
import android.view.View;

import block.CodeBlockNode;
import block.HeadingNode;
import block.ImageNode;
import block.LinkNode;
import block.ListItemNode;
import block.ListNode;
import block.QuoteNode;
import block.RuleNode;

import inline.MarkdownText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Heading;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.ListBlock;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.SourceSpan;
import org.commonmark.node.ThematicBreak;
import org.commonmark.parser.IncludeSourceSpans;
import org.commonmark.parser.Parser;

public class MarkdownRenderer {
    public final NodeRenderContext<Spanned> inlineContext;
    public final Map<Class<?>, NodeRenderer> renderers = new HashMap<>();
    final Parser parser = Parser.builder()
            .extensions(Collections.singletonList(StrikethroughExtension.create()))
            .includeSourceSpans(IncludeSourceSpans.BLOCKS)
            .build();

    public MarkdownRenderer(NodeRenderContext<Spanned> inlineContext) {
        this.inlineContext = inlineContext;
    }

    public MarkdownRenderer register(Class<? extends node.Node> type, NodeRenderer renderer) {
        renderers.put(type, renderer);
        return this;
    }

    /** One view per block, in document order; blocks without a renderer are left out. */
    public List<View> render(String markdown) {
        List<View> views = new ArrayList<>();
        for (node.Node item : parse(markdown)) {
            NodeRenderer renderer = renderers.get(item.getClass());
            if (renderer != null) {
                views.add((View) renderer.render(item, inlineContext));
            }
        }
        return views;
    }

    public List<node.Node> parse(String markdown) {
        List<node.Node> items = new ArrayList<>();
        Node document = parser.parse(markdown);
        for (Node block = document.getFirstChild(); block != null; block = block.getNext()) {
            items.add(convert(block, markdown));
        }
        return items;
    }

    node.Node convert(Node block, String input) {
        if (block instanceof Heading) {
            return new HeadingNode(((Heading) block).getLevel(), new MarkdownText(headingText(block, input), true));
        }
        if (block instanceof ThematicBreak) {
            return new RuleNode();
        }
        if (block instanceof FencedCodeBlock) {
            return new CodeBlockNode(stripEnd(((FencedCodeBlock) block).getLiteral()));
        }
        if (block instanceof IndentedCodeBlock) {
            return new CodeBlockNode(stripEnd(((IndentedCodeBlock) block).getLiteral()));
        }
        if (block instanceof BlockQuote) {
            return new QuoteNode(childText(block, input));
        }
        if (block instanceof ListBlock) {
            return list((ListBlock) block, input, 0);
        }
        Node child = block.getFirstChild();
        if (child instanceof Image && child.getNext() == null) {
            return new ImageNode(((Image) child).getDestination());
        }
        return new LinkNode(new MarkdownText(text(block, input), true));
    }

    ListNode list(ListBlock block, String input, int depth) {
        ArrayList<ListItemNode> items = new ArrayList<>();
        for (Node item = block.getFirstChild(); item instanceof ListItem; item = item.getNext()) {
            StringBuilder content = new StringBuilder();
            ArrayList<ListNode> children = new ArrayList<>();
            for (Node child = item.getFirstChild(); child != null; child = child.getNext()) {
                if (child instanceof ListBlock) {
                    children.add(list((ListBlock) child, input, depth + 1));
                } else {
                    content.append(content.length() == 0 ? "" : "\n").append(text(child, input));
                }
            }
            items.add(new ListItemNode(new MarkdownText(content.toString(), true), children));
        }
        return new ListNode(items, block instanceof OrderedList, depth);
    }

    /** The markdown of a block's lines, without container markers. */
    static String text(Node block, String input) {
        StringBuilder text = new StringBuilder();
        for (SourceSpan span : block.getSourceSpans()) {
            text.append(text.length() == 0 ? "" : "\n").append(input, span.getInputIndex(), span.getInputIndex() + span.getLength());
        }
        return text.toString();
    }

    static String childText(Node block, String input) {
        StringBuilder text = new StringBuilder();
        for (Node child = block.getFirstChild(); child != null; child = child.getNext()) {
            text.append(text.length() == 0 ? "" : "\n\n").append(text(child, input));
        }
        return text.toString();
    }

    /** An ATX heading loses its # markers; a setext heading loses its underline. */
    static String headingText(Node heading, String input) {
        String text = text(heading, input);
        if (text.trim().startsWith("#")) {
            return text.trim().replaceFirst("^#{1,6}\\s*", "").replaceFirst("(^|\\s+)#+\\s*$", "");
        }
        int underline = text.lastIndexOf('\n');
        return underline < 0 ? text : text.substring(0, underline);
    }

    static String stripEnd(String literal) {
        return literal.endsWith("\n") ? literal.substring(0, literal.length() - 1) : literal;
    }
}
