/*
 * Holds an immutable value that is either a string or null, tagged by an int variant (0 string, 1
 * null). The null variant carries no payload, and createNull returns the one shared CONST_NULL
 * instance, while createString makes a new instance on each call. The schema runtime reads values
 * through schemaVariantTrav, where the null variant yields a null payload. It builds them through
 * Constr, which starts the string variant with typedVariantConstr and the null variant with
 * untypedVariantConstr before done and dispose produce the result.
 */
package lorvotec.odl_xml.types;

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

public class StringOrNull extends SchemaTraverser implements ImmObject {

    public final static Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public final static String TYPE_NAME = "StringOrNull";
    final private static int TYPE_HASH = 127741339;


    private int hash = 0;
    /**
     * Shared instance returned for every null value, made with the payload-free constructor, so
     * two null values from createNull are equal by identity in eq.
     */
    final private static StringOrNull CONST_NULL = new StringOrNull(1);
    final private int variant;
    final private Object value;

    /**
     * Used only for the null variant; value stays null, unlike the other constructor, which
     * refuses null.
     */
    private StringOrNull(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private StringOrNull(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static StringOrNull createString(String value) {
        return new StringOrNull(0, value);
    }

    public static StringOrNull createNull() {
        return CONST_NULL;
    }

    public boolean isString() {
        return variant == 0;
    }

    public String asString() {
        SchemaException.ensure(isString());
        return (String) value;
    }

    public boolean isNull() {
        return variant == 1;
    }

    public void match() {
        if (this.isString()) {
            return;
        }
        if (this.isNull()) {
            return;
        }
        throw Err.errM(this);
    }

    /**
     * The null branch is empty because there is no payload to unpack.
     */
    public void matchUnpack() {
        if (this.isString()) {
            this.asString();
        } else if (this.isNull()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prints string(abc) for a string abc and the bare word null for the null variant.
     */
    public String toString() {
        if (this.isString()) {
            return "string("+this.asString()+")";
        }
        if (this.isNull()) {
            return "null";
        }
        throw SchemaException.err();
    }

    public boolean eq(StringOrNull obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Two null values match through the null branch because both payloads are null; two string
        // values need equal strings.
        return (this.variant == obj.variant) && (this.value == null ? obj.value == null : (obj.value == null ? false : this.value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return (obj instanceof StringOrNull) && this.eq((StringOrNull) obj);
    }

    public int hashCode() {
        if (this.hash == 0) {
            // Variant 0 seeds 1601 and variant 1 seeds 1*(-78)+1601 = 1523; the null variant has
            // no payload hash, so a fixed constant is mixed in instead.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            } else {
                h ^= 0x79d2d9b;
            }
            // Storing 0 would mark the hash as uncomputed, so TYPE_HASH replaces it.
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

    // ------------------------------ Accessors ------------------------------

    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    @Override
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {

            @Override
            public SchemaTraverser tryGetValue() {
                if (isString()) {
                    return new SchemaTraverser() {

                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asString());
                        }

                        public boolean schemaIsSimple() { return true; }};
                }
                // The null variant has no payload, so the traverser reports the name null together
                // with a null value.
                if (isNull()) {
                    return null;
                }
                throw SchemaException.err();

            }


            @Override
            public String getVariantName() {
                if (isString()) { return "string"; }
                if (isNull()) { return "null"; }
                throw SchemaException.err();

            }};
    }

    static public class Constr {


        private SimpleConstr stringConstr = null;

        private int chosen = -1; // -1 unknown, 0 string, 1 null
        private StringOrNull resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {

                // Only the string variant has a payload and a sub-constructor; asking for null
                // here throws.
                @Override
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("string")) {
                        chosen = 0;
                        stringConstr = SimpleConstr.create();
                        return stringConstr;
                    }
                    throw SchemaException.err();
                }

                @Override
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // The null variant is chosen without a sub-constructor, since there is nothing
                    // to fill in.
                    if (variantName.equals("null")) {
                        chosen = 1;
                        return;
                    }
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // done may run only once and needs a variant chosen beforehand; for a string
                    // it reads the finished SimpleConstr value.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = StringOrNull.createString(stringConstr.dispose().asString());
                            break;
                        case 1:
                            resultOrNull = StringOrNull.createNull();
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }};
        }

        /**
         * Returns the value built by done, so done must be called on the untyped constructor
         * first.
         */
        public StringOrNull dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    static public final Constr constructor() {
        return new Constr();
    }
}
