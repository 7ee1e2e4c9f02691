/*
 * Holds an optional string value and a required DataType. Setters return copies, and equality is
 * checked field by field. schemaStructTrav exposes the two as struct fields 0 and 1 for the schema
 * runtime and reports an absent value as a null field. Constr rebuilds a TypedValue from the same
 * two-field layout: its untyped StructConstr must handle field 0, either through a constructor or
 * by skipping it as optional, and then field 1, after which done and dispose yield the object
 * through create.
 */
package lorvotec.fileformat.types.datatypes;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TypedValue extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
    public static final String TYPE_NAME = "TypedValue";
    /**
     * Seed for hashCode, which mixes it with a separate offset for each field.
     */
    private static final int TYPE_HASH = 1029232455;

    /**
     * Cached hash code; 0 means it has not been computed yet.
     */
    private int hash = 0;
    private final String value;
    private final DataType type;

    private TypedValue(String value, DataType type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Only the type is required; a null value is stored as given and means the optional field is
     * absent.
     */
    public static TypedValue create(String valueOrNull, DataType type) {
        SchemaException.ensure(type!=null);
        return new TypedValue(valueOrNull, type);
    }

    public String tryGetValue() {
        return value;
    }

    public DataType getType() {
        return type;
    }

    /**
     * Each setter builds a new instance and leaves the receiver's fields as they were.
     */
    public TypedValue setValue(String valueOrNull) {
        return new TypedValue(valueOrNull, type);
    }

    public TypedValue setType(DataType type) {
        SchemaException.ensure(type!=null);
        return new TypedValue(value, type);
    }

    public boolean equals(Object obj) {
        return (obj instanceof TypedValue) && eq((TypedValue)obj);
    }

    public boolean eq(TypedValue obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        
        return eqValue(this, obj) && eqType(this, obj);
    }

    private static boolean eqValue(TypedValue o1, TypedValue o2) {
        String f1 = o1.tryGetValue();
        String f2 = o2.tryGetValue();
        // Null-aware: two absent values compare equal, while an absent and a present one never do.
        return f1==null ? f2==null : (f2!=null && f1.equals(f2));
    }

    private static boolean eqType(TypedValue o1, TypedValue o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        // Compares types with DataType.eq rather than equals.
        return f1==null ? f2==null : (f2!=null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("value=");
        out.append(tryGetValue());
        out.append(", ");
        out.append("type=");
        out.append(getType());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // Computed once and cached. A combined result of 0 is replaced by TYPE_HASH, so the cache
        // never holds 0 after computing; otherwise every call would recompute it.
        if ( hash==0 ) {
            int h = TYPE_HASH;
            // An absent value contributes the bare offset, and a present one contributes its
            // String hash minus the same offset.
            h ^= (value==null ? -1593319903 : value.hashCode() - 1593319903);
            h ^= type.hashCode()-605623158;
            hash = (h==0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch ( fieldIndex ) {
                case 0: {
                    // An absent optional value appears as a null field instead of a simple-string
                    // traverser.
                    if ( tryGetValue()==null )
                        return null;
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(tryGetValue());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }

                    };
                }
                case 1:
                    return getType();
                default:
                    // Only indices 0 and 1 exist.
                    throw SchemaException.err();
                }
            }

            // No field has a default, so every index reports false.
            public boolean isDefault(int fieldIndex) {
            switch ( fieldIndex ) {
            default:
                return false;
            }
            }

        };
    }

    public static class Constr {
        /**
         * Index of the next field to open; once a field is opened or skipped, next points past it,
         * so next-1 is the field still to finalize.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr valueConstrOrNull = null;
        private DataType.Constr typeConstrOrNull = null;
        private String valueVal;
        private DataType typeVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finalizes field next-1. Field 0 may have been skipped, which leaves no
                // constructor and keeps valueVal as skipNextOptField set it. Field 1 has no skip
                // path, so its constructor must exist, which the errN check enforces.
                private void disposePrevious() {
                switch ( next-1 ) {
                case -1: // none
                    break;
                case 0: {
                    if ( valueConstrOrNull!=null ) {
                        valueVal = valueConstrOrNull.dispose().asString();
                        valueConstrOrNull = null;
                    }
                    break;
                }
                case 1: {
                    SchemaException.errN(typeConstrOrNull);
                    typeVal = typeConstrOrNull.dispose();
                    typeConstrOrNull = null;
                    break;
                }
                default:
                    throw SchemaException.err();
                }
                }

                // Finalizes the previous field before opening the next one. Example trace: the
                // first call opens field 0 and next becomes 1; the caller fills the string; the
                // second call stores valueVal, opens the DataType constructor and next becomes 2.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch ( next++ ) {
                    case 0: {
                        valueConstrOrNull = SimpleConstr.create();
                        return valueConstrOrNull;
                    }
                    case 1: {
                        typeConstrOrNull = DataType.constructor();
                        return typeConstrOrNull.asUntyped();
                    }
                    default:
                        throw SchemaException.err();
                    }
                }

                // Only field 0, the value, is optional; skipping it records null.
                public void skipNextOptField() {
                    disposePrevious();
                    switch ( next++ ) {
                    case 0: {
                        valueVal = null;
                        break;
                    }
                    default:
                        throw SchemaException.err();
                    }
                }

                // No field has a default, so this always fails.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires that both fields were visited (next==2) and that done has not already
                // run; then stores the type from its constructor.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next==2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * create checks again that typeVal is non-null.
         */
        public TypedValue dispose() {
            SchemaException.ensure(isDone);
            return TypedValue.create(valueVal, typeVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
