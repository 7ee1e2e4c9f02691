/*
 * Represents a tagged union with two cases: `NoAttribute` carries an `AttributeFixerMsg`, and
 * `NoSingularLink` carries a `String`. The int `variant` selects the case, and `value` holds the
 * payload as `Object`, which the matching `as*` accessor casts back after checking the tag. For
 * the schema runtime it is a variant whose payload is either the record itself, as a struct, or a
 * simple string wrapper. The nested `Constr` lets a reader pick one case by name, fill that case's
 * sub-builder, then call `done` and `dispose` to get the value.
 */
package lorvotec.odl.intf.types.fixer;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttributesFixerMsgType
    extends SchemaTraverser
    implements ImmObject
{
    // Attributes:

    public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;
    public static final String TYPE_NAME = "AttributesFixerMsgType";

    // Private C'tor:

    private static final int TYPE_HASH = 489421712;

    private int hash = 0;

    /**
     * Tag codes are 0 for `NoAttribute` and 1 for `NoSingularLink`. They must agree across the
     * `create*` methods, the `is*` checks and `Constr.chosen`.
     */
    private final int variant;
    private final Object value;

    private AttributesFixerMsgType(int variant,
                                   Object value)
    {
        // Every instance carries a non-null payload, because both `create` methods go through this
        // check.
        SchemaException.ensure(value != null);

        this.variant = variant;
        this.value = value;
    }

    // Static constructors:

    public static AttributesFixerMsgType createNoAttribute(AttributeFixerMsg value)
    {
        return new AttributesFixerMsgType(0, value);
    }

    public static AttributesFixerMsgType createNoSingularLink(String value)
    {
        return new AttributesFixerMsgType(1, value);
    }

    // Easy construction:

    public static AttributesFixerMsgType mkNoAttribute(String entity,
                                                       String attribute)
    {
        // Builds the inner record first, so a null entity or attribute fails in
        // `AttributeFixerMsg.create` before the variant is wrapped.
        return createNoAttribute(AttributeFixerMsg.create(entity, attribute));
    }

    // Checkers / accessors:

    public boolean isNoAttribute()
    {
        return this.variant == 0;
    }

    public AttributeFixerMsg asNoAttribute()
    {
        // Asking for the wrong case fails with a `SchemaException` here instead of a
        // `ClassCastException` at the cast below.
        SchemaException.ensure(isNoAttribute());

        return (AttributeFixerMsg) value;
    }

    public boolean isNoSingularLink()
    {
        return this.variant == 1;
    }

    public String asNoSingularLink()
    {
        SchemaException.ensure(isNoSingularLink());

        return (String) value;
    }

    // Match:

    public void match()
    {
        if (isNoAttribute())
        {
            return;
        }

        if (isNoSingularLink())
        {
            return;
        }

        // The create methods only produce tags 0 and 1, so they never lead here.
        throw Err.errM(this);
    }

    /**
     * The accessor results are discarded. Calling them only re-checks the tag and performs the
     * cast.
     */
    public void matchUnpack()
    {
        if (isNoAttribute())
        {
            asNoAttribute();
        }
        else if (isNoSingularLink())
        {
            asNoSingularLink();
        }
        else
        {
            throw Err.errM(this);
        }
    }

    // Object methods:

    public String toString()
    {
        if (isNoAttribute())
        {
            return "NoAttribute(" + asNoAttribute() + ")";
        }

        if (isNoSingularLink())
        {
            return "NoSingularLink(" + asNoSingularLink() + ")";
        }

        throw SchemaException.err();
    }

    public boolean eq(AttributesFixerMsgType obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (this == obj)
        {
            return true;
        }

        // Both the tag and the payload must match. Payloads are compared with their own `equals`:
        // field by field for `AttributeFixerMsg`, by content for `String`.
        return variant == obj.variant &&
               ((value == null)
                ? obj.value == null
                : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof AttributesFixerMsgType)
               && eq((AttributesFixerMsgType) obj);
    }

    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = 0;

            // The tag term is `variant*(variant-79)+1601`, which gives 1601 for `NoAttribute` and
            // 1*(-78)+1601 = 1523 for `NoSingularLink`. It is then XORed with the payload hash.
            h += variant * (variant - 79) + 0x641;

            if (value != null)
            {
                h ^= value.hashCode();
            }
            else
            {
                h ^= TYPE_HASH;
            }

            // Zero is replaced by `TYPE_HASH` so the cache field can keep using 0 to mean "not
            // computed".
            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }

    // SchemaTraverser:

    public boolean schemaIsVariant()
    {
        return true;
    }

    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser()
        {
            public SchemaTraverser tryGetValue()
            {
                if (isNoAttribute())
                {
                    // The `NoAttribute` payload is already a `SchemaTraverser` (a struct), so it
                    // is returned as is. Only the string case needs a wrapper.
                    return asNoAttribute();
                }

                if (isNoSingularLink())
                {
                    return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav()
                        {
                            return SimpleVal.createString(AttributesFixerMsgType.this.asNoSingularLink());
                        }

                        public boolean schemaIsSimple()
                        {
                            return true;
                        }
                    };
                }

                throw SchemaException.err();
            }

            public String getVariantName()
            {
                if (isNoAttribute())
                {
                    return "NoAttribute";
                }

                if (isNoSingularLink())
                {
                    return "NoSingularLink";
                }

                throw SchemaException.err();
            }
        };
    }

    // Constructor:

    public static class Constr
    {
        private AttributeFixerMsg.Constr noAttributeConstr;
        private SimpleConstr noSingularLinkConstr;
        /**
         * Index of the chosen case, or -1 until `typedVariantConstr` picks one. `done` switches on
         * it.
         */
        private int chosen;
        private AttributesFixerMsgType resultOrNull;

        // Private, use 'constructor' static method.

        private Constr()
        {
            this.noAttributeConstr = null;
            this.noSingularLinkConstr = null;
            this.chosen = -1;
            this.resultOrNull = null;
        }

        public UntypedConstr asUntyped()
        {
            return new VariantConstr()
            {
                // VariantConstr:

                public UntypedConstr typedVariantConstr(String variantName)
                {
                    // A builder accepts one case choice only. A second call fails here.
                    SchemaException.ensure(chosen == -1);

                    if (variantName.equals("NoAttribute"))
                    {
                        chosen = 0;
                        noAttributeConstr = AttributeFixerMsg.constructor();
                        // The reader fills the nested record through this untyped builder. That
                        // builder's `done` must run before this variant's `done`, because
                        // `AttributeFixerMsg.Constr.dispose` requires it.
                        return noAttributeConstr.asUntyped();
                    }

                    if (variantName.equals("NoSingularLink"))
                    {
                        chosen = 1;
                        noSingularLinkConstr = SimpleConstr.create();
                        return noSingularLinkConstr;
                    }

                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName)
                {
                    SchemaException.ensure(chosen == -1);

                    // Both cases carry a payload, so choosing a case without one always fails. The
                    // check before it still rejects a call made after a case was chosen.
                    throw SchemaException.err();
                }

                public void done()
                {
                    // Refuses a second `done` once a result exists.
                    SchemaException.ensure(resultOrNull == null);

                    switch (chosen)
                    {
                        case 0:
                        {
                            resultOrNull =
                                createNoAttribute(noAttributeConstr.dispose());
                            break;
                        }
                        case 1:
                        {
                            // Reads the string collected by the simple sub-builder. The null check
                            // in `createNoSingularLink` then applies to it.
                            resultOrNull = createNoSingularLink(
                                noSingularLinkConstr.dispose().asString());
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

        public AttributesFixerMsgType dispose()
        {
            // Fails if `done` has not produced a result yet.
            SchemaException.errN(resultOrNull);

            return resultOrNull;
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }
}
