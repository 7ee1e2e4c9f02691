/*
 * Immutable wrapper around a single int style number, compared by value and hashed from that
 * number.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartStylePtr implements ImmObject {
   private static final int TYPE_HASH = 1774461275;
   private int hash = 0;
   private final int styleNr;
   private ChartStylePtr(int styleNr) {
      this.styleNr = styleNr;
   }
   /**
    * The ensure(true) check always passes, so any int, including a negative one, is accepted here
    * and in setStyleNr.
    */
   public static ChartStylePtr create(int styleNr) {
      SchemaException.ensure(true);
      return new ChartStylePtr(styleNr);
   }
   public int getStyleNr() {
      return styleNr;
   }
   public ChartStylePtr setStyleNr(int styleNr) {
      SchemaException.ensure(true);
      return new ChartStylePtr(styleNr);
   }
   public boolean equals(Object obj) {
      return obj instanceof ChartStylePtr && eq((ChartStylePtr) obj);
   }
   public boolean eq(ChartStylePtr obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return eqStyleNr(this, obj);
   }
   private static boolean eqStyleNr(ChartStylePtr o1, ChartStylePtr o2) {
      int f1 = o1.getStyleNr();
      int f2 = o2.getStyleNr();
      return f1 == f2;
   }
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("styleNr=");
      out.append(getStyleNr());
      out.append("}");
      return out.toString();
   }
   /**
    * Adds a fixed offset to styleNr (int arithmetic wraps on overflow) and XORs the sum into
    * TYPE_HASH. A zero result is stored as TYPE_HASH so that 0 in hash keeps meaning "not
    * computed".
    */
   public int hashCode() {
      if (this.hash == 0) {
         int h = TYPE_HASH;
         h ^= styleNr + 16080901;
         this.hash = h == 0 ? TYPE_HASH : h;
      }
      return this.hash;
   }
}
