/*
 * Pairs a list of enum values with an optional default in one immutable record that the schema
 * runtime can read as a two-field struct and build field by field. create insists that both parts
 * are non-null, and each setter returns a new EnumFormat with one part replaced. Equality and
 * hashing combine the two parts, so two formats match only when both their values and their
 * defaults match. Construction goes through Constr, which must receive the values field first and
 * then the default, followed by done and then dispose.
 */
package lorvotec.ufn.intf.types;

public class EnumFormat extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    static public final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    static public final java.lang.String  TYPE_NAME = "EnumFormat";

    private static final int TYPE_HASH = 183029880;
    /**
     * Caches the hash once computed; zero means it has not been computed yet.
     */
    private int hash = 0;



    private final EnumValues values;
    private final EnumDefault defaultValue;

    private EnumFormat(EnumValues values,
                       EnumDefault defaultValue) {
        this.values = values;
        this.defaultValue = defaultValue;
    }


    static public EnumFormat create(final EnumValues values,
                                    final EnumDefault defaultValue) {
        // Both parts are required. The record has no optional or defaulted fields, which is also
        // why its traverser and Constr never skip one.
        schema.runtime.err.SchemaException.ensure(values != null);
        schema.runtime.err.SchemaException.ensure(defaultValue != null);
        return new EnumFormat(values, defaultValue);
    }

    public EnumValues getValues() {
        return values;
    }

    public EnumDefault getDefaultValue() {
        return defaultValue;
    }

    public EnumFormat setValues(final EnumValues values) {
        // Returns a new record that shares the current default; the receiver keeps its old values.
        schema.runtime.err.SchemaException.ensure(values != null);
        return new EnumFormat(values, defaultValue);
    }

    public EnumFormat setDefaultValue(final EnumDefault defaultValue) {
        schema.runtime.err.SchemaException.ensure(defaultValue != null);
        return new EnumFormat(values, defaultValue);
    }

    public boolean equals(final java.lang.Object obj) {
        return (obj instanceof EnumFormat) && eq((EnumFormat)obj);
    }

    public boolean eq(final EnumFormat obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqValues(this, obj) &&
            eqDefaultValue(this, obj);
    }

    static private boolean eqValues(final EnumFormat o1,
                                    final EnumFormat o2) {
        EnumValues f1 = o1.getValues();
        EnumValues f2 = o2.getValues();
        // Tolerates a null part on either side, although create, both setters and Constr.dispose
        // all check for null before a record is built.
        return (f1 == null)?
            (f2 == null):
            (f2 != null && f1.eq(f2));
    }

    static private boolean eqDefaultValue(final EnumFormat o1,
                                          final EnumFormat o2) {
        EnumDefault f1 = o1.getDefaultValue();
        EnumDefault f2 = o2.getDefaultValue();
        return (f1 == null)?
            (f2 == null):
            (f2 != null && f1.eq(f2));
    }

    public java.lang.String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("values="); out.append(getValues()); out.append(", ");
        // Each part prints with its own toString, so a format without a default ends in
        // defaultValue=none}, and one with a default ends in defaultValue=value(text)}.
        out.append("defaultValue="); out.append(getDefaultValue());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            // Each part's hash is offset by its own constant before the XOR, so the two positions
            // contribute differently to the result.
            h = h ^ (2146690674 + values.hashCode());
            h = h ^ (907843840 + defaultValue.hashCode());
            // Zero is reserved for "not computed", so it is swapped for TYPE_HASH.
            hash = (h == 0)?TYPE_HASH:h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {
                public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int index) {
                    // Field indexes follow declaration order, 0 for values and 1 for defaultValue;
                    // any other index fails.
                    switch(index) {
                    case 0: {
                        return getValues();
                    }
                    case 1: {
                        return getDefaultValue();
                    }
                    default: {
                        throw schema.runtime.err.SchemaException.err();
                    }
                    }
                }
                public boolean isDefault(int index) {
                    // No field has a default, so none is ever reported as one.
                    return false;
                }
            };
    }

    static public class Constr {

        /**
         * Index of the next field to start. After both fields have been started it is 2, which
         * done requires.
         */
        private int next = 0;
        private boolean isDone = false;

        private EnumValues values;
        private EnumDefault defaultValue;

        /**
         * Constructor of the field in progress; it is cleared once its result has been taken.
         */
        private EnumValues.Constr valuesConstrOrNull = null;
        private EnumDefault.Constr defaultValueConstrOrNull = null;


        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {

                    public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                        disposePrevious();
                        // On the first call disposePrevious sees next - 1 = -1 and does nothing,
                        // then case 0 starts values and next becomes 1. The second call disposes
                        // values, starts defaultValue, and next becomes 2. A third call disposes
                        // defaultValue and then fails in the default branch.
                        switch(next++) {
                        case 0: {
                            valuesConstrOrNull = EnumValues.constructor();
                            return valuesConstrOrNull.asUntyped();
                        }
                        case 1: {
                            defaultValueConstrOrNull = EnumDefault.constructor();
                            return defaultValueConstrOrNull.asUntyped();
                        }
                        default: {
                            throw schema.runtime.err.SchemaException.err();
                        }
                        }
                    }

                    public void skipNextOptField() {
                        // The record has no optional fields, so after the previous field is
                        // finished, every call ends in the default branch and fails.
                        disposePrevious();
                        switch(next++) {
                        default: {
                            throw schema.runtime.err.SchemaException.err();
                        }
                        }
                    }

                    public void skipNextDefField() {
                        // No field has a default, so skipping one is never valid.
                        throw schema.runtime.err.SchemaException.err();
                    }

                    public void done() {
                        schema.runtime.err.SchemaException.ensure(! isDone);
                        // Both fields must have been started. With next == 2, the disposePrevious
                        // call below collects defaultValue.
                        schema.runtime.err.SchemaException.ensure(next == 2);
                        disposePrevious();
                        isDone = true;
                    }

                    private void disposePrevious() {
                        // Looks at the field started most recently, next - 1, because next was
                        // advanced when that field began.
                        switch(next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            // errN is applied to the pending constructor before its result is
                            // taken; clearing it afterwards leaves no stale constructor behind.
                            schema.runtime.err.SchemaException.errN(valuesConstrOrNull);
                            values = valuesConstrOrNull.dispose();
                            valuesConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            schema.runtime.err.SchemaException.errN(defaultValueConstrOrNull);
                            defaultValue = defaultValueConstrOrNull.dispose();
                            defaultValueConstrOrNull = null;
                            break;
                        }
                        default: {
                            throw schema.runtime.err.SchemaException.err();
                        }
                        }
                    }
                };
        }

        public EnumFormat dispose() {
            // Both fields are assembled through create, which checks again that neither is null.
            schema.runtime.err.SchemaException.ensure(isDone);
            return EnumFormat.create(values,
                                     defaultValue);
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
