// Stand-in for dagger.internal.InstanceFactory under a made-up name (see component.Component).
package instances;

public class InstanceProvider<T> extends component.Component<T> {
    public InstanceProvider(T instance) {
        super(instance);
    }
}
