package app.inject;

import provision.ObjectProvider;

public final class LoginFactoryProvider implements ObjectProvider {
    public final ApplicationComponent component;

    public LoginFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    /**
     * Every call creates a new factory on the parent component.
     */
    public final Object get() {
        return new LoginFactory(component.parent);
    }
}
