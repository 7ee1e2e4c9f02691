/*
 * Immutable struct that pairs a TreeData value with its TreeDataLimits, and create requires both
 * to be non-null. Instances come from create, from the copy-setters (each returns a new object),
 * or from the nested Constr. The schema runtime drives Constr field by field through asUntyped,
 * and then dispose returns the value. Equality compares both fields with their eq methods, and the
 * hash is computed lazily and cached. schemaStructTrav exposes the two fields to traversers as
 * indexes 0 and 1, in declaration order.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * A tree-data value together with its limits.
 */
public class LimitedTreeData extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public static final String TYPE_NAME = "LimitedTreeData";

  /**
   * Seed mixed into every hash. It is non-zero, so it also stands in for a computed hash of 0.
   */
  private static final int TYPE_HASH = 545918978;
  // The hash code 0 is reserved as "unknown".  Any actual hash
  // code will be computed as non-zero.
  private int hash = 0;
  private final TreeData data;
  private final TreeDataLimits limits;

  /* constructor */ private LimitedTreeData(TreeData data, TreeDataLimits limits) {
this.data = data;
    this.limits = limits;
  }

  /* schema-constructor */ public static LimitedTreeData create(TreeData data, TreeDataLimits limits) {
    // Both fields are checked here, so every instance built through create or Constr.dispose holds
    // non-null data and limits.
    SchemaException.ensure(data != null);
    SchemaException.ensure(limits != null);
return new LimitedTreeData(data, limits); }

  public TreeData getData() { return data; }

  public TreeDataLimits getLimits() { return limits; }

    // copy-setters
  public LimitedTreeData setData(TreeData data) { SchemaException.ensure(data != null); return new LimitedTreeData(data, this.limits);
  }

  /**
   * Like setData, this returns a new instance and leaves this one unchanged.
   */
  public LimitedTreeData setLimits(TreeDataLimits limits) {
    SchemaException.ensure(limits != null); return new LimitedTreeData(this.data, limits); }
  public boolean equals(Object obj) { return obj instanceof LimitedTreeData &&
eq((LimitedTreeData) obj); }
    public boolean eq(LimitedTreeData obj) {
        if (obj == null) return false;
        if (this == obj) return true;
      return eqData(this, obj) && eqLimits(this, obj);
  }

  /**
   * Null-tolerant comparison: two null fields are equal, one null field is unequal, and otherwise
   * TreeData.eq decides.
   */
  private static boolean eqData(LimitedTreeData a, LimitedTreeData b) {
    TreeData aData = a.getData();
    TreeData bData = b.getData();
    return aData == null ? bData == null : bData != null && aData.eq(bData); }

  private static boolean eqLimits(LimitedTreeData a, LimitedTreeData b) {
    TreeDataLimits aLimits = a.getLimits();
    TreeDataLimits bLimits = b.getLimits();
    return aLimits == null ? bLimits == null : bLimits != null && aLimits.eq(bLimits); }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("data="); out.append(getData()); out.append(", ");
    out.append("limits="); out.append(getLimits());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    int h = this.hash;
    if (h == 0) {
      h = TYPE_HASH;
            h ^= data.hashCode() - 606122758;
      h ^= limits.hashCode() + 1867806056;
      // A field value of 0 means the hash is not yet computed. If the XOR of TYPE_HASH with the
      // two offset field hashes comes out 0, TYPE_HASH is stored instead, so later calls still
      // find a non-zero cached value.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Field indexes follow declaration order, 0 for data and 1 for limits, and any other index
   * throws. Neither field has a default, so isDefault is false for every index.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return getData();
          case 1:
            return getLimits();
          default:
            throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Builds an instance in two steps, field 0 and then field 1. next counts the fields requested so
   * far. Each child constructor is disposed into dataVal or limitsVal only when the following
   * field is requested or done is called.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private TreeData.Constr dataConstrOrNull = null;
    private TreeData dataVal;
    private TreeDataLimits.Constr limitsConstrOrNull = null;
    private TreeDataLimits limitsVal;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // Disposes the constructor of the field handed out last, at index next - 1. Example: after
        // the first nextFieldConstr, next is 1, so the second call disposes the data constructor
        // into dataVal. Before any field has been requested, next - 1 is -1 and nothing happens.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;

            case 0:
              SchemaException.errN(dataConstrOrNull);
              dataVal = dataConstrOrNull.dispose();
              dataConstrOrNull = null;
              break;

            case 1:
              SchemaException.errN(limitsConstrOrNull);
              limitsVal = limitsConstrOrNull.dispose();
              limitsConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }

        // from Struct
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment makes the old value of next the field index. A third call first
          // disposes limits, then reaches index 2 and throws.
          switch (next++) {
            case 0:
              dataConstrOrNull = TreeData.constructor();
              return dataConstrOrNull.asUntyped();
            case 1:
              limitsConstrOrNull = TreeDataLimits.constructor();
              return limitsConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }

        // from Struct
        public void skipNextOptField() {
          // No field is optional, so after disposing the previous field this throws for every
          // index.
          disposePrevious();
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }

        // from Struct
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // from Struct
        public void done() {
          // Exactly both fields must have been requested, and done can run only once. Disposing
          // here collects the limits value, which no later nextFieldConstr call would do.
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public LimitedTreeData dispose() {
      // This is valid only after done. create then repeats the non-null checks on the collected
      // values.
      SchemaException.ensure(isDone);
      return LimitedTreeData.create(dataVal, limitsVal);
    }
  }

  /* Constructor */
  public static final Constr constructor() {
    return new Constr();
  }
}
