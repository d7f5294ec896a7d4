// Stand-in for kotlin.jvm.internal.PropertyReference1Impl under a made-up name: built from the
// owner class and the getter signature "getName()L...;", as the decompiled code does.
package jvm;

import kotlin.jvm.internal.PropertyReference1Impl;

public class PropertyReference extends PropertyReference1Impl implements functiontypes.ValueSupplier {
    public PropertyReference(Class<?> owner, String signature) {
        super(owner, propertyName(signature), signature, 0);
    }

    /** "getUi()L...;" names the property "ui". */
    static String propertyName(String signature) {
        String getter = signature.substring(0, signature.indexOf('('));
        String name = getter.startsWith("get") ? getter.substring(3) : getter;
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
