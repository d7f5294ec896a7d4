// Stand-in for javax.inject.Provider under a made-up name.
package provision;

public interface ObjectProvider extends javax.inject.Provider<Object> {
}
