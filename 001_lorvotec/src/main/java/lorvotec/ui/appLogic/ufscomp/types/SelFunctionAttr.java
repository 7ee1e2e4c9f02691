/*
 * Tagged union over three cases: variant 0 holds one AttrRef, variant 1 an AttrRefs collection,
 * and variant 2 holds nothing and is a single shared instance. Readers check isField, isTable or
 * isNone and then call the matching as method, which throws through SchemaException.ensure when
 * the variant differs.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrRefs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class SelFunctionAttr implements ImmObject {

  private static final int TYPE_HASH=-619239613;

  private int hash = 0;

  private final int variant;
  private final Object value;

  private SelFunctionAttr(int variant) {
    this.variant=variant;
    this.value=null;
  }

  /**
   * Every variant built with a payload must have a non-null one, so only the none variant has a
   * null value.
   */
  private SelFunctionAttr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant=variant;
    this.value=value;
  }

  public static SelFunctionAttr createField(AttrRef value) {
    return new SelFunctionAttr(0, value);
  }

  public static SelFunctionAttr createTable(AttrRefs value) {
    return new SelFunctionAttr(1, value);
  }

  /**
   * Shared instance returned by every createNone call.
   */
  private static final SelFunctionAttr CONST_NONE=new SelFunctionAttr(2);

  public static SelFunctionAttr createNone() {
    return CONST_NONE;
  }

  public boolean isField() {
    return this.variant==0;
  }

  public AttrRef asField() {
    SchemaException.ensure(isField());
    return (AttrRef)this.value;
  }

  public boolean isTable() {
    return this.variant==1;
  }

  public AttrRefs asTable() {
    SchemaException.ensure(isTable());
    return (AttrRefs)this.value;
  }

  public boolean isNone() {
    return this.variant==2;
  }

  /**
   * Returns quietly for each of the three variants; the throw is reached only by a variant number
   * outside 0 to 2.
   */
  public void match() {
    if (isField()) return;
    if (isTable()) return;
    if (isNone()) return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isField()) {
       AttrRef v = asField();
       return;
    }
    if (isTable()) {
       AttrRefs v = asTable();
       return;
    }
    if (isNone()) {
       return;
    }
    throw Err.errM(this);
  }

  public String toString() {
    // A field variant prints as field(x), where x is the AttrRef's own text, and the none variant
    // prints as none.
    if (isField()) return "field("+asField()+")";
    if (isTable()) return "table("+asTable()+")";
    if (isNone()) return "none";
    throw SchemaException.err();
  }

  public boolean eq(SelFunctionAttr obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    return this.variant==obj.variant && (this.value==null? obj.value==null : obj.value!=null && this.value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof SelFunctionAttr && eq((SelFunctionAttr)obj);
  }

  public int hashCode() {
    if (this.hash==0) {
      // Base values by variant are 1601 for field, 1523 for table and 1447 for none. The payload
      // hash, or TYPE_HASH when there is no payload, is then XORed in.
      int h = this.variant*(this.variant-79)+1601;
      if (this.value != null) h ^= this.value.hashCode();
      else                    h ^= TYPE_HASH;
      this.hash =  (h==0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

}
