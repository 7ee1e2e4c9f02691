/*
 * Holds an immutable three-part mapping made of an entities part, a rels part and a functions
 * part, none of which may be null. Instances come from create, from the setters that return a
 * changed copy, or from the nested Constr. Constr receives the three parts in field order through
 * a StructConstr and builds the value only after done has run. The schema runtime reads an
 * instance back through schemaStructTrav, which serves the same three fields by index 0 to 2. That
 * traverser reports the functions field as default when it equals FunctionMapping.EMPTY, and
 * equality and the cached hash both combine all three parts.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SQLMapping extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "SQLMapping";
    /**
     * Seed of the hash, so the type is mixed into hashCode alongside the field hashes.
     */
    private static final int TYPE_HASH = -1988833472;

    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    private final EntitiesSQLMapping entities;
    private final RelsSQLMapping rels;
    private final FunctionMapping functions;

    
    /**
     * Performs no checks; every public path to it (create and the setters) has already rejected
     * null parts.
     */
    private SQLMapping(EntitiesSQLMapping entities, RelsSQLMapping rels, FunctionMapping functions) {
        this.entities = entities;
        this.rels = rels;
        this.functions = functions;
    }
    
    
    /**
     * Exception when some of the values are null
     */
    public static SQLMapping create(EntitiesSQLMapping entities, RelsSQLMapping rels, FunctionMapping functions) {
        // non-primitives should not be null
        SchemaException.ensure(entities != null);
        // non-primitives should not be null
        SchemaException.ensure(rels != null);
        // non-primitives should not be null
        SchemaException.ensure(functions != null);
        return new SQLMapping(entities, rels, functions);
    }

    public EntitiesSQLMapping getEntities() {
        return entities;
    }


    public RelsSQLMapping getRels() {
        return rels;
    }


    public FunctionMapping getFunctions() {
        return functions;
    }


    /**
     * Exception when the value is null
     */
    public SQLMapping setEntities(EntitiesSQLMapping entities) {
        // non-primitives should not be null
        SchemaException.ensure(entities != null);
        // Returns a new instance with one part replaced and the other two shared; the receiver is
        // left unchanged, as with the other setters.
        return new SQLMapping(entities, rels, functions);
    }


    /**
     * Exception when the value is null
     */
    public SQLMapping setRels(RelsSQLMapping rels) {
        // non-primitives should not be null
        SchemaException.ensure(rels != null);
        return new SQLMapping(entities, rels, functions);
    }


    /**
     * Exception when the value is null
     */
    public SQLMapping setFunctions(FunctionMapping functions) {
        // non-primitives should not be null
        SchemaException.ensure(functions != null);
        return new SQLMapping(entities, rels, functions);
    }


    public boolean equals(Object obj) {
        // Only another SQLMapping can be equal; anything else, including null, gives false before
        // eq is reached.
        return obj instanceof SQLMapping && eq((SQLMapping)obj);
    }

    public boolean eq(SQLMapping obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Compares part by part and stops at the first mismatch; the identity check above skips
        // this work when both sides are the same object.
        return eqEntities(this, obj) && eqRels(this, obj) && eqFunctions(this, obj);
    }

    private static boolean eqEntities(SQLMapping self, SQLMapping other) {
        EntitiesSQLMapping mine = self.getEntities();
        EntitiesSQLMapping theirs = other.getEntities();
        // Two null parts count as equal and one null part as unequal, so eq is never called on
        // null, even though create keeps parts non-null.
        return mine == null ? theirs == null : theirs != null && mine.eq(theirs);
    }

    private static boolean eqRels(SQLMapping self, SQLMapping other) {
        RelsSQLMapping mine = self.getRels();
        RelsSQLMapping theirs = other.getRels();
        return mine == null ? theirs == null : theirs != null && mine.eq(theirs);
    }

    private static boolean eqFunctions(SQLMapping self, SQLMapping other) {
        FunctionMapping mine = self.getFunctions();
        FunctionMapping theirs = other.getFunctions();
        return mine == null ? theirs == null : theirs != null && mine.eq(theirs);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entities=");
        out.append(getEntities());
        out.append(", ");
        out.append("rels=");
        out.append(getRels());
        out.append(", ");
        out.append("functions=");
        out.append(getFunctions());
        out.append("}");
        return out.toString();
    }

    /**
     * Hash code - cached lazy int field
     */
    public int hashCode() {
        // Computes once and caches: each part's hash is offset by its own constant and XOR-ed into
        // the type seed.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= entities.hashCode() + 693468433;
            h ^= rels.hashCode() - 605702070;
            h ^= functions.hashCode() + 623148107;
            // If the XOR happens to give 0, TYPE_HASH is stored instead, because a stored 0 would
            // look uncomputed and force the work again on every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    /**
     * Value a skipped functions field takes during construction, and the value isDefault compares
     * against.
     */
    private static final FunctionMapping DEFAULT_FUNCTIONS_VALUE = FunctionMapping.EMPTY;
    

    /**
     * Overriding methods for schema/storage mechanisms
     */
    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Field indices here must match the order in which Constr fills them: 0 entities, 1 rels, 2
     * functions; any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return SQLMapping.this.getEntities();
                    case 1: return SQLMapping.this.getRels();
                    case 2: return SQLMapping.this.getFunctions();
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                    // Only functions has a default; it is reported as default when it eq-compares
                    // equal to FunctionMapping.EMPTY, e.g. a mapping built with skipNextDefField
                    // for field 2 answers true here. Indices 0 and 1 always answer false.
                    case 2: return SQLMapping.DEFAULT_FUNCTIONS_VALUE == null ? SQLMapping.this.getFunctions() == null : SQLMapping.this.getFunctions() != null && SQLMapping.DEFAULT_FUNCTIONS_VALUE.eq(SQLMapping.this.getFunctions());
                    default: return false;
                }
            }
        };
    }
    
    
    /**
     * Constructor class
     */
    public static class Constr {
        /**
         * Index of the next field to start; after the last field it is 3, which done requires.
         */
        private int next;
        private boolean isDone;
        /**
         * Child constructors are held only while their field is in progress and are cleared once
         * disposed into the matching value field below.
         */
        private EntitiesSQLMapping.Constr entitiesConstrOrNull;
        private RelsSQLMapping.Constr relsConstrOrNull;
        private FunctionMapping.Constr functionsConstrOrNull;
        private EntitiesSQLMapping entitiesVal;
        private RelsSQLMapping relsVal;
        private FunctionMapping functionsVal;

        private Constr() {
            this.next = 0;
            this.isDone = false;
            this.entitiesConstrOrNull = null;
            this.relsConstrOrNull = null;
            this.functionsConstrOrNull = null;
        }

        /**
         * Each call returns a new StructConstr, but all of them read and write this Constr's
         * fields, so they share one position in the field sequence.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Finishes the field started by the last call: next-1 is that field's index,
                    // and -1 means nothing has been started yet.
                    switch(next-1) {
                        case 0: SchemaException.errN(entitiesConstrOrNull); Constr.this.entitiesVal = entitiesConstrOrNull.dispose(); entitiesConstrOrNull = null; break;
                        case 1: SchemaException.errN(relsConstrOrNull); Constr.this.relsVal = relsConstrOrNull.dispose(); relsConstrOrNull = null; break;
                        // Functions may have been skipped with its default rather than built, in
                        // which case no child constructor exists and functionsVal already holds
                        // the default.
                        case 2: if (Constr.this.functionsConstrOrNull != null) { functionsVal = functionsConstrOrNull.dispose(); functionsConstrOrNull = null; } break;
                        case -1: break;
                        default: throw SchemaException.err();
                    }
                }

                // Finishes the previous field, then starts the next one. Trace: calls at next 0, 1
                // and 2 create the entities, rels and functions constructors; a fourth call
                // disposes functions, then throws because next has reached 3.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: entitiesConstrOrNull = EntitiesSQLMapping.constructor(); return entitiesConstrOrNull.asUntyped();
                        case 1: relsConstrOrNull = RelsSQLMapping.constructor(); return relsConstrOrNull.asUntyped();
                        case 2: functionsConstrOrNull = FunctionMapping.constructor(); return functionsConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        // No field of this type is optional, so this always throws, after
                        // finishing the previous field and advancing next.
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        // Only field 2 may be skipped; e.g. after entities and rels, this disposes
                        // the rels child, stores EMPTY and leaves next at 3, ready for done.
                        case 2: functionsVal = SQLMapping.DEFAULT_FUNCTIONS_VALUE; return;
                        default: throw SchemaException.err();
                    }
                }

                public void done() {
                    // Rejects a second done and requires all three fields to have been started or
                    // skipped before finishing the last one.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public SQLMapping dispose() {
            // Legal only after done; create then rejects any part left null.
            SchemaException.ensure(this.isDone);
            return create(this.entitiesVal, this.relsVal, this.functionsVal);
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
}
