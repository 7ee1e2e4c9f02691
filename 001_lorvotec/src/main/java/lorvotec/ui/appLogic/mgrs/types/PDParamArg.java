/*
 * Represents a three-way choice: a PDValueParam, a PDValueListParam or a PDEntityParam, stored as
 * a plain Object with an int tag of 0, 1 or 2. The createX factories wrap a payload that is
 * already built, and the mkX factories build the payload first and then wrap it. isX tests the tag
 * and asX checks it before casting, so callers are expected to test before they extract.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.ui.appLogic.dialog.types.StringInput;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PDParamArg implements ImmObject {
   /**
    * Rejects a null payload for every variant, so value is non-null in every instance built here.
    */
   private PDParamArg(int variant, Object value) {
      SchemaException.ensure(value != null);
      this.variant = variant;
      this.value = value;
   }
   public static PDParamArg createValue(PDValueParam value) {
      return new PDParamArg(0, value);
   }
   public static PDParamArg createValueList(PDValueListParam value) {
      return new PDParamArg(1, value);
   }
   public static PDParamArg createEntity(PDEntityParam value) {
      return new PDParamArg(2, value);
   }
   /**
    * mkValue(s) gives the same result as createValue(PDValueParam.create(s)); the payload factory
    * runs its own null check before this class's constructor runs its own.
    */
   public static PDParamArg mkValue(StringInput value) {
      return createValue(PDValueParam.create(value));
   }
   public static PDParamArg mkValueList(ValueArray values, int currentValue) {
      return createValueList(PDValueListParam.create(values, currentValue));
   }
   public static PDParamArg mkEntity(EntityRef ref, Pks pks, InputKind kind) {
      return createEntity(PDEntityParam.create(ref, pks, kind));
   }
   public boolean isValue() { return variant == 0; }
   /**
    * Fails through SchemaException.ensure when the tag is not 0, before the cast is reached, so a
    * mismatch goes through the schema error path and not a ClassCastException.
    */
   public PDValueParam asValue() {
      SchemaException.ensure(isValue());
      return (PDValueParam)value;
   }
   public boolean isValueList() { return variant == 1; }
   public PDValueListParam asValueList() {
      SchemaException.ensure(isValueList());
      return (PDValueListParam)value;
   }
   public boolean isEntity() { return variant == 2; }
   public PDEntityParam asEntity() {
      SchemaException.ensure(isEntity());
      return (PDEntityParam)value;
   }
   /**
    * Dispatch skeletons covering all three tags; a tag outside 0–2 reaches Err.errM with this
    * instance.
    */
   public void match() {
      if (isValue()) return;
      if (isValueList()) return;
      if (isEntity()) return;
      throw Err.errM(this);
   }
   public void matchUnpack() {
      if (isValue()) {
         PDValueParam v;
         v = asValue();
      } else if (isValueList()) {
         PDValueListParam vl;
         vl = asValueList();
      } else if (isEntity()) {
         PDEntityParam e;
         e = asEntity();
      } else
         throw Err.errM(this);
   }
   public String toString() {
      if (isValue()) return "value(" + asValue() + ")";
      if (isValueList()) return "valueList(" + asValueList() + ")";
      if (isEntity()) return "entity(" + asEntity() + ")";
      throw SchemaException.err();
   }
   @Override
   public boolean equals(Object obj) {
      return obj instanceof PDParamArg && eq((PDParamArg)obj);
   }
   public boolean eq(PDParamArg obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      // Tags are compared first, then the payloads through their equals, so a value and an entity
      // never match even if their payloads were to compare equal.
      return (variant == obj.variant &&
            ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value))));
   }
   private int hash = 0;
   @Override
   public int hashCode() {
      if (hash == 0) {
         int h;
         // Spreads the tags apart: variant 0 gives 1601, variant 1 gives 1*(1-79)+1601 = 1523, and
         // variant 2 gives 2*(2-79)+1601 = 1447. The same payload hash under different tags
         // therefore starts from different values.
         h = variant * (variant - 79) + 1601;
         if (value != null)
            h ^= value.hashCode();
         else
            h ^= TYPE_HASH;
         hash = h != 0 ? h : TYPE_HASH;
      } return hash;
   }
   private final int variant;
   private final Object value;
   private static final int TYPE_HASH = 0x2cd3c9d;
}
