package ocean.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import ocean.common.Err;

/**
 * New proxies can be created using Java dynamic proxies. You have to write
 * a proxy handler which will receive the invocations made on the proxy.
 */
public class ProxyFactory {

    private static class MyHandler implements InvocationHandler {

        private final OceanClass cls;

        private final ProxyHandler handler;

        /**
         * @param cls Class for the handler
         * @param handler ProxyHandler instance
         */
        public MyHandler(final OceanClass cls, final ProxyHandler handler) {
            this.cls = cls;
            this.handler = handler;
        }

        public Object invoke(final Object proxy, final Method method,
                final Object[] args) throws Throwable
        {
            // A new wrapper is built for every call.
            OceanMethod omethod = cls.getJMethod(method);
            handler.invoke(omethod, args);
            // Every call on the proxy yields null, or the default value for a primitive return
            // type. Any result from the handler cannot be returned.
            Class<?> rt = method.getReturnType();
            if (rt.isPrimitive() && rt != void.class) {
                return Array.get(Array.newInstance(rt, 1), 0);
            }
            return null;
        }
    }

    /**
     * Create new proxy
     */
    public static Object create(final OceanClass cls, final ProxyHandler handler) {
        // JDK dynamic proxies can only implement interfaces. Proxy.newProxyInstance rejects a
        // class.
        Err.ensure(cls.getJClass().isInterface());
        MyHandler mhandler = new MyHandler(cls, handler);
        // The interface's own class loader is used, so the proxy class can see the interface.
        return Proxy.newProxyInstance(cls.getJClass().getClassLoader(),
                                      new Class[] { cls.getJClass() },
                                      mhandler);
    }
}
