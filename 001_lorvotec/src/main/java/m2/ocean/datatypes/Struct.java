/*
 * Base for plain Java classes whose public fields convert to and from an ImmRecord by reflection.
 * Field lists, record names and the constructor come from a StructType cached per class; toImm
 * boxes each non-null field under its mapped name, and unbox reads each name back and calls the
 * field constructor.
 */
package m2.ocean.datatypes;

import java.lang.reflect.Field;

import m2.ocean.common.Err;

public abstract class Struct implements Cloneable {
  private static StructTypeCache recTypeCache = new StructTypeCache();
  private StructType type;

  protected StructType getType() {
    if (type == null)
      type = recTypeCache.get(getClass());
    return type;
  }

  public ImmRecord toImm() {
    StructType rt = getType();
    ImmRecord r = ImmRecord.ZERO;
    int len = rt.fields.length;
    for (int i=0; i<len; i++) {
      Field f = rt.fields[i];
      Object value = StructUtils.safeGet(this, f);
      if (value != null)
        r = r.put(rt.names[i], ImmObj.boxObj(value));
    }
    return r;
  }

  public static Struct unbox(ImmRecord r, Class cls){
    StructType rt = recTypeCache.get(cls);
    Object args[] = new Object[rt.fields.length];
    int len = rt.fields.length;
    for (int i=0; i<len; i++){
      Field f = rt.fields[i];
      ImmObj value = r.get(rt.names[i]);
      // Missing names become null constructor arguments.
      args[i] = value != null ? value.unbox(f.getType()) : null;
    }
    try {
      return (Struct)rt.cons.newInstance(args);
    } catch (Exception e) {
      throw Err.err(e);
    }
  }
}
