package scrolling;

import android.widget.ScrollView;
import android.widget.TextView;

/** A text position to scroll to: DeferredLinkTask puts the line holding offset at the top. */
public final class ScrollTarget {
    public final Owner owner;

    public ScrollTarget(Owner owner) {
        this.owner = owner;
    }

    /** The text view, the character offset in it and the scroll view around it. */
    public static final class Owner {
        public TextView textView;
        public int offset;
        public ScrollView scrollView;
    }
}
