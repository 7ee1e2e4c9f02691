/*
 * Holds an immutable pair of a current-group option and the privilege groups, both required to be
 * non-null. Values are built by create, by setters that return a changed copy, or by the nested
 * Constr. Constr takes field 0 (currGroup) and then field 1 (privilegeGroups) through a
 * StructConstr, and builds the value once done has run. schemaStructTrav exposes the same two
 * fields by index for the schema runtime; neither field has a default or may be skipped.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SchemaPrivileges extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "SchemaPrivileges";
    private static final int TYPE_HASH = -2089721725;

    /**
     * Lazily filled hash; 0 stands for not computed.
     */
    private int hash = 0;
    private final GroupOption currGroup;
    private final PrivilegeGroups privilegeGroups;

    
    /**
     * No null checks here; create and both setters check before calling it.
     */
    private SchemaPrivileges(GroupOption currGroup, PrivilegeGroups privilegeGroups) {
        this.currGroup = currGroup;
        this.privilegeGroups = privilegeGroups;
    }
    
    
    /**
     * Exception when some of the values are null
     */
    public static SchemaPrivileges create(GroupOption currGroup, PrivilegeGroups privilegeGroups) {
        // non-primitives should not be null
        SchemaException.ensure(currGroup != null);
        // non-primitives should not be null
        SchemaException.ensure(privilegeGroups != null);
        return new SchemaPrivileges(currGroup, privilegeGroups);
    }

    public GroupOption getCurrGroup() {
        return currGroup;
    }


    public PrivilegeGroups getPrivilegeGroups() {
        return privilegeGroups;
    }


    /**
     * Exception when the value is null
     */
    public SchemaPrivileges setCurrGroup(GroupOption currGroup) {
        // non-primitives should not be null
        SchemaException.ensure(currGroup != null);
        // Builds a new instance sharing privilegeGroups; the receiver keeps its old currGroup.
        return new SchemaPrivileges(currGroup, privilegeGroups);
    }


    /**
     * Exception when the value is null
     */
    public SchemaPrivileges setPrivilegeGroups(PrivilegeGroups privilegeGroups) {
        // non-primitives should not be null
        SchemaException.ensure(privilegeGroups != null);
        return new SchemaPrivileges(currGroup, privilegeGroups);
    }


    public boolean equals(Object obj) {
        return obj instanceof SchemaPrivileges && eq((SchemaPrivileges)obj);
    }

    public boolean eq(SchemaPrivileges obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // True only when both fields match under their own eq, checked in field order.
        return eqCurrGroup(this, obj) && eqPrivilegeGroups(this, obj);
    }

    private static boolean eqCurrGroup(SchemaPrivileges self, SchemaPrivileges other) {
        GroupOption mine = self.getCurrGroup();
        GroupOption theirs = other.getCurrGroup();
        // Null-tolerant comparison: null equals only null, so eq is called only on a non-null
        // pair.
        return mine == null ? theirs == null : theirs != null && mine.eq(theirs);
    }

    private static boolean eqPrivilegeGroups(SchemaPrivileges self, SchemaPrivileges other) {
        PrivilegeGroups mine = self.getPrivilegeGroups();
        PrivilegeGroups theirs = other.getPrivilegeGroups();
        return mine == null ? theirs == null : theirs != null && mine.eq(theirs);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("currGroup=");
        out.append(getCurrGroup());
        out.append(", ");
        out.append("privilegeGroups=");
        out.append(getPrivilegeGroups());
        out.append("}");
        return out.toString();
    }

    /**
     * Hash code - cached lazy int field
     */
    public int hashCode() {
        // Hash is computed on the first call and kept; each field's hash gets its own offset
        // before being XOR-ed into TYPE_HASH.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= currGroup.hashCode() + 1393738781;
            h ^= privilegeGroups.hashCode() - 182229867;
            // A zero result is replaced by TYPE_HASH so that the cache test above does not treat
            // the stored value as missing.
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
            // Index 0 is currGroup and 1 is privilegeGroups, the same order in which Constr fills
            // them; other indices throw.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return SchemaPrivileges.this.getCurrGroup();
                    case 1: return SchemaPrivileges.this.getPrivilegeGroups();
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                // No field has a default, so every index reports false.
                return false;
            }
        };
    }
    
    
    /**
     * Constructor class
     */
    public static class Constr {
        /**
         * Next field index to start; done expects it to have reached 2.
         */
        private int next;
        private boolean isDone;
        /**
         * Set while that field's child constructor is open, then reset to null when its value is
         * disposed into the Val field.
         */
        private GroupOption.Constr currGroupConstrOrNull;
        private PrivilegeGroups.Constr privilegeGroupsConstrOrNull;
        private GroupOption currGroupVal;
        private PrivilegeGroups privilegeGroupsVal;

        private Constr() {
            this.next = 0;
            this.isDone = false;
            this.currGroupConstrOrNull = null;
            this.privilegeGroupsConstrOrNull = null;
        }

        /**
         * Returns a new StructConstr on each call, and all of them drive this Constr's shared
         * state.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Closes the field started last: next-1 is its index, and -1 means no field
                    // has been started. errN throws if the expected child constructor is missing.
                    switch(next-1) {
                        case 0: SchemaException.errN(currGroupConstrOrNull); Constr.this.currGroupVal = currGroupConstrOrNull.dispose(); currGroupConstrOrNull = null; break;
                        case 1: SchemaException.errN(privilegeGroupsConstrOrNull); Constr.this.privilegeGroupsVal = privilegeGroupsConstrOrNull.dispose(); privilegeGroupsConstrOrNull = null; break;
                        case -1: break;
                        default: throw SchemaException.err();
                    }
                }

                // Trace: at next 0 it opens a GroupOption constructor and moves next to 1; at next
                // 1 it stores the finished currGroup, opens a PrivilegeGroups constructor and
                // moves to 2; a third call finishes privilegeGroups and then throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: currGroupConstrOrNull = GroupOption.constructor(); return currGroupConstrOrNull.asUntyped();
                        case 1: privilegeGroupsConstrOrNull = PrivilegeGroups.constructor(); return privilegeGroupsConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        // Neither field is optional, so this always throws, though the previous
                        // field is finished and next advanced first.
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    // Neither field has a default; this throws at once without touching the
                    // construction state.
                    throw SchemaException.err();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been started, and done may run once; it then finishes
                    // privilegeGroups.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public SchemaPrivileges dispose() {
            // Requires done; the result goes through create and so still fails if a field value is
            // null.
            SchemaException.ensure(this.isDone);
            return create(this.currGroupVal, this.privilegeGroupsVal);
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
}
