/*
 * Binds a parameter name and an OddlParamSimpleType to a PDParamArg, without allowing later
 * changes. create rejects null for all three fields, and setName, setType and setValue apply the
 * same check before returning a copy with one field replaced. eq compares name with String.equals,
 * type with OddlParamSimpleType.eq and value with PDParamArg.eq, so all three must agree. hashCode
 * caches an XOR of the three offset field hashes.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PDParamWithArgs implements ImmObject {
   private final String name;
   private final OddlParamSimpleType type;
   private final PDParamArg value;

   public static PDParamWithArgs create(
         String name, OddlParamSimpleType type, PDParamArg value) {
      SchemaException.ensure(name != null);
      SchemaException.ensure(type != null);
      SchemaException.ensure(value != null);
      return new PDParamWithArgs(name, type, value);
   }
   private PDParamWithArgs(
         String name, OddlParamSimpleType type, PDParamArg value) {
      this.name = name;
      this.type = type;
      this.value = value;
   }
   public String getName() { return name; }
   public OddlParamSimpleType getType() { return type; }
   public PDParamArg getValue() { return value; }
   /**
    * The receiver is unchanged; callers must use the returned copy.
    */
   public PDParamWithArgs setName(String name) {
      SchemaException.ensure(name != null);
      return new PDParamWithArgs(name, type, value);
   }
   public PDParamWithArgs setType(OddlParamSimpleType type) {
      SchemaException.ensure(type != null);
      return new PDParamWithArgs(name, type, value);
   }
   public PDParamWithArgs setValue(PDParamArg value) {
      SchemaException.ensure(value != null);
      return new PDParamWithArgs(name, type, value);
   }
   @Override
   public boolean equals(Object obj) {
      return obj instanceof PDParamWithArgs && eq((PDParamWithArgs)obj);
   }
   public boolean eq(PDParamWithArgs obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      // Checks name, then type, then value, and stops at the first mismatch.
      return (eqName(this, obj) &&
            eqType(this, obj) &&
            eqValue(this, obj));
   }
   private static boolean eqName(PDParamWithArgs left, PDParamWithArgs right) {
      final String leftValue;
      final String rightValue;
      leftValue = left.getName();
      rightValue = right.getName();
      // Names match by character content through String.equals, not by reference.
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.equals(rightValue));
   }
   private static boolean eqType(PDParamWithArgs left, PDParamWithArgs right) {
      final OddlParamSimpleType leftValue;
      final OddlParamSimpleType rightValue;
      leftValue = left.getType();
      rightValue = right.getType();
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   private static boolean eqValue(PDParamWithArgs left, PDParamWithArgs right) {
      final PDParamArg leftValue;
      final PDParamArg rightValue;
      leftValue = left.getValue();
      rightValue = right.getValue();
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   /**
    * Nested types print through their own toString, so a value-variant argument appears as
    * value=value({value=...}), with the outer "value(" coming from PDParamArg and the braces from
    * PDValueParam.
    */
   @Override
   public String toString() {
      final StringBuffer out;
      out = new StringBuffer();
      out.append("{");
      out.append("name=");out.append(getName());
      out.append(", ");
      out.append("type=");out.append(getType());
      out.append(", ");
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
         // Calls hashCode on all three fields with no null check, which relies on create and the
         // setters having rejected null.
         h ^= (name.hashCode() - 605825061);
         h ^= (type.hashCode() - 605623158);
         h ^= (value.hashCode() - 1593319903);
         // A zero mix is replaced with TYPE_HASH so the zero test above keeps meaning "not yet
         // computed".
         hash = h != 0 ? h : TYPE_HASH;
      } return hash;
   }
   private static final int TYPE_HASH = 1363850460;
}
