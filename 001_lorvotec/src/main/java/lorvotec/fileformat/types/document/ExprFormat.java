/*
 * Builds an immutable tagged union over seven ways to format an expression: plain, datetimeNew,
 * deprecatedDatetime, number, price, percent and enum. Plain has no payload and is always the
 * shared CONST_PLAIN instance. The other six cases hold a non-null payload, and
 * deprecatedDatetime's payload is a bare String. Number and percent share the BaseNumberFormat
 * payload type and differ only by tag. The traverser reports the case name and payload; the nested
 * Constr rebuilds a value: untypedVariantConstr selects plain, typedVariantConstr selects any
 * other case and returns its sub-builder, and then done and dispose follow in that order.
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

public class ExprFormat extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "ExprFormat";
    
    /**
     * The same number appears as a literal in hashCode's null-payload branch; it is also the
     * replacement when a computed hash is 0.
     */
    private static final int TYPE_HASH = -693211540;
    /**
     * Cached hash, where 0 means not computed; hashCode never stores 0.
     */
    private int hash = 0;
    
    /**
     * Built through the payload-less constructor, so value is null. Both createPlain and the
     * builder's done return this instance, so every plain value from those paths is the same
     * reference.
     */
    private static final ExprFormat CONST_PLAIN = new ExprFormat(0);
    
    private final int variant;
    private final Object value;
    
    /**
     * Used only for the payload-less plain case; it skips the non-null check that the other
     * constructor performs.
     */
    private ExprFormat(int variant) {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Every case except plain must carry a payload; a null argument to any create or mk factory
     * fails here.
     */
    private ExprFormat(int variant, Object value) {
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
    }
    
    public static ExprFormat createPlain() {
        return CONST_PLAIN;
    }
    
    public static ExprFormat createDatetimeNew(DateFormat value) {
        return new ExprFormat(1, value);
    }
    
    /**
     * Unlike datetimeNew's structured DateFormat, this case keeps the date pattern as an unparsed
     * String.
     */
    public static ExprFormat createDeprecatedDatetime(String value) {
        return new ExprFormat(2, value);
    }
    
    /**
     * Number and percent take the same payload type, so the tag is the only thing that tells them
     * apart in eq, hashCode, toString and the traverser.
     */
    public static ExprFormat createNumber(BaseNumberFormat value) {
        return new ExprFormat(3, value);
    }
    
    public static ExprFormat createPrice(PriceFormat value) {
        return new ExprFormat(4, value);
    }
    
    public static ExprFormat createPercent(BaseNumberFormat value) {
        return new ExprFormat(5, value);
    }
    
    public static ExprFormat createEnum(EnumFormat value) {
        return new ExprFormat(6, value);
    }
    
    /**
     * Builds the DateFormat from its three parts and wraps it as datetimeNew.
     */
    public static ExprFormat mkDatetimeNew(String datetime, CalendarKind calendar, NumberFormat numberFormat) {
        return createDatetimeNew(DateFormat.create(datetime, calendar, numberFormat));
    }
    
    /**
     * The arguments go to BaseNumberFormat.create in the same order; mkPercent builds an identical
     * payload and differs only in the tag it applies.
     */
    public static ExprFormat mkNumber(
        String digtSep,
        int digtsAfterSep,
        GroupFormat grouping,
        NumberFormat numberFormat
    ) {
        return createNumber(
            BaseNumberFormat.create(digtSep, digtsAfterSep, grouping, numberFormat)
        );
    }
    
    /**
     * The currency string and a ready-made BaseNumberFormat are paired in a PriceFormat.
     */
    public static ExprFormat mkPrice(String curency, BaseNumberFormat numer) {
        return createPrice(PriceFormat.create(curency, numer));
    }
    
    public static ExprFormat mkPercent(
        String digtSep,
        int digtsAfterSep,
        GroupFormat grouping,
        NumberFormat numberFormat
    ) {
        return createPercent(
            BaseNumberFormat.create(digtSep, digtsAfterSep, grouping, numberFormat)
        );
    }
    
    public static ExprFormat mkEnum(EnumValues values, EnumDefault defaultValue) {
        return createEnum(EnumFormat.create(values, defaultValue));
    }
    
    /**
     * Plain has no asPlain accessor because it carries no payload to return.
     */
    public boolean isPlain() {
        return variant == 0;
    }
    
    public boolean isDatetimeNew() {
        return variant == 1;
    }
    
    /**
     * Like every as accessor here, this throws through SchemaException.ensure on a tag mismatch.
     */
    public DateFormat asDatetimeNew() {
        SchemaException.ensure(isDatetimeNew());
        return (DateFormat) this.value;
    }
    
    public boolean isDeprecatedDatetime() {
        return variant == 2;
    }
    
    public String asDeprecatedDatetime() {
        SchemaException.ensure(isDeprecatedDatetime());
        return (String) this.value;
    }
    
    public boolean isNumber() {
        return variant == 3;
    }
    
    public BaseNumberFormat asNumber() {
        SchemaException.ensure(isNumber());
        return (BaseNumberFormat) this.value;
    }
    
    public boolean isPrice() {
        return variant == 4;
    }
    
    public PriceFormat asPrice() {
        SchemaException.ensure(isPrice());
        return (PriceFormat) this.value;
    }
    
    public boolean isPercent() {
        return variant == 5;
    }
    
    public BaseNumberFormat asPercent() {
        SchemaException.ensure(isPercent());
        return (BaseNumberFormat) this.value;
    }
    
    public boolean isEnum() {
        return variant == 6;
    }
    
    public EnumFormat asEnum() {
        SchemaException.ensure(isEnum());
        return (EnumFormat) this.value;
    }
    
    /**
     * Dispatches over all seven tags and does nothing; an out-of-range tag reaches Err.errM with
     * this value.
     */
    public void match() {
        if (isPlain()) {
            return;
        } else if (isDatetimeNew()) {
            return;
        } else if (isDeprecatedDatetime()) {
            return;
        } else if (isNumber()) {
            return;
        } else if (isPrice()) {
            return;
        } else if (isPercent()) {
            return;
        } else if (isEnum()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * The plain branch is an empty statement because there is nothing to unpack; the other
     * branches bind their payloads and discard them.
     */
    public void matchUnpack() {
        if (isPlain()) {
            ;
        } else if (isDatetimeNew()) {
            DateFormat datetimeNew = asDatetimeNew();
        } else if (isDeprecatedDatetime()) {
            String deprecatedDatetime = asDeprecatedDatetime();
        } else if (isNumber()) {
            BaseNumberFormat number = asNumber();
        } else if (isPrice()) {
            PriceFormat price = asPrice();
        } else if (isPercent()) {
            BaseNumberFormat percent = asPercent();
        } else if (isEnum()) {
            EnumFormat enumValue = asEnum();
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Plain prints as the bare word plain; every other case prints as name(payload), e.g.
     * number(...) with the BaseNumberFormat's own text.
     */
    public String toString() {
        if (isPlain()) {
            return "plain";
        } else if (isDatetimeNew()) {
            return "datetimeNew(" + this.asDatetimeNew() + ")";
        } else if (isDeprecatedDatetime()) {
            return "deprecatedDatetime(" + this.asDeprecatedDatetime() + ")";
        } else if (isNumber()) {
            return "number(" + this.asNumber() + ")";
        } else if (isPrice()) {
            return "price(" + this.asPrice() + ")";
        } else if (isPercent()) {
            return "percent(" + this.asPercent() + ")";
        } else if (isEnum()) {
            return "enum(" + this.asEnum() + ")";
        } else {
            throw SchemaException.err();
        }
    }
    
    /**
     * For plain both values are null, so equality reduces to matching tags. For the other cases
     * the payloads are compared with equals, and a number and a percent with equal payloads are
     * still unequal.
     */
    public boolean eq(ExprFormat obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ExprFormat && eq((ExprFormat) obj);
    }
    
    /**
     * The base is variant*(variant-79)+1601. Plain gives 1601 and is XORed with the constant
     * because it has no payload. Number (3) gives 1373 and percent (5) gives 5*(5-79)+1601 = 1231,
     * so the same payload hashes differently under the two tags.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = this.variant * (this.variant - 79) + 1601;
            if (value != null) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ -693211540;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
    
    public boolean schemaIsVariant() {
        return true;
    }
    
    /**
     * Returns a new traverser on each call, reading this value's tag and payload live.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isPlain()) {
                    // Plain has no payload to traverse, so null is returned in place of a value
                    // traverser.
                    return null;
                } else if (isDatetimeNew()) {
                    return asDatetimeNew();
                } else if (isDeprecatedDatetime()) {
                    // The deprecated datetime String is wrapped as a simple node that yields a
                    // string SimpleVal, so the runtime can traverse it.
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {
                            return true;
                        }
                        
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asDeprecatedDatetime());
                        }
                    };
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
            
            // These names match the strings that the builder accepts: plain through
            // untypedVariantConstr, and the other six through typedVariantConstr.
            public String getVariantName() {
                if (isPlain()) {
                    return "plain";
                } else if (isDatetimeNew()) {
                    return "datetimeNew";
                } else if (isDeprecatedDatetime()) {
                    return "deprecatedDatetime";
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
     * One-shot mutable builder: chosen stays -1 until a variant is named, and only the sub-builder
     * for that case is filled; plain needs none.
     */
    public static class Constr {
        private Constr() {
            this.datetimeNewConstr = null;
            this.deprecatedDatetimeConstr = null;
            this.numberConstr = null;
            this.priceConstr = null;
            this.percentConstr = null;
            this.enumConstr = null;
            this.chosen = -1;
            this.resultOrNull = null;
        }
        
        private DateFormat.Constr datetimeNewConstr;
        private SimpleConstr deprecatedDatetimeConstr;
        private BaseNumberFormat.Constr numberConstr;
        private PriceFormat.Constr priceConstr;
        private BaseNumberFormat.Constr percentConstr;
        private EnumFormat.Constr enumConstr;
        private int chosen;
        private ExprFormat resultOrNull;
        
        /**
         * Each call returns a new VariantConstr view over this Constr's shared fields.
         */
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Naming a second variant fails, so one builder produces at most one
                    // ExprFormat.
                    SchemaException.ensure(chosen == -1);
                    
                    // Only the six payload-carrying names are accepted here; passing plain falls
                    // through to the final throw.
                    if (variantName.equals("datetimeNew")) {
                        chosen = 1;
                        datetimeNewConstr = DateFormat.constructor();
                        return datetimeNewConstr.asUntyped();
                    } else if (variantName.equals("deprecatedDatetime")) {
                        chosen = 2;
                        // The deprecated datetime is built as a simple value, and done later reads
                        // it back with asString.
                        deprecatedDatetimeConstr = SimpleConstr.create();
                        return deprecatedDatetimeConstr;
                    } else if (variantName.equals("number")) {
                        chosen = 3;
                        numberConstr = BaseNumberFormat.constructor();
                        return numberConstr.asUntyped();
                    } else if (variantName.equals("price")) {
                        chosen = 4;
                        priceConstr = PriceFormat.constructor();
                        return priceConstr.asUntyped();
                    } else if (variantName.equals("percent")) {
                        chosen = 5;
                        percentConstr = BaseNumberFormat.constructor();
                        return percentConstr.asUntyped();
                    } else if (variantName.equals("enum")) {
                        chosen = 6;
                        enumConstr = EnumFormat.constructor();
                        return enumConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }
                
                // Selects a case that has no payload; plain is the only such name, and it needs no
                // sub-builder.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    
                    if (variantName.equals("plain")) {
                        chosen = 0;
                        return;
                    } else {
                        throw SchemaException.err();
                    }
                }
                
                // done may run only once. Plain yields the shared constant, and the other cases
                // dispose their sub-builders into payloads. If done runs before any variant is
                // named, chosen is still -1 and the default branch throws.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    
                    switch (chosen) {
                    case 0: 
                        resultOrNull = ExprFormat.createPlain();
                        break;
                    case 1: 
                        resultOrNull = ExprFormat.createDatetimeNew(datetimeNewConstr.dispose());
                        break;
                    case 2: 
                        resultOrNull = ExprFormat.createDeprecatedDatetime(deprecatedDatetimeConstr.dispose().asString());
                        break;
                    case 3: 
                        resultOrNull = ExprFormat.createNumber(numberConstr.dispose());
                        break;
                    case 4: 
                        resultOrNull = ExprFormat.createPrice(priceConstr.dispose());
                        break;
                    case 5: 
                        resultOrNull = ExprFormat.createPercent(percentConstr.dispose());
                        break;
                    case 6: 
                        resultOrNull = ExprFormat.createEnum(enumConstr.dispose());
                        break;
                    default: 
                        throw SchemaException.err();
                    }
                }
            };
        }
        
        /**
         * Returns the ExprFormat made by done, after the SchemaException.errN check on it, so done
         * must run first.
         */
        public ExprFormat dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    /**
     * Returns a new, unchosen builder on each call.
     */
    public static final Constr constructor() {
        return new Constr();
    }
    
}
