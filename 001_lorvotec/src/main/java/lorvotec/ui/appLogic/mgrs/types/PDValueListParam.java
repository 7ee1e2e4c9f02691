/*
 * Pairs a ValueArray with an int currentValue; neither field can change after construction. create
 * and setValues reject a null array. currentValue accepts any int, including negatives, and
 * nothing here checks it against the array. Equality needs arrays that are equal by ValueArray.eq
 * and identical ints, and hashCode caches an XOR of both.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PDValueListParam implements ImmObject {
   private final ValueArray values;
   private final int currentValue;

   public static PDValueListParam create(
         ValueArray values, int currentValue) {
      SchemaException.ensure(values != null);
      SchemaException.ensure(true);
      return new PDValueListParam(values, currentValue);
   }
   private PDValueListParam(
         ValueArray values, int currentValue) {
      this.values = values;
      this.currentValue = currentValue;
   }
   public ValueArray getValues() { return values; }
   public int getCurrentValue() { return currentValue; }
   public PDValueListParam setValues(ValueArray values) {
      SchemaException.ensure(values != null);
      return new PDValueListParam(values, currentValue);
   }
   /**
    * Any int is stored as given, with no check against values, so code that reads getCurrentValue
    * must apply its own range rules.
    */
   public PDValueListParam setCurrentValue(int currentValue) {
      SchemaException.ensure(true);
      return new PDValueListParam(values, currentValue);
   }
   @Override
   public boolean equals(Object obj) {
      return obj instanceof PDValueListParam && eq((PDValueListParam)obj);
   }
   public boolean eq(PDValueListParam obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      return (eqValues(this, obj) &&
            eqCurrentValue(this, obj));
   }
   private static boolean eqValues(PDValueListParam left, PDValueListParam right) {
      final ValueArray leftValue;
      final ValueArray rightValue;
      leftValue = left.getValues();
      rightValue = right.getValues();
      // Compares the arrays through ValueArray.eq, so what counts as equal contents is decided by
      // that type.
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   private static boolean eqCurrentValue(PDValueListParam left, PDValueListParam right) {
      final int leftValue;
      final int rightValue;
      leftValue = left.getCurrentValue();
      rightValue = right.getCurrentValue();
      return (leftValue == rightValue);
   }
   @Override
   public String toString() {
      final StringBuffer out;
      out = new StringBuffer();
      out.append("{");
      out.append("values=");out.append(getValues());
      out.append(", ");
      out.append("currentValue=");out.append(getCurrentValue());
      out.append("}");
      return out.toString();
   }
   private int hash = 0;
   @Override
   public int hashCode() {
      if (hash == 0) {
         int h;
         h = TYPE_HASH;
         h ^= (values.hashCode() + 2146690674);
         // The offset uses wrapping int arithmetic: currentValue 0 contributes -1267960632 and
         // currentValue 1 contributes -1267960631 before the XOR.
         h ^= (currentValue - 1267960632);
         hash = h != 0 ? h : TYPE_HASH;
      } return hash;
   }
   private static final int TYPE_HASH = 1981162290;
}
