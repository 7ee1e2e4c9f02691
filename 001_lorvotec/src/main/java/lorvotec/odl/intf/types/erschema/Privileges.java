/*
 * Holds an immutable pair of an Entities value and a FunctionRefs value; create and the setters
 * require both to be non-null. Setters return a new record with one field replaced and leave the
 * original unchanged. Equality compares the two fields with their own eq methods, and the hash is
 * built once from both field hashes and then cached. For generic schema-driven building, Constr
 * walks the fields strictly in order, 0 then 1. It creates a nested constructor for each field and
 * turns the previous one into a value when the next field starts or when done() is called; dispose
 * then produces the record.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * definition struct type Privileges
 * <pre>
 * Privileges
 *     entities: Entities.
 *     functions: FunctionRefs.
 * end
 * </pre>
 */
@SuppressWarnings("unchecked")
public class Privileges extends SchemaTraverser implements ImmObject {

//
//    Data
//

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "Privileges";

    private final Entities entities;

    private final FunctionRefs functions;




    private static final int TYPE_HASH = 339065858;
    /**
     * Cached hash; 0 means not computed yet.
     */
    private int hash = 0;

//
//    Creators
//

    private Privileges(Entities entitiesVal, FunctionRefs functionsVal) {
        // Does no null checks itself. create and the setters check their arguments before calling
        // it, so both fields stay non-null.
        this.entities = entitiesVal;
        this.functions = functionsVal;
    }

    /**
     * Constructor for a struct
     * @param entities_val the entities
     * @param functions_val the functions
     */
    public static Privileges create(Entities entities_val, FunctionRefs functions_val) {
        SchemaException.ensure(entities_val != null);
        SchemaException.ensure(functions_val != null);
        return new Privileges(entities_val, functions_val);
    }




//
//    Accessors
//

    public Entities getEntities() {
        return this.entities;
    }

    public FunctionRefs getFunctions() {
        return this.functions;
    }


//
//    Setters
//

    /** Standard method */
    public Privileges setEntities(Entities entities_val) {
        SchemaException.ensure(entities_val != null);
        return new Privileges(entities_val, this.functions);
    }

    /** Standard method */
    public Privileges setFunctions(FunctionRefs functions_val) {
        SchemaException.ensure(functions_val != null);
        return new Privileges(this.entities, functions_val);
    }



//
//    Immutable properties
//

    /** Standard method equals */
    public boolean equals(Object obj) {
        return obj instanceof Privileges && this.eq((Privileges)obj);
    }

    /** Standard method eq */
    public boolean eq(Privileges obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Both fields must match. eqFunctions runs only when eqEntities has already succeeded.
            return eqEntities(this, obj) && eqFunctions(this, obj);
        }
    }

    private static boolean eqEntities(Privileges o1, Privileges o2) {
        final Entities f1 = o1.getEntities();
        final Entities f2 = o2.getEntities();
        // Two null fields count as equal and one null field as unequal, though create keeps both
        // fields non-null.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqFunctions(Privileges o1, Privileges o2) {
        final FunctionRefs f1 = o1.getFunctions();
        final FunctionRefs f2 = o2.getFunctions();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }


    /** Standard method toString */
    public String toString() {
        // Produces text such as {entities=..., functions=...}, using each field's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entities=");
        out.append(this.getEntities());
        out.append(", ");
        out.append("functions=");
        out.append(this.getFunctions());
        out.append("}");
        return out.toString();
    }

    /** Standard method hashCode */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is offset by its own constant before the xor, so the two fields
            // contribute differently. These calls rely on both fields being non-null.
            h ^= entities.hashCode() + 693468433;
            h ^= functions.hashCode() + 623148107;
            // A zero result is replaced by TYPE_HASH so the cache test above does not treat it as
            // missing.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }


//
//    Traversal
//

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indices follow declaration order, 0 for entities and 1 for functions, which is
            // the order Constr builds them in. Any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return Privileges.this.getEntities();
                    case 1: return Privileges.this.getFunctions();
                }
                throw SchemaException.err();
            }
            // Neither field has a default value, so this is false for every index.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

//
//    Constructors
//

    /** Constructor. */
    public static class Constr {
        
        // Next field constructor.
        private int next = 0;

        // True when this record is done (the constructor was properly finished).
        private boolean isDone = false;

        /**
         * Nested constructor of the field currently being filled. It is reset to null once
         * disposePrevious has turned it into the matching value below.
         */
        private Entities.Constr entitiesConstrOrNull = null;
        private FunctionRefs.Constr functionsConstrOrNull = null;
        
        /**
         * Finished field values, filled in by disposePrevious as construction moves past each
         * field.
         */
        private Entities entitiesVal;
        private FunctionRefs functionsVal;

        private Constr() {
        }

        
        /** {@inheritDoc} */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field started by the last nextFieldConstr call, found at index
                // next-1, by disposing its nested constructor into a value.
                private void disposePrevious() {
                    switch (next-1) {
                        // next is 0 before any field has started, so there is nothing to finish
                        // yet.
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(Constr.this.entitiesConstrOrNull);
                            Constr.this.entitiesVal = Constr.this.entitiesConstrOrNull.dispose();
                            Constr.this.entitiesConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(Constr.this.functionsConstrOrNull);
                            Constr.this.functionsVal = Constr.this.functionsConstrOrNull.dispose();
                            Constr.this.functionsConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                /** {@inheritDoc} */
                public UntypedConstr nextFieldConstr() {
                    // The previous field must be finished before next advances, since next-1
                    // identifies it. Trace: the first call finishes nothing and starts entities
                    // (next becomes 1). The second disposes entities and starts functions (next
                    // becomes 2). A third call throws.
                    disposePrevious();
                    switch (Constr.this.next++) {
                        case 0:
                            Constr.this.entitiesConstrOrNull = Entities.constructor();
                            return Constr.this.entitiesConstrOrNull.asUntyped();
                        case 1:
                            Constr.this.functionsConstrOrNull = FunctionRefs.constructor();
                            return Constr.this.functionsConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }
                /** {@inheritDoc} */
                public void skipNextOptField() {
                    // The switch has only a default branch, so this always throws, after finishing
                    // the previous field and advancing next.
                    disposePrevious();
                    switch (Constr.this.next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                /** {@inheritDoc} */
                public void skipNextDefField() {
                    // Always throws; neither field can be skipped as a default.
                    throw SchemaException.err();
                }
                /** {@inheritDoc} */
                public void done() {
                    SchemaException.ensure(! Constr.this.isDone);
                    // Both fields must have been started, so done() can only follow two
                    // nextFieldConstr calls; disposePrevious then finishes the functions field.
                    SchemaException.ensure(Constr.this.next == 2);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /** Creates the dispose runtime object */
        public Privileges dispose() {
            // Requires done() through the untyped view first; create then rejects a null value.
            SchemaException.ensure(this.isDone);
            return Privileges.create(this.entitiesVal, this.functionsVal);
        }
    }

    /** Constructor. */
    public final static Constr constructor() {
        return new Constr();
    }
}
