/*
 * Holds one shared DispatcherHolder instance, created when the class is initialised.
 */
package app.dispatch;

import app.core.SingletonBase;

public final class DispatcherHolder extends SingletonBase {
  public static final DispatcherHolder INSTANCE = new DispatcherHolder();
}
