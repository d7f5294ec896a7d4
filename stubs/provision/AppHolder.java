// Stand-in for dagger.internal.InstanceFactory under a made-up name (see component.Component).
package provision;

public class AppHolder<T> extends component.Component<T> {
    public AppHolder(T instance) {
        super(instance);
    }
}
