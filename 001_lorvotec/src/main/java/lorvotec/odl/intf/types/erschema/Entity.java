/*
 * Holds an immutable record of a required RecAttrType and an isReturnEntity flag that defaults to
 * false, and exposes it to the schema runtime for both building and reading. Values come from
 * create or from the setters, and each setter returns a new instance. Equality compares both
 * fields, and hashCode is computed once and then cached. Constr builds an instance one field at a
 * time in schema order: each sub-constructor is folded into a pending value when the next field
 * starts or at done, and dispose works only after done. schemaStructTrav reads the same two fields
 * by index, 0 for attr and 1 for the flag.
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

/**
 *
 *
 *                 record {
 *                    required
 *                    attr      : RecAttrType,
 *
 *                    optional
 *                    isReturnEntity : bool = false
 *                 }
 *
 *
 *
 * @see lorvotec.odl.intf.types.erschema
 */
public class Entity
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "Entity";
    /**
     * Seed for hashCode; it is also the value stored when the mixed hash comes out as zero.
     */
    private static final int TYPE_HASH = 2080559107;

    /**
     * Filled lazily by hashCode; zero means not yet computed, which is why a computed zero is
     * replaced by TYPE_HASH.
     */
    private int hash = 0;

    private final RecAttrType attr;
    private final boolean isReturnEntity;

    private static final boolean DEFAULT_ISRETURNENTITY_VALUE = false;

    /**
     * Performs no checks itself; create and the setters validate their arguments before calling
     * it.
     */
    private Entity(RecAttrType attr, boolean isReturnEntity)
    {
        this.attr = attr;
        this.isReturnEntity = isReturnEntity;
    }
    
    public static Entity create(RecAttrType attr, boolean isReturnEntity)
    {
        // attr is required, so a null attr is refused here; the flag has no constraint.
        SchemaException.ensure(attr != null);
        SchemaException.ensure(true);
        return new Entity(attr, isReturnEntity);
    }



    public RecAttrType getAttr()
    {
        return this.attr;
    }
    public boolean getIsReturnEntity()
    {
        return this.isReturnEntity;
    }

    /**
     * Returns a copy with attr replaced and the flag carried over; the receiver is unchanged.
     */
    public Entity setAttr(/*@NotNull*/RecAttrType val)
    {
        SchemaException.ensure(val != null);
        return new Entity(val, isReturnEntity);
    }
    public Entity setIsReturnEntity(boolean val)
    {
        SchemaException.ensure(true);
        return new Entity(attr, val);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before eq is reached.
        return obj instanceof Entity && eq((Entity) obj);
    }

    public boolean eq(/*Nullable*/Entity obj)
    {
    	if (obj == null)
    	{
            return false;
    	}
        if (this == obj)
        {
            return true;
        }
        // Both fields must match; attr is compared through RecAttrType.eq rather than by identity.
        return eqAttr(this, obj) &&
            eqIsReturnEntity(this, obj);
    }

    private static boolean eqAttr(Entity a, Entity b)
    {
        RecAttrType aval = a.getAttr();
        RecAttrType bval = b.getAttr();
        // Null-aware comparison: two null values count as equal, and one null against a non-null
        // value counts as unequal.
        return (aval == null ? bval == null : (bval != null && aval.eq(bval)));
    }



    private static boolean eqIsReturnEntity(Entity a, Entity b)
    {
        boolean aval = a.getIsReturnEntity();
        boolean bval = b.getIsReturnEntity();
        return aval == bval;
    }

    @Override
    public String toString()
    {
    	// Produces text such as "{attr=..., isReturnEntity=false}", with attr rendered by its own
    	// toString.
    	StringBuffer out = new StringBuffer();
    	out.append("{");
        out.append("attr=");
        out.append(this.getAttr());
        out.append(", ");
        out.append("isReturnEntity=");
        out.append(this.getIsReturnEntity());
        out.append("}");
    	return out.toString();
    }

    @Override
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // Mixes the attr hash and then the flag into the seed with XOR, each offset by a fixed
            // constant, so equal field values always give the same hash and eq-equal instances
            // hash alike.
            h ^= (this.attr.hashCode() - 606193855);
            h ^= (this.isReturnEntity ? -2016324403 : 2016324402);
            // A zero result would look uncomputed and be recomputed on every call, so TYPE_HASH is
            // stored in its place.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }



    /**
     * Builder state: next counts the fields started so far, the ConstrOrNull fields hold the
     * sub-constructor still in progress, and the Val fields hold finished values until dispose.
     */
    public static class Constr
    {
        private int next = 0;
        private boolean isDone = false;

        private RecAttrType.Constr attrConstrOrNull = null;
        private SimpleConstr isReturnEntityConstrOrNull = null;

        private RecAttrType attrVal;
        private boolean isReturnEntityVal;

        private Constr()
        { }

        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                // next - 1 is the index of the field handed out last. For example, after the first
                // nextFieldConstr, next is 1, so case 0 turns the attr sub-constructor into
                // attrVal.
                private void disposePrevious()
                {
                    switch (Constr.this.next - 1)
                    {
                    case -1: // no previous value
                        break;
                    case 0:
                        SchemaException.errN(Constr.this.attrConstrOrNull);
                        Constr.this.attrVal = Constr.this.attrConstrOrNull.dispose();
                        Constr.this.attrConstrOrNull = null;
                        break;
                    case 1:
                        // The sub-constructor is null when field 1 was skipped, so the default
                        // already stored by skipNextDefField is kept.
                        if(Constr.this.isReturnEntityConstrOrNull != null)
                        {
                            Constr.this.isReturnEntityVal = Constr.this.isReturnEntityConstrOrNull.dispose().asBool();
                            Constr.this.isReturnEntityConstrOrNull = null;
                        }
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr()
                {
                    // The previous field is finished before the next one starts; the
                    // post-increment chooses the current index and advances the counter in one
                    // step.
                    disposePrevious();
                    switch(Constr.this.next++)
                    {
                    case 0:
                        Constr.this.attrConstrOrNull = RecAttrType.constructor();
                        return Constr.this.attrConstrOrNull.asUntyped();
                    case 1:
                        Constr.this.isReturnEntityConstrOrNull = SimpleConstr.create();
                        return Constr.this.isReturnEntityConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField()
                {
                    // The record has no optional fields, so every call ends in an error.
                    disposePrevious();
                    switch(Constr.this.next++)
                    {
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField()
                {
                    // Only field 1 has a default. For example, calling nextFieldConstr for attr
                    // and then skipNextDefField sets the flag to false and leaves next at 2, ready
                    // for done.
                    disposePrevious();
                    switch(Constr.this.next++)
                    {
                    case 1:
                        Constr.this.isReturnEntityVal = DEFAULT_ISRETURNENTITY_VALUE;
                        return;
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public void done()
                {
                    SchemaException.ensure(!Constr.this.isDone); // allow done() to be called only once
                    // Both fields must have been started or skipped before done; disposePrevious
                    // then finishes whichever field came last.
                    SchemaException.ensure(Constr.this.next == 2); // fields count);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        public Entity dispose()
        {
            SchemaException.ensure(this.isDone);
            // Goes through create, so a missing attr is rejected here as well.
            return Entity.create(this.attrVal, this.isReturnEntityVal);
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }

    /* STD METHODS */


    @Override   public boolean schemaIsStruct()
    {
        return true;
    }

    @Override   public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            @Override public SchemaTraverser tryGetField(int ix)
            {
                switch(ix)
                {
                // attr is itself a SchemaTraverser and is returned directly; the boolean has to be
                // wrapped in a simple traverser, and a new wrapper is made on each call.
                case 0: return Entity.this.getAttr();
                case 1: return new SchemaTraverser()
                {
                    @Override public SimpleVal schemaSimpleTrav()
                    {
                        return SimpleVal.createBool(Entity.this.getIsReturnEntity());
                    }

                    @Override public boolean schemaIsSimple()
                    {
                        return true;
                    }
                };
                default: throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int ix)
            {
                switch(ix)
                {
                // Reports field 1 as default only when the flag is false, the schema default;
                // field 0 is required and never default.
                case 1: return false == Entity.this.getIsReturnEntity();
                default: return false;
                }
            }
        };
    }
}
