// Stand-in for dagger.internal.Factory under a made-up name.
package provision;

public interface Provider<T> extends dagger.internal.Factory<T> {
}
