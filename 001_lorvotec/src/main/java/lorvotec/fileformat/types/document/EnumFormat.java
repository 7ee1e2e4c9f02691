/*
 * Holds an immutable pair of an EnumValues set and an EnumDefault, and create requires both to be
 * non-null. The set methods return a new instance with one field swapped and leave the receiver
 * unchanged. Equality delegates to the field types' eq methods, and the cached hash combines their
 * hashes. For schema traversal the two fields appear as struct fields 0 and 1, and the nested
 * Constr rebuilds an instance from a struct walk that delivers exactly those two fields in order.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EnumFormat extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "EnumFormat";
    /**
     * Seed of the hash, also stored when the XOR mix comes out to zero.
     */
    private static final int TYPE_HASH = 183029880;

    private int hash = 0;

    private final EnumValues values;
    private final EnumDefault defaultValue;

    /**
     * Unchecked; create and the setters run the non-null checks before calling it.
     */
    private EnumFormat(EnumValues values, EnumDefault defaultValue) {
        this.values = values;
        this.defaultValue = defaultValue;
    }

    public static EnumFormat create(EnumValues values, EnumDefault
            defaultValue) {
        SchemaException.ensure(values != null);
        SchemaException.ensure(defaultValue != null);
        return new EnumFormat(values, defaultValue);
    }

    public EnumValues getValues() {
        return values;
    }

    public EnumDefault getDefaultValue() {
        return defaultValue;
    }

    public EnumFormat setValues(EnumValues values) {
        SchemaException.ensure(values != null);
        return new EnumFormat(values, this.defaultValue);
    }

    public EnumFormat setDefaultValue(EnumDefault defaultValue) {
        SchemaException.ensure(defaultValue != null);
        return new EnumFormat(this.values, defaultValue);
    }

    public boolean equals(Object obj) {
        return obj instanceof EnumFormat && eq((EnumFormat)(obj));
    }

    public boolean eq(EnumFormat obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqValues(this, obj) && eqDefaultValue(this, obj);
    }

    private static boolean eqValues(EnumFormat o1, EnumFormat o2) {
        EnumValues f1 = o1.getValues();
        EnumValues f2 = o2.getValues();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqDefaultValue(EnumFormat o1, EnumFormat o2) {
        EnumDefault f1 = o1.getDefaultValue();
        EnumDefault f2 = o2.getDefaultValue();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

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
            // Each field's hash is shifted by its own constant before the XOR; a zero result is
            // replaced by TYPE_HASH, so the zero cache marker is never stored.
            h ^= (this.values.hashCode() + 2146690674);
            h ^= (this.defaultValue.hashCode() + 907843840);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    // Both fields are returned directly, because both field types are traversers
                    // themselves.
                    case 0: return getValues();
                    case 1: return getDefaultValue();
                    default: throw SchemaException.err();
                }
            }

            // No field has a default, so a walker must visit both.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {

        /**
         * Index of the next field to hand out: 0 for values, 1 for defaultValue, and 2 once both
         * have been started.
         */
        private int next = 0;
        private boolean isDone = false;

        private EnumValues.Constr valuesConstrOrNull = null;
        private EnumDefault.Constr defaultValueConstrOrNull = null;

        private EnumValues valuesVal;
        private EnumDefault defaultValueVal;


        private Constr() { }

        public UntypedConstr asUntyped() {
            return (new StructConstr() {
                // Finishes the field constructor opened by the previous nextFieldConstr call;
                // next-1 is -1 before the first field, so nothing is disposed then.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: {
                            break;
                        }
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

                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Trace: the first call (next 0) disposes nothing and opens the values
                    // constructor; the second call (next 1) stores valuesVal and opens the
                    // defaultValue constructor; a third call throws.
                    switch (next++) {
                        case 0: valuesConstrOrNull = EnumValues
                            .constructor();
                            return valuesConstrOrNull.asUntyped();
                        case 1: defaultValueConstrOrNull = EnumDefault
                            .constructor();
                            return defaultValueConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextOptField() {
                    disposePrevious();
                    // No field is optional, so this always throws after finishing the previous
                    // field.
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been started; the disposePrevious call that follows
                    // collects defaultValue, the one still open.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            });
        }

        public EnumFormat dispose() {
            // Calling dispose before done fails; create then checks again that both collected
            // values are non-null.
            SchemaException.ensure(isDone);
            return EnumFormat.create(valuesVal, defaultValueVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
