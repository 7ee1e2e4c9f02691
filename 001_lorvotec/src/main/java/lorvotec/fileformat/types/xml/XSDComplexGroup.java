/*
 * Holds an immutable pairing of an ElemQty and an XSDElemMap, both required to be non-null, and
 * exposes it to the schema runtime as a two-field struct. Instances come from create, from the
 * copying setters, or from Constr. The runtime drives Constr field by field: it calls
 * nextFieldConstr once for qty and once for elems, then calls done, and only after that does
 * dispose yield the object. Equality compares both fields through their eq methods, and hashCode
 * mixes both fields into a value cached on first use.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// ----------------------------------------
// XSDComplexGroup
// ----------------------------------------

public
class XSDComplexGroup extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
  public static final String TYPE_NAME = "XSDComplexGroup";
  /**
   * Seed of hashCode, and also the value stored in its place whenever the mix comes out as 0.
   */
  private static final int TYPE_HASH = 1874330360;

  /**
   * Zero means not yet computed; hashCode fills it on first call.
   */
  private int hash = 0;

  private final ElemQty qty;
  private final XSDElemMap elems;

  private XSDComplexGroup(ElemQty qty, XSDElemMap elems) {
    this.qty = qty;
    this.elems = elems;
  }

  /**
   * Both fields are checked here, and each setter checks the field it replaces, so every instance
   * holds non-null fields.
   */
  public static XSDComplexGroup create(ElemQty qty, XSDElemMap elems) {
    SchemaException.ensure(qty != null);
    SchemaException.ensure(elems != null);
    return new XSDComplexGroup(qty, elems);
  }

  public ElemQty getQty() { return qty; }
  public XSDElemMap getElems() { return elems; }

  public XSDComplexGroup setQty(ElemQty qty) {
    SchemaException.ensure(qty != null);
    return new XSDComplexGroup(qty, elems);
  }

  public XSDComplexGroup setElems(XSDElemMap elems) {
    SchemaException.ensure(elems != null);
    return new XSDComplexGroup(qty, elems);
  }

  public boolean equals(Object obj) {
    return (obj instanceof XSDComplexGroup) && eq((XSDComplexGroup) obj);
  }

  public boolean eq(XSDComplexGroup obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqQty(this, obj) && eqElems(this, obj);
  }

  private static boolean eqQty(XSDComplexGroup o1, XSDComplexGroup o2) {
    ElemQty f1 = o1.getQty();
    ElemQty f2 = o2.getQty();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqElems(XSDComplexGroup o1, XSDComplexGroup o2) {
    XSDElemMap f1 = o1.getElems();
    XSDElemMap f2 = o2.getElems();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("qty=");
    out.append(getQty());
    out.append(", ");
    out.append("elems=");
    out.append(getElems());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    // Caching is possible because both fields are final. A mix equal to 0 is swapped for TYPE_HASH
    // so that the cache marker does not trigger a recompute on every call.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= qty.hashCode() + 1227386726;
      h ^= elems.hashCode() - 1608699020;
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsStruct() { return true; }

  /**
   * Field indices follow declaration order: 0 is qty and 1 is elems, and any other index throws.
   * isDefault reports false for both fields because neither has a default.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: return getQty();
          case 1: return getElems();
          default: throw SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }

  public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    // construuctors
    private ElemQty.Constr qtyConstrOrNull = null;
    private XSDElemMap.Constr elemsConstrOrNull = null;

    // values
    private ElemQty qtyVal;
    private XSDElemMap elemsVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the field opened by the last nextFieldConstr. With next at 1 it stores the qty
        // result, with next at 2 it stores the elems result, and with next at 0 there is nothing
        // to finish yet.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: {
              break;
            }
            case 0: {
              SchemaException.errN(qtyConstrOrNull);
              qtyVal = qtyConstrOrNull.dispose();
              qtyConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(elemsConstrOrNull);
              elemsVal = elemsConstrOrNull.dispose();
              elemsConstrOrNull = null;
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }
        // The previous field is closed first, so at most one sub-constructor is live. next is
        // advanced after the case is chosen, so the first call opens qty, the second opens elems,
        // and a third throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: {
              qtyConstrOrNull = ElemQty.constructor();
              return qtyConstrOrNull.asUntyped();
            }
            case 1: {
              elemsConstrOrNull = XSDElemMap.constructor();
              return elemsConstrOrNull.asUntyped();
            }
            default: {
              throw SchemaException.err();
            }
          }
        }
        // No field is optional, so this throws once the previous field has been finished.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: {
              throw SchemaException.err();
            }
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        // Requires exactly two opened fields. For example, after the qty and elems calls next is
        // 2, so disposePrevious stores elems before the builder is marked done. A second done call
        // fails the first check.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done; create then repeats the non-null checks on the gathered values.
     */
    public XSDComplexGroup dispose() {
      SchemaException.ensure(isDone);
      return XSDComplexGroup.create(qtyVal, elemsVal);
    }
  }

  public static final Constr constructor() { return new Constr(); }

}
