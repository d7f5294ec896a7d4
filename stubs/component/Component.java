// Stand-in for dagger.internal.InstanceFactory under a made-up name: a provider of one instance.
package component;

public class Component<T> implements dagger.internal.Factory<T>, dagger.Lazy<T> {
    public final T instance;

    public Component(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
