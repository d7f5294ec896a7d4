// Stand-in for dagger.internal.Factory under a made-up name.
package X3;

public interface b_2<T> extends dagger.internal.Factory<T> {
}
