/*
 * Holds the value of a query argument as one of two variants: none, or a DataValueArray of
 * strings. The variant number (0 for none, 1 for value) decides how every accessor, toString, eq
 * and hashCode behaves. The nested Constr builds an instance through the schema runtime's
 * variant-constructor protocol by variant name, and schemaVariantTrav reports the same names back
 * when the value is read. Instances are never changed after construction, apart from the lazily
 * cached hash.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataValueArray;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSQueryArgValue extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "RSQueryArgValue";
    public static class Constr {
        private DataValueArray.Constr valueConstr = null;
        /**
         * -1 until a variant is named; 0 for none, 1 for value. Only one variant may be named per
         * constructor.
         */
        private int chosen = -1;
        private RSQueryArgValue resultOrNull = null;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Only value carries a payload, so it is the only name accepted here, and its
                // contents are built by the returned DataValueArray constructor.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("value")) {
                        chosen = 1;
                        valueConstr = DataValueArray.constructor();
                        return valueConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }
                // none carries no payload, so it is named without a nested constructor.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("none")) {
                        chosen = 0;
                    } else {
                        throw SchemaException.err();
                    }
                }
                // Runs once and needs a variant to have been named; for value, it disposes the
                // nested array constructor to get the payload.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0 : {
                            resultOrNull = RSQueryArgValue.createNone();
                            break;
                        }
                        case 1 : {
                            resultOrNull = RSQueryArgValue.createValue(valueConstr.dispose());
                            break;
                        }
                        default : throw SchemaException.err();
                    }
                }
            };
        }
        /**
         * resultOrNull stays null until done runs, and it is passed through SchemaException.errN
         * before being returned.
         */
        public RSQueryArgValue dispose () {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public static final Constr constructor() {
        return new Constr ();
    }

    private static final int TYPE_HASH = 1031600354;
    private int hash;

    /**
     * Shared instance returned by every createNone call, so none values are usually the same
     * object and eq returns early.
     */
    private static final RSQueryArgValue CONST_NONE =
      new RSQueryArgValue(0);
    private final int variant;
    private final Object value;

    private RSQueryArgValue(int variant) {
        this.hash = 0;
        this.variant = variant;
        this.value = null;
    }

    /**
     * The payload must be non-null; the one-argument constructor, used for none, leaves it null.
     */
    private RSQueryArgValue(
            int variant,
            Object value) {
        SchemaException.ensure(value != null);
        this.hash = 0;
        this.variant = variant;
        this.value = value;
    }

    public static RSQueryArgValue createNone() {
        return CONST_NONE;
    }

    public static RSQueryArgValue createValue(
            DataValueArray value) {
        return new RSQueryArgValue(1, value);
    }

    public boolean isNone() {
        return this.variant == 0;
    }

    public boolean isValue() {
        return this.variant == 1;
    }

    /**
     * Valid only for the value variant; it fails the ensure check otherwise.
     */
    public DataValueArray asValue() {
        SchemaException.ensure(this.isValue());
        return (DataValueArray) this.value;
    }

    /**
     * Both known variants fall through; any other variant number throws Err.errM. matchUnpack does
     * the same and also reads the payload of a value.
     */
    public void match() {
        if(this.isNone()) {
        } else if(this.isValue()) {
        } else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if(this.isNone()) {
        } else if(this.isValue()) {
            this.asValue();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if(this.isNone()) {
            return "none";
        } else if(this.isValue()) {
            return "value(" + this.asValue() + ")";
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(RSQueryArgValue obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Same variant number and equal payloads by equals; two none values both have a null
        // payload and compare equal.
        return variant == obj.variant
          && (value == null ? obj.value == null :
          obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof RSQueryArgValue && eq((RSQueryArgValue) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // The variant seed is 1601 for none and 1 * (1 - 79) + 1601 = 1523 for value; it is
            // then XORed with the payload hash, or with TYPE_HASH for none.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // none has no payload and gives null; value returns its DataValueArray as the
            // traverser.
            public SchemaTraverser tryGetValue() {
                if(isNone()) {
                    return null;
                }
                else if(isValue()) {
                    return asValue();
                }
                else {
                    throw SchemaException.err(); // illegal value for getting
                }
            }
            // Returns the same names that the constructor accepts, so a traversed value can be
            // rebuilt through Constr.
            public String getVariantName() {
                if(isNone()) {
                    return "none";
                }
                else if(isValue()) {
                    return "value";
                }
                else {
                    throw SchemaException.err(); // illegal value for getting
                }
            }
        };
    }

}
