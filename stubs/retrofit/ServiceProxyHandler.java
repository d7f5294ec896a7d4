// Stand-in for the InvocationHandler of retrofit2.Retrofit.create (an anonymous class in Retrofit):
// calls go to the real Retrofit's implementation of the same interface.
package retrofit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ServiceProxyHandler implements InvocationHandler {
    public final RetrofitClient retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public ServiceProxyHandler(RetrofitClient retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object service;
        synchronized (services) {
            service = services.get(method.getDeclaringClass());
            if (service == null) {
                // Unlike Retrofit's handler, which answers Object methods such as toString itself,
                // this passes them to create, which accepts only interfaces.
                service = retrofit.retrofit.create(method.getDeclaringClass());
                services.put(method.getDeclaringClass(), service);
            }
        }
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
