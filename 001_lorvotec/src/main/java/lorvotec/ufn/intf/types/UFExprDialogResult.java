/*
 * Holds an immutable pair of strings, a name and an expression text, and exposes it to the schema
 * runtime for reading and building. schemaStructTrav wraps each string as a simple value at index
 * 0 or 1. Constr accepts the same two fields in that order through SimpleConstr instances and
 * turns each back into a String when the next field is opened or done is called. Both fields are
 * required, so no null reaches an instance through create, the setters or Constr.dispose.
 */
package lorvotec.ufn.intf.types;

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
 * Both fields are compared with String.equals, so equality means exact, case-sensitive text.
 */
public class UFExprDialogResult extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "UFExprDialogResult";

    /**
     * Required, and never null once create or a setter has checked it.
     */
    private final String name;
    private final String exprText;

    private UFExprDialogResult(String name, String exprText) {
        this.name = name;
        this.exprText = exprText;
    }

    /**
     * Throws SchemaException when either string is null; an empty string is accepted.
     */
    public static UFExprDialogResult create(String name, String exprText) {
        SchemaException.ensure(name != null);
        SchemaException.ensure(exprText != null);
        return new UFExprDialogResult(name, exprText);
    }

    public String getName() {
        return name;
    }

    public String getExprText() {
        return exprText;
    }

    /**
     * Returns a copy with one field replaced and leaves this instance unchanged.
     */
    public UFExprDialogResult setName(String name) {
        SchemaException.ensure(name != null);
        return new UFExprDialogResult(name, exprText);
    }

    public UFExprDialogResult setExprText(String exprText) {
        SchemaException.ensure(exprText != null);
        return new UFExprDialogResult(name, exprText);
    }


    public boolean equals(Object obj) {
        return obj instanceof UFExprDialogResult &&
            eq((UFExprDialogResult) obj);
    }

    /** Semantic equality. */
    public boolean eq(UFExprDialogResult obj) {

        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // The names are compared first, and exprText is compared only when the names match.
        return
            eqName(this, obj) &&
            eqExprText(this, obj);
    }

    private static boolean eqName(UFExprDialogResult o1, UFExprDialogResult o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqExprText(UFExprDialogResult o1, UFExprDialogResult o2) {
        String f1 = o1.getExprText();
        String f2 = o2.getExprText();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    /**
     * Provides readable representation for debugging.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("exprText=");
        out.append(getExprText());
        out.append("}");
        return out.toString();
    }

    /**
     * Cached hash, where 0 means not yet computed; a computed 0 is stored as TYPE_HASH instead so
     * the cache still takes effect.
     */
    private int hash = 0;
    private static final int TYPE_HASH = 1679126219;
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= name.hashCode() - 605825061;
            h ^= exprText.hashCode() + 871409170;
            hash = h == 0 ? TYPE_HASH : h;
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
                    // Creates a new wrapper on every call, and the wrapper reads the getter each
                    // time schemaSimpleTrav runs.
                    case 0: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getName());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    case 1: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getExprText());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    default: throw SchemaException.err();
                }
            }
            // No field has a default, which matches skipNextDefField always throwing.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /** Constructor */
    public static class Constr {
        /**
         * next == zero-based index of the currently accepted field.
         */
        private int next = 0;
        /**
         * Set by done; dispose throws until it is true, and done throws if called again.
         */
        private boolean isDone = false;

        /**
         * Or null if currently accepted field is not a required struct.
         */
        private SimpleConstr nameConstrOrNull = null;
        private SimpleConstr exprTextConstrOrNull = null;

        /**
         * Filled by disposePrevious as each field is finished.
         */
        private String nameVal;
        private String exprTextVal;

        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                /**
                 * But by the time nextFieldConstr is called,
                 * if the current field is optional, the value
                 * may not have been specified at all which means
                 * the previous field has not been disposed.
                 */
                private void disposePrevious() {
                    // Example: once nextFieldConstr has opened field 1, next is 2, so done calls
                    // this with next - 1 equal to 1 and moves exprTextConstrOrNull into
                    // exprTextVal.
                    switch (next - 1) {
                        case -1: break;

                        case 0: {
                            SchemaException.errN(nameConstrOrNull);
                            // The SimpleConstr yields a simple value, which is converted here to
                            // the String the field holds.
                            nameVal = nameConstrOrNull.dispose().asString();
                            nameConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(exprTextConstrOrNull);
                            exprTextVal = exprTextConstrOrNull.dispose().asString();
                            exprTextConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }


                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Returns the SimpleConstr itself because it is already untyped; a third call
                    // throws in disposePrevious.
                    switch (next++) {
                        case 0: {
                            nameConstrOrNull = SimpleConstr.create();
                            return nameConstrOrNull;
                        }
                        case 1: {
                            exprTextConstrOrNull = SimpleConstr.create();
                            return exprTextConstrOrNull;
                        }
                        default: throw SchemaException.err();
                    }
                }
                // Neither field is optional, so every call ends in the exception.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been opened before done is accepted.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * create rechecks that both strings are non-null.
         */
        public UFExprDialogResult dispose() {
            SchemaException.ensure(isDone);
            return UFExprDialogResult.create(nameVal, exprTextVal);
        }
    }

    /**
     * Returns a fresh constructor for building one instance.
     */
    public static final Constr constructor() {
        return new Constr();
    }

}
