/*
 * Holds a tagged union of expression error kinds. Variant 0 is the internal error with no payload,
 * variant 1 wraps an ExprSyntaxErrorType and variant 2 wraps an ExprParseErrorType. The
 * internal-error case is one shared instance, while the other two are built per call and reject a
 * null payload. The accessors check the tag before casting, and match, matchUnpack and toString
 * dispatch on the same three tags.
 */
package lorvotec.manip.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Types of error that may occur
 */
public class ExprErrorType implements ImmObject {
   private final static int TYPE_HASH = 1550813901;
   private int hash = 0;

   /**
    * Shared payload-less value returned for every internal error, so all internal errors are the
    * same reference.
    */
   private static final ExprErrorType CONST_INTERNALERROR = new ExprErrorType(0);

   private final int    variant;
   private final Object value;

   private ExprErrorType(int variant) {
      this.variant = variant;
      this.value = null;
   }

   private ExprErrorType(int variant, Object value) {
      SchemaException.ensure(value != null);
      this.variant    = variant;
      this.value      = value;
   }

   public static ExprErrorType createInternalError() {
      return CONST_INTERNALERROR;
   }

   public static ExprErrorType createSyntaxError(ExprSyntaxErrorType value) {
      return new ExprErrorType(1, value);
   }

   public static ExprErrorType createParseError(ExprParseErrorType value) {
      return new ExprErrorType(2, value);
   }

   public boolean isInternalError()          { return variant == 0; }

   public boolean isSyntaxError()          { return variant == 1; }

   /**
    * Fails through SchemaException.ensure when called on another variant, so test isSyntaxError
    * first; asParseError follows the same rule.
    */
   public ExprSyntaxErrorType asSyntaxError() {
      SchemaException.ensure(isSyntaxError());
      return (ExprSyntaxErrorType) value;
   }

   public boolean isParseError()          { return variant == 2; }

   public ExprParseErrorType asParseError() {
      SchemaException.ensure(isParseError());
      return (ExprParseErrorType) value;
   }

   /**
    * Returns for any of the three tags the factories can produce; the throw covers any other tag
    * value.
    */
   public void match() {
      if (isInternalError()) return;
      if (isSyntaxError()) return;
      if (isParseError()) return;

      throw Err.errM(this);
   }

   public void matchUnpack() {
      if (isInternalError()) {
      } else  if (isSyntaxError()) {
         asSyntaxError();
      } else  if (isParseError()) {
         asParseError();
      } else {
         throw Err.errM(this);
      }
   }

   public String toString() {
      if (isInternalError()) {
         return "internalError";
      } else if (isSyntaxError()) {
         return "syntaxError(" + asSyntaxError() + ")";
      } else if (isParseError()) {
         return "parseError(" + asParseError() + ")";
      } else {
         throw SchemaException.err();
      }
   }

   public boolean eq(ExprErrorType obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      // Internal errors match through the null-value branch; the other two variants compare their
      // payloads with equals.
      return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
   }

   @Override
   public boolean equals(Object obj) {
      return (obj instanceof ExprErrorType) && eq((ExprErrorType) obj);
   }

   @Override
   public int hashCode() {
      if(hash == 0) {
         // The seed depends on the tag: 0 gives 1601, 1 gives 1523, and 2 gives 1601 + 2*(2-79) =
         // 1447. The internal error then XORs in TYPE_HASH, and the others XOR in the payload
         // hash.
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
