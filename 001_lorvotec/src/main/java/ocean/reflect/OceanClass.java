/*
 * Wraps a Java class to read its name and its public methods as OceanMethod objects, and to invoke
 * them reflectively. Instances come only from createFromClass or from tryCreate, which loads a
 * class by name and returns null on any failure. ProxyFactory uses getJClass to build a dynamic
 * proxy for an interface and getJMethod to wrap each intercepted call. getName, getMethods and
 * getMethod run under one lock.
 */
package ocean.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import ocean.common.BaseRuntimeException;
import ocean.common.Err;
import ocean.common.Monitor;

/**
 * This class is used to create proxy objects and inspect class information.
 */
public class OceanClass {

    private class MyMethod implements OceanMethod {

        private final Method method;

        public MyMethod(Method method) {
            this.method = method;
        }

        public String getName() {
            return method.getName();
        }

        public void invoke(Object target, Object[] args) {
            try
            {
                // The method's return value is discarded, since invoke returns void.
                method.invoke(target, args);
            }
            catch (IllegalArgumentException e) {
                Err.err(e);
            }
            catch (IllegalAccessException e) {
                Err.err(e);
            }
            catch (InvocationTargetException e) {
                // An exception thrown by the called method is printed with the method name, passed
                // to Err.info, and then thrown again wrapped in BaseRuntimeException.
                System.err.print("Error in method " + getName());
                e.printStackTrace();
                Err.info(e.getTargetException());
                throw new BaseRuntimeException(e.getTargetException());
            }
        }
    }

    private final Monitor lock = new Monitor();

    private final Class cls;

    private final HashMap methodCache = new HashMap();

    /**
     * The constructor is private, so instances come only from the two static factories.
     */
    private OceanClass(Class cls) {
        this.cls = cls;
    }

    /** Creates from a java class. */
    public static OceanClass createFromClass(Class cls) {
        return new OceanClass(cls);
    }

    /** Tries to create an OceanClass. Returns null if it cannot be found. */
    public static OceanClass tryCreate(String name) {
        OceanClass ocls = null;
        try {
            Class cls = Class.forName(name);
            ocls = new OceanClass(cls);
        }
        catch (Throwable e) {
            // Any Throwable, including a class that is not found or fails to initialize, is passed
            // to Err.info and ends in a null return.
            Err.info(e);
        }
        return ocls;
    }

    public String getName() {
        synchronized (lock) {
            return cls.getName();
        }
    }

    public OceanMethod[] getMethods() {
        synchronized (lock) {
            Method methods[] = cls.getMethods();
            OceanMethod[] omethods = new OceanMethod[methods.length];
            for (int i=0; i < methods.length; i++) {
                omethods[i] = new MyMethod(methods[i]);
            }
            return omethods;
        }
    }

    public OceanMethod getMethod(String name) {
        synchronized (lock) {
            // A name is first looked up in methodCache; otherwise the public methods are scanned
            // and the first one with that name wins, so for overloaded names which overload is
            // picked depends on the order getMethods returns.
            Method m = (Method) methodCache.get(name);
            if (m == null) {
                Method[] methods = cls.getMethods();
                for (int i=0; m == null && i < methods.length;  i++) {
                    if (methods[i].getName().equals(name)) {
                        m = methods[i];
                    }
                }
            }
            // A name with no matching public method leaves m null, and that null goes to Err.errN
            // before anything is wrapped.
            Err.errN(m);
            return new MyMethod(m);
        }
    }

    /** INTERNAL */
    OceanMethod getJMethod(final Method method) {
        // ProxyFactory's handler calls this on each intercepted call to wrap the Method it
        // receives.
        return new MyMethod(method);
    }

    /** INTERNAL */
    Class getJClass() {
        return cls;
    }
}
