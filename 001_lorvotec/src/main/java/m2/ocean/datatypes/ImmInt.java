/*
 * Integer value stored as a long. Booleans become 1 or 0, and any non-zero value reads as true.
 */
package m2.ocean.datatypes;

import java.io.IOException;
import java.io.Writer;

import m2.ocean.common.OceanException;

public class ImmInt extends ImmSimple {
  private final long v;

  public ImmInt(boolean v) {
    this.v = v ? 1 : 0;
  }
  
  public ImmInt(int v) {
    this.v = v;
  }
  
  public ImmInt(long v) {
    this.v = v;
  }
  
  public String asString() {
    return Long.toString(v);
  }

  public double asDouble() {
    return v;
  }

  /**
   * The range check runs before the cast, so 2147483648 trips it instead of being cast.
   */
  public int asInt() {
    OceanException.errB(v < Integer.MIN_VALUE || v > Integer.MAX_VALUE);
    return (int) v;
  }

  public long asLong() {
    return v;
  }

  public boolean asBoolean() {
    return v != 0;
  }

  public void writeDbg(Writer out) throws IOException { 
    out.write("" + v);
  }
  
  /**
   * Int, long and boolean targets, boxed or primitive, are handled here; others go to the
   * superclass.
   */
  public Object unbox(Class cls) {
    if (cls == Integer.class
        || cls == Integer.TYPE) {
      return new Integer(this.asInt());
    } else if (cls == Long.class
        || cls == Long.TYPE) {
      return new Long(this.asLong());
    } else if (cls == Boolean.class
        || cls == Boolean.TYPE) {
      return new Boolean(this.asBoolean());
    } else {
      return super.unbox(cls);
    }
  }

  public boolean equals(Object obj) {
    return obj == this
        || (obj != null && obj instanceof ImmInt
        &&  (((ImmInt) obj).v == this.v));  
  }
}
