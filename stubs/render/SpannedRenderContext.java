// Part of the stand-in for the markdown library the renderers were written for (not served): its
// Spanned inline converter. The registered inline rules split the text first (earliest match wins,
// then rule order); the plain text between their matches is handed on to commonmark's inline
// parser (links, emphasis, escapes).
package render;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;

import app.model.Token;
import app.parsing.TokenParser;
import app.tokentypes.BacktickToken;
import app.tokentypes.DoubleTildeToken;
import app.tokentypes.DoubledMarkerToken;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.commonmark.ext.gfm.strikethrough.Strikethrough;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Link;
import org.commonmark.node.Node;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.Parser;

public class SpannedRenderContext implements NodeRenderContext<Spanned> {
    public final List<TokenParser> rules;
    final Parser parser = Parser.builder().extensions(Collections.singletonList(StrikethroughExtension.create())).build();

    public SpannedRenderContext(List<TokenParser> rules) {
        this.rules = rules;
    }

    @Override
    public Spanned renderText(Token token) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        append(out, token);
        return out;
    }

    void append(SpannableStringBuilder out, Token token) {
        int start = out.length();
        if (token.canHaveChildren) {
            appendInline(out, token.content);
        } else {
            out.append(token.content);
        }
        setSpan(out, spanFor(token), start);
    }

    void appendInline(SpannableStringBuilder out, String text) {
        while (!text.isEmpty()) {
            TokenParser rule = null;
            Matcher match = null;
            for (TokenParser candidate : rules) {
                Matcher matcher = candidate.getPattern().matcher(text);
                if (matcher.find() && matcher.end() > matcher.start() && (match == null || matcher.start() < match.start())) {
                    rule = candidate;
                    match = matcher;
                }
            }
            if (rule == null) {
                appendPlain(out, text);
                return;
            }
            appendPlain(out, text.substring(0, match.start()));
            append(out, rule.parse(match.group()));
            text = text.substring(match.end());
        }
    }

    /** Commonmark drops the whitespace around a paragraph, so it is kept here. */
    void appendPlain(SpannableStringBuilder out, String text) {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            out.append(text);
            return;
        }
        int lead = text.indexOf(trimmed);
        out.append(text, 0, lead);
        Node document = parser.parse(trimmed);
        for (Node block = document.getFirstChild(); block != null; block = block.getNext()) {
            if (block != document.getFirstChild()) {
                out.append("\n\n");
            }
            appendNodes(out, block);
        }
        out.append(text, lead + trimmed.length(), text.length());
    }

    void appendNodes(SpannableStringBuilder out, Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNext()) {
            int start = out.length();
            if (node instanceof Text) {
                out.append(((Text) node).getLiteral());
            } else if (node instanceof Code) {
                out.append(((Code) node).getLiteral());
            } else if (node instanceof HtmlInline) {
                out.append(((HtmlInline) node).getLiteral());
            } else if (node instanceof SoftLineBreak || node instanceof HardLineBreak) {
                out.append('\n');
            } else {
                appendNodes(out, node);
            }
            Object span = null;
            if (node instanceof StrongEmphasis) {
                span = new StyleSpan(Typeface.BOLD);
            } else if (node instanceof Emphasis) {
                span = new StyleSpan(Typeface.ITALIC);
            } else if (node instanceof Code) {
                span = new TypefaceSpan("monospace");
            } else if (node instanceof Strikethrough) {
                span = new StrikethroughSpan();
            } else if (node instanceof Link) {
                span = new URLSpan(((Link) node).getDestination());
            }
            setSpan(out, span, start);
        }
    }

    static Object spanFor(Token token) {
        if (token instanceof BacktickToken) {
            return new TypefaceSpan("monospace");
        }
        if (token instanceof DoubleTildeToken) {
            return new StrikethroughSpan();
        }
        if (token instanceof DoubledMarkerToken) {
            return new StyleSpan(Typeface.BOLD);
        }
        return null;
    }

    static void setSpan(SpannableStringBuilder out, Object span, int start) {
        if (span != null && out.length() > start) {
            out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
