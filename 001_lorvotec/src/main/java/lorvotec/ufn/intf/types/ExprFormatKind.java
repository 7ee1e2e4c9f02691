/*
 * Represents how an expression's value is formatted, as an immutable tagged union of six cases:
 * plain with no payload, and datetime, number, price, percent and enum, each carrying a format
 * object. An int tag picks the case and a single value field holds its payload, so every isX/asX
 * pair reads the same two fields and each asX refuses a wrong tag. Instances come from the create
 * and mk factories or from Constr, which a schema reader drives by naming one variant, filling the
 * returned sub-constructor, calling done() and then dispose(). schemaVariantTrav exposes the same
 * case name and payload to generic schema code.
 */
package lorvotec.ufn.intf.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExprFormatKind extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "ExprFormatKind";

    /**
     * Mixed into hashCode for the payload-free case, and used instead of the computed hash when
     * that comes out zero.
     */
    private static final int TYPE_HASH = -472053728;

    /**
     * Lazily computed hash where zero means not yet computed, which is why hashCode never stores
     * zero.
     */
    private int hash = 0;

    /**
     * plain has no payload, so this one shared instance is returned by every createPlain call.
     */
    private static final ExprFormatKind CONST_PLAIN = new ExprFormatKind(0);

    /**
     * Tag from 0 to 5 in the order plain, datetime, number, price, percent, enum; the isX tests,
     * Constr's chosen codes and the hash seed all rely on these numbers.
     */
    private final int variant;

    /**
     * Payload for tags 1 to 5 and null only for plain; its runtime class must match the tag
     * because each asX casts it.
     */
    private final Object value;

    /**
     * Used only for the payload-free plain case.
     */
    private ExprFormatKind(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private ExprFormatKind(int variant, Object value) {
        // Rejects a null payload, so value is null exactly when the tag is plain, which eq and
        // hashCode rely on.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ExprFormatKind createPlain() {
        return CONST_PLAIN;
    }

    public static ExprFormatKind createDatetime(DateFormat value) {
        return new ExprFormatKind(1, value);
    }

    /**
     * number and percent both carry a BaseNumberFormat and only the tag tells them apart, so the
     * same payload under tags 2 and 4 gives two unequal objects.
     */
    public static ExprFormatKind createNumber(BaseNumberFormat value) {
        return new ExprFormatKind(2, value);
    }

    public static ExprFormatKind createPrice(PriceFormat value) {
        return new ExprFormatKind(3, value);
    }

    public static ExprFormatKind createPercent(BaseNumberFormat value) {
        return new ExprFormatKind(4, value);
    }

    public static ExprFormatKind createEnum(EnumFormat value) {
        return new ExprFormatKind(5, value);
    }

    /**
     * Each mk helper builds the payload with the payload type's own create method, then wraps it
     * in the matching variant through the create factory.
     */
    public static ExprFormatKind mkDatetime(String datetime,
                                            CalendarKind calendar,
                                            NumberFormat numberFormat) {
        return createDatetime(DateFormat.create(datetime,
                                                calendar,
                                                numberFormat));
    }

    public static ExprFormatKind mkNumber(String digtSep,
                                          int digtsAfterSep,
                                          GroupFormat grouping,
                                          NumberFormat numberFormat) {
        return createNumber(BaseNumberFormat
                                    .create(digtSep,
                                            digtsAfterSep,
                                            grouping,
                                            numberFormat));
    }

    public static ExprFormatKind mkPrice(String curency,
                                         BaseNumberFormat numer) {
        return createPrice(PriceFormat.create(curency,
                                              numer));
    }

    public static ExprFormatKind mkPercent(String digtSep,
                                           int digtsAfterSep,
                                           GroupFormat grouping,
                                           NumberFormat numberFormat) {
        return createPercent(BaseNumberFormat
                                     .create(digtSep,
                                             digtsAfterSep,
                                             grouping,
                                             numberFormat));
    }

    public static ExprFormatKind mkEnum(EnumValues values,
                                        EnumDefault defaultValue) {
        return createEnum(EnumFormat
                                  .create(values,
                                          defaultValue));
    }

    public boolean isPlain() {
        return (variant == 0);
    }

    public boolean isDatetime() {
        return (variant == 1);
    }

    public DateFormat asDatetime() {
        // Fails on any other tag before the cast, so callers test isDatetime first; every other
        // asX accessor follows the same rule.
        SchemaException.ensure(isDatetime());
        return (DateFormat) this.value;
    }

    public boolean isNumber() {
        return (variant == 2);
    }

    public BaseNumberFormat asNumber() {
        SchemaException.ensure(isNumber());
        return (BaseNumberFormat) this.value;
    }

    public boolean isPrice() {
        return (variant == 3);
    }

    public PriceFormat asPrice() {
        SchemaException.ensure(isPrice());
        return (PriceFormat) this.value;
    }

    public boolean isPercent() {
        return (variant == 4);
    }

    public BaseNumberFormat asPercent() {
        SchemaException.ensure(isPercent());
        return (BaseNumberFormat) this.value;
    }

    public boolean isEnum() {
        return (variant == 5);
    }

    public EnumFormat asEnum() {
        SchemaException.ensure(isEnum());
        return (EnumFormat) this.value;
    }

    /**
     * Checks only that the tag is one of the six known cases, throwing through Err.errM otherwise;
     * the branches themselves do nothing.
     */
    public void match() {
        if (isPlain()) {
        } else if (isDatetime()) {
        } else if (isNumber()) {
        } else if (isPrice()) {
        } else if (isPercent()) {
        } else if (isEnum()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Walks the tags like match, but each payload case also goes through its asX accessor, which
     * performs that tag's cast.
     */
    public void matchUnpack() {
        if (isPlain()) {
        } else if (isDatetime()) {
            asDatetime();
        } else if (isNumber()) {
            asNumber();
        } else if (isPrice()) {
            asPrice();
        } else if (isPercent()) {
            asPercent();
        } else if (isEnum()) {
            asEnum();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prints the variant name, with the payload's own toString in parentheses for every case
     * except plain, which prints just "plain".
     */
    public String toString() {
        if (isPlain()) {
            return "plain";
        } else if (isDatetime()) {
            return "datetime("
                    + asDatetime()
                    + ")";
        } else if (isNumber()) {
            return "number("
                    + asNumber()
                    + ")";
        } else if (isPrice()) {
            return "price("
                    + asPrice()
                    + ")";
        } else if (isPercent()) {
            return "percent("
                    + asPercent()
                    + ")";
        } else if (isEnum()) {
            return "enum("
                    + asEnum()
                    + ")";
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(ExprFormatKind obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        }
        // Tags must match first; then the payloads must both be null, as for plain, or be equal by
        // the payload's equals.
        return ((variant == obj.variant)
                && ((this.value == null)
                    ? (obj.value == null)
                    : ((obj.value != null)
                       && (this.value.equals(obj.value)))));
    }

    /**
     * Delegates to eq so that equals and hashCode read the same two fields, the tag and the
     * payload.
     */
    public boolean equals(Object obj) {
        return ((obj instanceof ExprFormatKind)
                && eq((ExprFormatKind) obj));
    }

    public int hashCode() {
        if (hash == 0) {
            // Tag-dependent seed: variant 0 gives 0*(-79)+1601 = 1601, variant 2 gives
            // 2*(-77)+1601 = 1447 and variant 4 gives 4*(-75)+1601 = 1301, so number and percent
            // with the same payload usually hash apart.
            int h = (variant * (variant - 79)) + 1601;
            if (value != null)
                h ^= this.value.hashCode();
            else
                h ^= TYPE_HASH;
            // A zero result is swapped for TYPE_HASH; otherwise the zero check above would
            // recompute on every call.
            hash = ((h == 0)
                    ? TYPE_HASH
                    : h);
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    /**
     * Gives generic schema code the case name and payload; plain reports a null payload because it
     * carries none.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isPlain()) {
                    return null;
                } else if (isDatetime()) {
                    return asDatetime();
                } else if (isNumber()) {
                    return asNumber();
                } else if (isPrice()) {
                    return asPrice();
                } else if (isPercent()) {
                    return asPercent();
                } else if (isEnum()) {
                    return asEnum();
                } else {
                    throw SchemaException.err();
                }
            }

            public String getVariantName() {
                if (isPlain()) {
                    return "plain";
                } else if (isDatetime()) {
                    return "datetime";
                } else if (isNumber()) {
                    return "number";
                } else if (isPrice()) {
                    return "price";
                } else if (isPercent()) {
                    return "percent";
                } else if (isEnum()) {
                    return "enum";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

    /**
     * Builds an ExprFormatKind step by step for a schema reader; of the payload sub-constructors
     * below, only the one for the chosen tag is ever set.
     */
    public static class Constr {

        private DateFormat.Constr datetimeConstr = null;
        private BaseNumberFormat.Constr numberConstr = null;
        private PriceFormat.Constr priceConstr = null;
        private BaseNumberFormat.Constr percentConstr = null;
        private EnumFormat.Constr enumConstr = null;

        /**
         * Stays -1 until a variant is picked, then holds the same tag numbers as the variant
         * field; any second pick fails the ensure checks.
         */
        private int chosen = -1;

        /**
         * Set once by done() and handed out by dispose().
         */
        private ExprFormatKind resultOrNull = null;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                    // Handles the five cases that have a payload: it records the tag and returns
                    // the untyped view of a fresh sub-constructor, which the caller must fill
                    // before done(). An unknown name, or plain, throws.
                    public UntypedConstr typedVariantConstr(String variantName) {
                        SchemaException.ensure(Constr.this.chosen == -1);
                        if (variantName.equals("datetime")) {
                            Constr.this.chosen = 1;
                            Constr.this.datetimeConstr = DateFormat.constructor();
                            return Constr.this.datetimeConstr.asUntyped();
                        } else if (variantName.equals("number")) {
                            Constr.this.chosen = 2;
                            Constr.this.numberConstr = BaseNumberFormat.constructor();
                            return Constr.this.numberConstr.asUntyped();
                        } else if (variantName.equals("price")) {
                            Constr.this.chosen = 3;
                            Constr.this.priceConstr = PriceFormat.constructor();
                            return Constr.this.priceConstr.asUntyped();
                        } else if (variantName.equals("percent")) {
                            Constr.this.chosen = 4;
                            Constr.this.percentConstr = BaseNumberFormat.constructor();
                            return Constr.this.percentConstr.asUntyped();
                        } else if (variantName.equals("enum")) {
                            Constr.this.chosen = 5;
                            Constr.this.enumConstr = EnumFormat.constructor();
                            return Constr.this.enumConstr.asUntyped();
                        } else {
                            throw SchemaException.err();
                        }
                    }

                    // Only plain has no payload, so it is the only name accepted here.
                    public void untypedVariantConstr(String variantName) {
                        SchemaException.ensure(Constr.this.chosen == -1);
                        if (variantName.equals("plain")) {
                            Constr.this.chosen = 0;
                        } else {
                            throw SchemaException.err();
                        }
                    }

                    public void done() {
                        // Stops a second done() from rebuilding and replacing the result.
                        SchemaException.ensure(Constr.this.resultOrNull == null);
                        // Disposes the chosen tag's sub-constructor into its payload; if no
                        // variant was picked, chosen is still -1 and the default case throws.
                        switch (Constr.this.chosen) {
                        case 0:
                            Constr.this.resultOrNull = ExprFormatKind.createPlain();
                            break;
                        case 1:
                            Constr.this.resultOrNull = ExprFormatKind.createDatetime(Constr.this.datetimeConstr.dispose());
                            break;
                        case 2:
                            Constr.this.resultOrNull = ExprFormatKind.createNumber(Constr.this.numberConstr.dispose());
                            break;
                        case 3:
                            Constr.this.resultOrNull = ExprFormatKind.createPrice(Constr.this.priceConstr.dispose());
                            break;
                        case 4:
                            Constr.this.resultOrNull = ExprFormatKind.createPercent(Constr.this.percentConstr.dispose());
                            break;
                        case 5:
                            Constr.this.resultOrNull = ExprFormatKind.createEnum(Constr.this.enumConstr.dispose());
                            break;
                        default:
                            throw SchemaException.err();
                        }
                    }
                };
        }

        /**
         * Call only after done(); the result is passed through SchemaException.errN before it is
         * returned.
         */
        public ExprFormatKind dispose() {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
