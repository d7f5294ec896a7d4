/*
 * Renders a markdown string onto the content screen. The view is cast to ContentActivity to reach
 * the binding's content container, which is emptied first. A MarkdownRenderer is then built with
 * inline token parsers and one block renderer per node type. Each view it returns is appended to
 * the container.
 */
package contentscreen;

import android.view.View;
import android.widget.LinearLayout;

import app.markdown.view.CodeBlockRenderer;
import app.markdown.view.HeadingRenderer;
import app.markdown.view.ImageRenderer;
import app.markdown.view.LinkRenderer;
import app.markdown.view.ListRenderer;
import app.markdown.view.QuoteRenderer;
import app.markdown.view.RendererContext;
import app.markdown.view.RuleRenderer;
import app.parsing.TokenParser;
import app.tokens.BacktickParser;
import app.tokens.DoubleTildeParser;
import app.tokens.DoubledMarkerParser;

import block.CodeBlockNode;
import block.HeadingNode;
import block.ImageNode;
import block.LinkNode;
import block.ListNode;
import block.QuoteNode;
import block.RuleNode;

import java.util.Arrays;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityContentBinding;
import nl.welmerix.nipobase.presentation.content.ContentActivity;

import render.MarkdownRenderer;
import render.SpannedRenderContext;

import resources.ResourceWrapper;

import source.ContentSource;

/**
 * The content screen's presenter: renders markdown into the screen's content container.
 * activityWrapper holds the activity, contentSource reads bundled files.
 */
public final class ContentPresenter {
    /**
     * At runtime this must be a ContentActivity, since showContent casts it to that class.
     */
    public final ContentView view;
    public final ResourceWrapper activityWrapper;
    public final ContentSource contentSource;

    public ContentPresenter(ContentView view, ResourceWrapper activity, ContentSource contentSource) {
        this.view = view;
        this.activityWrapper = activity;
        this.contentSource = contentSource;
    }

    /** Replaces the shown content with the rendered markdown; null shows nothing. */
    public final void showContent(String markdown) {
        // Any other ContentView implementation fails here with ClassCastException.
        ContentActivity activity = (ContentActivity) view;
        // Reads the binding through the activity's ui delegate, using the first entry of
        // uiDelegates as its property.
        LinearLayout container = ((ActivityContentBinding) activity.ui.getValue(activity, ContentActivity.uiDelegates[0])).contentContainer;
        // Clearing comes before the null check, so a null argument leaves an empty container
        // instead of the old content.
        container.removeAllViews();
        if (markdown == null) {
            return;
        }
        // One RendererContext is shared by every block renderer, so they all build their views
        // against this activity.
        RendererContext context = new RendererContext(activity);
        CodeBlockRenderer codeBlockRenderer = new CodeBlockRenderer();
        // These four renderers receive the context through a field rather than their constructor,
        // so it is assigned right after creation.
        codeBlockRenderer.context = context;
        LinkRenderer linkRenderer = new LinkRenderer();
        linkRenderer.context = context;
        QuoteRenderer quoteRenderer = new QuoteRenderer();
        quoteRenderer.context = context;
        RuleRenderer ruleRenderer = new RuleRenderer();
        ruleRenderer.context = context;
        // The list renderer receives these bullet drawables in this order; how it assigns them to
        // items is decided inside ListRenderer.
        int[] bullets = {R.drawable.markdown_bullet_filled, R.drawable.markdown_bullet, R.drawable.markdown_square};
        // The inline parsers cover double tilde, doubled asterisk, doubled underscore and backtick
        // markers. Each register call maps a node class to the renderer that turns it into views,
        // and returns the renderer so the calls chain.
        MarkdownRenderer renderer = new MarkdownRenderer(new SpannedRenderContext(Arrays.<TokenParser>asList(
                new DoubleTildeParser(), new DoubledMarkerParser("*"), new DoubledMarkerParser("_"), new BacktickParser())))
                .register(HeadingNode.class, new HeadingRenderer(context))
                .register(LinkNode.class, linkRenderer)
                .register(ListNode.class, new ListRenderer(context, bullets))
                .register(QuoteNode.class, quoteRenderer)
                .register(CodeBlockNode.class, codeBlockRenderer)
                .register(ImageNode.class, new ImageRenderer(context))
                .register(RuleNode.class, ruleRenderer);
        // Views are appended in the order render returns them.
        for (View item : renderer.render(markdown)) {
            container.addView(item);
        }
    }
}
