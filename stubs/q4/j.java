// Stand-in for kotlin.collections.CollectionsKt (listOf) under a made-up name.
package q4;

import java.util.List;

public final class j {
    private j() {
    }

    public static <T> List<T> m(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
