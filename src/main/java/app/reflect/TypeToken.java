/*
 * Captures a generic type at runtime in Gson's canonical form, along with its raw class and a
 * cached hash. The no-argument constructor reads the type argument from an anonymous direct
 * subclass, while the other constructor takes a Type directly. Equality and toString then go
 * through Gson's type helpers.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    public final int hash;
    public final Class<? super T> rawType;
    public final Type type;

    public TypeToken() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        // Only a direct subclass of TypeToken with a type argument gets through. A raw subclass
        // throws the type-argument message, and any deeper or unrelated superclass throws the
        // direct-subclass message.
        if (genericSuperclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
            if (parameterizedType.getRawType() == TypeToken.class) {
                Type canonical = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
                this.type = canonical;
                this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonical);
                // The hash is computed once from the canonical type and then returned by hashCode.
                this.hash = this.type.hashCode();
                return;
            }
        } else if (genericSuperclass == TypeToken.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        Type canonical = $Gson$Types.canonicalize(type);
        this.type = canonical;
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonical);
        this.hash = this.type.hashCode();
    }

    public final boolean equals(Object obj) {
        return (obj instanceof TypeToken) && $Gson$Types.equals(this.type, ((TypeToken) obj).type);
    }

    public final int hashCode() {
        return this.hash;
    }

    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
