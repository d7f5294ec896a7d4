// Stand-in for dagger.internal.Provider under a made-up name.
package X3;

public interface d_2<T> extends javax.inject.Provider<T> {
}
