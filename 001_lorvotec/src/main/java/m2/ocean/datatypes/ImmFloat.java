/*
 * Double value. Integer conversions truncate toward zero, and any non-zero value reads as true.
 */
package m2.ocean.datatypes;

import java.io.IOException;
import java.io.Writer;

public class ImmFloat extends ImmSimple {
  private final double v;

  public ImmFloat(double v) {
    this.v = v;
  }
  
  /**
   * The cast drops the fraction: 2.7 gives 2, and -2.7 gives -2.
   */
  public int asInt() {
    return (int) v;
  }

  public long asLong() {
    return (long) v;
  }
  
  public String asString() {
    return Double.toString(v);
  }

  public double asDouble() {
    return v;
  }
  
  public boolean asBoolean() {
    return v != 0;
  }
  
  public void writeDbg(Writer out) throws IOException { 
    out.write("" + v);
  }
  
  /**
   * Only Double and double are handled here; other targets go to the superclass.
   */
  public Object unbox(Class cls) {
    if (cls == Double.class
        || cls == Double.TYPE) {
      return new Double(this.asDouble());
    } else {
      return super.unbox(cls);
    }
  }

  public boolean equals(Object obj) {
    return obj == this
        || (obj != null && obj instanceof ImmFloat
        &&  (((ImmFloat) obj).v == this.v));  
  }
}
