/*
 * Immutable optional wrapper around RSEntityParams, where variant 0 means none and 1 means a
 * value. None is one shared instance, and a value instance always holds a non-null map. The schema
 * runtime reads it as a variant named "none" or "value" through schemaVariantTrav. It rebuilds it
 * through Constr, which accepts exactly one variant choice, builds the result on done and returns
 * it on dispose.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSEntityParamsOption extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSEntityParamsOption";
    private static final int TYPE_HASH = -30259905;
    private int hash = 0;
    /**
     * The only none instance. createNone always returns it, so all none values are identical.
     */
    private static final RSEntityParamsOption CONST_NONE = new RSEntityParamsOption(0);
    private final int variant;
    private final Object value;

    private RSEntityParamsOption(int variant)
    {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Rejects a null payload, so isValue guarantees that asValue is non-null.
     */
    private RSEntityParamsOption(int variant, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static RSEntityParamsOption createNone() {
        return CONST_NONE;
    }

    public static RSEntityParamsOption createValue(RSEntityParams value) {
        return new RSEntityParamsOption(1, value);
    }

    public boolean isNone() {
        return this.variant == 0;
    }

    public boolean isValue() {
        return this.variant == 1;
    }

    /**
     * Fails with SchemaException when this option is none.
     */
    public RSEntityParams asValue() {
        SchemaException.ensure(this.isValue());
        return (RSEntityParams)this.value;
    }

    /**
     * Returns for both known variants and throws Err.errM for any other variant number.
     */
    public void match() {
        if (this.isNone()) return;
        if (this.isValue());
        else {
            throw Err.errM(this); }
    }

    /**
     * Checks the variant the same way as match, and also calls asValue in the value case.
     */
    public void matchUnpack() {
        if (this.isNone()) return;
        if (this.isValue())
        {
            asValue();
            return;
        }

        throw Err.errM(this);
    }

    public String toString()
    {
        if (this.isNone()) {
            return "none"; }
        if (this.isValue())
        {
            return "value(" + asValue() + ")";
        }

        throw SchemaException.err();
    }

    /**
     * The variants must match, and the payloads compare with equals, which for RSEntityParams
     * delegates to eq. None instances have a null payload.
     */
    public boolean eq(RSEntityParamsOption obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return ((this.variant == obj.variant) &&
                (this.value == null ? obj.value == null : (obj.value != null) && this.value.equals(obj.value)));
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof RSEntityParamsOption) && eq((RSEntityParamsOption)obj);
    }

    /**
     * The variant term is 1601 for none and 1*(1-79)+1601 = 1523 for a value. It is XORed with the
     * payload hash, or with TYPE_HASH for none. A zero result becomes TYPE_HASH, because zero
     * marks an empty cache.
     */
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) h ^= this.value.hashCode();
            else h ^= TYPE_HASH;
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

    public boolean schemaIsVariant()
    {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser()
        {
            // Returns null for none and the RSEntityParams traverser for a value.
            public SchemaTraverser tryGetValue()
            {
                if (RSEntityParamsOption.this.isNone()) return null;
                if (RSEntityParamsOption.this.isValue()) return RSEntityParamsOption.this.asValue();
                throw SchemaException.err();
            }

            public String getVariantName()
            {
                if (RSEntityParamsOption.this.isNone()) return "none";
                if (RSEntityParamsOption.this.isValue()) return "value";
                throw SchemaException.err();
            }
        };
    }

    /**
     * chosen is -1 until a variant is picked, then 0 or 1; done fills resultOrNull.
     */
    public static class Constr
    {
        private RSEntityParams.Constr valueConstr = null;
        private int chosen = -1;
        private RSEntityParamsOption resultOrNull = null;

        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new VariantConstr()
            {
                // Only "value" carries data; any other name, or a second choice, throws. The
                // returned constructor must be completed before done disposes it.
                public UntypedConstr typedVariantConstr(String variantName)
                {
                    SchemaException.ensure(RSEntityParamsOption.Constr.this.chosen == -1);
                    if (variantName.equals("value")) {
                        RSEntityParamsOption.Constr.this.chosen = 1;
                        RSEntityParamsOption.Constr.this.valueConstr = RSEntityParams.constructor();
                        return RSEntityParamsOption.Constr.this.valueConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }

                // Only "none" is accepted here, and only if no variant was chosen yet.
                public void untypedVariantConstr(String variantName)
                {
                    SchemaException.ensure(RSEntityParamsOption.Constr.this.chosen == -1);
                    if (variantName.equals("none")) {
                        RSEntityParamsOption.Constr.this.chosen = 0;return;
                    }
                    throw SchemaException.err();
                }

                // Builds the result from the chosen variant. Calling done with no choice throws,
                // and a second call fails the resultOrNull check.
                public void done()
                {
                    SchemaException.ensure(RSEntityParamsOption.Constr.this.resultOrNull == null);
                    switch (RSEntityParamsOption.Constr.this.chosen) {
                        case 0:
                            RSEntityParamsOption.Constr.this.resultOrNull = RSEntityParamsOption.createNone();
                            break;
                        case 1:
                            RSEntityParamsOption.Constr.this.resultOrNull = RSEntityParamsOption.createValue(RSEntityParamsOption.Constr.this.valueConstr.dispose());
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Fails through errN unless done has already produced a result.
         */
        public RSEntityParamsOption dispose()
        {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }
}
