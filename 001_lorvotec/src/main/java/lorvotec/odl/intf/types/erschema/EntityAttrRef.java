/*
 * Holds an immutable pair of required references, an EntityRef and an AttrRef, and refuses null
 * both at creation and in each setter. Setters return new instances, equality compares both
 * references through their eq methods, and the hash is computed once and cached. Constr assembles
 * a pair from the untyped struct protocol by handing out a sub-constructor for each field in
 * order, finishing each one when the next begins or at done, after which dispose builds the value.
 * schemaStructTrav gives readers the two references by index, and neither one is ever reported as
 * default.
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
 *
EntityAttrRef {
   required
   entity    : EntityRef,
   required
   attr     : AttrRef
}

* @see lorvotec.odl.intf.types.erschema
*/
public class EntityAttrRef
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityAttrRef";
    /**
     * Seed for hashCode; it is also what gets stored when the mixed result is zero.
     */
    private static final int TYPE_HASH = -992631969;

    /**
     * Zero means the hash has not been computed yet.
     */
    private int hash = 0;

    private final EntityRef entity;
    private final AttrRef attr;


    /**
     * Performs no checks; create and the setters reject null before reaching it.
     */
    private EntityAttrRef(EntityRef entity, AttrRef attr)
    {
        this.entity = entity;
        this.attr = attr;
    }

    public static EntityAttrRef create(EntityRef entity, AttrRef attr)
    {
        SchemaException.ensure(entity != null);
        SchemaException.ensure(attr != null);
        return new EntityAttrRef(entity, attr);
    }

    public EntityRef getEntity()
    {
        return this.entity;
    }
    public AttrRef getAttr()
    {
        return this.attr;
    }

    /**
     * Replaces entity and keeps attr, returning a new pair; the receiver is not modified.
     */
    public EntityAttrRef setEntity(/*@NotNull*/EntityRef val)
    {
        SchemaException.ensure(val != null);
        return new EntityAttrRef(val, attr);
    }
    public EntityAttrRef setAttr(/*@NotNull*/AttrRef val)
    {
        SchemaException.ensure(val != null);
        return new EntityAttrRef(entity, val);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof fails for null and for other types, so those return false without calling eq.
        return obj instanceof EntityAttrRef && eq((EntityAttrRef) obj);
    }

    public boolean eq(/*Nullable*/EntityAttrRef obj)
    {
    	if (obj == null)
    	{
            return false;
    	}
        // Identity shortcut that skips the field comparisons.
        if (this == obj)
        {
            return true;
        }
        return eqEntity(this, obj) &&
            eqAttr(this, obj);
    }

    private static boolean eqEntity(EntityAttrRef a, EntityAttrRef b)
    {
        EntityRef aval = a.getEntity();
        EntityRef bval = b.getEntity();
        // Two nulls compare equal; otherwise both values must be present and EntityRef.eq must
        // agree.
        return (aval == null ? bval == null : (bval != null && aval.eq(bval)));
    }

    private static boolean eqAttr(EntityAttrRef a, EntityAttrRef b)
    {
        AttrRef aval = a.getAttr();
        AttrRef bval = b.getAttr();
        return (aval == null ? bval == null : (bval != null && aval.eq(bval)));
    }


    @Override
    public String toString()
    {
    	// Renders as "{entity=..., attr=...}" using each reference's own toString.
    	StringBuffer out = new StringBuffer();
    	out.append("{");
        out.append("entity=");
        out.append(this.getEntity());
        out.append(", ");
        out.append("attr=");
        out.append(this.getAttr());
        out.append("}");
    	return out.toString();
    }

    @Override
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // Each field hash is shifted by its own constant before it is XORed in, and the entity
            // and attr hashes get different offsets.
            h ^= (this.entity.hashCode() + 1672228147);
            h ^= (this.attr.hashCode() - 606193855);
            // Stores TYPE_HASH in place of zero, so that the cache check above stays meaningful.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }



    /**
     * next tracks how many fields have been started, the ConstrOrNull fields hold the active
     * sub-constructor, and the Val fields hold finished references.
     */
    public static class Constr
    {
        private int next = 0;
        private boolean isDone = false;
        private EntityRef.Constr entityConstrOrNull = null;
        private AttrRef.Constr attrConstrOrNull = null;
        private EntityRef entityVal;
        private AttrRef attrVal;


        private Constr()
        { }

        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                private void disposePrevious()
                {
                    // Chooses the field handed out most recently. For example, after two
                    // nextFieldConstr calls next is 2, so case 1 finishes the AttrRef
                    // sub-constructor.
                    switch (Constr.this.next - 1)
                    {
                    case -1: // no previous value
                        break;
                    case 0:
                        SchemaException.errN(Constr.this.entityConstrOrNull);
                        Constr.this.entityVal = Constr.this.entityConstrOrNull.dispose();
                        Constr.this.entityConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(Constr.this.attrConstrOrNull);
                        Constr.this.attrVal = Constr.this.attrConstrOrNull.dispose();
                        Constr.this.attrConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    // Post-increment selects index 0 for entity and then 1 for attr; a third
                    // request fails in the default branch.
                    switch(Constr.this.next++)
                    {
                    case 0:
                        Constr.this.entityConstrOrNull = EntityRef.constructor();
                        return Constr.this.entityConstrOrNull.asUntyped();
                    case 1:
                        Constr.this.attrConstrOrNull = AttrRef.constructor();
                        return Constr.this.attrConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField()
                {
                    // Neither field is optional, so this always ends in an error.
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
                    // No field has a default, so this throws at once without touching the counter.
                    throw SchemaException.err();
                }

                @Override
                public void done()
                {
                    SchemaException.ensure(!Constr.this.isDone); // allow done() to be called only once
                    // Exactly two fields must have been started; disposePrevious then turns the
                    // AttrRef sub-constructor into attrVal.
                    SchemaException.ensure(Constr.this.next == 2); // fields count);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        public EntityAttrRef dispose()
        {
            SchemaException.ensure(this.isDone);
            // create checks that both references were actually produced.
            return EntityAttrRef.create(this.entityVal, this.attrVal);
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
                case 0: return EntityAttrRef.this.getEntity();
                case 1: return EntityAttrRef.this.getAttr();
                // Only indices 0 and 1 exist; any other index is an error.
                default: throw SchemaException.err();
                }
            }

            public boolean isDefault(int ix)
            {
                switch(ix)
                {
                // Both fields are required, so none is ever reported as holding a default.
                default: return false;
                }
            }
        };
    }
}
