/*
 * Immutable number-format record with four fields: a digit-separator string, a count of digits
 * after the separator, a GroupFormat and a NumberFormat. create checks that the three reference
 * fields are non-null, and each setter returns a copy with one field replaced. Constr builds an
 * instance field by field in the fixed order 0 to 3. Each request for a new field first disposes
 * the previous field's constructor into a stored value, and done disposes the last one. dispose
 * then calls create, so the same null checks apply. schemaStructTrav exposes the fields by the
 * same indexes for generic traversal.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class BaseNumberFormat extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "BaseNumberFormat";

  /**
   * Performs no checks of its own; only create and the setters call it, and they validate first.
   */
  private BaseNumberFormat(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
    this.digtSep = digtSep;
    this.digtsAfterSep = digtsAfterSep;
    this.grouping = grouping;
    this.numberFormat = numberFormat;
  }

  /**
   * ensure(true) places no constraint on digtsAfterSep, so any int, including a negative one, is
   * accepted.
   */
  public static BaseNumberFormat create(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
    SchemaException.ensure(digtSep != null);
    SchemaException.ensure(true);
    SchemaException.ensure(grouping != null);
    SchemaException.ensure(numberFormat != null);
    return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
  }

  public String getDigtSep() { return digtSep; }
  public int getDigtsAfterSep() { return digtsAfterSep; }
  public GroupFormat getGrouping() { return grouping; }
  public NumberFormat getNumberFormat() { return numberFormat; }

  /**
   * The other three fields are passed through unchanged into the new instance; this object is not
   * modified.
   */
  public BaseNumberFormat setDigtSep(String digtSep) {
    SchemaException.ensure(digtSep != null);
    return new BaseNumberFormat(digtSep, this.digtsAfterSep, this.grouping, this.numberFormat);
  }

  public BaseNumberFormat setDigtsAfterSep(int digtsAfterSep) {
    SchemaException.ensure(true);
    return new BaseNumberFormat(this.digtSep, digtsAfterSep, this.grouping, this.numberFormat);
  }

  public BaseNumberFormat setGrouping(GroupFormat grouping) {
    SchemaException.ensure(grouping != null);
    return new BaseNumberFormat(this.digtSep, this.digtsAfterSep, grouping, this.numberFormat);
  }

  public BaseNumberFormat setNumberFormat(NumberFormat numberFormat) {
    SchemaException.ensure(numberFormat != null);
    return new BaseNumberFormat(this.digtSep, this.digtsAfterSep, this.grouping, numberFormat);
  }


  @Override
  public boolean equals(java.lang.Object obj) {
    return obj instanceof BaseNumberFormat
        && this.eq((BaseNumberFormat)obj);
  }

  /**
   * Compares the four fields in declaration order and stops at the first mismatch; GroupFormat and
   * NumberFormat are compared with their own eq.
   */
  public boolean eq(BaseNumberFormat obj) {
    if (obj == null) return false; else if (this == obj) return true;
    else return eqDigtSep(this, obj)
             && eqDigtsAfterSep(this, obj)
             && eqGrouping(this, obj)
             && eqNumberFormat(this, obj);
  }

  private static boolean eqDigtSep(BaseNumberFormat o1, BaseNumberFormat o2) {
    java.lang.String f1 = o1.getDigtSep();
    java.lang.String f2 = o2.getDigtSep();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2) );
  }

  private static boolean eqDigtsAfterSep(BaseNumberFormat o1, BaseNumberFormat o2) {
    int f1 = o1.getDigtsAfterSep();
    int f2 = o2.getDigtsAfterSep();
    return f1 == f2;
  }

  private static boolean eqGrouping(BaseNumberFormat o1, BaseNumberFormat o2) {
    GroupFormat f1 = o1.getGrouping();
    GroupFormat f2 = o2.getGrouping();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2) );
  }

  private static boolean eqNumberFormat(BaseNumberFormat o1, BaseNumberFormat o2) {
    NumberFormat f1 = o1.getNumberFormat();
    NumberFormat f2 = o2.getNumberFormat();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2) );
  }

  /**
   * Produces, for example, {digtSep=., digtsAfterSep=2, grouping=..., numberFormat=...}, using
   * each nested object's toString.
   */
  @Override
  public java.lang.String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("digtSep="); out.append(this.getDigtSep()); out.append(", ");
    out.append("digtsAfterSep="); out.append(this.getDigtsAfterSep()); out.append(", ");
    out.append("grouping="); out.append(this.getGrouping()); out.append(", ");
    out.append("numberFormat="); out.append(this.getNumberFormat());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = -162442703;

  private int hash = 0;

  /**
   * Cached, with 0 meaning not yet computed. Each field's hash is offset by a constant and XORed
   * into TYPE_HASH; for example, digtsAfterSep = 2 contributes 2 + 370051891 = 370051893. A zero
   * result is replaced by TYPE_HASH, and the direct hashCode calls rely on create's non-null
   * checks.
   */
  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= digtSep.hashCode() - 742894724;
      h ^= digtsAfterSep + 370051891;
      h ^= grouping.hashCode() - 993013165;
      h ^= numberFormat.hashCode() - 2049281552;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private final java.lang.String digtSep;
  private final int digtsAfterSep;
  private final GroupFormat grouping;
  private final NumberFormat numberFormat;

  public static class Constr {
    private Constr() {}

    /**
     * next is the index of the next field to build and runs from 0 to 4; isDone becomes true once
     * done has finished.
     */
    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr digtSepConstrOrNull = null;
    private SimpleConstr digtsAfterSepConstrOrNull = null;
    private GroupFormat.Constr groupingConstrOrNull = null;
    private NumberFormat.Constr numberFormatConstrOrNull = null;
    /**
     * These hold each field's value once its constructor has been disposed; dispose reads them.
     */
    private java.lang.String digtSepVal;
    private int digtsAfterSepVal;
    private GroupFormat groupingVal;
    private NumberFormat numberFormatVal;

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // Each call first disposes the previous field, then creates and returns the constructor
        // for field next and advances it. On the first call next - 1 is -1, so nothing is
        // disposed. A fifth call disposes field 3 and then throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: digtSepConstrOrNull = SimpleConstr.create(); return digtSepConstrOrNull;
            case 1: digtsAfterSepConstrOrNull = SimpleConstr.create(); return digtsAfterSepConstrOrNull;
            case 2: groupingConstrOrNull = GroupFormat.constructor(); return groupingConstrOrNull.asUntyped();
            case 3: numberFormatConstrOrNull = NumberFormat.constructor(); return numberFormatConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }

        // No field is optional, so this always throws, though it still disposes the previous field
        // and advances next first.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }

        // No field has a default value, so this always throws.
        public void skipNextDefField() { throw SchemaException.err(); }

        // Converts the previous field's finished constructor into its stored value. Simple fields
        // go through asString or asInt, and the constructor reference is then cleared.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: break;
            case 0: SchemaException.errN(digtSepConstrOrNull); digtSepVal = digtSepConstrOrNull.dispose().asString(); digtSepConstrOrNull = null; break;
            case 1: SchemaException.errN(digtsAfterSepConstrOrNull); digtsAfterSepVal = digtsAfterSepConstrOrNull.dispose().asInt(); digtsAfterSepConstrOrNull = null; break;
            case 2: SchemaException.errN(groupingConstrOrNull); groupingVal = groupingConstrOrNull.dispose(); groupingConstrOrNull = null; break;
            case 3: SchemaException.errN(numberFormatConstrOrNull); numberFormatVal = numberFormatConstrOrNull.dispose(); numberFormatConstrOrNull = null; break;
            default: throw SchemaException.err();
          }
        }

        // Requires that all four fields were requested (next == 4). It then disposes the fourth
        // field, since next - 1 is 3, and may run only once.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done; building through create rechecks the non-null rules on the collected
     * values.
     */
    public BaseNumberFormat dispose() {
      SchemaException.ensure(isDone);
      return BaseNumberFormat.create(digtSepVal, digtsAfterSepVal, groupingVal, numberFormatVal);
    }
  }

  public static final Constr constructor() { return new Constr(); }

  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav() { return new StructTraverser() {

    // Indexes match the construction order. Fields 0 and 1 are wrapped in anonymous simple
    // traversers, while 2 and 3 are returned directly as nested traversable objects.
    public SchemaTraverser tryGetField(final int fieldIndex) {
      switch (fieldIndex) {
        case 0:
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(BaseNumberFormat.this.getDigtSep());
            }
            public boolean schemaIsSimple() { return true; }
          };
        case 1:
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(BaseNumberFormat.this.getDigtsAfterSep());
            }
            public boolean schemaIsSimple() { return true; }
          };
        case 2: return BaseNumberFormat.this.getGrouping();
        case 3: return BaseNumberFormat.this.getNumberFormat();
        default: throw SchemaException.err();
      }
    }

    // No field is ever reported as default, matching skipNextDefField's refusal.
    public boolean isDefault(int fieldIndex) { return false; }

  }; }

}
