/*
 * Closed set of four chart style kinds held as shared singletons, each tagged by an int variant
 * from 0 to 3. The private constructor is called only for these four constants, so each factory
 * returns the same object every time. The is-methods, toString and eq all work by comparing the
 * variant.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartStyleKind implements ImmObject {
   private static final int TYPE_HASH = -826434873;
   private static final ChartStyleKind CONST_DEFAULT = new ChartStyleKind(0);
   private static final ChartStyleKind CONST_CLASSIC = new ChartStyleKind(1);
   private static final ChartStyleKind CONST_TURQUOISE = new ChartStyleKind(2);
   private static final ChartStyleKind CONST_FORPRINTING = new ChartStyleKind(3);
   
   private final int variant;

   private ChartStyleKind(int variant) {
      this.variant = variant;
   }
   public static ChartStyleKind createDefault() {
      return CONST_DEFAULT;
   }
   public static ChartStyleKind createClassic() {
      return CONST_CLASSIC;
   }
   public static ChartStyleKind createTurquoise() {
      return CONST_TURQUOISE;
   }
   public static ChartStyleKind createForPrinting() {
      return CONST_FORPRINTING;
   }
   /**
    * Returns when the variant is one of the four known ones; otherwise it raises the error from
    * Err.errM for this value.
    */
   public void match() {
      if (isDefault()||isClassic()||isTurquoise()||isForPrinting()) {
         return;
      }
      throw Err.errM(this);
   }
   public boolean isDefault() {
      return this.variant == 0;
   }
   public boolean isClassic() {
      return this.variant == 1;
   }
   public boolean isTurquoise() {
      return this.variant == 2;
   }
   public boolean isForPrinting() {
      return this.variant == 3;
   }
   public String toString() {
      if (isDefault()) { 
         return "default";
      }
      if (isClassic()) { 
         return "classic";
      }
      if (isTurquoise()) { 
         return "turquoise";
      }
      if (isForPrinting()) { 
         return "forPrinting";
      }
      throw SchemaException.err();
   }
   public boolean eq(ChartStyleKind obj) {
      if (obj == null) {
         return false;
      }
      return this.variant == obj.variant;
   }
   public boolean equals(Object obj) {
      return obj instanceof ChartStyleKind && eq((ChartStyleKind) obj);
   }

   /**
    * Not cached, because it is cheap to compute: variant*(variant-79)+1601 gives 1601, 1523, 1447
    * and 1373 for variants 0 to 3, and each is then XORed with TYPE_HASH.
    */
   public int hashCode() {
      return (variant * (variant-79) + 1601) ^ TYPE_HASH;
   } 
}
