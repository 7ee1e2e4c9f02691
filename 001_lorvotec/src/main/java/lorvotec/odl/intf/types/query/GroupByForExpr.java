/*
 * Represents an immutable tagged union over two query forms, a ForEntity or an IterGroupExpr. It
 * stores a variant tag (0 or 1) next to an untyped value, and the is/as accessors check the tag
 * and cast the value back. Instances come from the create factories, from the mk helpers that
 * build the payload first, or from the nested Constr. A schema reader drives Constr through
 * asUntyped by naming a variant, filling that payload's own constructor, and then calling done
 * before dispose. schemaVariantTrav reports the same variant names, and equality and the cached
 * hash depend on both the tag and the payload.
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

public class GroupByForExpr extends SchemaTraverser implements ImmObject
{
    public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public final static String TYPE_NAME = "GroupByForExpr";

    /**
     * Stored as the hash when the computed value comes out as zero, because zero marks the cache
     * as empty.
     */
    private final static int TYPE_HASH = -1419620760;

    /**
     * Filled lazily by hashCode; 0 means not yet computed.
     */
    private      int hash;

    /**
     * Tag selecting the payload type: 0 for ForEntity, 1 for IterGroupExpr. The private
     * constructor is reached only through the two create factories, so no other tag value occurs.
     */
    private final int    variant;
    private final Object value;

    private GroupByForExpr (int _variant, Object _value)
    {
        hash = 0;
        // The payload must not be null; this is checked before either field is set.
        SchemaException.ensure(_value != null);

        variant = _variant;
        value = _value;
        return;
    }

    public static GroupByForExpr createForEntity (ForEntity va)
    {
        return new GroupByForExpr(0, va);
    }

    public static GroupByForExpr createIterGroup (IterGroupExpr va)
    {
        return new GroupByForExpr(1, va);
    }

    /**
     * Builds the ForEntity payload from its two parts and wraps it as variant 0.
     */
    public static GroupByForExpr mkForEntity (DomainExpr domainExpr, ValueExprWithText prevFilter)
    {
        return GroupByForExpr.createForEntity(ForEntity.create(domainExpr, prevFilter));
    }

    public static GroupByForExpr mkIterGroup (int iter, ValueExpr prevFilter)
    {
        return GroupByForExpr.createIterGroup(IterGroupExpr.create(iter, prevFilter));
    }

    public boolean isForEntity ()
    {
        return (this.variant == 0);
    }

    public ForEntity asForEntity ()
    {
        // The tag check runs before the cast, so asking for the ForEntity of an iterGroup value is
        // rejected by SchemaException.ensure rather than failing at the cast.
        SchemaException.ensure(isForEntity());
        return (ForEntity) value;
    }

    public boolean isIterGroup ()
    {
        return (this.variant == 1);
    }

    public IterGroupExpr asIterGroup ()
    {
        SchemaException.ensure(isIterGroup());
        return (IterGroupExpr) value;
    }

    public void match ()
    {
        if      (isForEntity())
        {
            return;
        }
        else if (isIterGroup())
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
        // Calls the active variant's accessor only for its tag check; the returned payload is
        // discarded.
        if      (isForEntity())
        {
            asForEntity();
        }
        else if (isIterGroup())
        {
            asIterGroup();
        }
        else
        {
            throw Err.errM(this);
        }
    }

    public String toString ()
    {
        // Writes the variant name around the payload's own string, in the form forEntity(...) or
        // iterGroup(...).
        if      (isForEntity())
        {
            return new StringBuffer().append("forEntity(").append(asForEntity()).append(")").toString();
        }
        else if (isIterGroup())
        {
            return new StringBuffer().append("iterGroup(").append(asIterGroup()).append(")").toString();
        }
        else
        {
            throw SchemaException.err();
        }
    }

    public boolean eq (GroupByForExpr obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (this == obj)
        {
            return true;
        }

        // Values are equal only when their tags match and their payloads are equal by equals. A
        // ForEntity value and an IterGroupExpr value therefore never compare equal.
        return ((this.variant == obj.variant) && ((this.value == null) ? (obj.value == null) : (obj.value != null && this.value.equals(obj.value))));
    }

    public boolean equals (Object obj)
    {
        return (obj instanceof GroupByForExpr) && eq((GroupByForExpr) obj);
    }

    public int hashCode ()
    {
        if (hash == 0)
        {
            // The seed depends on the tag. Variant 0 gives 0*(0-79)+1601 = 1601, and variant 1
            // gives 1*(1-79)+1601 = 1523, so the two variants start from different seeds before
            // the payload hash is XORed in.
            int tmpHash = ((variant * (variant - 79)) + 1601);

            if (this.value != null)
            {
                tmpHash ^= this.value.hashCode();
            }
            else
            {
                tmpHash ^= TYPE_HASH;
            }

            // A zero result is replaced by TYPE_HASH so the zero check above sees the value as
            // computed and does not redo the work on every call.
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
        // The anonymous traverser reads the enclosing instance on each call. Its names forEntity
        // and iterGroup are the same strings Constr accepts, so traversal output can be fed back
        // into construction.
        return new VariantTraverser()
        {
            public SchemaTraverser tryGetValue ()
            {
                if      (GroupByForExpr.this.isForEntity())
                {
                    return GroupByForExpr.this.asForEntity();
                }
                else if (GroupByForExpr.this.isIterGroup())
                {
                    return GroupByForExpr.this.asIterGroup();
                }
                else
                {
                    throw SchemaException.err();
                }
            }

            public String getVariantName ()
            {
                if      (GroupByForExpr.this.isForEntity())
                {
                    return "forEntity";
                }
                else if (GroupByForExpr.this.isIterGroup())
                {
                    return "iterGroup";
                }
                else
                {
                    throw SchemaException.err();
                }
            }
        };
    }

    /**
     * Builder for one GroupByForExpr. chosen stays -1 until a variant name is given, then records
     * 0 or 1 and decides which nested constructor done disposes.
     */
    public static class Constr
    {
        private ForEntity.Constr         forEntityConstr = null;
        private IterGroupExpr.Constr     iterGroupConstr = null;

        private int chosen;

        private GroupByForExpr  resultOrNull;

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
                    // Only one variant may be chosen per builder; a second call fails this check.
                    // The returned untyped constructor is the one whose result done later
                    // collects.
                    SchemaException.ensure(chosen == -1);

                    if      (variantName.equals("forEntity"))
                    {
                        chosen = 0;
                        forEntityConstr = ForEntity.constructor();
                        return forEntityConstr.asUntyped();
                    }
                    else if (variantName.equals("iterGroup"))
                    {
                        chosen = 1;
                        iterGroupConstr = IterGroupExpr.constructor();
                        return iterGroupConstr.asUntyped();
                    }
                    {
                        // Reached only when the name matches neither variant.
                        throw SchemaException.err();
                    }
                }

                public void untypedVariantConstr (String variantName)
                {
                    // No variant of this type is untyped, so every call ends in the error below.
                    SchemaException.ensure(chosen == -1);
                    {
                        throw SchemaException.err();
                    }
                }

                public void done ()
                {
                    // A second call to done fails here. If no variant was chosen, chosen is still
                    // -1 and the default branch raises the error.
                    SchemaException.ensure(resultOrNull == null);

                    switch (chosen)
                    {
                        case 0:
                        {
                            resultOrNull = GroupByForExpr.createForEntity(forEntityConstr.dispose());
                            break;
                        }
                        case 1:
                        {
                            resultOrNull = GroupByForExpr.createIterGroup(iterGroupConstr.dispose());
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

        public GroupByForExpr dispose ()
        {
            // resultOrNull is set only by done, so this call belongs after done.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor ()
    {
        return new Constr();
    }
}
