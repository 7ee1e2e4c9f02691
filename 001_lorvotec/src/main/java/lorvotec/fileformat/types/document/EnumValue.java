/*
 * Holds an immutable key-value pair of strings, the entry type that EnumValues files under its
 * key. create and the setters require both strings to be non-null, and the setters return new
 * instances. Equality compares both strings, and the cached hash mixes their hashes with a
 * separate constant for each field. Schema traversal shows the pair as a struct of two simple
 * string fields, and the nested Constr reads such a struct back into an instance, one field at a
 * time in order.
 */
package lorvotec.fileformat.types.document;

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

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "EnumValue";
    /**
     * Seed of the hash, and the value stored when the mix gives zero.
     */
    private static final int TYPE_HASH = -2057952048;

    /**
     * Cached hash; 0 marks it as not computed yet.
     */
    private int hash = 0;

    private final String key;
    private final String value;

    /**
     * Skips the null checks, so it is reached only through create and the setters.
     */
    private EnumValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static EnumValue create(String key, String value) {
        SchemaException.ensure(key != null);
        SchemaException.ensure(value != null);
        return new EnumValue(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns a copy with the new key; the receiver is unchanged, so any EnumValues still holding
     * it keeps it under its old key.
     */
    public EnumValue setKey(String key) {
        SchemaException.ensure(key != null);
        return new EnumValue(key, this.value);
    }

    public EnumValue setValue(String value) {
        SchemaException.ensure(value != null);
        return new EnumValue(this.key, value);
    }

    public boolean equals(Object obj) {
        return obj instanceof EnumValue && eq((EnumValue)(obj));
    }

    public boolean eq(EnumValue obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqKey(this, obj) && eqValue(this, obj);
    }

    private static boolean eqKey(EnumValue o1, EnumValue o2) {
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
    }

    private static boolean eqValue(EnumValue o1, EnumValue o2) {
        String f1 = o1.getValue();
        String f2 = o2.getValue();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
    }

    /**
     * For key "a" and value "b" this yields {key=a, value=b}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key=");
        out.append(getKey());
        out.append(", ");
        out.append("value=");
        out.append(getValue());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each string hash is offset by its own constant before the XOR; a zero result falls
            // back to TYPE_HASH so the cache marker 0 is never stored.
            h ^= (this.key.hashCode() + 1227380495);
            h ^= (this.value.hashCode() + -1593319903);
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
                    // Each string is wrapped in a fresh traverser that reports itself simple and
                    // yields the string as a SimpleVal; index 0 is the key and index 1 is the
                    // value.
                    case 0: return (new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getKey());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    });
                    case 1: return (new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getValue());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    });
                    default: throw SchemaException.err();
                }
            }

            // Neither field has a default, so both are always visited.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {

        /**
         * Position in the struct walk: 0 before the key, 1 before the value, and 2 once both have
         * been opened.
         */
        private int next = 0;
        private boolean isDone = false;

        /**
         * Open constructor for the field in progress; cleared once its string has been read out.
         */
        private SimpleConstr keyConstrOrNull = null;
        private SimpleConstr valueConstrOrNull = null;

        private String keyVal;
        private String valueVal;


        private Constr() { }

        public UntypedConstr asUntyped() {
            return (new StructConstr() {
                private void disposePrevious() {
                    // Reads the string out of the constructor opened by the last nextFieldConstr
                    // call; next-1 is -1 on the first call, when nothing is open.
                    switch (next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: 
                            SchemaException.errN(keyConstrOrNull);
                            keyVal = keyConstrOrNull.dispose()
                                .asString();
                            keyConstrOrNull = null;
                            break;
                        case 1: 
                            SchemaException.errN(valueConstrOrNull);
                            valueVal = valueConstrOrNull.dispose()
                                .asString();
                            valueConstrOrNull = null;
                            break;

                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Trace: the first call opens the key constructor and moves next to 1; the
                    // second stores keyVal, opens the value constructor and moves next to 2; any
                    // further call throws.
                    switch (next++) {
                        case 0: keyConstrOrNull = SimpleConstr.create();
                            return keyConstrOrNull;
                        case 1: valueConstrOrNull = SimpleConstr.create();
                            return valueConstrOrNull;
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextOptField() {
                    disposePrevious();
                    // Both fields are required, so skipping one always fails, after the previous
                    // field has been collected.
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                // No field has a default to skip.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    // Rejects a walk that stopped before the value field; the final
                    // disposePrevious then reads valueVal.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            });
        }

        public EnumValue dispose() {
            SchemaException.ensure(isDone);
            // create repeats the non-null checks on the two collected strings.
            return EnumValue.create(keyVal, valueVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
