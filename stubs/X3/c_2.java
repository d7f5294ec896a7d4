// Stand-in for dagger.internal.DoubleCheck under a made-up name: a provider that makes its value
// once and then keeps it.
package X3;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class c_2<T> implements b_2<T> {
    private final Provider<T> provider;

    public c_2(Provider<T> delegate) {
        this.provider = DoubleCheck.provider(delegate);
    }

    @Override
    public T get() {
        return provider.get();
    }
}
