/*
 * Holds an enum's format as an immutable pair: the set of allowed values and the default choice,
 * both required to be non-null. The setters return new instances instead of changing this one, and
 * equality, hashing and toString delegate to the two parts. Generic schema code reads it through
 * schemaStructTrav as a two-field struct with values first and defaultValue second. Constr builds
 * it, and its untyped constructor must receive both fields in that order, then done, before
 * dispose is called.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EnumFormat extends SchemaTraverser implements ImmObject {
    // planRecord type EnumFormat = {
    //     values EnumValues;
    //     defaultValue EnumDefault;
    // }

    static final public Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    static public final String TYPE_NAME = "EnumFormat";
    /**
     * Seed for hashCode, and the stored value when the result comes out as 0.
     */
    static final private int TYPE_H = 183029880;

    /**
     * Cached hash, where 0 means not computed. Caching is consistent because both fields are final
     * and the parts are immutable.
     */
    private int hash  = 0;
    final private EnumValues values;
    final private EnumDefault defaultValue;
    private EnumFormat(EnumValues $values,EnumDefault $defaultValue)
    {
        this.values = $values;
        this.defaultValue = $defaultValue;
    }

    /**
     * The private constructor does no checks, so the non-null rule is enforced here and in each
     * setter.
     */
    static public EnumFormat create(EnumValues $values,EnumDefault $defaultValue)
    {
        SchemaException.ensure($values != null);
        SchemaException.ensure($defaultValue != null);
        return new EnumFormat($values,$defaultValue);
    }

    public EnumValues getValues()
    {
        return this.values;
    }

    public EnumDefault getDefaultValue()
    {
        return this.defaultValue;
    }

    /**
     * Copy-on-write setter that returns a new instance with one field replaced. The receiver is
     * unchanged and its cached hash stays valid.
     */
    public EnumFormat setValues(EnumValues $values)
    {
        SchemaException.ensure($values != null);
        return new EnumFormat($values,this.defaultValue);
    }

    public EnumFormat setDefaultValue(EnumDefault $defaultValue)
    {
        SchemaException.ensure($defaultValue != null);
        return new EnumFormat(this.values,$defaultValue);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof EnumFormat) && eq((EnumFormat)obj);
    }

    public boolean eq(EnumFormat $obj)
    {
        if ($obj == null) return false;
        else if (this == $obj) return true;
        return eqValues(this, $obj) && eqDefaultValue(this, $obj);
    }

    static private boolean eqValues(EnumFormat $o1, EnumFormat $o2)
    {
        EnumValues $f1 = $o1.getValues();
        EnumValues $f2 = $o2.getValues();
        // The null branches are never taken for instances built through create or the setters,
        // because both reject null fields.
        return $f1 == null ? $f2 == null : $f2 != null && $f1.eq($f2);
    }

    static private boolean eqDefaultValue(EnumFormat $o1, EnumFormat $o2)
    {
        EnumDefault $f1 = $o1.getDefaultValue();
        EnumDefault $f2 = $o2.getDefaultValue();
        return $f1 == null ? $f2 == null : $f2 != null && $f1.eq($f2);
    }

    public String toString()
    {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("values=");
        out.append(getValues());
        out.append(", ");
        out.append("defaultValue=");
        out.append(getDefaultValue());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0) {
            int h = TYPE_H;
            // The + operator binds tighter than ^, so each field's hash is offset by its own
            // constant before being XORed in. The distinct offsets keep the two fields'
            // contributions apart even when their hashes are equal.
            h = h ^ values.hashCode() + 2146690674;
            h = h ^ defaultValue.hashCode() + 907843840;
            // 0 is reserved as the not-computed marker, so a zero result is replaced with TYPE_H.
            hash = h == 0 ? TYPE_H : h ;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() { return true; }

    @Override
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser () {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex)
                {
                    // Field indices follow the schema's declaration order, and any other index
                    // throws.
                    case 0: return getValues();
                    case 1: return getDefaultValue();
                    default: throw SchemaException.err();
                }
            }
            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither field has a default, so neither is ever reported as default.
                return false;
            }
        };
    }

    static public class Constr
    {

        /**
         * Number of fields started so far. The field at next - 1 is the one still being built.
         */
        private int next = 0;
        private boolean isDone = false;

        private EnumValues.Constr valuesConstrOrNull = null;
        private EnumDefault.Constr defaultValueConstrOrNull = null;

        /**
         * Finished field values, filled in as each field's constructor is disposed.
         */
        private EnumValues valuesVal;
        private EnumDefault defaultValueVal;
        private Constr(){}
        public UntypedConstr asUntyped() {
            return new StructConstr () {
                private void disposePrevious() {
                    // Finalizes the field started last. With next at 0 nothing is pending (case
                    // -1), with next at 1 the values constructor is disposed, and with next at 2
                    // the default constructor is disposed. The inner constructor is cleared after
                    // use.
                    switch (next - 1)
                    {
                        case - 1: break;
                        case 0: { SchemaException.errN(valuesConstrOrNull); valuesVal = valuesConstrOrNull.dispose(); valuesConstrOrNull = null; break; }
                        case 1: { SchemaException.errN(defaultValueConstrOrNull); defaultValueVal = defaultValueConstrOrNull.dispose(); defaultValueConstrOrNull = null; break; }
                        default: throw SchemaException.err();
                    }
                }
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Trace: the first call finalizes nothing, returns the values constructor and
                    // leaves next at 1. The second call disposes values, returns the default
                    // constructor and leaves next at 2. A third call throws.
                    switch (next++)
                    {
                        case 0: valuesConstrOrNull = EnumValues.constructor(); return valuesConstrOrNull.asUntyped();
                        case 1: defaultValueConstrOrNull = EnumDefault.constructor(); return defaultValueConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // Neither field is optional, so this always throws, after finalizing any
                    // pending field.
                    switch (next++)
                    {
                        default: throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                @Override
                public void done() {
                    // done requires both fields to have been started and may run only once. It
                    // finalizes the default field, after which dispose can build the result.
                    SchemaException.ensure(! isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        public EnumFormat dispose()
        {
            SchemaException.ensure(isDone);
            // create checks again that both parts are non-null.
            return create(valuesVal, defaultValueVal);
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
