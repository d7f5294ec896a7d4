package app.markdown.view;

import U3.B_2;
import U3.j;
import U3.p_2;
import U3.q_2;
import U3.s_2;
import U3.t_2;
import U3.w_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
        ImageView imageView = new ImageView(context, null, 2130903048);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Lazily creates the shared image loader, then shows a cached bitmap or queues a request.
        if (p_2.k == null) {
            synchronized (p_2.class) {
                if (p_2.k == null) {
                    p_2.k = new p_2.b_2(context).a();
                }
            }
        }
        p_2 loader = p_2.k;
        String path = "https:" + imageNode.url;
        t_2 requestCreator;
        if (path == null) {
            requestCreator = new t_2(loader, null);
        } else {
            if (path.trim().length() == 0) {
                throw new IllegalArgumentException("Path must not be empty.");
            }
            Uri uri = Uri.parse(path);
            requestCreator = new t_2(loader, uri);
        }
        System.nanoTime();
        // Must run on the main thread, otherwise this throws.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
        s_2.a_2 requestBuilder = requestCreator.b;
        Uri requestUri = requestBuilder.a;
        p_2 owner = requestCreator.a;
        if (requestUri == null) {
            owner.a(imageView);
            int drawableKey = q_2.e;
            imageView.setImageDrawable(null);
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) imageView.getDrawable()).start();
            }
        } else {
            t_2.c.getAndIncrement();
            // A request without a priority gets NORMAL.
            if (requestBuilder.b == null) {
                requestBuilder.b = p_2.d_2.NORMAL;
            }
            p_2.d_2 priority = requestBuilder.b;
            Uri uri = requestBuilder.a;
            s_2 request = new s_2(uri, 0, 0, priority);
            // Shared builder, reset by setLength(0) once the key is built. The main-thread check
            // above keeps its use here single-threaded.
            StringBuilder keyBuilder = B_2.a;
            if (uri != null) {
                String uriString = uri.toString();
                keyBuilder.ensureCapacity(uriString.length() + 50);
                keyBuilder.append(uriString);
            } else {
                keyBuilder.ensureCapacity(50);
                keyBuilder.append(0);
            }
            keyBuilder.append('\n');
            if (request.a()) {
                keyBuilder.append("resize:");
                keyBuilder.append(0);
                keyBuilder.append('x');
                keyBuilder.append(0);
                keyBuilder.append('\n');
            }
            String key = keyBuilder.toString();
            keyBuilder.setLength(0);
            // Message 0 is sent on a cache hit and 1 on a miss.
            Bitmap bitmap = owner.e.a(key);
            w_2 stats = owner.f;
            if (bitmap != null) {
                stats.b.sendEmptyMessage(0);
            } else {
                stats.b.sendEmptyMessage(1);
            }
            // On a hit the bitmap shows at once, and any running animation of the old drawable is
            // stopped first. On a miss the view is cleared and a j is queued under the same key.
            if (bitmap != null) {
                owner.a(imageView);
                Context ownerContext = owner.c;
                int drawableKey = q_2.e;
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                imageView.setImageDrawable(new q_2(ownerContext, bitmap, drawable, 1));
            } else {
                int drawableKey = q_2.e;
                imageView.setImageDrawable(null);
                if (imageView.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) imageView.getDrawable()).start();
                }
                owner.c(new j(owner, imageView, request, key));
            }
        }
        return imageView;
    }
}
