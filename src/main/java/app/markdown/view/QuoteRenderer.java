/*
 * Renders a quote node as a quote-styled text view whose rendered content carries one QuoteSpan
 * across its whole length.
 */
package app.markdown.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.QuoteSpan;
import android.widget.TextView;

import nl.welmerix.nipobase.R;

import render.NodeRenderContext;
import render.NodeRenderer;

import node.Node;

import block.QuoteNode;

import inline.MarkdownText;

public final class QuoteRenderer implements NodeRenderer {
    public RendererContext context;

    @Override
    public final Object render(Node node, NodeRenderContext renderContext) {
        QuoteNode quoteNode = (QuoteNode) node;
        TextView textView = new TextView(context, null, R.attr.markdownQuoteStyle);
        Spanned spanned = (Spanned) renderContext.renderText(new MarkdownText(quoteNode.content, true));
        // Spanned has no setSpan, so the rendered text is copied into a SpannableString, keeping
        // its spans, before the quote span is added.
        SpannableString spannableString = new SpannableString(spanned);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span runs from index 0 to the full length,
        // so every line of the quote gets the bar.
        spannableString.setSpan(new QuoteSpan(), 0, spannableString.length(), 33);
        textView.setText(spannableString);
        return textView;
    }
}
