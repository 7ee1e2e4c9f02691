/*
 * Immutable value holding three long measurements: a baseline position, a width and a height. The
 * setters return new copies, eq compares all three fields exactly, and hashCode computes a mixed
 * value once and caches it.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Measure implements ImmObject {
   private static final int TYPE_HASH = -1691992770;

   private final long base;

   private final long width;

   private final long height;

   /**
    * Zero marks the hash as not yet computed; because instances never change, the cached value
    * stays valid.
    */
   private int hash = 0;
   private Measure(long base, long width, long height) {
      this.base = base;
      this.width = width;
      this.height = height;
   }

   /** Creates new 'Measure' instance */
   public static Measure create(long base, long width, long height) {
      // Every long value is accepted for all three fields, including negative ones.
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      return new Measure(base, width, height);
   }

   public long getBase() {
      return base;
   }

   public long getWidth() {
      return width;
   }

   public long getHeight() {
      return height;
   }

   /**
    * Returns a new instance and leaves this one untouched, so the cached hash of this object stays
    * correct.
    */
   public Measure setBase(long base) {
      SchemaException.ensure(true);
      return new Measure(base, width, height);
   }

   public Measure setWidth(long width) {
      SchemaException.ensure(true);
      return new Measure(base, width, height);
   }

   public Measure setHeight(long height) {
      SchemaException.ensure(true);
      return new Measure(base, width, height);
   }

   public boolean equals(Object obj) {
      return obj instanceof Measure && eq((Measure)obj);
   }

   /**
    * Null gives false and the same reference gives true; otherwise all three longs must be equal.
    */
   public boolean eq(Measure obj) {
      if (obj == null) { return false; }
      if (this == obj) { return true; }
      return
         eqBase(this, obj) &&
         eqWidth(this, obj) &&
         eqHeight(this, obj);
   }

   private static boolean eqBase(Measure o1, Measure o2) {
      final long f1 = o1.getBase();
      final long f2 = o2.getBase();
      return f1 == f2;
   }

   private static boolean eqWidth(Measure o1, Measure o2) {
      final long f1 = o1.getWidth();
      final long f2 = o2.getWidth();
      return f1 == f2;
   }

   private static boolean eqHeight(Measure o1, Measure o2) {
      final long f1 = o1.getHeight();
      final long f2 = o2.getHeight();
      return f1 == f2;
   }

   public String toString() {
      final StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("base="); out.append(getBase());
      out.append(", ");
      out.append("width="); out.append(getWidth());
      out.append(", ");
      out.append("height="); out.append(getHeight());
      out.append("}");
      return out.toString();
   }

   public int hashCode() {
      if (hash != 0) { return hash; }
      int h = TYPE_HASH; /* type's magic number */
      // Each long is folded to an int by XORing its high and low halves, then shifted by a
      // constant for that field. For example, 2^32+1 becomes (int) 2^32, which is 0.
      h ^= (int) (base ^ (base >>> 32)) - 606182367;
      h ^= (int) (width ^ (width >>> 32)) - 1592165770;
      h ^= (int) (height ^ (height >>> 32)) + 1749473911;
      // A result of zero is replaced by TYPE_HASH; otherwise the cache check above would miss and
      // recompute the hash on every call.
      hash = h == 0 ? -1691992770 : h; /* record hash value */
      return hash;
   }
}
