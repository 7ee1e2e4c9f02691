/*
 * Holds an immutable pair of an EntityType and a PrevElem, and create and both setters require
 * each field to be non-null. The setters build a new instance with one field replaced instead of
 * changing this one. Equality compares both fields with their own eq, and hashCode mixes both into
 * a cached value. schemaStructTrav exposes the fields by index, 0 and then 1. The nested Constr
 * rebuilds an instance from fields in that same order: each nextFieldConstr call finishes the
 * previous field before opening the next, done closes the last one, and dispose passes both values
 * to create.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GroupEnv extends SchemaTraverser implements ImmObject
{
    public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public final static String TYPE_NAME = "GroupEnv";

    private final static int TYPE_HASH = 570980878;

    /**
     * Filled lazily by hashCode; 0 means not yet computed.
     */
    private      int hash;

    private final EntityType entity;
    private final PrevElem   prevElem;

    /**
     * Arguments are checked by the callers. create checks both, and each setter checks the field
     * it replaces while reusing the other field from an existing instance.
     */
    private GroupEnv (EntityType _entity, PrevElem _prevElem)
    {
        hash = 0;
        entity = _entity;
        prevElem = _prevElem;
        return;
    }

    public static GroupEnv create (EntityType entity, PrevElem prevElem)
    {
        SchemaException.ensure(entity != null);
        SchemaException.ensure(prevElem != null);
        return new GroupEnv(entity, prevElem);
    }

    public EntityType getEntity ()
    {
        return entity;
    }

    public PrevElem getPrevElem ()
    {
        return prevElem;
    }

    public GroupEnv setEntity (EntityType newEntity)
    {
        SchemaException.ensure(newEntity != null);
        return new GroupEnv(newEntity, this.prevElem);
    }

    public GroupEnv setPrevElem (PrevElem newPrevElem)
    {
        SchemaException.ensure(newPrevElem != null);
        return new GroupEnv(this.entity, newPrevElem);
    }

    public boolean equals (Object obj)
    {
        return (obj instanceof GroupEnv) && eq((GroupEnv) obj);
    }

    public boolean eq (GroupEnv obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (this == obj)
        {
            return true;
        }

        // Both fields must match; the entity comparison runs first and short-circuits the prevElem
        // comparison.
        return (eqEntity(this, obj) && eqPrevElem(this, obj));
    }

    private static boolean eqEntity (GroupEnv o1, GroupEnv o2)
    {
        EntityType f1 = o1.getEntity();
        EntityType f2 = o2.getEntity();
        // Null on both sides counts as equal and null on one side as unequal; otherwise
        // EntityType.eq decides.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqPrevElem (GroupEnv o1, GroupEnv o2)
    {
        PrevElem f1 = o1.getPrevElem();
        PrevElem f2 = o2.getPrevElem();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    public String toString ()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(this.getEntity());
        out.append(", ");
        out.append("prevElem=");
        out.append(this.getPrevElem());
        out.append("}");
        return out.toString();
    }

    public int hashCode ()
    {
        if (hash == 0)
        {
            int tmpHash = TYPE_HASH;
            // Each field hash gets its own added constant before being XORed into TYPE_HASH. A
            // zero total is then stored as TYPE_HASH, so the zero check still means not yet
            // computed.
            tmpHash ^= entity.hashCode() + 1672228147;
            tmpHash ^= prevElem.hashCode() + 1520731570;
            this.hash = (tmpHash == 0) ? TYPE_HASH : tmpHash;
        }

        return hash;
    }

    public boolean schemaIsStruct ()
    {
        return true;
    }

    public StructTraverser schemaStructTrav ()
    {
        return new StructTraverser()
        {
            public SchemaTraverser tryGetField (int fieldIndex)
            {
                // Indices follow declaration order, 0 for entity and 1 for prevElem, the same
                // order in which Constr expects its fields.
                switch (fieldIndex)
                {
                    case 0:
                    {
                        return (GroupEnv.this).getEntity();
                    }
                    case 1:
                    {
                        return (GroupEnv.this).getPrevElem();
                    }
                    default:
                    {
                        throw SchemaException.err();
                    }
                }
            }

            public boolean isDefault (int fieldIndex)
            {
                // No field of this struct has a default, so every field is reported as present.
                return false;
            }
        };
    }

    /**
     * Builder that takes the two fields in a fixed order. next counts the field constructors
     * opened so far, the ...OrNull fields hold the constructor still being filled, and the ...Val
     * fields hold finished values.
     */
    public static class Constr
    {
        private int                 next;
        private boolean             isDone;
        private EntityType.Constr   entityConstrOrNull;
        private PrevElem.Constr     prevElemConstrOrNull;

        private EntityType  entityVal;
        private PrevElem    prevElemVal;

        private Constr ()
        {
            super();

            next = 0;
            isDone = false;

            entityConstrOrNull   = null;
            prevElemConstrOrNull = null;
        }

        public UntypedConstr asUntyped ()
        {
            return new StructConstr()
            {
                private void disposePrevious ()
                {
                    // Finishes the constructor opened by the latest nextFieldConstr call, chosen
                    // by next - 1. When next is 0 nothing is open yet. When next is 1 the entity
                    // is disposed into entityVal, and when next is 2 prevElem is disposed into
                    // prevElemVal.
                    switch (next - 1)
                    {
                        case -1:
                        {
                            break;
                        }
                        case 0:
                        {
                            SchemaException.errN(entityConstrOrNull);
                            entityVal = entityConstrOrNull.dispose();
                            entityConstrOrNull = null;
                            break;
                        }
                        case 1:
                        {
                            SchemaException.errN(prevElemConstrOrNull);
                            prevElemVal = prevElemConstrOrNull.dispose();
                            prevElemConstrOrNull = null;
                            break;
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                public UntypedConstr nextFieldConstr ()
                {
                    // The first call disposes nothing, opens the entity constructor and leaves
                    // next at 1. The second call disposes the entity, opens prevElem and leaves
                    // next at 2. A third call fails in the default branch.
                    disposePrevious();

                    switch (next++)
                    {
                        case 0:
                        {
                            entityConstrOrNull = EntityType.constructor();
                            return entityConstrOrNull.asUntyped();
                        }
                        case 1:
                        {
                            prevElemConstrOrNull = PrevElem.constructor();
                            return prevElemConstrOrNull.asUntyped();
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                    public void skipNextOptField ()
                    {
                        disposePrevious();

                        // Both fields are required, so after the previous field is finished, any
                        // skip ends in the error.
                        switch (next++)
                        {
                            default:
                            {
                                throw SchemaException.err();
                            }
                        }
                    }

                    public void skipNextDefField ()
                    {
                        // No field has a default to fall back on.
                        throw SchemaException.err();
                    }

                public void done ()
                {
                    SchemaException.ensure(! isDone);
                    // Exactly two fields must have been opened. The disposePrevious call below is
                    // what sets prevElemVal from the still-open prevElem constructor.
                    SchemaException.ensure(next == 2);

                    disposePrevious();

                    isDone = true;
                }
            };
        }

        public GroupEnv dispose ()
        {
            // Valid only after done; create then checks again that both collected values are
            // non-null.
            SchemaException.ensure(isDone);
            return GroupEnv.create(entityVal, prevElemVal);
        }
    }

    public static final Constr constructor ()
    {
        return new Constr();
    }
}
