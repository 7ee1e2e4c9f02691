/*
 * An immutable struct value holds a digit separator string, a count of digits after that
 * separator, a GroupFormat and a NumberFormat. Setters never modify the object and return a new
 * copy instead. For the schema runtime it presents itself as a struct. Its four fields are read by
 * index: the two plain fields are wrapped as simple string and int values, and the two nested
 * fields are returned as their own traversers. The nested Constr rebuilds a value in the same
 * field order, field by field, and finishes through create, so the same null checks apply.
 * Equality covers all four fields, and the hash is computed once and then cached.
 */
package lorvotec.reportschema.document;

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
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "BaseNumberFormat";
  private static final int TYPE_HASH = 0xf6515231;
  /**
   * Cached hash where 0 means "not yet computed", which is why hashCode never stores 0 as a real
   * result.
   */
  private int hash = 0;
  private final String digtSep;
  private final int digtsAfterSep;
  private final GroupFormat grouping;
  private final NumberFormat numberFormat;
  
  /**
   * Performs no validation, so it must only be reached through create or a setter, which check
   * their arguments first.
   */
  private BaseNumberFormat(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
    this.digtSep = digtSep;
    this.digtsAfterSep = digtsAfterSep;
    this.grouping = grouping;
    this.numberFormat = numberFormat;
  }
  
  /**
   * Rejects a null separator, grouping or number format. The int count has no constraint, so its
   * check is a constant true and any value, including negative ones, is accepted.
   */
  public static BaseNumberFormat create(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
    SchemaException.ensure(digtSep != null);
    SchemaException.ensure(true);
    SchemaException.ensure(grouping != null);
    SchemaException.ensure(numberFormat != null);
    return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
  }
  
  public String getDigtSep() {
    return digtSep;
  }
  
  public int getDigtsAfterSep() {
    return digtsAfterSep;
  }
  
  public GroupFormat getGrouping() {
    return grouping;
  }
  
  public NumberFormat getNumberFormat() {
    return numberFormat;
  }
  
  /**
   * Leaves this instance unchanged and returns a copy with one field replaced, applying the same
   * non-null rule as create.
   */
  public BaseNumberFormat setDigtSep(String digtSep) {
    SchemaException.ensure(digtSep != null);
    return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
  }
  
  public BaseNumberFormat setDigtsAfterSep(int digtsAfterSep) {
    SchemaException.ensure(true);
    return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
  }
  
  public BaseNumberFormat setGrouping(GroupFormat grouping) {
    SchemaException.ensure(grouping != null);
    return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
  }
  
  public BaseNumberFormat setNumberFormat(NumberFormat numberFormat) {
    SchemaException.ensure(numberFormat != null);
    return new BaseNumberFormat(digtSep, digtsAfterSep, grouping, numberFormat);
  }
  
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof BaseNumberFormat) && eq((BaseNumberFormat) obj);
  }
  
  /**
   * Identity short-circuits to true. Otherwise all four field comparisons must hold, and
   * evaluation stops at the first mismatch.
   */
  public boolean eq(BaseNumberFormat obj) {
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    else
      return eqDigtSep(this, obj) && eqDigtsAfterSep(this, obj) && eqGrouping(this, obj) && eqNumberFormat(this, obj);
  }

  /**
   * Tolerates nulls on either side, even though create never lets a null in. The strings are
   * compared with equals.
   */
  private static boolean eqDigtSep(BaseNumberFormat o1, BaseNumberFormat o2) {
    final String f1 = o1.getDigtSep();
    final String f2 = o2.getDigtSep();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }
  
  private static boolean eqDigtsAfterSep(BaseNumberFormat o1, BaseNumberFormat o2) {
    final int f1 = o1.getDigtsAfterSep();
    final int f2 = o2.getDigtsAfterSep();
    return f1 == f2;
  }
  
  private static boolean eqGrouping(BaseNumberFormat o1, BaseNumberFormat o2) {
    final GroupFormat f1 = o1.getGrouping();
    final GroupFormat f2 = o2.getGrouping();
    // The nested values are compared with their own eq method rather than with equals.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqNumberFormat(BaseNumberFormat o1, BaseNumberFormat o2) {
    final NumberFormat f1 = o1.getNumberFormat();
    final NumberFormat f2 = o2.getNumberFormat();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  @Override
  public String toString() {
    // Produces text of the form {digtSep=<sep>, digtsAfterSep=<n>, grouping=<g>,
    // numberFormat=<f>}, where the nested parts come from their own toString.
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("digtSep=");
    out.append(getDigtSep());
    out.append(", ");
    out.append("digtsAfterSep=");
    out.append(getDigtsAfterSep());
    out.append(", ");
    out.append("grouping=");
    out.append(getGrouping());
    out.append(", ");
    out.append("numberFormat=");
    out.append(getNumberFormat());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode() {
    if (hash == 0){
      // Each field's hash is shifted by its own constant and XORed into TYPE_HASH. The int
      // arithmetic simply wraps on overflow.
      int h = TYPE_HASH;
      h ^= digtSep.hashCode() - 742894724;
      h ^= digtsAfterSep + 370051891;
      h ^= grouping.hashCode() - 993013165;
      h ^= numberFormat.hashCode() - 2049281552;
      // If the combined value happens to be 0, TYPE_HASH is stored instead, so the zero sentinel
      // keeps meaning "not computed" and the work is not repeated on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    // A new traverser is created on each call. It reads this instance's getters lazily as fields
    // are requested.
    return new StructTraverser() {









      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        // The field indexes are 0 for the separator, 1 for the count, 2 for the grouping and 3 for
        // the number format. This is the same order Constr hands out field constructors, and any
        // other index throws.
        switch (fieldIndex) {
          
          case 0:
            return new SchemaTraverser() {


              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getDigtSep());
              }

              @Override
              public boolean schemaIsSimple() {
                return true;
              }
            };

          case 1:
            return new SchemaTraverser() {


              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(getDigtsAfterSep());
              }

              @Override
              public boolean schemaIsSimple() {
                return true;
              }
            };

          case 2:
            return getGrouping();

          case 3:
            return getNumberFormat();

          default:
            throw SchemaException.err();
        }
      }

      // No field of this struct has a default, so every index reports false.
      @Override
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * A one-shot builder. next counts the field constructors handed out so far. Each *OrNull slot
   * holds the constructor currently being filled, and each *Val slot receives that constructor's
   * value once it is disposed.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr digtSepConstrOrNull = null;
    private SimpleConstr digtsAfterSepConstrOrNull = null;
    private GroupFormat.Constr groupingConstrOrNull = null;
    private NumberFormat.Constr numberFormatConstrOrNull = null;

    private String digtSepVal;
    /**
     * Stays 0 until field 1's constructor has been disposed.
     */
    private int digtsAfterSepVal;
    private GroupFormat groupingVal;
    private NumberFormat numberFormatVal;
    
    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        




        // Finalizes the field constructor handed out most recently, at index next - 1, stores its
        // value and clears the slot. A value of -1 means no field has been requested yet, so there
        // is nothing to dispose.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;

            case 0:
              SchemaException.errN(digtSepConstrOrNull);
              digtSepVal = digtSepConstrOrNull.dispose().asString();
              digtSepConstrOrNull = null;
              break;

            case 1:
              SchemaException.errN(digtsAfterSepConstrOrNull);
              digtsAfterSepVal = digtsAfterSepConstrOrNull.dispose().asInt();
              digtsAfterSepConstrOrNull = null;
              break;

            case 2:
              SchemaException.errN(groupingConstrOrNull);
              groupingVal = groupingConstrOrNull.dispose();
              groupingConstrOrNull = null;
              break;

            case 3:
              SchemaException.errN(numberFormatConstrOrNull);
              numberFormatVal = numberFormatConstrOrNull.dispose();
              numberFormatConstrOrNull = null;
              break;

            default:
              throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {

            case 0:
              digtSepConstrOrNull = SimpleConstr.create();
              return digtSepConstrOrNull;

            case 1:
              digtsAfterSepConstrOrNull = SimpleConstr.create();
              return digtsAfterSepConstrOrNull;

            case 2:
              groupingConstrOrNull = GroupFormat.constructor();
              return groupingConstrOrNull.asUntyped();

            case 3:
              numberFormatConstrOrNull = NumberFormat.constructor();
              return numberFormatConstrOrNull.asUntyped();

            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {






            default:
              throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Requires that all four field constructors have been requested and that done has not run
        // before. Only then is the last field, the number format, disposed into its value.
        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done. It goes through create, so a nested constructor that produced null is
     * rejected there.
     */
    public BaseNumberFormat dispose() {
      SchemaException.ensure(isDone);
      return BaseNumberFormat.create(digtSepVal, digtsAfterSepVal, groupingVal, numberFormatVal);
    }
  }
  
  /**
   * Returns a fresh builder on every call, because a Constr cannot be completed twice.
   */
  public static final Constr constructor(){
    return new Constr();
  }
}
