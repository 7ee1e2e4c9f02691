/*
 * Holds an immutable pairing of a Relationship with its EqConds, both non-null. Instances are made
 * by create, by setters that return a modified copy, or by the nested Constr. Constr is fed rel
 * and then eqConds as untyped child constructors, and builds the value after done. The struct
 * traverser reads the same fields back by index, and neither field is optional or has a default.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UserDefRel extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "UserDefRel";
    private static final int TYPE_HASH = -1153043937;

    /**
     * Cached hash, 0 until first computed.
     */
    private int hash = 0;
    private final Relationship rel;
    private final EqConds eqConds;

    
    /**
     * Unchecked; callers have already required both parts to be non-null.
     */
    private UserDefRel(Relationship rel, EqConds eqConds) {
        this.rel = rel;
        this.eqConds = eqConds;
    }
    
    
    /**
     * Exception when some of the values are null
     */
    public static UserDefRel create(Relationship rel, EqConds eqConds) {
        // non-primitives should not be null
        SchemaException.ensure(rel != null);
        // non-primitives should not be null
        SchemaException.ensure(eqConds != null);
        return new UserDefRel(rel, eqConds);
    }

    public Relationship getRel() {
        return rel;
    }


    public EqConds getEqConds() {
        return eqConds;
    }


    /**
     * Exception when the value is null
     */
    public UserDefRel setRel(Relationship rel) {
        // non-primitives should not be null
        SchemaException.ensure(rel != null);
        // Returns a copy with the new relationship and the same eqConds.
        return new UserDefRel(rel, eqConds);
    }


    /**
     * Exception when the value is null
     */
    public UserDefRel setEqConds(EqConds eqConds) {
        // non-primitives should not be null
        SchemaException.ensure(eqConds != null);
        return new UserDefRel(rel, eqConds);
    }


    public boolean equals(Object obj) {
        return obj instanceof UserDefRel && eq((UserDefRel)obj);
    }

    public boolean eq(UserDefRel obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Both parts must match under their own eq; the identity check above short-circuits the
        // same-object case.
        return eqRel(this, obj) && eqEqConds(this, obj);
    }

    private static boolean eqRel(UserDefRel self, UserDefRel other) {
        Relationship mine = self.getRel();
        Relationship theirs = other.getRel();
        // Null equals only null, so eq is never invoked with a null argument.
        return mine == null ? theirs == null : theirs != null && mine.eq(theirs);
    }

    private static boolean eqEqConds(UserDefRel self, UserDefRel other) {
        EqConds mine = self.getEqConds();
        EqConds theirs = other.getEqConds();
        return mine == null ? theirs == null : theirs != null && mine.eq(theirs);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("rel=");
        out.append(getRel());
        out.append(", ");
        out.append("eqConds=");
        out.append(getEqConds());
        out.append("}");
        return out.toString();
    }

    /**
     * Hash code - cached lazy int field
     */
    public int hashCode() {
        // On the first call, XORs the offset field hashes into TYPE_HASH and caches the result.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= rel.hashCode() + 1227387209;
            h ^= eqConds.hashCode() + 340272373;
            // A result of 0 is swapped for TYPE_HASH, since 0 in the cache marks the hash as not
            // yet computed.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    /**
     * Overriding methods for schema/storage mechanisms
     */
    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Index order 0 rel, 1 eqConds matches the order in which Constr builds them.
                switch (fieldIndex) {
                    case 0: return UserDefRel.this.getRel();
                    case 1: return UserDefRel.this.getEqConds();
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
    
    
    /**
     * Constructor class
     */
    public static class Constr {
        /**
         * Index of the next field; 2 once both have been started.
         */
        private int next;
        private boolean isDone;
        private Relationship.Constr relConstrOrNull;
        private EqConds.Constr eqCondsConstrOrNull;
        private Relationship relVal;
        private EqConds eqCondsVal;

        private Constr() {
            this.next = 0;
            this.isDone = false;
            this.relConstrOrNull = null;
            this.eqCondsConstrOrNull = null;
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Uses next-1 to find the field still open and disposes its child constructor
                    // into relVal or eqCondsVal; -1 means nothing is open.
                    switch(next-1) {
                        case 0: SchemaException.errN(relConstrOrNull); Constr.this.relVal = relConstrOrNull.dispose(); relConstrOrNull = null; break;
                        case 1: SchemaException.errN(eqCondsConstrOrNull); Constr.this.eqCondsVal = eqCondsConstrOrNull.dispose(); eqCondsConstrOrNull = null; break;
                        case -1: break;
                        default: throw SchemaException.err();
                    }
                }

                // Each call closes the previous field before opening the next, so only one child
                // constructor is live at a time.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: relConstrOrNull = Relationship.constructor(); return relConstrOrNull.asUntyped();
                        case 1: eqCondsConstrOrNull = EqConds.constructor(); return eqCondsConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        // Always throws, as neither field is optional; the previous field is still
                        // finished and next advanced.
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    // Throws immediately, because no field has a default.
                    throw SchemaException.err();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    // done runs once, only after both fields are started, and closes the eqConds
                    // child.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public UserDefRel dispose() {
            // Valid only after done; create checks that both values arrived.
            SchemaException.ensure(this.isDone);
            return create(this.relVal, this.eqCondsVal);
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
}
