/*
 * Width and height, both Length, held as one immutable value. create guards both against null, and
 * each setter returns a new Dim with one side replaced. Equality compares both sides with
 * Length.eq, and hashCode mixes both side hashes into a cached value.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.base.Length;

public class Dim implements schema.runtime.datatypes.ImmObject {
  
  
  private static final int TYPE_HASH = 68712;
  /**
   * 0 marks the hash as not yet computed.
   */
  private int hash = 0;
  
  
  // instance fields
  private final Length width;
  private final Length height;
  
  
  // private constructor, initializes all instance fields
  private Dim(final Length width, final Length height) {
      this.width = width;
      this.height = height;
  }
  
  
  // public static creator/factory method, validates parameters
  public static Dim create(final Length width, final Length height) {
    schema.runtime.err.SchemaException.ensure(width != null);
    schema.runtime.err.SchemaException.ensure(height != null);
    return new Dim(width, height);
  }
  
  
  // getters
  public Length getWidth() {
      return width;
  }
  
  public Length getHeight() {
      return height;
  }
  
  // setters
  public Dim setWidth(final Length width) {
    // The height reference is shared with the new Dim; only the width changes.
    schema.runtime.err.SchemaException.ensure(width != null);
    return new Dim(width, this.height);
  }
  public Dim setHeight(final Length height) {
    schema.runtime.err.SchemaException.ensure(height != null);
    return new Dim(this.width, height);
  }
  
  
  // equals/eq functions and helpers
  public boolean equals(Object obj) {
      return obj instanceof Dim && eq((Dim)obj);
  }
  
  public boolean eq(Dim obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      // Width is compared first, so a width mismatch skips the height check.
      return 
          eqWidth(this, obj) && 
          eqHeight(this, obj);
  }
  
  private static boolean eqWidth(Dim o1, Dim o2) {
      Length f1 = o1.getWidth();
      Length f2 = o2.getWidth();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqHeight(Dim o1, Dim o2) {
      Length f1 = o1.getHeight();
      Length f2 = o2.getHeight();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  
  // toString
  public String toString() {
    // Produces text such as {width=..., height=...}, each side rendered by Length's toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("width="); out.append(getWidth()); out.append(", ");
    out.append("height="); out.append(getHeight()); 
    out.append("}");
    return out.toString();
  }
  
  
  // hashcode
  public int hashCode() {
      if (0 == hash) {
        int h = TYPE_HASH;
        // Each side's hash is shifted by a different constant, and the two constants do not sum to
        // 0 modulo 2^32, so a Dim whose sides hash alike never cancels to the bare seed as a plain
        // XOR of the two hashes would.
        h ^= width.hashCode() - 1592165770;
        h ^= height.hashCode() + 1749473911;
        // A zero result is stored as TYPE_HASH so the cache test on 0 keeps working.
        hash = 0 == h ? TYPE_HASH : h;
      }
      return hash;
  }
  
}
