/*
 * Immutable two-way variant: positive carries a Privileges value, while negative carries nothing.
 * The variant field holds 0 for positive and 1 for negative; value is null only for negative,
 * because the two-argument constructor rejects null. Readers use the is/as methods or
 * schemaVariantTrav, which names the variant and yields its payload. Builders use Constr, which
 * accepts exactly one variant name and produces the result when done is called.
 */
package lorvotec.fileformat.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
Union of privilege kinds.
<p><b>Constructors:</b>
<ul><li> positive(Privileges); </li>
<li> negative(); </li></ul>
<p><b>Destructors:</b>
<ul><li> isPositive(); </li>
<li> asPositive(); </li>
<li> isNegative(); </li>
<li>
matching:
<ul>
<li> match(); </li>
<li> matchUnpack();</li>
</ul>
</li></ul>
*/
public class PrivilegeKind extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "PrivilegeKind";
    private static final int TYPE_HASH = -653191739;
    private int hash = 0;

    private final int variant;
    private final Object value;

    /**
     * One shared negative instance; createNegative always returns it, so eq on two negatives
     * returns early on identity.
     */
    private static final PrivilegeKind CONST_NEGATIVE = new PrivilegeKind(1);

    private PrivilegeKind(int variant)
    {
        this.variant = variant;
        this.value = null;
    }

    private PrivilegeKind(int variant, Object value)
    {
        // A positive value must carry a payload, which keeps "value is null" equivalent to
        // "negative".
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static PrivilegeKind createPositive(Privileges value) { return new PrivilegeKind(0, value); }
    public static PrivilegeKind createNegative() { return CONST_NEGATIVE; }

    /**
     * Shortcut that builds the Privileges payload from its two parts and wraps it as positive.
     */
    public static PrivilegeKind mkPositive(Entities entities, FunctionRefs functions)
        { return createPositive(Privileges.create(entities, functions)); }

    public boolean isPositive() { return variant == 0; }

    public Privileges asPositive()
    {
        // Throws a schema error when called on a negative value.
        SchemaException.ensure(isPositive());
        return (Privileges)value;
    }

    public boolean isNegative() { return variant == 1; }

    /**
    Pattern matching.
    <p>
    In C these looks something like:
    <pre>
      switch (value.variant)
      {
          case tag_positive:
          {
              value.asPositive()...
              break;
          }
          case tag_negative:
          {
              ...
              break;
          }
      }
    </pre>
    */
    public void match()
    {
        // Throws only when variant is neither 0 nor 1; for every value made by the public creators
        // it does nothing.
        if (isPositive() || isNegative()) { }
        else
            throw Err.errM(this);
    }

    /**
    Pattern matching + unpacking.
    <p>
    In C these looks something like:
    <pre>
      switch (value.variant)
      {
          case tag_positive:
          {
              Privileges positive = asPositive();
              break;
          }
          case tag_negative:
          {
              ...
              break;
          }
      }
    </pre>
    */
    public void matchUnpack()
    {
        if (isPositive())
        {
            Privileges positive = asPositive();
        }
        else if (isNegative()) { }
        else
            throw Err.errM(this);
    }

    public String toString()
    {
        if (isPositive())
            return "positive(" + asPositive() + ")";
        else if (isNegative())
            return "negative";
        else
            throw SchemaException.err();
    }

    public boolean eq(PrivilegeKind obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        // Variants must match, and then payloads are compared with equals; two negatives both have
        // a null value and are equal.
        return (variant == obj.variant) &&
            ((value == null) ?
            (obj.value == null) :
            (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj)
    {
        return obj instanceof PrivilegeKind
            && eq((PrivilegeKind)obj);
    }

    public int hashCode()
    {
        if (hash == 0)
        {
            // Variant seed: positive gives 0*(0-79)+1601 = 1601, and negative gives 1*(1-79)+1601
            // = 1523. The seed is then XORed with the payload hash, or with TYPE_HASH when there
            // is no payload.
            int h = variant * (variant - 79) + 1601;
            if (this.value != null)
                h ^= this.value.hashCode();
            else
                h ^= TYPE_HASH;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant()
    {
        return true;
    }
    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser()
        {
            // Positive yields its Privileges traverser, and negative yields null because it has no
            // payload.
            public SchemaTraverser tryGetValue()
            {
                if (isPositive())
                {
                    return (SchemaTraverser)asPositive();
                }
                else
                if (isNegative())
                {
                    return null;
                }
                else
                    throw SchemaException.err();
            }

            public String getVariantName()
            {
                if (isPositive())
                    return "positive";
                else
                if (isNegative())
                    return "negative";
                else
                    throw SchemaException.err();
            }

        };
    }

    public static class Constr
    {
        private Privileges.Constr positiveConstr = null;
        /**
         * -1 until a variant is chosen, then 0 for positive or 1 for negative.
         */
        private int chosen = -1;
        private PrivilegeKind resultOrNull = null;

        private Constr() { }

        public UntypedConstr asUntyped()
        {
            return new VariantConstr()
            {
                public UntypedConstr typedVariantConstr(String variantName)
                {
                    // Only one variant may be chosen; a second choice, typed or untyped, fails
                    // here.
                    SchemaException.ensure(chosen == -1);

                    // Only positive carries a payload, so it is the only name accepted on the
                    // typed path, and it opens a nested Privileges constructor.
                    if (variantName.equals("positive"))
                    {
                        chosen = 0;
                        positiveConstr = Privileges.constructor();
                        return positiveConstr.asUntyped();
                    }
                    else
                        throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName)
                {
                    SchemaException.ensure(chosen == -1);

                    // Only negative has no payload, so it is the only name accepted on the untyped
                    // path.
                    if (variantName.equals("negative"))
                        chosen = 1;
                    else
                        throw SchemaException.err();
                }

                public void done()
                {
                    // A second done is rejected. For positive, the nested Privileges constructor
                    // must already be complete for its dispose to succeed, and done throws if no
                    // variant was chosen.
                    SchemaException.ensure(resultOrNull == null);

                    switch (chosen)
                    {
                        case 0:
                            resultOrNull = PrivilegeKind.createPositive(positiveConstr.dispose());
                            break;

                        case 1:
                            resultOrNull = PrivilegeKind.createNegative();
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        public PrivilegeKind dispose()
        {
            // Valid only after done has produced the result.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }
}
