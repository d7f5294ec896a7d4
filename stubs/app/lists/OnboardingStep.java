// Stand-in for kotlin.collections.EmptyList under a made-up name: EMPTY_LIST is Kotlin's empty list.
package app.lists;

import java.util.List;

public final class OnboardingStep {
    public static final List<Object> EMPTY_LIST = kotlin.collections.CollectionsKt.emptyList();

    private OnboardingStep() {
    }
}
