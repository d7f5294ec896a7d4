// Stand-in for kotlin.jvm.internal.Reflection under a made-up name: factory is the reflection
// factory the property references are made through.
package runtime;

import kotlin.jvm.internal.ReflectionFactory;

public final class Reflect {
    public static final ReflectionFactory factory = new ReflectionFactory();

    private Reflect() {
    }
}
