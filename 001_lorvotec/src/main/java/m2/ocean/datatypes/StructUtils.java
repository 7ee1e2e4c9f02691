/*
 * Reflective field get, set and lookup that rethrow any exception through Err.err instead of
 * declaring checked ones.
 */
package m2.ocean.datatypes;

import java.lang.reflect.Field;

import m2.ocean.common.Err;

public class StructUtils {

  /**
   * A null obj reads a static field.
   */
  public static Object safeGet(Object obj, Field f) {
    try { return f.get(obj); } catch(Exception e) { throw Err.err(e); }
  }

  public static void safeSet(Object obj, Field f, Object value) {
    try { f.set(obj, value); } catch (Exception e) { throw Err.err(e); }
  }

  public static Field safeGetField(Class cls, String name) {
    try {
      return cls.getField(name);
    } catch (Exception e) {
      throw Err.err(e);
    }
  }
}
