/*
 * Immutable two-field record holding a GroupOption for the current group and a PrivilegeGroups
 * value, exposed through getters and as a schema struct. New instances come from create, from the
 * set methods that copy with one field replaced, or from the nested Constr, which fills field 0
 * and then field 1 through their own sub-constructors. Neither field has a default, so both must
 * be supplied on every path. Equality uses each field's eq, and the hash is cached after its first
 * computation.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

@SuppressWarnings({"all","unchecked"})
public class SchemaPrivileges extends SchemaTraverser implements ImmObject{

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "SchemaPrivileges";

    private static final int TYPE_HASH = -2089721725;

    // 0 means the hash has not been computed yet.
    private int hash = 0;

    private final GroupOption currGroup;
    private final PrivilegeGroups privilegeGroups;

    private SchemaPrivileges(
        GroupOption currGroup,
        PrivilegeGroups privilegeGroups
    ){
        this.currGroup = currGroup;
        this.privilegeGroups = privilegeGroups;
    }

    // Both fields are checked non-null with ensure; hashCode depends on that, since it calls
    // hashCode on each field without checks.
    public static SchemaPrivileges create(
        GroupOption currGroup,
        PrivilegeGroups privilegeGroups
    ){
        SchemaException.ensure(currGroup != null);
        SchemaException.ensure(privilegeGroups != null);
        return new SchemaPrivileges(currGroup, privilegeGroups);
    }


    public GroupOption getCurrGroup(){ return currGroup; }
    public PrivilegeGroups getPrivilegeGroups(){ return privilegeGroups; }

    // Returns a copy with the new group; this instance keeps its old currGroup.
    public SchemaPrivileges setCurrGroup(GroupOption currGroup){
        SchemaException.ensure(currGroup != null);
        return new SchemaPrivileges(currGroup, privilegeGroups);
    }
    public SchemaPrivileges setPrivilegeGroups(PrivilegeGroups privilegeGroups){
        SchemaException.ensure(privilegeGroups != null);
        return new SchemaPrivileges(currGroup, privilegeGroups);
    }

    @Override
    public boolean equals(Object obj){
        return obj instanceof SchemaPrivileges && eq((SchemaPrivileges)obj);
    }
    // Short-circuits on identity, then compares currGroup before privilegeGroups.
    public boolean eq(SchemaPrivileges obj){
        if (obj == null) return false;
        if (this == obj) return true;
        return
            eqCurrGroup(this, obj)
            &&
            eqPrivilegeGroups(this, obj)
        ;
    }

    // Null-tolerant pairwise check; because create rejects nulls, it comes down to f1.eq(f2).
    private static boolean eqCurrGroup(SchemaPrivileges o1, SchemaPrivileges o2){
        GroupOption f1 = o1.getCurrGroup();
        GroupOption f2 = o2.getCurrGroup();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqPrivilegeGroups(SchemaPrivileges o1, SchemaPrivileges o2){
        PrivilegeGroups f1 = o1.getPrivilegeGroups();
        PrivilegeGroups f2 = o2.getPrivilegeGroups();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("currGroup");
        out.append("=");
        out.append(getCurrGroup());
        out.append(", ");
        out.append("privilegeGroups");
        out.append("=");
        out.append(getPrivilegeGroups());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode(){
        // Each field hash gets its own offset before being XORed into TYPE_HASH. A zero total is
        // stored as TYPE_HASH so the zero-means-unset cache does not recompute on every call.
        if (hash == 0){
            int h = TYPE_HASH;
            h ^= currGroup.hashCode() + 1393738781;
            h ^= privilegeGroups.hashCode() - 182229867;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct(){ return true; }

    @Override
    public StructTraverser schemaStructTrav(){ return new StructTraverser(){
        @Override
        public SchemaTraverser tryGetField(int fieldIndex){
            // Index 0 is currGroup and 1 is privilegeGroups; other indexes throw.
            switch(fieldIndex){
                case 0: return getCurrGroup();
                case 1: return getPrivilegeGroups();
                default: throw SchemaException.err();
            }
        }
        @Override
        public boolean isDefault(int fieldIndex){ return false; }
    };}

    // Builder driven field by field: next counts opened fields, and disposePrevious moves the last
    // opened sub-constructor's result into its Val field. Example: nextFieldConstr (next 0→1,
    // GroupOption sub-constructor); nextFieldConstr (currGroupVal set, next 1→2); done (next is 2,
    // privilegeGroupsVal set); then dispose.
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;

        private GroupOption.Constr currGroupConstrOrNull = null;
        private PrivilegeGroups.Constr privilegeGroupsConstrOrNull = null;

        private GroupOption currGroupVal;
        private PrivilegeGroups privilegeGroupsVal;

        private Constr(){}

        public UntypedConstr asUntyped(){
            return new StructConstr(){
                // next-1 names the field opened last, and -1 means none yet. The sub-constructor
                // must be present, since neither field can be skipped.
                private void disposePrevious(){
                    switch (next-1) {
                        case -1:
                            break;
                        case 0: {
                            SchemaException.errN(currGroupConstrOrNull);
                            currGroupVal = currGroupConstrOrNull.dispose();
                            currGroupConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(privilegeGroupsConstrOrNull);
                            privilegeGroupsVal = privilegeGroupsConstrOrNull.dispose();
                            privilegeGroupsConstrOrNull = null;
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public UntypedConstr nextFieldConstr(){
                    // Closing the previous field first relies on next still pointing just past it.
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            currGroupConstrOrNull = GroupOption.constructor();
                            return currGroupConstrOrNull.asUntyped();
                        }
                        case 1: {
                            privilegeGroupsConstrOrNull = PrivilegeGroups.constructor();
                            return privilegeGroupsConstrOrNull.asUntyped();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField(){
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField(){
                    throw SchemaException.err();
                }
                @Override
                public void done(){
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create then checks that both values are non-null.
         */
        public SchemaPrivileges dispose(){
            SchemaException.ensure(isDone);
            return SchemaPrivileges.create(currGroupVal, privilegeGroupsVal);
        }
    }

    // Returns a new builder that starts at field 0.
    public static final Constr constructor(){ return new Constr(); }
}
