/*
 * Rebuilds objects from ImmObj values by reflection. For a class implementing ImmConv, it looks up
 * a public fromImm(ImmObj) method, caches it per class, and invokes it with no receiver, so that
 * method must be static. Reflection failures are rethrown through Err, while exceptions thrown
 * inside fromImm go through OceanException.
 */
package m2.ocean.datatypes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import m2.ocean.common.Err;
import m2.ocean.common.OceanException;

public class ImmConverter {
  HashMap methodCache = new HashMap(); 
  
  /**
   * Loads the ImmConv and ImmObj classes by name on first use, and rejects a class not
   * implementing ImmConv before the cache is checked.
   */
  private Method getFactoryMethod(Class cls) {
    if (immConvClass == null) {
      immConvClass = loadClass("m2.ocean.datatypes.ImmConv");
    }
    OceanException.ensure(immConvClass.isAssignableFrom(cls));
    Method method = (Method) methodCache.get(cls);
    if (method != null) {
      return method;
    } else {
      try {
        if (immObjClass == null) {
          immObjClass = loadClass("m2.ocean.datatypes.ImmObj");
        }
        method = cls.getMethod("fromImm", immObjClass);
      } catch (Exception e) {
        throw Err.err(e);
      }
      methodCache.put(cls, method);
      return method;
    }
  }
  
  public ImmConv fromImm(Class cls, ImmObj imm) {
    Method method = getFactoryMethod(cls);
    try {
      Object object = method.invoke(null, new Object[] {imm});
      return (ImmConv)object;
    } catch (IllegalArgumentException e) {
      throw Err.err(e);
    } catch (IllegalAccessException e) {
      throw Err.err(e);
    } catch (InvocationTargetException e) {
      throw OceanException.err(e);
    }
  }
  
  static Class immConvClass;
  static Class immObjClass;
  /**
   * A missing class becomes NoClassDefFoundError, an Error, so callers need no checked handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
