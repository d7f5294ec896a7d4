// Stand-in for com.google.gson.internal.ObjectConstructor under a made-up name, whose construct is
// e().
package com.google.gson.internal;

public interface i_2<T> extends ObjectConstructor<T> {
    T e();

    @Override
    default T construct() {
        return e();
    }
}
