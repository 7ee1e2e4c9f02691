/*
 * Wraps a single non-null StringInput; the wrapped input cannot be replaced after construction.
 * create and setValue both reject null. eq defers to StringInput.eq, and hashCode caches the
 * offset StringInput hash XORed with TYPE_HASH.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PDValueParam implements ImmObject {
   private final StringInput value;

   public static PDValueParam create(
         StringInput value) {
      SchemaException.ensure(value != null);
      return new PDValueParam(value);
   }
   private PDValueParam(
         StringInput value) {
      this.value = value;
   }
   public StringInput getValue() { return value; }
   /**
    * Returns a new wrapper; the old one keeps its original input.
    */
   public PDValueParam setValue(StringInput value) {
      SchemaException.ensure(value != null);
      return new PDValueParam(value);
   }
   @Override
   public boolean equals(Object obj) {
      return obj instanceof PDValueParam && eq((PDValueParam)obj);
   }
   public boolean eq(PDValueParam obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      return (eqValue(this, obj));
   }
   private static boolean eqValue(PDValueParam left, PDValueParam right) {
      final StringInput leftValue;
      final StringInput rightValue;
      leftValue = left.getValue();
      rightValue = right.getValue();
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   @Override
   public String toString() {
      final StringBuffer out;
      out = new StringBuffer();
      out.append("{");
      // Prints as {value=...}, using the StringInput's own toString.
      out.append("value=");out.append(getValue());
      out.append("}");
      return out.toString();
   }
   private int hash = 0;
   @Override
   public int hashCode() {
      if (hash == 0) {
         int h;
         h = TYPE_HASH;
         h ^= (value.hashCode() - 1593319903);
         // A zero mix becomes TYPE_HASH, so later calls find a non-zero cache and return it
         // directly.
         hash = h != 0 ? h : TYPE_HASH;
      } return hash;
   }
   private static final int TYPE_HASH = -469509456;
}
