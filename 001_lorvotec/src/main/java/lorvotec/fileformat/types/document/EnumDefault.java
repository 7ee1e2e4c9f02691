/*
 * Represents an immutable choice between no default and a string default. Instances come from
 * createNone, which always returns one shared instance, or from createValue, and callers read them
 * through isNone, isValue and asValue. The same case tag drives equality, the cached hash,
 * toString and the schema variant traverser, which reports the names "none" and "value". The
 * nested Constr builds an instance from a schema walk: one variant call picks the case, done
 * assembles the result, and dispose returns it.
 */
package lorvotec.fileformat.types.document;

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

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "EnumDefault";
    /**
     * Mixed into the hash of the none case, which has no value to hash, and stored instead of a
     * computed hash of zero.
     */
    private static final int TYPE_HASH = -693760544;

    /**
     * Lazily cached hash; zero means not yet computed, which is why hashCode never stores zero.
     */
    private int hash = 0;

    private final static EnumDefault CONST_NONE = new EnumDefault(0);

    /**
     * Case tag: 0 for none, 1 for value; match, toString and the traverser throw on any other tag.
     */
    private final int variant;
    private final Object value;

    private EnumDefault(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private EnumDefault(int variant, Object value) {
        // Only the value case uses this constructor, so a non-null value here and a null value in
        // CONST_NONE keep the two cases apart.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static EnumDefault createNone() {
        return CONST_NONE;
    }

    public static EnumDefault createValue(String value) {
        return new EnumDefault(1, value);
    }

    public boolean isNone() {
        return variant == 0;
    }

    public boolean isValue() {
        return variant == 1;
    }

    public String asValue() {
        // Calling this on the none case fails the check instead of returning null.
        SchemaException.ensure(isValue());
        return ((String)(value));
    }

    /**
     * Walks the cases without acting on them; the final branch rejects a tag other than 0 or 1.
     */
    public void match() {
        if (isNone()) {
        } else if (isValue()) {
        } else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if (isNone()) {
        } else if (isValue()) {
            // The value is read only so that the check inside asValue runs; the result is dropped.
            asValue();        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isNone()) {
            return "none";
        }
        if (isValue()) {
            return "value(" + asValue() + ")";
        }
        throw SchemaException.err();
    }

    public boolean eq(EnumDefault obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Equal when the tags match and the values are both null or equal; only none has a null
        // value, so two none instances always compare equal.
        return this.variant == obj.variant && (this.value == null ? obj.value == null 
                : (obj.value == null ? false : this.value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof EnumDefault && eq((EnumDefault)(obj));
    }

    public int hashCode() {
        if (hash == 0) {
            // Tag seed: variant 0 gives 0*(0-79)+1601 = 1601 and variant 1 gives 1*(1-79)+1601 =
            // 1523; the value's hash, or TYPE_HASH for none, is then XORed in.
            int h = (variant * (variant - 79) + 1601);
            h ^= (this.value != null ? this.value.hashCode() 
                : TYPE_HASH);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isNone()) {
                    // None carries no payload, so the traverser reports an absent value.
                    return null;
                }
                if (isValue()) {
                    return (new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asValue());
                        }

                        public boolean schemaIsSimple() {
                            return true;
                        }
                    });
                }
                throw SchemaException.err();
            }

            public String getVariantName() {
                if (isNone()) {
                    return "none";
                }
                if (isValue()) {
                    return "value";
                }
                throw SchemaException.err();
            }
        };
    }

    public static class Constr {

        private SimpleConstr valueConstr = null;
        /**
         * Stays -1 until a variant call picks a case; a second pick is rejected.
         */
        private int chosen = -1;
        private EnumDefault resultOrNull = null;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return (new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Only "value" carries a payload, so it is the one name accepted here; the
                    // returned SimpleConstr is read back in done.
                    if (variantName.equals("value")) {
                        chosen = 1;
                        valueConstr = SimpleConstr.create();
                        return valueConstr;
                    }
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // The payload-free "none" case is chosen through this untyped call instead.
                    if (variantName.equals("none")) {
                        chosen = 0;
                        return ;
                    }
                    throw SchemaException.err();
                }

                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    // A chosen value of -1 means no variant was picked, which fails here.
                    switch (chosen) {
                        case 0:
                            resultOrNull = EnumDefault.createNone();
                            break;
                        case 1: resultOrNull
                            = EnumDefault.createValue(valueConstr.dispose()
                                .asString());
                            break;
                        default: throw SchemaException.err();
                    }
                }
            });
        }

        public EnumDefault dispose() {
            // done must have run first, otherwise resultOrNull is still null.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
