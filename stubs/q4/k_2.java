// Stand-in for kotlin.collections.CollectionsKt (collectionSizeOrDefault) under a made-up name.
package q4;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    private k_2() {
    }

    public static int p(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
