// Stand-in for kotlin.collections.CollectionsKt.collectionSizeOrDefault under a made-up name (the
// default is 10).
package app.collections;

import kotlin.collections.CollectionsKt;

public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int sizeOrDefault(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
