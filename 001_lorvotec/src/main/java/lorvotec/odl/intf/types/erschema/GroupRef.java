/*
 * Wraps one non-null group name as an immutable schema struct with a single field. Schema code
 * reads that field through schemaStructTrav, where index 0 yields the name as a string value, and
 * builds an instance through Constr: its untyped struct view opens one SimpleConstr for the field,
 * stores its string when the field closes, and dispose then creates the GroupRef. setGroupName
 * gives a new instance rather than altering this one, equality compares the names, and the hash is
 * cached per instance.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GroupRef extends SchemaTraverser implements ImmObject {

    private GroupRef(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The null check keeps groupName non-null, which hashCode relies on when calling
     * groupName.hashCode().
     */
    public static GroupRef create(String groupName) {
        SchemaException.ensure(groupName != null);
        return new GroupRef(groupName);
    }

    private final String groupName;

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns a fresh GroupRef with the new name; this one keeps its own.
     */
    public GroupRef setGroupName(String groupName) {
        SchemaException.ensure(groupName != null);
        return new GroupRef(groupName);
    }

    public boolean equals(Object obj) {
        return (obj instanceof GroupRef && eq((GroupRef)obj));
    }

    public boolean eq(GroupRef obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqGroupName(this, obj);
    }
    private static boolean eqGroupName(GroupRef o1, GroupRef o2) {
        String f1 = o1.getGroupName();
        String f2 = o2.getGroupName();
        // Both names are non-null by construction, so this reduces to String.equals.
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("groupName=");
        out.append(getGroupName());
        out.append("}");
        return out.toString();
    }

    /**
     * Cached hash, with zero meaning not yet computed.
     */
    private int hash = 0;
    private final static int TYPE_HASH = 0x2208a9b4;

    public int hashCode() {
        if (hash == 0) {
            int h = GroupRef.TYPE_HASH;
            h ^= groupName.hashCode()-0x2ae1fda6;
            // A computed zero becomes TYPE_HASH, since a stored zero would look uncomputed and be
            // recalculated on every call.
            hash = (h == 0 ? GroupRef.TYPE_HASH : h);
        }
        return hash;
    }

    public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public final static String TYPE_NAME = "GroupRef";

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

                // groupName is the only field, at index 0; any other index fails.
                public SchemaTraverser tryGetField(int fieldIndex) {
                    switch (fieldIndex) {
                    case 0: return new SchemaTraverser() {

                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createString(getGroupName());
                                }

                                public boolean schemaIsSimple() { return true; }
                            };
                    default:
                        throw SchemaException.err();
                    }
                }

                // groupName has no default value, so this is false for any index.
                public boolean isDefault(int fieldIndex) {
                    return false;
                }
            };
    }

    public static class Constr {

        /**
         * Fields started so far: 0 before the first nextFieldConstr and 1 after it;
         * disposePrevious reads next-1 to find the open field.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr groupNameConstrOrNull = null;
        private String groupNameVal;
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // -1 means nothing is open; 0 means the groupName SimpleConstr is complete, so
                    // its string is saved and the constructor dropped.
                    switch (next-1) {
                    case -1: break;
                    case 0:
                        SchemaException.errN(groupNameConstrOrNull);
                        groupNameVal = groupNameConstrOrNull.dispose().asString();
                        groupNameConstrOrNull = null;
                        break;
                    default: throw SchemaException.err();
                    }
                }

                // The first call opens groupName and sets next to 1; any further call saves
                // groupName and then fails, as there is no field 1.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        groupNameConstrOrNull = SimpleConstr.create();
                        return groupNameConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }

                // The only field is required, so skipping it or anything after it fails.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                // With no default fields, this always fails.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    // groupName must have been started, so done with no field fails here.
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public GroupRef dispose() {
            SchemaException.ensure(isDone);
            // create checks again that the collected name is non-null.
            return GroupRef.create(groupNameVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
