/*
 * A closed two-case union: each instance holds either an AddParamAction (variant 0) or a
 * LinkToAction (variant 1) in one untyped value field, and which one depends on the factory that
 * built it. The mk factories first build the payload from its parts and then wrap it. Callers test
 * the case with isAddParam or isLinkTo before unwrapping with the matching as method, which fails
 * on the other case. Equality and hashing combine the variant tag with the payload's own equals
 * and hashCode.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkPath;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LinkRemapperAction implements ImmObject {
  private static final int TYPE_HASH = -848771004;

  private int hash = 0;
  /**
   * Case tag. It can only be 0 or 1, because the constructor is private and the two create methods
   * are its only callers.
   */
  private final int variant;
  private final Object value;

  private LinkRemapperAction(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static LinkRemapperAction createAddParam(AddParamAction value) {
    return new LinkRemapperAction(0, value);
  }

  public static LinkRemapperAction createLinkTo(LinkToAction value) {
    return new LinkRemapperAction(1, value);
  }

  public static LinkRemapperAction mkAddParam(EntityRef ref, String entity,
          LinkPath path) {
    return createAddParam(AddParamAction.create(ref, entity, path));
  }

  public static LinkRemapperAction mkLinkTo(EntityRef ref, EnvRef envRef,
          LinkPath linkPath, EnvIdent ident) {
    return createLinkTo(LinkToAction.create(ref, envRef, linkPath, ident));
  }

  public boolean isAddParam() {
    return variant == 0;
  }

  /**
   * Fails through SchemaException.ensure when the instance holds the other case, so the cast below
   * never receives a LinkToAction.
   */
  public AddParamAction asAddParam() {
    SchemaException.ensure(isAddParam());
    return (AddParamAction) value;
  }

  public boolean isLinkTo() {
    return variant == 1;
  }

  public LinkToAction asLinkTo() {
    SchemaException.ensure(isLinkTo());
    return (LinkToAction) value;
  }

  public void match() {
    if (isAddParam()) {
    } else if (isLinkTo()) {
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isAddParam()) {
      AddParamAction addParam = asAddParam();
    } else if (isLinkTo()) {
      LinkToAction linkTo = asLinkTo();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isAddParam()) {
      return new StringBuffer()
              .append("addParam(").append(asAddParam()).append(")")
              .toString();
    } else if (isLinkTo()) {
      return new StringBuffer()
              .append("linkTo(").append(asLinkTo()).append(")")
              .toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(LinkRemapperAction obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant &&
	((value == null)
	? obj.value == null
	: obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof LinkRemapperAction && this.eq((LinkRemapperAction)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Seeds the hash from the tag so the two cases differ even for equal payloads. Variant 0
      // gives 1601, and variant 1 gives 1*(1-79)+1601 = 1523.
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) {
	h = h ^ value.hashCode();
      } else {
	h = h ^ TYPE_HASH;
      }
      // Zero marks the cache as empty, so a computed zero is stored as TYPE_HASH; otherwise it
      // would be recomputed on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
