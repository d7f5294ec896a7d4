// Stand-in for javax.inject.Provider under a made-up name.
package o4;

public interface a_2<T> extends javax.inject.Provider<T> {
}
