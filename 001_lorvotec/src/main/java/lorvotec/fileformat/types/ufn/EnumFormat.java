/*
 * Holds an immutable record pairing an EnumValues with an EnumDefault, and both must be non-null.
 * Each setter returns a new instance with one field replaced. Schema code reads the record as a
 * struct whose field 0 is values and field 1 is defaultValue. Constr builds it in that field
 * order, using each field type's own Constr, and disposes a field's constructor when the next
 * field is requested or when done is called.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//AVOID:
//(1) Direct construction (use static methods or static constructor)
public class EnumFormat
             extends SchemaTraverser
          implements ImmObject {
  //
  // Metadata
  //


  // Schema
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  // Name of the type
  public static final String TYPE_NAME = "EnumFormat";


  // Type hash
  private static final int TYPE_HASH = 183029880;

  // Hash
  private int hash = 0;


  //
  // Value
  //


  private final EnumValues values;
  /**
   * Both fields are checked non-null by create and by the setters.
   */
  private final EnumDefault defaultValue;

  /**
   * Does no null checks of its own; create and the setters do them before calling here.
   */
  private EnumFormat(
        EnumValues values,
        EnumDefault defaultValue) {
    this.values = values;
    this.defaultValue = defaultValue;
  }

  /**
   * Constr.dispose also builds through this method, so values built from schema input get the same
   * non-null checks.
   */
  public static EnumFormat create(
        EnumValues values,
        EnumDefault defaultValue) {
    SchemaException.ensure(values != null);
    SchemaException.ensure(defaultValue != null);
    return new EnumFormat(values,
        defaultValue);
  }

  //
  // Getters
  //

  
  public EnumValues getValues()
    { return values; }

  public EnumDefault getDefaultValue()
    { return defaultValue; }


  //
  // Setters
  //


  // Set the values field
  public EnumFormat setValues(EnumValues values) {
    SchemaException.ensure(values != null);
    return new EnumFormat(values,
        defaultValue);
  }

  // Set the defaultValue field
  public EnumFormat setDefaultValue(EnumDefault defaultValue) {
    SchemaException.ensure(defaultValue != null);
    return new EnumFormat(values,
        defaultValue);
  }


  //
  // Equality test
  //

  
  @Override
  public boolean equals(Object obj) {
    return obj instanceof EnumFormat && eq((EnumFormat)obj);
  }
  
  public boolean eq(EnumFormat obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Compare particular fields
    return eqValues(this, obj) && eqDefaultValue(this, obj);
  }

  private static boolean eqValues(EnumFormat o1, EnumFormat o2)
    { 
      EnumValues f1 = o1.getValues();
      EnumValues f2 = o2.getValues();
      // The null branches are not reached for instances from create or the setters, since those
      // reject null fields.
      return f1 == null
             ? f2 == null
             : f2 != null && f1.eq(f2);
    }

  private static boolean eqDefaultValue(EnumFormat o1, EnumFormat o2)
    { 
      EnumDefault f1 = o1.getDefaultValue();
      EnumDefault f2 = o2.getDefaultValue();
      return f1 == null
             ? f2 == null
             : f2 != null && f1.eq(f2);
    }



  //
  // toString and hashCode
  //


  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("values=");
    out.append(getValues());
    out.append(", ");
    out.append("defaultValue=");
    out.append(getDefaultValue());
    out.append("}");
    return out.toString();
  }


  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field hash gets its own fixed offset before being xored into the type seed.
      h = h ^ (values.hashCode() + 2146690674);
      h = h ^ (defaultValue.hashCode() + 907843840);
      // 0 means "not computed yet", so a computed 0 is stored as TYPE_HASH.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }


  //
  // Schema traversers
  //


  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        // The field numbers match the order Constr uses: 0 is values, 1 is defaultValue.
        switch (fieldIndex) {
          case 0:
            return EnumFormat.this.getValues();
          case 1:
            return EnumFormat.this.getDefaultValue();
        default:
          throw SchemaException.err();
        }
      }
      // Neither field has a default, so no field is ever reported as one.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }


  //
  // Stateful constructor
  //


  public static class Constr {
    /**
     * Index of the next field to construct; disposePrevious uses next - 1 to find the field that
     * is still open.
     */
    private                            int next = 0;
    private                        boolean isDone = false;

    private                EnumValues.Constr valuesConstrOrNull = null;  // Constr for values
    private                  EnumDefault.Constr defaultValueConstrOrNull = null;  // Constr for defaultValue

    private                      EnumValues valuesVal;  // Value for values
    private                        EnumDefault defaultValueVal;  // Value for defaultValue

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // For example, after the first nextFieldConstr, next is 1, so this disposes the values
          // constructor; -1 means no field has been opened yet.
          switch (next - 1) {
           case -1:
            break;
           case 0:
            SchemaException.errN(valuesConstrOrNull);
            valuesVal = valuesConstrOrNull.dispose();
            valuesConstrOrNull = null;
           break;
           case 1:
            SchemaException.errN(defaultValueConstrOrNull);
            defaultValueVal = defaultValueConstrOrNull.dispose();
            defaultValueConstrOrNull = null;
           break;
          default:
            throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment hands out the constructor for field number next and then advances;
          // a third call falls to default and throws.
          switch (next++) {
           case 0:
            valuesConstrOrNull = EnumValues.constructor();
            return valuesConstrOrNull.asUntyped();
           case 1:
            defaultValueConstrOrNull = EnumDefault.constructor();
            return defaultValueConstrOrNull.asUntyped();
          default:
            throw SchemaException.err();
          }
        }
        // Neither field is optional, so this throws after disposing the open field.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default:
            throw SchemaException.err();
          }
        }
        // Neither field has a default, so this always throws.
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been opened; the second one is disposed here.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public EnumFormat dispose() {
      // Requires done first, so valuesVal and defaultValueVal have both been set.
      SchemaException.ensure(isDone);
      return EnumFormat.create(
            valuesVal,
            defaultValueVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }

}
