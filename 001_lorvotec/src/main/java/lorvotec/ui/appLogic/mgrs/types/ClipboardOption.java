/*
 * Tagged union of three outcomes of a clipboard operation: a clipboard value (variant 0), an error
 * message (variant 1) or cancel (variant 2). The two value-carrying variants go through a
 * constructor that rejects a null payload, while cancel is one shared constant with no value.
 * Callers test with the is-methods before calling the matching as-method, which fails through
 * SchemaException.ensure on the wrong variant.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.clipboard.RSClipboard;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ClipboardOption implements ImmObject {
   private static final int TYPE_HASH = -1842675317;
   private int hash = 0;
   /**
    * The only instance with a null value; createCancel always hands out this object.
    */
   private static final ClipboardOption CONST_CANCEL = new ClipboardOption(2);
   private final int variant;
   private final Object value;
   private ClipboardOption(int variant) {
      this.variant = variant;
      this.value = null;
   }
   private ClipboardOption(int variant, Object value) {
      SchemaException.ensure(value != null);
      this.variant = variant;
      this.value = value;
   }
   public static ClipboardOption createClipboard(RSClipboard value) {
      return new ClipboardOption(0, value);
   }
   public static ClipboardOption createError(String value) {
      return new ClipboardOption(1, value);
   }
   public static ClipboardOption createCancel() {
      return CONST_CANCEL;
   }
   public boolean isClipboard() {
      return this.variant == 0;
   }
   public RSClipboard asClipboard() {
      SchemaException.ensure(isClipboard());
      return (RSClipboard) this.value;
   }
   public boolean isError() {
      return this.variant == 1;
   }
   public String asError() {
      SchemaException.ensure(isError());
      return (String) this.value;
   }
   public boolean isCancel() {
      return this.variant == 2;
   }
   public void match() {
      if (isClipboard()||isError()||isCancel()) {
         return;
      }
      throw Err.errM(this);
   }
   /**
    * Like match, but it also calls the as-method of the active variant so that its ensure check
    * and cast run; cancel has nothing to read.
    */
   public void matchUnpack() {
      if (isClipboard()) {
         asClipboard();
      } else
      if (isError()) {
         asError();
      } else if (!isCancel()) throw Err.errM(this);
   }
   public String toString() {
      if (isClipboard()) { 
         return new StringBuffer().append("clipboard(").append(asClipboard()).append(")").toString();
      }
      if (isError()) { 
         return new StringBuffer().append("error(").append(asError()).append(")").toString();
      }
      if (isCancel()) { 
         return "cancel";
      }
      throw SchemaException.err();
   }
   public boolean eq(ClipboardOption obj) {
      if (obj == null) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      // Payloads are compared with equals, not eq, so clipboard equality follows
      // RSClipboard.equals.
      return this.variant == obj.variant &&
             (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
   }
   public boolean equals(Object obj) {
      return obj instanceof ClipboardOption && eq((ClipboardOption) obj);
   }
   public int hashCode() {
      if (this.hash == 0) {
         // Seeds from the variant (1601 for clipboard, 1523 for error, 1447 for cancel), then XORs
         // in the payload hash or, for cancel, TYPE_HASH. A 0 result is stored as TYPE_HASH.
         int h = this.variant * (this.variant-79) + 1601;
         if (value != null) {
           h ^= value.hashCode();
         } else {
           h ^= TYPE_HASH;
         }
         this.hash = h == 0 ? TYPE_HASH : h;
      }
      return this.hash;
   }
}
