/*
 * Immutable record of four required fields (a group name, a privilege kind, a Privileges value and
 * a DangerousFuncs value) that the schema runtime can both read and build. Instances come only
 * from create or the set methods, and each of these rejects null and returns a new object instead
 * of changing the receiver. Readers walk it through schemaStructTrav, which gives the fields by
 * index 0 to 3 in declaration order. Builders use Constr, whose untyped view must be fed those
 * four fields in that same order before done and then dispose are called.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PrivilegeGroup extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "PrivilegeGroup";
    /**
     * Cached result of hashCode; 0 means "not computed yet", which works because hashCode never
     * stores 0.
     */
    private static final int TYPE_HASH = 1222468206;
    private int hash = 0;

    private final String groupName;
    private final PrivilegeKind privilegeKind;
    private final Privileges negativeP;
    private final DangerousFuncs forbidden;

    /**
     * Performs no null checks itself; every caller in this class checks its arguments first.
     */
    private PrivilegeGroup(String groupName, PrivilegeKind privilegeKind, Privileges negativeP, DangerousFuncs forbidden)
    {
        this.groupName = groupName;
        this.privilegeKind = privilegeKind;
        this.negativeP = negativeP;
        this.forbidden = forbidden;
    }

    /**
     * Every public way to get an instance passes through these checks, so all four fields are
     * non-null in any object, and hashCode relies on that.
     */
    public static PrivilegeGroup create(String groupName, PrivilegeKind privilegeKind, Privileges negativeP, DangerousFuncs forbidden)
    {
        SchemaException.ensure(groupName != null);
        SchemaException.ensure(privilegeKind != null);
        SchemaException.ensure(negativeP != null);
        SchemaException.ensure(forbidden != null);
        return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
    }

    public String getGroupName()
    {
        return groupName;
    }

    public PrivilegeKind getPrivilegeKind()
    {
        return privilegeKind;
    }

    public Privileges getNegativeP()
    {
        return negativeP;
    }

    public DangerousFuncs getForbidden()
    {
        return forbidden;
    }

    /**
     * Copy-on-write: the result differs from the receiver only in this field, and the receiver
     * stays unchanged.
     */
    public PrivilegeGroup setGroupName(String groupName)
    {
        SchemaException.ensure(groupName != null);
        return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
    }

    public PrivilegeGroup setPrivilegeKind(PrivilegeKind privilegeKind)
    {
        SchemaException.ensure(privilegeKind != null);
        return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
    }

    public PrivilegeGroup setNegativeP(Privileges negativeP)
    {
        SchemaException.ensure(negativeP != null);
        return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
    }

    public PrivilegeGroup setForbidden(DangerousFuncs forbidden)
    {
        SchemaException.ensure(forbidden != null);
        return new PrivilegeGroup(groupName, privilegeKind, negativeP, forbidden);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof PrivilegeGroup
            && eq((PrivilegeGroup)obj);
    }

    /**
     * Compares field by field: the name with String.equals and the nested values with their own
     * eq, stopping at the first mismatch.
     */
    public boolean eq(PrivilegeGroup obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        return eqGroupName(this, obj)
            && eqPrivilegeKind(this, obj)
            && eqNegativeP(this, obj)
            && eqForbidden(this, obj);
    }

    /**
     * Tolerates null on either side, although the field checks in create and the set methods keep
     * these fields non-null.
     */
    private static boolean eqGroupName(PrivilegeGroup o1, PrivilegeGroup o2)
    {
        String f1 = o1.getGroupName();
        String f2 = o2.getGroupName();
        return (f1 == null) ?
            (f2 == null) :
            (f2 != null && f1.equals(f2));
    }

    private static boolean eqPrivilegeKind(PrivilegeGroup o1, PrivilegeGroup o2)
    {
        PrivilegeKind f1 = o1.getPrivilegeKind();
        PrivilegeKind f2 = o2.getPrivilegeKind();
        return (f1 == null) ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqNegativeP(PrivilegeGroup o1, PrivilegeGroup o2)
    {
        Privileges f1 = o1.getNegativeP();
        Privileges f2 = o2.getNegativeP();
        return (f1 == null) ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqForbidden(PrivilegeGroup o1, PrivilegeGroup o2)
    {
        DangerousFuncs f1 = o1.getForbidden();
        DangerousFuncs f2 = o2.getForbidden();
        return (f1 == null) ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    /**
     * Produces text such as "{groupName=admins, privilegeKind=negative, negativeP=...,
     * forbidden=...}", with nested values shown through their own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("groupName=");
        out.append(getGroupName());
        out.append(", ");
        out.append("privilegeKind=");
        out.append(getPrivilegeKind());
        out.append(", ");
        out.append("negativeP=");
        out.append(getNegativeP());
        out.append(", ");
        out.append("forbidden=");
        out.append(getForbidden());
        out.append("}");

        return out.toString();
    }

    public int hashCode()
    {
        // Computed lazily on the first call; later calls return the cached value because it is
        // never 0 after this block runs.
        if (hash == 0)
        {
            int h = TYPE_HASH;

            // Each field hash is shifted by its own fixed constant before the XOR, so equal hashes
            // in different fields do not simply cancel out.
            h ^= groupName.hashCode() - 719453606;

            h ^= privilegeKind.hashCode() - 120749419;

            h ^= negativeP.hashCode() - 746590357;

            h ^= forbidden.hashCode() - 2027679575;

            // A zero result is replaced by TYPE_HASH so that 0 keeps meaning "not computed" and
            // the hash is not recomputed on every call.
            hash = (h == 0) ?
                TYPE_HASH :
                h;
        }
        return hash;
    }

    public boolean schemaIsStruct()
    {
        return true;
    }
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            // Field indexes follow declaration order: 0 name, 1 kind, 2 negativeP, 3 forbidden.
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex)
                {
                    case 0:
                        // The name is a plain String, so it is wrapped in a traverser that reports
                        // itself as simple and yields a string value.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createString(getGroupName());
                            }
                            public boolean schemaIsSimple()
                            {
                                return true;
                            }
                        };

                    case 1:
                        // The nested values are returned as their own traversers, so the runtime
                        // walks into them recursively.
                        return (SchemaTraverser)getPrivilegeKind();

                    case 2:
                        return (SchemaTraverser)getNegativeP();

                    case 3:
                        return (SchemaTraverser)getForbidden();

                    default:
                        // Any index outside 0 to 3 raises a schema error.
                        throw SchemaException.err();
                }
            }

            // No field has a default, so every field is always reported as present.
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }

        };
    }

    public static class Constr
    {
        /**
         * Index of the next field to request; the constructor for field next-1 may still be open
         * and waiting to be finished.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr groupNameConstrOrNull = null;
        private PrivilegeKind.Constr privilegeKindConstrOrNull = null;
        private Privileges.Constr negativePConstrOrNull = null;
        private DangerousFuncs.Constr forbiddenConstrOrNull = null;

        private String groupNameVal;
        private PrivilegeKind privilegeKindVal;
        private Privileges negativePVal;
        private DangerousFuncs forbiddenVal;

        private Constr() { }

        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                // Finishes the constructor of field next-1 and stores its value. For example, with
                // next = 2 it disposes the privilege-kind constructor into privilegeKindVal.
                private void disposePrevious()
                {
                    switch (next - 1)
                    {
                        // next is 0 here, meaning no field has been requested yet, so there is
                        // nothing to finish.
                        case -1: break;

                        case 0:
                            SchemaException.errN(groupNameConstrOrNull);

                            groupNameVal = groupNameConstrOrNull.dispose().asString();
                            groupNameConstrOrNull = null;
                            break;

                        case 1:
                            SchemaException.errN(privilegeKindConstrOrNull);

                            privilegeKindVal = privilegeKindConstrOrNull.dispose();
                            privilegeKindConstrOrNull = null;
                            break;

                        case 2:
                            SchemaException.errN(negativePConstrOrNull);

                            negativePVal = negativePConstrOrNull.dispose();
                            negativePConstrOrNull = null;
                            break;

                        case 3:
                            SchemaException.errN(forbiddenConstrOrNull);

                            forbiddenVal = forbiddenConstrOrNull.dispose();
                            forbiddenConstrOrNull = null;
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    // Trace: on the first call, next=0 finishes nothing and opens the name
                    // constructor; on the fourth call, next=3 finishes field 2 and opens field 3,
                    // leaving next at 4. A fifth call would throw.
                    switch (next++)
                    {
                        case 0:
                            groupNameConstrOrNull = SimpleConstr.create();
                            return (UntypedConstr)groupNameConstrOrNull;

                        case 1:
                            privilegeKindConstrOrNull = PrivilegeKind.constructor();
                            return privilegeKindConstrOrNull.asUntyped();

                        case 2:
                            negativePConstrOrNull = Privileges.constructor();
                            return negativePConstrOrNull.asUntyped();

                        case 3:
                            forbiddenConstrOrNull = DangerousFuncs.constructor();
                            return forbiddenConstrOrNull.asUntyped();

                        default:
                            throw SchemaException.err();
                    }
                }

                // The record has no optional fields, so any call finishes the pending field,
                // advances next, and then always throws.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++)
                    {

                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField()
                {
                    // No field has a default value, so skipping one is always an error.
                    throw SchemaException.err();
                }

                public void done()
                {
                    // done may run only once. It also needs all four fields requested (next == 4),
                    // and then finishes field 3, the last one still open.
                    SchemaException.ensure(!isDone);

                    SchemaException.ensure(next == 4);
                    disposePrevious();

                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create repeats the null checks, so a field left unset fails here.
         */
        public PrivilegeGroup dispose()
        {
            SchemaException.ensure(isDone);
            return PrivilegeGroup.create(groupNameVal, privilegeKindVal, negativePVal, forbiddenVal);
        }
    }
    public static final Constr constructor()
    {
        return new Constr();
    }

}
