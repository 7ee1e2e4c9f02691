/*
 * Holds an immutable value that is either a string or a DataErrorInfo, tagged by an int variant (0
 * string, 1 err) and created through createString or createErr. Callers test with isString/isErr
 * and unwrap with asString/asErr, which fail through SchemaException.ensure on the wrong variant.
 * The schema runtime reads instances through schemaVariantTrav, which reports the variant name and
 * its payload. It builds them through Constr: typedVariantConstr chooses the variant and hands
 * back a sub-constructor, done turns that sub-constructor's result into an instance, and dispose
 * returns it.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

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

public class StringOrError extends SchemaTraverser implements ImmObject {

    public final static Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public final static String TYPE_NAME = "StringOrError";
    final private static int TYPE_HASH = -343380876;


    /**
     * Cached hashCode; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    /**
     * 0 for the string variant, 1 for the err variant; every is/as pair tests this number.
     */
    final private int variant;
    final private Object value;

    /**
     * Private, so the two factories are the only way to pick a variant; a null payload is rejected
     * here.
     */
    private StringOrError(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static StringOrError createString(String value) {
        return new StringOrError(0, value);
    }

    public static StringOrError createErr(DataErrorInfo value) {
        return new StringOrError(1, value);
    }

    public boolean isString() {
        return variant == 0;
    }

    public String asString() {
        SchemaException.ensure(isString());
        return (String) value;
    }

    public boolean isErr() {
        return variant == 1;
    }

    public DataErrorInfo asErr() {
        SchemaException.ensure(isErr());
        return (DataErrorInfo) value;
    }

    /**
     * Only checks that the variant is one of the two known ones and throws Err.errM with this
     * value otherwise; nothing is unpacked.
     */
    public void match() {
        if (this.isString()) {
            return;
        }
        if (this.isErr()) {
            return;
        }
        throw Err.errM(this);
    }

    /**
     * Like match, but it also calls the accessor of the present variant, so that accessor's
     * variant check runs too.
     */
    public void matchUnpack() {
        if (this.isString()) {
            this.asString();
        } else if (this.isErr()) {
            this.asErr();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prints the variant name around the payload, e.g. a string value abc gives string(abc).
     */
    public String toString() {
        if (this.isString()) {
            return "string("+this.asString()+")";
        }
        if (this.isErr()) {
            return "err("+this.asErr()+")";
        }
        throw SchemaException.err();
    }

    public boolean eq(StringOrError obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Equal only when both variant and payload match; payloads are compared with equals, so
        // two separately created string(abc) values are equal.
        return (this.variant == obj.variant) && (this.value == null ? obj.value == null : (obj.value == null ? false : this.value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return (obj instanceof StringOrError) && this.eq((StringOrError) obj);
    }

    public int hashCode() {
        if (this.hash == 0) {
            // Seeds the hash from the variant: 0 gives 0*(-79)+1601 = 1601 and 1 gives
            // 1*(-78)+1601 = 1523, so the same payload under different variants usually hashes
            // differently.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            } else {
                h ^= 0xeb886c74;
            }
            // A result of 0 would look uncomputed and be recalculated on every call, so TYPE_HASH
            // is stored instead.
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
                // A string has no traverser of its own, so it is wrapped in one that reports a
                // simple value; the error payload is already a SchemaTraverser and is returned as
                // it is.
                if (isString()) {
                    return new SchemaTraverser() {

                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asString());
                        }

                        public boolean schemaIsSimple() { return true; }};
                }
                if (isErr()) {
                    return asErr();
                }
                throw SchemaException.err();

            }


            @Override
            public String getVariantName() {
                if (isString()) { return "string"; }
                if (isErr()) { return "err"; }
                throw SchemaException.err();

            }};
    }

    /**
     * Builds an instance step by step for the schema runtime; chosen records which variant
     * typedVariantConstr started, and resultOrNull holds the finished value once done has run.
     */
    static public class Constr {


        private SimpleConstr stringConstr = null;
        private DataErrorInfo.Constr errConstr = null;

        private int chosen = -1; // -1 unknown, 0 string, 1 err
        private StringOrError resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {

                @Override
                public UntypedConstr typedVariantConstr(String variantName) {
                    // A variant may be chosen only once per Constr; a second call fails here.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("string")) {
                        chosen = 0;
                        stringConstr = SimpleConstr.create();
                        return stringConstr;
                    }
                    if (variantName.equals("err")) {
                        chosen = 1;
                        errConstr = DataErrorInfo.constructor();
                        return errConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }

                @Override
                public void untypedVariantConstr(String variantName) {
                    // Both variants carry a payload, so no variant can be chosen without a
                    // sub-constructor and this call always throws.
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // done may run only once; it reads the chosen sub-constructor's result, so the
                    // payload must be complete first.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = StringOrError.createString(stringConstr.dispose().asString());
                            break;
                        case 1:
                            resultOrNull = StringOrError.createErr(errConstr.dispose());
                            break;

                        default:
                            // Reached when done is called before any variant was chosen.
                            throw SchemaException.err();
                    }
                }};
        }

        /**
         * Returns the value built by done, so done must be called on the untyped constructor
         * first.
         */
        public StringOrError dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    static public final Constr constructor() {
        return new Constr();
    }
}
