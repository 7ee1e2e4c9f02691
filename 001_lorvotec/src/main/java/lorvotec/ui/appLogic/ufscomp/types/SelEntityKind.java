/*
 * Tagged union for the kind of a selected entity: variant 0 carries a SelEntityStackKind, variant
 * 1 a String, and variant 2 no value. Callers test the variant with the is methods before reading
 * it with the matching as method, which fails through SchemaException.ensure on the wrong variant.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class SelEntityKind implements ImmObject {

  private static final int TYPE_HASH=1282771441;

  private int hash = 0;

  /**
   * 0 is stack, 1 is param and 2 is other; value is null exactly for variant 2.
   */
  private final int variant;
  private final Object value;

  private SelEntityKind(int variant) {
    this.variant=variant;
    this.value=null;
  }

  private SelEntityKind(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant=variant;
    this.value=value;
  }

  public static SelEntityKind createStack(SelEntityStackKind value) {
    return new SelEntityKind(0, value);
  }

  public static SelEntityKind createParam(String value) {
    return new SelEntityKind(1, value);
  }

  /**
   * Single shared instance for the valueless variant, so createOther never allocates.
   */
  private static final SelEntityKind CONST_OTHER=new SelEntityKind(2);

  public static SelEntityKind createOther() {
    return CONST_OTHER;
  }

  /**
   * Builds the nested SelEntityStackKind first, which rejects a null ident, and then wraps it as
   * variant 0.
   */
  public static SelEntityKind mkStack(String ident, int itemIx, boolean isGroupingDetails){
    return SelEntityKind.createStack(
        SelEntityStackKind.create(ident, itemIx, isGroupingDetails));
  }

  public boolean isStack() {
    return this.variant==0;
  }

  public SelEntityStackKind asStack() {
    SchemaException.ensure(isStack());
    return (SelEntityStackKind)this.value;
  }

  public boolean isParam() {
    return this.variant==1;
  }

  public String asParam() {
    SchemaException.ensure(isParam());
    return (String)this.value;
  }

  public boolean isOther() {
    return this.variant==2;
  }

  public void match() {
    if (isStack()) return;
    if (isParam()) return;
    if (isOther()) return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isStack()) {
       SelEntityStackKind v = asStack();
       return;
    }
    if (isParam()) {
       String v = asParam();
       return;
    }
    if (isOther()) {
       return;
    }
    throw Err.errM(this);
  }

  public String toString() {
    if (isStack()) return "stack("+asStack()+")";
    if (isParam()) return "param("+asParam()+")";
    if (isOther()) return "other";
    throw SchemaException.err();
  }

  public boolean eq(SelEntityKind obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    // Two kinds match only if the variants are the same and the payloads are equal by equals. Two
    // other kinds both have null values and so match.
    return this.variant==obj.variant && (this.value==null? obj.value==null : obj.value!=null && this.value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof SelEntityKind && eq((SelEntityKind)obj);
  }

  public int hashCode() {
    if (this.hash==0) {
      // The variant gives the base: 0*(0-79)+1601 = 1601 for stack, 1*(1-79)+1601 = 1523 for param
      // and 2*(2-79)+1601 = 1447 for other. The payload hash, or TYPE_HASH when there is no
      // payload, is then XORed in.
      int h = this.variant*(this.variant-79)+1601;
      if (this.value != null) h ^= this.value.hashCode();
      else                    h ^= TYPE_HASH;
      this.hash =  (h==0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

}
