/*
 * Represents an XML primary key as a two-way tagged union: an attribute name ("attr", variant 0)
 * or an element name ("elem", variant 1), each carrying a non-null String. The factories fix the
 * variant, and the is/as accessors test it and unwrap the value, failing on the wrong variant. The
 * traverser exposes the variant name and a string value. Constr rebuilds an instance from a
 * variant name and a SimpleConstr, and it must be finished with done before dispose.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.err.SchemaException;

/**
 * @immutable
 */
public class XMLPrimKey
    extends schema.runtime.accessors.traversers.SchemaTraverser
    implements schema.runtime.datatypes.ImmObject
{
    public static final schema.runtime.types.Schema SCHEMA = lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "XMLPrimKey";

    /**
     * Used as the fallback when a computed hash is zero.
     */
    private static final int TYPE_HASH = -1188894238;

    /* IMMUTABLE _______________________________________________ */

    private final int variant;
    /**
     * variant is 0 for attr and 1 for elem; value is always a non-null String.
     */
    private final Object value; // value of the chosen variant

    /* Ctor, create() __________________________________________ */

    private XMLPrimKey(int variant, Object value) {
        // Because of this check, both factories reject a null string.
        SchemaException.ensure(value != null);

        this.variant = variant;
        this.value = value;
    }

    /* Factory Methods ______________________________________________ */

    /**
     * @notnull
     */
    public static XMLPrimKey createAttr(java.lang.String value) {
        return new XMLPrimKey(0, value);
    }

    /**
     * @notnull
     */
    public static XMLPrimKey createElem(java.lang.String value) {
        return new XMLPrimKey(1, value);
    }

    /* Match ___________________________________________________ */

    public boolean isAttr() {
        return this.variant == 0;
    }

    public java.lang.String asAttr() {
        // Fails on the wrong variant instead of returning the other variant's string.
        SchemaException.ensure( isAttr() );
        return (java.lang.String) this.value;
    }

    public boolean isElem() {
        return this.variant == 1;
    }

    public java.lang.String asElem() {
        SchemaException.ensure( isElem() );
        return (java.lang.String) this.value;
    }

    public void match() {
        if(isAttr()) {
            return;
        }
        if(isElem()) {
            return;
        }
        throw ocean.common.Err.errM(this);
    }

    public void matchUnpack() {
        if(isAttr()) {
            asAttr();
            return;
        }
        if(isElem()) {
            asElem();
            return;
        }
        throw ocean.common.Err.errM(this);
    }

    /* toString() ______________________________________________ */

    @Override
    public String toString() {
        // For example, createAttr("id") prints as attr(id).
        if(isAttr()) {
            return "attr(" + asAttr() + ")";
        }
        if(isElem()) {
            return "elem(" + asElem() + ")";
        }
        throw SchemaException.err();
    }

    /* Equality/Hash _____________________________________________ */

    public boolean eq(XMLPrimKey obj) {
        if( obj == null )         return false;
        if( this == obj )         return true;

        // The variant must match first, so attr("x") and elem("x") are unequal.
        return this.variant == obj.variant &&
            (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof XMLPrimKey && eq((XMLPrimKey) obj);
    }

    private int hash = 0;

    @Override
    public int hashCode() {
        if( hash == 0 ) {
            int h;

            // Gives a per-variant seed: variant 0 yields 1601 and variant 1 yields 1*(1-79)+1601 =
            // 1523. That seed is then XORed with the string's hash.
            h = variant * (variant - 79) + 1601;

            if( this.value != null ) { h ^= this.value.hashCode(); } else { h ^= TYPE_HASH; }

            // Zero is reserved as the "not computed" marker of the cache, so it is replaced by
            // TYPE_HASH.
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
    }

    /* Accessors/Traversers ____________________________________ */

    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    @Override
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        return new schema.runtime.accessors.traversers.VariantTraverser() {

            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                // Wraps the carried string in a simple-value traverser; both branches differ only
                // in the accessor used.
                if (XMLPrimKey.this.isAttr()) {
                    return new schema.runtime.accessors.traversers.SchemaTraverser() {

                        @Override
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createString(XMLPrimKey.this.asAttr());
                        }
                        
                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }

                    };
                }

                if (XMLPrimKey.this.isElem()) {
                    return new schema.runtime.accessors.traversers.SchemaTraverser() {

                        @Override
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                            return schema.runtime.accessors.types.SimpleVal.createString(XMLPrimKey.this.asElem());
                        }
                        
                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }

                    };
                }

                throw SchemaException.err();
            }

            @Override
            public java.lang.String getVariantName() {
                // Returns the same names that typedVariantConstr accepts.
                if (XMLPrimKey.this.isAttr()) {
                    return "attr";
                }

                if (XMLPrimKey.this.isElem()) {
                    return "elem";
                }

                throw SchemaException.err();
            }

        };
    }

    /* Constructor/Populate ____________________________________ */

    public static class Constr {

        private schema.runtime.accessors.constructors.SimpleConstr attrConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr elemConstr = null;

        /**
         * chosen stays -1 until a variant name is accepted; resultOrNull is set by done and read
         * by dispose.
         */
        private int chosen = -1;
        private XMLPrimKey resultOrNull = null;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {

                @Override
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {
                    // A variant can be chosen only once per Constr. Any name other than "attr" or
                    // "elem" throws.
                    SchemaException.ensure(chosen == -1);

                    if (variantName.equals("attr")) {
                        chosen = 0;
                        attrConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return attrConstr;
                    }
                    if (variantName.equals("elem")) {
                        chosen = 1;
                        elemConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return elemConstr;
                    }

                    throw SchemaException.err();
                }

                @Override
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Every call fails, since both variants carry a value.
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // Runs once; the chosen variant's SimpleConstr is disposed and converted with
                    // asString. If no variant was chosen, this throws.
                    SchemaException.ensure(resultOrNull == null);

                    switch (chosen) {
                        case 0: resultOrNull = XMLPrimKey.createAttr(attrConstr.dispose().asString()); break;
                        case 1: resultOrNull = XMLPrimKey.createElem(elemConstr.dispose().asString()); break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        public XMLPrimKey dispose() {
            // Fails if done has not produced a result yet.
            SchemaException.errN(resultOrNull);
            return resultOrNull;

        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
