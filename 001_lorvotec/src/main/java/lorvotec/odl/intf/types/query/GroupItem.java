/*
 * Represents an immutable tagged union for one grouping item. It holds either a ValueExpr (tag 0,
 * named expr) or a LinkPath (tag 1, named entity), stored as a tag plus an untyped value that
 * asExpr and asEntity cast back after checking the tag. Values come from createExpr and
 * createEntity, or from the nested Constr. A schema reader drives Constr by naming a variant,
 * filling that payload's constructor, and calling done before dispose. schemaVariantTrav reports
 * the same two names, and equality and the cached hash cover both tag and payload.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GroupItem extends SchemaTraverser implements ImmObject
{
    public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public final static String TYPE_NAME = "GroupItem";

    /**
     * Stored as the hash when the computed value is zero.
     */
    private final static int TYPE_HASH = 520662546;

    private      int hash;

    /**
     * Only 0 and 1 occur, since the private constructor is reached solely through createExpr and
     * createEntity.
     */
    private final int    variant;
    private final Object value;

    private GroupItem (int _variant, Object _value)
    {
        hash = 0;
        SchemaException.ensure(_value != null);

        variant = _variant;
        value = _value;
        return;
    }

    public static GroupItem createExpr (ValueExpr va)
    {
        return new GroupItem(0, va);
    }

    /**
     * The entity variant carries a LinkPath rather than an entity type.
     */
    public static GroupItem createEntity (LinkPath va)
    {
        return new GroupItem(1, va);
    }

    public boolean isExpr ()
    {
        return (this.variant == 0);
    }

    public ValueExpr asExpr ()
    {
        // The tag check runs before the cast, so asking for the expr of an entity item fails this
        // check rather than the cast.
        SchemaException.ensure(isExpr());
        return (ValueExpr) value;
    }

    public boolean isEntity ()
    {
        return (this.variant == 1);
    }

    public LinkPath asEntity ()
    {
        SchemaException.ensure(isEntity());
        return (LinkPath) value;
    }

    public void match ()
    {
        // Returns quietly for either known tag; any other tag would reach Err.errM.
        if      (isExpr())
        {
            return;
        }
        else if (isEntity())
        {
            return;
        }
        else
        {
            throw Err.errM(this);
        }
    }

    public void matchUnpack ()
    {
        // Calls the accessor of the active variant only to run its tag check.
        if      (isExpr())
        {
            asExpr();
        }
        else if (isEntity())
        {
            asEntity();
        }
        else
        {
            throw Err.errM(this);
        }
    }

    public String toString ()
    {
        if      (isExpr())
        {
            return new StringBuffer().append("expr(").append(asExpr()).append(")").toString();
        }
        else if (isEntity())
        {
            return new StringBuffer().append("entity(").append(asEntity()).append(")").toString();
        }
        else
        {
            throw SchemaException.err();
        }
    }

    public boolean eq (GroupItem obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (this == obj)
        {
            return true;
        }

        // Tags are compared first, so items of different variants differ whatever their payloads.
        return ((this.variant == obj.variant) && ((this.value == null) ? (obj.value == null) : (obj.value != null && this.value.equals(obj.value))));
    }

    public boolean equals (Object obj)
    {
        return (obj instanceof GroupItem) && eq((GroupItem) obj);
    }

    public int hashCode ()
    {
        if (hash == 0)
        {
            // The seed depends on the tag: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523. The
            // payload hash is then XORed in, and a zero total is replaced by TYPE_HASH.
            int tmpHash = ((variant * (variant - 79)) + 1601);

            if (this.value != null)
            {
                tmpHash ^= this.value.hashCode();
            }
            else
            {
                tmpHash ^= TYPE_HASH;
            }

            this.hash = (tmpHash == 0) ? TYPE_HASH : tmpHash;
        }

        return hash;
    }

    public boolean schemaIsVariant ()
    {
        return true;
    }

    public VariantTraverser schemaVariantTrav ()
    {
                        // Returns a view bound to this item; its variant names match the ones
                        // typedVariantConstr accepts.
                        return new VariantTraverser()
        {
            public SchemaTraverser tryGetValue ()
            {
                if      (GroupItem.this.isExpr())
                {
                    return GroupItem.this.asExpr();
                }
                else if (GroupItem.this.isEntity())
                {
                    return GroupItem.this.asEntity();
                }
                else
                {
                    throw SchemaException.err();
                }
            }

            public String getVariantName ()
            {
                if      (GroupItem.this.isExpr())
                {
                    return "expr";
                }
                else if (GroupItem.this.isEntity())
                {
                    return "entity";
                }
                else
                {
                    throw SchemaException.err();
                }
            }
        };
            }

    /**
     * Builder for one GroupItem. chosen is -1 until typedVariantConstr picks expr (0) or entity
     * (1), and done then disposes only the matching nested constructor.
     */
    public static class Constr
    {
        private ValueExpr.Constr         exprConstr = null;
        private LinkPath.Constr          entityConstr = null;

        private int chosen;

        private GroupItem  resultOrNull;

        private Constr ()
        {
            super();

            chosen = -1;

             resultOrNull = null;
        }

        public UntypedConstr asUntyped ()
        {
            return new VariantConstr()
            {
                public UntypedConstr typedVariantConstr (String variantName)
                {
                    // Callable once per builder; the returned constructor is the one whose result
                    // done later wraps.
                    SchemaException.ensure(chosen == -1);

                    if      (variantName.equals("expr"))
                    {
                        chosen = 0;
                        exprConstr = ValueExpr.constructor();
                        return exprConstr.asUntyped();
                    }
                    else if (variantName.equals("entity"))
                    {
                        chosen = 1;
                        entityConstr = LinkPath.constructor();
                        return entityConstr.asUntyped();
                    }
                    {
                        throw SchemaException.err();
                    }
                }

                public void untypedVariantConstr (String variantName)
                {
                    // Neither variant is untyped, so every call ends in the error below.
                    SchemaException.ensure(chosen == -1);
                    {
                        throw SchemaException.err();
                    }
                }

                public void done ()
                {
                    // Wraps the chosen payload. Without a prior typedVariantConstr, chosen is -1
                    // and the default branch raises the error, and a repeated call fails the check
                    // on resultOrNull.
                    SchemaException.ensure(resultOrNull == null);

                    switch (chosen)
                    {
                        case 0:
                        {
                            resultOrNull = GroupItem.createExpr(exprConstr.dispose());
                            break;
                        }
                        case 1:
                        {
                            resultOrNull = GroupItem.createEntity(entityConstr.dispose());
                            break;
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }
            };
        }

        public GroupItem dispose ()
        {
            // Returns the result that done stored.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor ()
    {
        return new Constr();
    }
}
