package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * A dialog parameter is described by a label and a type.
 *
 */
public class DialogParam extends SchemaTraverser implements ImmObject {
    /**
     * All query types share this one schema object.
     */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * The name of the schema type for this class
     */
    public static final String TYPE_NAME = "DialogParam";
    /**
     * The 'public' hash code for this class.
     */
    private static final int TYPE_HASH = 1677189125;
    /**
     * The actual hash code stored for this object.
     */
    private int hash = 0;

    /**
     * The accessor method for attribute 'type'.
     *
     * @return The value of attribute 'type'.
     */
    public DataType getType() {
        return type;
    }

    /**
     * The value of attribute 'type'.
     */
    private final DataType type;

    /**
     * The accessor method for attribute 'label'.
     *
     * @return The value of attribute 'label'.
     */
    public String getLabel() {
        return label;
    }

    /**
     * The value of attribute 'label'.
     */
    private final String label;

    /**
     * Constructor.
     *
     * @param type type param.
     * @param label label param.
     */
    private DialogParam(DataType type, String label) {
        // No null checks here: every path in (create, setType, setLabel) checks first, so both
        // fields are never null and hashCode can call them directly.
        this.type = type;
        this.label = label;
    }

    /**
     * Create a new instance of this class.
     *
     * @return The created object.
     */
    public static DialogParam create(DataType type, String label) {
        //Invariant assertion
        SchemaException.ensure(type != null);
        SchemaException.ensure(label != null);
        return new DialogParam(type, label);
    }

    /**
     * Create a new instance of this class with the new value for attribute type.
     * @return The created object.
     */
    public DialogParam setType(DataType type) {
        //Invariant assertion
        SchemaException.ensure(type != null);
        // Returns a new instance and keeps the current label; this object is never changed.
        return new DialogParam(type, label);
    }

    /**
     * Create a new instance of this class with the new value for attribute label.
     * @return The created object.
     */
    public DialogParam setLabel(String label) {
        //Invariant assertion
        SchemaException.ensure(label != null);
        // Returns a new instance and keeps the current type.
        return new DialogParam(type, label);
    }

    /**
     * Compares for equality with another object.
     * @return true iff the other object is the same.
     */
    public boolean equals(Object obj) {
        return (obj instanceof DialogParam) && eq((DialogParam) obj);
    }

    /**
     * Compares for equality with another object.
     * @return true iff the other object is the same.
     */
    public boolean eq(DialogParam obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Type is compared with DataType.eq and label with String.equals, so equal content
            // gives equality even for distinct instances.
            return eqType(this, obj) && eqLabel(this, obj);
        }
    }

    /**
     * Compares for equality 'type' fields.
     * @return true iff the fields are the same.
     */
    private static boolean eqType(DialogParam o1, DialogParam o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Compares for equality 'label' fields.
     * @return true iff the fields are the same.
     */
    private static boolean eqLabel(DialogParam o1, DialogParam o2) {
        String f1 = o1.getLabel();
        String f2 = o2.getLabel();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    /**
     * Return a human-readable string representation for this object.
     *
     * @return The generated string.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("type=");
        out.append(getType());
        out.append(", ");
        out.append("label=");
        out.append(getLabel());
        out.append("}");
        return out.toString();
    }

    /**
     * Compute a hash code for this object; it is cached after the first call.
     *
     * @return The hash code for this object.
     */
    public int hashCode() {
        // Zero marks "not computed yet". A result of zero is stored as TYPE_HASH instead, so the
        // cache still works. Computing it twice gives the same value.
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is offset by its own constant before the XOR, so swapping equal
            // hashes between fields does not cancel out.
            h ^= type.hashCode() - TYPE_HASH_FIELDS_TYPE;
            h ^= label.hashCode() - TYPE_HASH_FIELDS_LABEL;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    /**
     * Tells that this object is a struct.
     *
     * @return true.
     */
    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Fields are exposed by index: 0 is type, 1 is label. The label is wrapped as a simple string
     * value because String is not itself a traverser.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case FIELD_TYPE:
                    return DialogParam.this.getType();
                case FIELD_LABEL:
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(DialogParam.this.getLabel());
                        }
                        public boolean schemaIsSimple() {return true;}
                    };
                // Any index other than 0 or 1 throws.
                default:throw SchemaException.err();
                }
            }

            public boolean isDefault(int fieldIndex) {
                // Neither field has a default, so no field is ever reported as defaulted.
                return false;
            }
        };
    }
    private static final int FIELD_TYPE = 0;
    private static final int TYPE_HASH_FIELDS_TYPE = 605623158;
    private static final int FIELD_LABEL = 1;
    private static final int TYPE_HASH_FIELDS_LABEL = 1602565212;

    /**
     * A constructor interface is provided for this class,
     * using the factory method constructor().
     */
    public static class Constr {
        /**
         * Counts the field constructors handed out. Fields must be built in order: type first,
         * then label.
         */
        private int next = 0;
        private boolean isDone = false;
        private DataType.Constr typeConstrOrNull = null;
        private SimpleConstr labelConstrOrNull = null;
        private DataType typeVal;
        private String labelVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the constructor handed out last (index next-1) and stores its value. At
                // -1 nothing has been handed out yet.
                private void disposePrevious() {
                    switch (next-1) {
                    case -1://Nothing there
                        break;
                    case FIELD_TYPE:
                        SchemaException.errN(typeConstrOrNull);
                        typeVal = typeConstrOrNull.dispose();
                        typeConstrOrNull = null;
                        break;
                    case FIELD_LABEL:
                        SchemaException.errN(labelConstrOrNull);
                        labelVal = labelConstrOrNull.dispose().asString();
                        labelConstrOrNull = null;
                        break;
                    default:throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    // The previous field must be finished before the next one starts, because each
                    // field keeps only one pending constructor.
                    disposePrevious();
                    switch (next++) {
                    case FIELD_TYPE:
                        typeConstrOrNull = DataType.constructor();
                        return typeConstrOrNull.asUntyped();
                    case FIELD_LABEL:
                        labelConstrOrNull = SimpleConstr.create();
                        return labelConstrOrNull;
                    default:throw SchemaException.err();
                    }
                }

                // There are no optional fields, so any skip throws after disposing the previous
                // field.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default:throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    // There are no defaulted fields either.
                    throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been requested, and done may run only once. The label
                    // is disposed on the next line.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public DialogParam dispose() {
            // Valid only after done; create then checks again that both values are non-null.
            SchemaException.ensure(isDone);
            return DialogParam.create(typeVal, labelVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
