// Stand-in for kotlin.jvm.internal.PropertyReference1Impl under a made-up name (see D4.o_2).
package jvm;

public class PropertyReference extends D4.o_2 {
    public PropertyReference(Class<?> owner, String signature) {
        super(owner, signature);
    }
}
