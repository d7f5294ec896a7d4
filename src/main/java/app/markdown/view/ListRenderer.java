/*
 * Builds nested vertical LinearLayouts for a list node, with one text view per item. Ordered items
 * get their 1-based number, and unordered items get a colored bullet drawable. After each item,
 * its child lists are rendered by the same method recursively and added below it, indented by a
 * left margin. The two spacings are read from dimension resources once in the constructor and
 * shared by every level of the tree.
 */
package app.markdown.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import nl.welmerix.nipobase.R;

import render.NodeRenderContext;
import render.NodeRenderer;

import node.Node;

import block.ListItemNode;
import block.ListNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class ListRenderer implements NodeRenderer {
    /**
     * Drawable resource ids, taken in turn by nesting depth: the depth modulo the array length
     * picks the entry, so the colors repeat in deep lists.
     */
    public final int[] bulletColors;
    public final RendererContext context;
    /**
     * Left margin in pixels for each nested child list; margins stack, so a list two levels down
     * sits two indents in.
     */
    public final int indent;
    /**
     * Gap in pixels between the bullet drawable and the item text; ordered items do not use it.
     */
    public final int itemPadding;

    public ListRenderer(RendererContext rendererContext, int[] bulletColors) {
        this.context = rendererContext;
        this.itemPadding = rendererContext.getResources().getDimensionPixelSize(R.dimen.list_indicator_spacing);
        this.indent = rendererContext.getResources().getDimensionPixelSize(R.dimen.list_indentation_spacing);
        this.bulletColors = bulletColors;
    }

    @Override
    public final Object render(Node node, NodeRenderContext renderContext) {
        return buildBlock((ListNode) node, renderContext);
    }

    /**
     * Returns one layout holding the items in order, each followed by its sublists; an empty item
     * list gives an empty layout.
     */
    public final LinearLayout buildBlock(ListNode listNode, NodeRenderContext<Spanned> nodeRenderContext) {
        RendererContext rendererContext = context;
        LinearLayout linearLayout = new LinearLayout(rendererContext);
        linearLayout.setLayoutParams(new TableLayout.LayoutParams(-1, -2));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ArrayList items = listNode.items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ListItemNode listItemNode = (ListItemNode) items.get(i);
            CharSequence text = nodeRenderContext.renderText(listItemNode.content);
            TextView textView = new TextView(rendererContext, null, R.attr.markdownListStyle);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            if (listNode.ordered) {
                // Numbers restart at 1 in every list, nested ones included, because i counts
                // within this list only; the third item reads "3. " before its text, formatted
                // with the default locale.
                textView.setText(TextUtils.concat(String.format(Locale.getDefault(), "%d. ", Integer.valueOf(i + 1)), text));
            } else {
                // With three colors, depth 4 uses index 1. An empty bulletColors array makes the
                // modulo throw ArithmeticException, but only for unordered lists.
                Drawable drawable = rendererContext.getResources().getDrawable(bulletColors[listNode.depth % bulletColors.length]);
                BulletDrawable bulletDrawable = new BulletDrawable(drawable, textView.getLineHeight());
                // setCompoundDrawables uses the bounds already set, so the inner drawable and the
                // wrapper both get the intrinsic size; without bounds the bullet would have zero
                // size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                bulletDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView.setCompoundDrawables(bulletDrawable, null, null, null);
                textView.setCompoundDrawablePadding(itemPadding);
                textView.setText(text);
            }
            linearLayout.addView(textView);
            ArrayList children = listItemNode.children;
            if (!children.isEmpty()) {
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    // Every child is cast to ListNode and rendered with the same render context.
                    // Sublists use WRAP_CONTENT width, unlike the MATCH_PARENT width of the outer
                    // layout.
                    LinearLayout buildBlock = buildBlock((ListNode) it.next(), nodeRenderContext);
                    TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(indent, 0, 0, 0);
                    buildBlock.setLayoutParams(layoutParams);
                    linearLayout.addView(buildBlock);
                }
            }
        }
        return linearLayout;
    }

    /**
     * Wraps the bullet drawable and forwards size, opacity, alpha and color filter to it; only
     * drawing differs, by a vertical shift.
     */
    public final class BulletDrawable extends Drawable {
        public final Drawable drawable;
        public final int lineHeight;

        public BulletDrawable(Drawable drawable, int lineHeight) {
            this.drawable = drawable;
            this.lineHeight = lineHeight;
        }

        @Override
        public final void draw(Canvas canvas) {
            // shifts the bullet from the vertical center to the first text line
            int halfHeight = canvas.getHeight() / 2;
            int halfLine = lineHeight / 2;
            canvas.save();
            // With a canvas 100 pixels high and a line height of 40, the shift is -50 + 20 = -30,
            // moving the bullet 30 pixels up. save and restore keep the shift out of later drawing
            // on the same canvas.
            canvas.translate(0.0f, (-halfHeight) + halfLine);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public final int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }

        @Override
        public final int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }

        @Override
        public final int getOpacity() {
            return drawable.getOpacity();
        }

        @Override
        public final void setAlpha(int alpha) {
            drawable.setAlpha(alpha);
        }

        @Override
        public final void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }
    }
}
