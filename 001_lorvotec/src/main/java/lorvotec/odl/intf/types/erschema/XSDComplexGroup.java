/*
 * Pairs an ElemQty with an XSDElemMap as a two-field record that is presented to the schema
 * runtime as a struct. create and both setters reject null, and each setter returns a new record
 * with one field replaced. eq compares the fields through their own eq methods, and hashCode mixes
 * both field hashes and caches the result. schemaStructTrav returns the two stored fields
 * themselves as fields 0 and 1. The nested Constr fills qty and then elems from their own
 * constructors and builds the record through create after done.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XSDComplexGroup extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "XSDComplexGroup";

  //%%% internal fields start here %%%

  private final ElemQty qty;

  private final XSDElemMap elems;

  private XSDComplexGroup(ElemQty qty, XSDElemMap elems) {
    this.qty = qty;
    this.elems = elems;
  }

  public static XSDComplexGroup create(ElemQty qty, XSDElemMap elems) {
    SchemaException.ensure(qty != null);
    SchemaException.ensure(elems != null);
    return new XSDComplexGroup(qty, elems);
  }

  public ElemQty getQty() {
    return qty;
  }

  public XSDElemMap getElems() {
    return elems;
  }

  /**
   * Copies the record with a new qty; the receiver keeps its old qty because its fields are final.
   */
  public XSDComplexGroup setQty(ElemQty qty) {
    SchemaException.ensure(qty != null);
    return new XSDComplexGroup(qty, elems);
  }

  public XSDComplexGroup setElems(XSDElemMap elems) {
    SchemaException.ensure(elems != null);
    return new XSDComplexGroup(qty, elems);
  }

  public boolean equals(/*@ nullable @*/ Object obj) {
    return obj instanceof XSDComplexGroup && eq((XSDComplexGroup) obj);
  }

  public boolean eq(XSDComplexGroup obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Both field checks must pass; qty is compared first, so a qty mismatch skips the element map
    // comparison.
    return eqQty(this, obj) && eqElems(this, obj);
  }

  private static boolean eqQty(XSDComplexGroup o1, XSDComplexGroup o2) {
    final ElemQty f1 = o1.getQty();
    final ElemQty f2 = o2.getQty();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqElems(XSDComplexGroup o1, XSDComplexGroup o2) {
    final XSDElemMap f1 = o1.getElems();
    final XSDElemMap f2 = o2.getElems();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  //%%% Standard boilerplate after this point %%%

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("qty=");
    out.append(getQty());
    out.append(", ");
    out.append("elems=");
    out.append(getElems());
    out.append("}");
    return out.toString();
  }

  // computed lazily; 0 marks a hash not yet computed
  public int hashCode() {
    if (hash == 0) {
      // Each field hash is offset by its own constant and XORed into TYPE_HASH; a zero result is
      // replaced by TYPE_HASH, so the cached value stays non-zero and is computed once.
      int h = TYPE_HASH;
      h ^= qty.hashCode() + 1227386726;
      h ^= elems.hashCode() + -1608699020;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = 1874330360;

  private int hash = 0;

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            // Fields are returned as the stored objects, which serve as traversers themselves.
            return getQty();
          case 1:
            return getElems();
          default:
            // Any index other than 0 or 1 fails.
            throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  public static class Constr {

    /**
     * Number of field constructors handed out; next - 1 names the field whose value is still
     * pending.
     */
    private int next = 0;

    private boolean isDone = false;

    private ElemQty.Constr /*@ nullable @*/ qtyConstrOrNull = null;

    private XSDElemMap.Constr /*@ nullable @*/ elemsConstrOrNull = null;

    private ElemQty qtyVal;

    private XSDElemMap elemsVal;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // With next at 0 nothing is pending; at 1 the qty constructor is finished into qtyVal,
          // at 2 the elems constructor into elemsVal, and in either case the constructor reference
          // is cleared.
          switch (next - 1) {
            case -1:
              break;
            case 0:
              {
                SchemaException.errN(qtyConstrOrNull);
                qtyVal = qtyConstrOrNull.dispose();
                qtyConstrOrNull = null;
              }
              break;
            case 1:
              {
                SchemaException.errN(elemsConstrOrNull);
                elemsVal = elemsConstrOrNull.dispose();
                elemsConstrOrNull = null;
              }
              break;
            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Reads and then advances next, so the first call yields the qty constructor, the second
          // the elems constructor, and any further call fails.
          switch (next++) {
            case 0:
              {
                qtyConstrOrNull = ElemQty.constructor();
                return qtyConstrOrNull.asUntyped();
              }
            case 1:
              {
                elemsConstrOrNull = XSDElemMap.constructor();
                return elemsConstrOrNull.asUntyped();
              }
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextOptField() {
          disposePrevious();
          // This record has no optional fields, so this fails after storing the pending field.
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }

        // No field has a default, so skipping one is always an error.
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been started before finishing.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public XSDComplexGroup dispose() {
      SchemaException.ensure(isDone);
      // Allowed only after done; create re-checks that both values are non-null.
      return create(qtyVal, elemsVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
