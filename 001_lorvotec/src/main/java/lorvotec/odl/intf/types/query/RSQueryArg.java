/*
 * Represents a named query argument as a non-null name string paired with a non-null
 * RSQueryArgValue, and lets the schema runtime both build and read it. The nested Constr builds
 * one field at a time through the untyped struct-constructor protocol and calls create once done
 * has run. Reading goes through schemaStructTrav, which exposes the name as field 0 and the value
 * as field 1. Instances are never changed after construction: setters return new objects, and only
 * the lazily computed hash is written later.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSQueryArg extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "RSQueryArg";
    /**
     * Collects the two fields through the StructConstr returned by asUntyped, then turns them into
     * an RSQueryArg in dispose; every StructConstr it returns shares this object's counters and
     * fields.
     */
    public static class Constr {
        /**
         * Index of the next field to hand out: 0 for name, 1 for value, and 2 once both have been
         * handed out.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr nameConstrOrNull;
        private RSQueryArgValue.Constr valueConstrOrNull;
        private String nameVal;
        private RSQueryArgValue valueVal;
        private Constr() {
            this.nameConstrOrNull = null;
            this.valueConstrOrNull = null;
        }
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // next - 1 is the field whose constructor was handed out last, so its result
                    // is stored before another is opened; -1 means nothing has been handed out
                    // yet.
                    switch (next - 1) {
                        case -1 : {
                            break;
                        }
                        case 0 : {
                            SchemaException.errN(nameConstrOrNull);
                            nameVal = nameConstrOrNull.dispose().asString();
                            nameConstrOrNull = null;
                            break;
                        }
                        case 1 : {
                            SchemaException.errN(valueConstrOrNull);
                            valueVal = valueConstrOrNull.dispose();
                            valueConstrOrNull = null;
                            break;
                        }
                        default : throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Trace: the first call gives the name constructor and sets next to 1; the
                    // second stores nameVal, gives the value constructor and sets next to 2; a
                    // third call throws.
                    switch (next++) {
                        case 0 : {
                            nameConstrOrNull = SimpleConstr.create();
                            return nameConstrOrNull;
                        }
                        case 1 : {
                            valueConstrOrNull = RSQueryArgValue.constructor();
                            return valueConstrOrNull.asUntyped();
                        }
                        default : throw SchemaException.err();
                    }
                }
                // Disposes the pending field and advances next, but every index reaches the
                // throwing default, so neither field can be skipped.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default : throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Requires exactly two nextFieldConstr calls and no earlier done; disposing here
                // stores valueVal, which nothing else would store.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Valid only after done; create then rejects a null name or value.
         */
        public RSQueryArg dispose () {
            SchemaException.ensure (isDone);
            return RSQueryArg.create (nameVal, valueVal);
        }
    }
    public static final Constr constructor() {
        return new Constr ();
    }

    private static final int TYPE_HASH = 268857807;
    /**
     * Zero means not yet computed; hashCode never stores zero, so a computed value is never
     * recomputed.
     */
    private int hash;

    private final String name;
    private final RSQueryArgValue value;

    private RSQueryArg(String name, RSQueryArgValue value) {
        this.hash = 0;
        this.name = name;
        this.value = value;
    }

    /**
     * Both arguments must be non-null, so the null branches in eqName and eqValue see only nulls
     * from elsewhere, never from this class.
     */
    public static RSQueryArg create(
            String name,
            RSQueryArgValue value) {
        SchemaException.ensure(name != null);
        SchemaException.ensure(value != null);
        return new RSQueryArg(name, value);
    }

    public String getName() {
        return this.name;
    }

    public RSQueryArgValue getValue() {
        return this.value;
    }

    /**
     * Returns a new instance with the other field copied, so the receiver and its cached hash stay
     * unchanged.
     */
    public RSQueryArg setName(String name) {
        SchemaException.ensure(name != null);
        return new RSQueryArg(name, this.value);
    }

    public RSQueryArg setValue(RSQueryArgValue value) {
        SchemaException.ensure(value != null);
        return new RSQueryArg(this.name, value);
    }

    public boolean equals (Object obj) {
        return obj instanceof RSQueryArg && eq((RSQueryArg) obj);
    }

    public boolean eq (RSQueryArg obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqName (this, obj)
            && eqValue (this, obj);
    }

    private static boolean eqName (RSQueryArg o1, RSQueryArg o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null :
          f2 != null && f1.equals (f2);
    }

    private static boolean eqValue (RSQueryArg o1, RSQueryArg o2) {
        RSQueryArgValue f1 = o1.getValue();
        RSQueryArgValue f2 = o2.getValue();
        return f1 == null ? f2 == null :
          f2 != null && f1.eq (f2);
    }

    /**
     * Produces text such as {name=id, value=none}, using RSQueryArgValue.toString for the value.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("value=");
        out.append(getValue());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // XORs the type constant with the offset hashes of name and value; a result of 0 is
        // replaced by TYPE_HASH to keep 0 meaning not computed.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (name.hashCode() - 605825061);
            h ^= (value.hashCode() - 1593319903);
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 wraps the name as a simple string value; index 1 returns the RSQueryArgValue
            // itself, which is a traverser too; any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0 : return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getName());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    case 1 : return getValue();
                    default : throw SchemaException.err(); // illegal field for getting
                }
            }
            // Neither field has a default, so every index reports false.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

}
