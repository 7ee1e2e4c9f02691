/*
 * Tagged union with two variants: variant 0 holds an AttrRef and variant 1 an ExprWithName, stored
 * in one non-null Object field. The public factories fix the tag and payload type, and each asX
 * accessor checks the tag before casting. Constr builds an instance through the untyped
 * variant-constructor protocol: pick one variant by name, fill its inner constructor, call done,
 * then dispose. schemaVariantTrav exposes the same two variants by the names "attr" and "expr" for
 * generic traversal.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttrOrExpr extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "AttrOrExpr";

  /**
   * Callers use only createAttr or createExpr, so variant is always 0 or 1 and value is never
   * null.
   */
  private AttrOrExpr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static AttrOrExpr createAttr(AttrRef value) { return new AttrOrExpr(0, value); }
  public static AttrOrExpr createExpr(ExprWithName value) { return new AttrOrExpr(1, value); }

  /**
   * Wraps the expression and its name in an ExprWithName before tagging it as variant 1.
   */
  public static AttrOrExpr mkExpr (ValueExpr expr, String name) {
    return createExpr(ExprWithName.create(expr,name));
  }

  public boolean isAttr() { return variant == 0; }

  /**
   * Throws SchemaException when called on an expr value; check isAttr first.
   */
  public AttrRef asAttr() {
    SchemaException.ensure( isAttr() );
    return (AttrRef)value;
  }

  public boolean isExpr() { return variant == 1; }

  public ExprWithName asExpr() {
    SchemaException.ensure( isExpr() );
    return (ExprWithName)value;
  }

  /**
   * Returns for both known variants; the throw is reached only by a tag other than 0 or 1.
   */
  public void match() {
    if ( isAttr() ) return;
    if ( isExpr() ) return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if ( isAttr() ) {
      asAttr();
    } else if ( isExpr() ) {
      asExpr();
    } else {
      throw Err.errM(this);
    }
  }

  @Override
  public java.lang.String toString() {
    if ( isAttr() ) return new StringBuffer().append("attr(").append(asAttr()).append(")").toString();
    else if ( isExpr() ) return new StringBuffer().append("expr(").append(asExpr()).append(")").toString();
    else throw SchemaException.err();
  }

  /**
   * Two values are equal only with the same tag and equal payloads, so an attr never equals an
   * expr.
   */
  public boolean eq(AttrOrExpr obj) {
    if (obj == null) return false; else if (this == obj) return true;
    else return variant == obj.variant
        && (value == null ? obj.value == null
                          : (obj.value == null ? false : value.equals(obj.value)));
  }

  @Override
  public boolean equals(java.lang.Object obj) {
    return obj instanceof AttrOrExpr
        && this.eq((AttrOrExpr)obj);
  }

  private static final int TYPE_HASH = 1668103145;

  private int hash = 0;

  /**
   * Lazily cached, with 0 meaning not yet computed. The seed for variant 0 is 0*(0-79)+1601 = 1601
   * and for variant 1 it is 1*(1-79)+1601 = 1523; the payload hash is XORed in, and a result of 0
   * is replaced by TYPE_HASH.
   */
  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant-79) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private final int variant;

  private final java.lang.Object value;

  public static class Constr {
    private Constr() {}

    private AttrRef.Constr attrConstr = null;
    private ExprWithName.Constr exprConstr = null;

    /**
     * -1 means no variant has been chosen yet; resultOrNull stays null until done runs.
     */
    private int chosen = -1;
    private AttrOrExpr resultOrNull = null;

    public UntypedConstr asUntyped() {
      return new VariantConstr() {

        // Only one variant may be chosen per constructor. "attr" and "expr" return the inner
        // constructor to fill, and any other name throws.
        public UntypedConstr typedVariantConstr(java.lang.String variantName) {
          SchemaException.ensure(chosen == -1);
          if ( variantName.equals("attr") ) {
            chosen = 0;
            attrConstr = AttrRef.constructor();
            return attrConstr.asUntyped();
          }
          else if ( variantName.equals("expr") ) {
            chosen = 1;
            exprConstr = ExprWithName.constructor();
            return exprConstr.asUntyped();
          }
          else throw SchemaException.err();
        }

        // Both variants carry a payload, so a payload-less variant always throws.
        public void untypedVariantConstr(java.lang.String variantName) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }

        // Disposes the chosen inner constructor and tags its result. It may run only once, and
        // only after a variant was chosen.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0: resultOrNull = createAttr( attrConstr.dispose() ); break;
            case 1: resultOrNull = createExpr( exprConstr.dispose() ); break;
            default: throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Call only after the untyped constructor's done; returns the value built there.
     */
    public AttrOrExpr dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() { return new Constr(); }

  public boolean schemaIsVariant() { return true; }

  public VariantTraverser schemaVariantTrav() { return new VariantTraverser() {

    // Returns the payload itself, since AttrRef and ExprWithName are both SchemaTraversers.
    public SchemaTraverser tryGetValue() {
      if ( isAttr() ) {
        return asAttr();
      }
      else if ( isExpr() ) {
        return asExpr();
      }
      else throw SchemaException.err();
    }

    public String getVariantName() {
      if ( isAttr() ) return "attr";
      else if ( isExpr() ) return "expr";
      else throw SchemaException.err();
    }

  }; }

}
