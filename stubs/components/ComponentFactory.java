// Stand-in for Firebase's ComponentFactory (not served): create makes a component from the
// container.
package components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
