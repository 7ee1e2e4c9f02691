/*
 * Holds an immutable value that is either a StringOrNullArray (the noErr variant, 0) or a
 * DataErrorInfo (the err variant, 1), created through createNoErr or createErr. Callers test with
 * isNoErr/isErr and unwrap with asNoErr/asErr, which fail through SchemaException.ensure on the
 * wrong variant. Both payloads are already schema traversers, so schemaVariantTrav returns them as
 * they are. Constr builds a value by choosing a variant with typedVariantConstr, filling the
 * returned array or error constructor, and then calling done and dispose.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class StringOrNullArrayOrError extends SchemaTraverser implements ImmObject {

    public final static Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public final static String TYPE_NAME = "StringOrNullArrayOrError";
    final private static int TYPE_HASH = 1630567047;


    /**
     * Cached hashCode; 0 marks it as not yet computed.
     */
    private int hash = 0;
    final private int variant;
    final private Object value;

    /**
     * Null payloads are refused, so an empty result has to be given as an empty array.
     */
    private StringOrNullArrayOrError(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static StringOrNullArrayOrError createNoErr(StringOrNullArray value) {
        return new StringOrNullArrayOrError(0, value);
    }

    public static StringOrNullArrayOrError createErr(DataErrorInfo value) {
        return new StringOrNullArrayOrError(1, value);
    }

    public boolean isNoErr() {
        return variant == 0;
    }

    public StringOrNullArray asNoErr() {
        SchemaException.ensure(isNoErr());
        return (StringOrNullArray) value;
    }

    public boolean isErr() {
        return variant == 1;
    }

    public DataErrorInfo asErr() {
        SchemaException.ensure(isErr());
        return (DataErrorInfo) value;
    }

    /**
     * Throws Err.errM only if the variant is neither noErr nor err; it unpacks nothing.
     */
    public void match() {
        if (this.isNoErr()) {
            return;
        }
        if (this.isErr()) {
            return;
        }
        throw Err.errM(this);
    }

    /**
     * Also runs the accessor of the present variant, so that accessor's ensure check executes.
     */
    public void matchUnpack() {
        if (this.isNoErr()) {
            this.asNoErr();
        } else if (this.isErr()) {
            this.asErr();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prints noErr(...) with the array's own text, e.g. noErr([string(a), null]), or err(...) with
     * the error's text.
     */
    public String toString() {
        if (this.isNoErr()) {
            return "noErr("+this.asNoErr()+")";
        }
        if (this.isErr()) {
            return "err("+this.asErr()+")";
        }
        throw SchemaException.err();
    }

    public boolean eq(StringOrNullArrayOrError obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Equality needs the same variant and equal payloads; for noErr the two arrays are
        // compared with StringOrNullArray.equals.
        return (this.variant == obj.variant) && (this.value == null ? obj.value == null : (obj.value == null ? false : this.value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return (obj instanceof StringOrNullArrayOrError) && this.eq((StringOrNullArrayOrError) obj);
    }

    public int hashCode() {
        if (this.hash == 0) {
            // The seed is 1601 for noErr and 1*(-78)+1601 = 1523 for err, before the payload hash
            // is XORed in.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            } else {
                h ^= 0x61307a87;
            }
            // A zero result is replaced by TYPE_HASH so the cache is not recomputed on every call.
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
                // StringOrNullArray and DataErrorInfo are traversers themselves, so no wrapping is
                // needed, unlike a plain string.
                if (isNoErr()) {
                    return asNoErr();
                }
                if (isErr()) {
                    return asErr();
                }
                throw SchemaException.err();

            }


            @Override
            public String getVariantName() {
                if (isNoErr()) { return "noErr"; }
                if (isErr()) { return "err"; }
                throw SchemaException.err();

            }};
    }

    /**
     * chosen tells done which sub-constructor to read; resultOrNull stays null until done has run.
     */
    static public class Constr {


        private StringOrNullArray.Constr noErrConstr = null;
        private DataErrorInfo.Constr errConstr = null;

        private int chosen = -1; // -1 unknown, 0 noErr, 1 err
        private StringOrNullArrayOrError resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {

                @Override
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("noErr")) {
                        chosen = 0;
                        // The array constructor must receive its own done before this done runs,
                        // because its dispose refuses an unfinished array.
                        noErrConstr = StringOrNullArray.constructor();
                        return noErrConstr.asUntyped();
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
                    // Both variants carry a payload, so choosing one without a sub-constructor
                    // always throws.
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // done may run only once; with no variant chosen it falls through to the
                    // default branch and throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = StringOrNullArrayOrError.createNoErr(noErrConstr.dispose());
                            break;
                        case 1:
                            resultOrNull = StringOrNullArrayOrError.createErr(errConstr.dispose());
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }};
        }

        /**
         * Returns what done built, so done must be called on the untyped constructor first.
         */
        public StringOrNullArrayOrError dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    static public final Constr constructor() {
        return new Constr();
    }
}
