// Stand-in for kotlin.jvm.internal.PropertyReference1Impl under a made-up name (see D4.o_2).
package runtime;

public class PropertyRef extends D4.o_2 {
    public PropertyRef(Class<?> owner, String signature) {
        super(owner, signature);
    }
}
