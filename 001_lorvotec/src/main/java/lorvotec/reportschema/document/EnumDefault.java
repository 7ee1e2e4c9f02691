/*
 * Represents an optional default for an enum as an immutable value with two variants: none, or a
 * string value. Instances come from createNone, which returns one shared instance, or from
 * createValue, and the accessors check the variant tag before reading the payload. Generic schema
 * code reads the value through schemaVariantTrav and rebuilds it through Constr. Its untyped
 * constructor accepts exactly one variant choice and then done, and only after that can dispose
 * return the result.
 */
package lorvotec.reportschema.document;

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

public class EnumDefault extends SchemaTraverser implements ImmObject {
    // Variants: none, value(String)

    static final public Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    static public final String TYPE_NAME = "EnumDefault";
    /**
     * Fallback hash stored when the computed hash is 0, because 0 marks the cache as not yet
     * filled.
     */
    static final private int TYPE_H = -693760544;

    /**
     * Cached hashCode, where 0 means not computed yet. The fields it depends on are final, so the
     * cached value stays consistent.
     */
    private int hash  = 0;

    /**
     * Shared instance for the none variant. It carries no payload, so one instance serves all
     * callers and the identity shortcut in eq often succeeds for it.
     */
    static final private EnumDefault CONST_NONE = new EnumDefault(0);

    /**
     * Variant tag: 0 for none and 1 for value. Every check in the class compares against these two
     * numbers.
     */
    final private int     variant;
    final private Object  value;
    private EnumDefault(int $variant)
    {
        this.variant = $variant;
        this.value = null;
    }

    private EnumDefault(int $variant, Object $value)
    {
        // Only the value variant uses this constructor, so a null payload is rejected here. The
        // none variant keeps value null through the other constructor.
        SchemaException.ensure($value != null);
        this.variant = $variant;
        this.value = $value;
    }

    static public EnumDefault createNone()
    {
        return CONST_NONE;
    }

    static public EnumDefault createValue(String $value)
    {
        return new EnumDefault(1, $value);
    }

    public boolean isNone()
    {
        return this.variant == 0;
    }

    public boolean isValue()
    {
        return this.variant == 1;
    }

    public String asValue()
    {
        // Reading the payload of a none instance fails instead of returning null.
        SchemaException.ensure(this.isValue());
        return ((String)this.value);

    }

    /**
     * Throws through Err.errM only if the tag is neither 0 nor 1. The constructors are private and
     * are only called with 0 or 1 in this class.
     */
    public void match()
    {
        if (this.isNone()) return;
        else if (this.isValue()) return;
        else throw Err.errM(this);
    }

    /**
     * Same check as match, but for the value variant it also calls asValue, so the payload
     * assertion runs.
     */
    public void matchUnpack()
    {
        if (this.isNone()) return;
        else if (this.isValue()) asValue();
        else throw Err.errM(this);
    }

    public String toString()
    {
        if (this.isNone())return "none";
        else if (this.isValue())return new StringBuffer().append("value").append("(").append(asValue()).append(")").toString();
        else throw SchemaException.err();
    }

    public boolean eq(EnumDefault $obj)
    {
        if ($obj == null) return false;
        else if (this == $obj) return true;
        // The tags must match and the payloads are compared with String equals. Two none instances
        // both have null payloads and compare equal.
        return this.variant == $obj.variant && (this.value == null ? $obj.value == null : ($obj.value != null && this.value.equals($obj.value)));
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof EnumDefault) && eq((EnumDefault)obj);
    }

    public int hashCode()
    {
        if (hash == 0) {
            // Example: variant 0 gives 1601, and variant 1 gives 1601 + 1 * (1 - 79) = 1523. The
            // result is then XORed with the string's hash, or with a fixed constant for none.
            int h = 1601 + this.variant * (this.variant - 79);
            if (this.value != null) {
                h = h ^ this.value.hashCode();
            } else {
                h = h ^ 0xd6a60de0;
            }
            // A computed 0 would look like an empty cache and be recomputed on every call, so
            // TYPE_H is stored instead.
            hash = h == 0 ? TYPE_H : h ;
        }
        return hash;
    }

    @Override
    public boolean schemaIsVariant() { return true; }

    @Override
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser () {
            @Override
            public SchemaTraverser tryGetValue() {
                // The none variant has no payload, so the traverser reports no value. The value
                // variant wraps its string as a simple string value.
                if (isNone())return null;
                if (isValue())return new SchemaTraverser () {
                    @Override
                    public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asValue()); }
                    
                    @Override
                    public boolean schemaIsSimple() { return true; }
                };
                else throw SchemaException.err();
            }
            @Override
            public String getVariantName() {
                if (isNone())return "none";
                else if (isValue())return "value";
                else throw SchemaException.err();
            }
        };
    }

    static public class Constr
    {

        /**
         * Inner constructor for the string payload. It is set only when the value variant is
         * chosen, and it is read in done.
         */
        private SimpleConstr valueConstr = null;
        private int chosen = - 1; // 0:None, 1:Value
        private EnumDefault resultOrNull = null;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new VariantConstr () {
                @Override
                public UntypedConstr typedVariantConstr(String $variantName) {
                    // A variant may be chosen only once per constructor, so a second choice of
                    // either kind fails.
                    SchemaException.ensure(chosen == - 1);
                    // Only the value variant carries a payload, so only it is accepted through the
                    // typed path. The none variant must come through untypedVariantConstr.
                    if ($variantName.equals("value")) {
                        chosen = 1;
                        valueConstr = SimpleConstr.create();
                        return valueConstr;
                    } else throw SchemaException.err();
                }
                @Override
                public void untypedVariantConstr(String $variantName) {
                    SchemaException.ensure(chosen == - 1);
                    if ($variantName.equals("none")) {
                        chosen = 0;
                        return;
                    } else throw SchemaException.err();
                }
                @Override
                public void done() {
                    // done may run only once. Its result is built from the chosen tag, and if no
                    // choice was made (chosen is still -1) it throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen)
                    {
                        case 0: resultOrNull = EnumDefault.createNone(); break;
                        // The caller must fill the payload constructor before done, because its
                        // disposed value is read here as a string.
                        case 1: resultOrNull = EnumDefault.createValue(valueConstr.dispose().asString()); break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }
        public EnumDefault dispose()
        {
            // Returns the result built by done, so dispose belongs after done.
            SchemaException.errN(resultOrNull); return resultOrNull;
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
