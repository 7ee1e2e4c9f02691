/*
 * Represents one enum entry as an immutable pair of non-null strings, a key and a value. The
 * setters return new copies, and equality and hashing use both strings. The key is what EnumValues
 * indexes its entries by. Generic schema code sees an entry through schemaStructTrav as a
 * two-field struct of simple strings. Constr rebuilds it and must receive the key field, then the
 * value field, then done, before dispose returns the entry.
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

public class EnumValue extends SchemaTraverser implements ImmObject {
    // planRecord type EnumValue = {
    //     key EString;
    //     value EString;
    // }

    static final public Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    static public final String TYPE_NAME = "EnumValue";
    /**
     * Seed for hashCode, and the stored value when the combined hash is 0.
     */
    static final private int TYPE_H = -2057952048;

    /**
     * Lazily computed hash, where 0 means not computed.
     */
    private int hash  = 0;
    final private String key;
    final private String value;
    private EnumValue(String $key,String $value)
    {
        this.key = $key;
        this.value = $value;
    }

    /**
     * Both strings are required. The private constructor does not check, so create and the setters
     * carry the null checks.
     */
    static public EnumValue create(String $key,String $value)
    {
        SchemaException.ensure($key != null);
        SchemaException.ensure($value != null);
        return new EnumValue($key,$value);
    }

    public String getKey()
    {
        return this.key;
    }

    public String getValue()
    {
        return this.value;
    }

    /**
     * Changing the key produces a new entry. An EnumValues that holds the old entry is not
     * affected and keeps it under the old key.
     */
    public EnumValue setKey(String $key)
    {
        SchemaException.ensure($key != null);
        return new EnumValue($key,this.value);
    }

    public EnumValue setValue(String $value)
    {
        SchemaException.ensure($value != null);
        return new EnumValue(this.key,$value);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof EnumValue) && eq((EnumValue)obj);
    }

    public boolean eq(EnumValue $obj)
    {
        if ($obj == null) return false;
        else if (this == $obj) return true;
        return eqKey(this, $obj) && eqValue(this, $obj);
    }

    static private boolean eqKey(EnumValue $o1, EnumValue $o2)
    {
        String $f1 = $o1.getKey();
        String $f2 = $o2.getKey();
        // The null branches are only defensive, because create and the setters reject null
        // strings.
        return $f1 == null ? $f2 == null : $f2 != null && $f1.equals($f2);
    }

    static private boolean eqValue(EnumValue $o1, EnumValue $o2)
    {
        String $f1 = $o1.getValue();
        String $f2 = $o2.getValue();
        return $f1 == null ? $f2 == null : $f2 != null && $f1.equals($f2);
    }

    public String toString()
    {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key=");
        out.append(getKey());
        out.append(", ");
        out.append("value=");
        out.append(getValue());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0) {
            int h = TYPE_H;
            // The + and - operators bind tighter than ^, so each string's hash is shifted by its
            // own constant before the XOR. Because the offsets differ, swapping key and value
            // generally changes the hash.
            h = h ^ key.hashCode() + 1227380495;
            h = h ^ value.hashCode() - 1593319903;
            // A zero result could not be told apart from the empty cache, so TYPE_H is stored
            // instead.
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
                    // Each call builds a fresh simple-string traverser per field. Index 0 is the
                    // key and index 1 is the value, matching the schema order.
                    case 0: return new SchemaTraverser () {
                        @Override
                        public boolean schemaIsSimple() { return true; }
                        
                        @Override
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getKey()); }
                    };
                    case 1: return new SchemaTraverser () {
                        @Override
                        public boolean schemaIsSimple() { return true; }
                        
                        @Override
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getValue()); }
                    };
                    default: throw SchemaException.err();
                }
            }
            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither string field has a default.
                return false;
            }
        };
    }

    static public class Constr
    {

        /**
         * Count of fields started. The field at next - 1 is the pending one.
         */
        private int next = 0;
        private boolean isDone = false;

        /**
         * Inner constructors for the two strings. Each is set when its field starts and cleared
         * once its value has been read.
         */
        private SimpleConstr keyConstrOrNull = null;
        private SimpleConstr valueConstrOrNull = null;

        private String keyVal;
        private String valueVal;
        private Constr(){}
        public UntypedConstr asUntyped() {
            return new StructConstr () {
                private void disposePrevious() {
                    // Reads the string of the field started last, if there is one: next 1 means
                    // the key and next 2 means the value. With next at 0 nothing is pending.
                    switch (next - 1)
                    {
                        case - 1: break;
                        case 0: { SchemaException.errN(keyConstrOrNull); keyVal = keyConstrOrNull.dispose().asString(); keyConstrOrNull = null; break; }
                        case 1: { SchemaException.errN(valueConstrOrNull); valueVal = valueConstrOrNull.dispose().asString(); valueConstrOrNull = null; break; }
                        default: throw SchemaException.err();
                    }
                }
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Example: the first call returns the key constructor and next becomes 1. The
                    // second call reads the key, returns the value constructor and next becomes 2.
                    // A third call throws. The SimpleConstr itself is returned as the untyped
                    // constructor.
                    switch (next++)
                    {
                        case 0: keyConstrOrNull = SimpleConstr.create(); return keyConstrOrNull;
                        case 1: valueConstrOrNull = SimpleConstr.create(); return valueConstrOrNull;
                        default: throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField() {
                    // No field is optional, so this throws after any pending field has been read.
                    disposePrevious();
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
                    // done requires both fields to have been started and may run only once.
                    // Reading the value field here completes keyVal and valueVal.
                    SchemaException.ensure(! isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        public EnumValue dispose()
        {
            SchemaException.ensure(isDone);
            // Calling dispose before done fails, and create checks again that neither string is
            // null.
            return create(keyVal, valueVal);
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
