/*
 * Holds an optional expression: none, with no payload, or expr, carrying an ExprWithEnvs. None is
 * one shared instance, while createExpr builds a new one and rejects a null value. asExpr checks
 * the tag before casting, and equality and hashing combine the tag with the payload's equals and
 * hashCode.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.ExprWithEnvs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprOption implements ImmObject {
   private final static int TYPE_HASH = -434569494;
   private int hash = 0;

   /**
    * Shared none value, built by the payload-less constructor so its value is null.
    */
   private static final ExprOption CONST_NONE = new ExprOption(0);

   private final int    variant;
   private final Object value;

   private ExprOption(int variant) {
      this.variant = variant;
      this.value = null;
   }

   private ExprOption(int variant, Object value) {
      SchemaException.ensure(value != null);
      this.variant    = variant;
      this.value      = value;
   }

   public static ExprOption createNone() {
      return CONST_NONE;
   }

   public static ExprOption createExpr(ExprWithEnvs value) {
      return new ExprOption(1, value);
   }

   public boolean isNone()          { return variant == 0; }

   public boolean isExpr()          { return variant == 1; }

   /**
    * Fails through SchemaException.ensure for none, so callers test isExpr first.
    */
   public ExprWithEnvs asExpr() {
      SchemaException.ensure(isExpr());
      return (ExprWithEnvs) value;
   }

   public void match() {
      if (isNone()) return;
      if (isExpr()) return;

      throw Err.errM(this);
   }

   public void matchUnpack() {
      if (isNone()) {
      } else  if (isExpr()) {
         asExpr();
      } else {
         throw Err.errM(this);
      }
   }

   public String toString() {
      if (isNone()) {
         return "none";
      } else if (isExpr()) {
         // Relies on ExprWithEnvs.toString for the inner text.
         return "expr(" + asExpr() + ")";
      } else {
         throw SchemaException.err();
      }
   }

   public boolean eq(ExprOption obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      // Two none values match through the null branch; expr values compare their ExprWithEnvs with
      // equals.
      return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
   }

   @Override
   public boolean equals(Object obj) {
      return (obj instanceof ExprOption) && eq((ExprOption) obj);
   }

   @Override
   public int hashCode() {
      if(hash == 0) {
         // None hashes to 1601 XOR TYPE_HASH, and an expr hashes to 1523 XOR the payload hash,
         // since 1 * (1 - 79) = -78.
         int h = 1601 + variant * (variant - 79);

         if(value != null) {
            h ^= value.hashCode();
         } else {
            h ^= TYPE_HASH;
         }

         hash = (h==0 ? TYPE_HASH : h);
      }
      return hash;
   }
}
