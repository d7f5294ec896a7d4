// Stand-in for kotlin.collections.CollectionsKt (elementAt, first, sortedWith) under a made-up
// name.
package q4;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class p_2 {
    private p_2() {
    }

    public static <T> T r(Iterable<? extends T> iterable, int index) {
        return CollectionsKt.elementAt(iterable, index);
    }

    public static <T> T t(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> List<T> y(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }
}
