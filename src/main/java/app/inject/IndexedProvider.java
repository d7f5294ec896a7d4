/*
 * Provider that chooses what to build from its index: 0 yields a SurveyFactory, any other value a
 * FaqFactory. Each is built on the component's parent, fresh on every get.
 */
package app.inject;

import javax.inject.Provider;

public final class IndexedProvider implements Provider {
    public final int index;
    public final ApplicationComponent component;

    public IndexedProvider(final ApplicationComponent component, final int index) {
        this.index = index;
        this.component = component;
    }

    public final Object get() {

        switch (index) {
            case 0:
                return new SurveyFactory(component.parent);
            default:
                return new FaqFactory(component.parent);
        }
    }
}
