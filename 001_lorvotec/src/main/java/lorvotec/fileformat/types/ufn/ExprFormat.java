/*
 * Represents a formatting choice as a tagged union. An int tag from 0 to 6 selects plain,
 * datetimeNew, deprecatedDatetime, number, price, percent or enum, and value holds that variant's
 * payload. Plain has no payload and is one shared instance, while every other variant is built
 * with a non-null payload. The is and as accessors check the tag before casting. toString, the
 * serializer and the Constr builder each map the same tags to fixed variant names in parallel
 * if-chains.
 */
package lorvotec.fileformat.types.ufn;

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
    
    public static final Schema SCHEMA = lorvotec.fileformat.types.ufn.MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "ExprFormat";
    
    private static final int TYPE_HASH = -693211540;
    
    private int hash = 0;
    
    // Shared instance for the plain variant
    private static final ExprFormat CONST_PLAIN;
    
    // fields:
    private final int variant;
    /**
     * Payload of the current variant (a DateFormat, String, BaseNumberFormat, PriceFormat or
     * EnumFormat matching the tag), or null only for plain.
     */
    private final Object value;
    
    // constructors:
    
    // --- private unchecked constructor ---
    private ExprFormat(int variant) {
        // Used only for the payload-free plain variant, which the static block creates once.
        this.variant = variant;
        this.value = null;
    }
    
    private ExprFormat(int variant, Object value) {
        // Every payload variant passes through this check, so only plain ever has a null value.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    // --- public pure constructors ---
    public static ExprFormat createPlain() { return CONST_PLAIN; }
    public static ExprFormat createDatetimeNew(DateFormat value) { return new ExprFormat(1, value); }
    public static ExprFormat createDeprecatedDatetime(String value) { return new ExprFormat(2, value); }
    public static ExprFormat createNumber(BaseNumberFormat value) { return new ExprFormat(3, value); }
    public static ExprFormat createPrice(PriceFormat value) { return new ExprFormat(4, value); }
    /**
     * Number and percent share the BaseNumberFormat payload type; only the tag, 3 or 5, tells them
     * apart.
     */
    public static ExprFormat createPercent(BaseNumberFormat value) { return new ExprFormat(5, value); }
    public static ExprFormat createEnum(EnumFormat value) { return new ExprFormat(6, value); }
    
    // --- constructors from the variant's fields ---
    public static ExprFormat mkDatetimeNew(String datetime, CalendarKind calendar, NumberFormat numberFormat) {
        // Each mk method passes the payload's fields to that payload type's create, then wraps the
        // result with the matching create method.
        return ExprFormat.createDatetimeNew(DateFormat.create(datetime, calendar, numberFormat));
    }
    public static ExprFormat mkNumber(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
        return ExprFormat.createNumber(BaseNumberFormat.create(digtSep, digtsAfterSep, grouping, numberFormat));
    }
    public static ExprFormat mkPrice(String curency, BaseNumberFormat numer) {
        return ExprFormat.createPrice(PriceFormat.create(curency, numer));
    }
    public static ExprFormat mkPercent(String digtSep, int digtsAfterSep, GroupFormat grouping, NumberFormat numberFormat) {
        return ExprFormat.createPercent(BaseNumberFormat.create(digtSep, digtsAfterSep, grouping, numberFormat));
    }
    public static ExprFormat mkEnum(EnumValues values, EnumDefault defaultValue) {
        return ExprFormat.createEnum(EnumFormat.create(values, defaultValue));
    }
    
    // match:
    public boolean isPlain() { return this.variant == 0; }
    
    public boolean isDatetimeNew() { return this.variant == 1; }
    /**
     * Throws unless the tag is 1, so the cast below never sees a payload of another type.
     */
    public DateFormat asDatetimeNew() {
        SchemaException.ensure(this.isDatetimeNew());
        return (DateFormat)value;
    }
    
    public boolean isDeprecatedDatetime() { return this.variant == 2; }
    public String asDeprecatedDatetime() {
        SchemaException.ensure(this.isDeprecatedDatetime());
        return (String)value;
    }
    
    public boolean isNumber() { return this.variant == 3; }
    public BaseNumberFormat asNumber() {
        SchemaException.ensure(this.isNumber());
        return (BaseNumberFormat)value;
    }
    
    public boolean isPrice() { return this.variant == 4; }
    public PriceFormat asPrice() {
        SchemaException.ensure(this.isPrice());
        return (PriceFormat)value;
    }
    
    public boolean isPercent() { return this.variant == 5; }
    public BaseNumberFormat asPercent() {
        SchemaException.ensure(this.isPercent());
        return (BaseNumberFormat)value;
    }
    
    public boolean isEnum() { return this.variant == 6; }
    public EnumFormat asEnum() {
        SchemaException.ensure(this.isEnum());
        return (EnumFormat)value;
    }
    
    /**
     * Dispatch template over all seven tags with empty branches; any other tag reaches Err.errM.
     */
    public void match() {
        if (isPlain()) {
        } else if (isDatetimeNew()) {
        } else if (isDeprecatedDatetime()) {
        } else if (isNumber()) {
        } else if (isPrice()) {
        } else if (isPercent()) {
        } else if (isEnum()) {
        } else {
        throw Err.errM(this); }
    }
    /**
     * Like match, but calls each variant's as accessor, which rechecks the tag and casts the
     * payload.
     */
    public void matchUnpack() {
        if (isPlain()) {
        } else if (isDatetimeNew()) {
            asDatetimeNew();
        } else if (isDeprecatedDatetime()) {
            asDeprecatedDatetime();
        } else if (isNumber()) {
            asNumber();
        } else if (isPrice()) {
            asPrice();
        } else if (isPercent()) {
            asPercent();
        } else if (isEnum()) {
            asEnum();
        } else {
        throw Err.errM(this); }
    }
    
    // string rep:
    public String toString() {
        // Renders plain as a bare name and every other variant as its name followed by the payload
        // in parentheses, e.g. price(...) with the PriceFormat's own text inside.
        if (isPlain()) {
            return "plain";
        } else if (isDatetimeNew()) {
            return "datetimeNew("+asDatetimeNew()+")";
        } else if (isDeprecatedDatetime()) {
            return "deprecatedDatetime("+asDeprecatedDatetime()+")";
        } else if (isNumber()) {
            return "number("+asNumber()+")";
        } else if (isPrice()) {
            return "price("+asPrice()+")";
        } else if (isPercent()) {
            return "percent("+asPercent()+")";
        } else if (isEnum()) {
            return "enum("+asEnum()+")";
        } else {
            throw SchemaException.err();
        }
    }
    
    // equals:
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ExprFormat) && this.eq((ExprFormat)obj);
    }
    
    public boolean eq(ExprFormat obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        // Equal only when the tags match and the payloads are equal; two plain instances match
        // through the shared-instance shortcut or because both values are null.
        return
            this.variant == obj.variant ?
                (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value))
            :
                false;
    }
    
    // hashcode
    
    @Override
    public int hashCode() {
        if (this.hash == 0) {
            // Tag-dependent seed. For tag 3 it is 3*(3-79)+1601 = 1373. For plain (tag 0) it is
            // 1601, which is then XORed with TYPE_HASH because plain has no payload.
            int h = this.variant*(this.variant-79) +1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Zero marks an uncomputed hash, so a zero result is stored as TYPE_HASH.
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
    
    // schema traverser - serializer:
    
    @Override
    public boolean schemaIsVariant() { return true; }
    
    /**
     * Serializes as a variant whose name comes from the tag. The value is the payload itself for
     * the struct payloads, a simple string wrapper for deprecatedDatetime, and null for plain.
     */
    @Override
    public VariantTraverser schemaVariantTrav() { return new VariantTraverser() {
        @Override
        public String getVariantName() {
            if (ExprFormat.this.isPlain()) {
                return "plain";
            } else if (ExprFormat.this.isDatetimeNew()) {
                return "datetimeNew";
            } else if (ExprFormat.this.isDeprecatedDatetime()) {
                return "deprecatedDatetime";
            } else if (ExprFormat.this.isNumber()) {
                return "number";
            } else if (ExprFormat.this.isPrice()) {
                return "price";
            } else if (ExprFormat.this.isPercent()) {
                return "percent";
            } else if (ExprFormat.this.isEnum()) {
                return "enum";
            } else {
                throw SchemaException.err();
            }
        }
        
        @Override
        public SchemaTraverser tryGetValue() {
            if (ExprFormat.this.isPlain()) {
                // Plain carries no value, so the serializer receives null instead of a traverser.
                return null;
            } else if (ExprFormat.this.isDatetimeNew()) {
                return ExprFormat.this.asDatetimeNew();
            } else if (ExprFormat.this.isDeprecatedDatetime()) { return new SchemaTraverser() {
                @Override
                public boolean schemaIsSimple() { return true; }
                @Override
                public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(ExprFormat.this.asDeprecatedDatetime()); }
            };
            } else if (ExprFormat.this.isNumber()) {
                return ExprFormat.this.asNumber();
            } else if (ExprFormat.this.isPrice()) {
                return ExprFormat.this.asPrice();
            } else if (ExprFormat.this.isPercent()) {
                return ExprFormat.this.asPercent();
            } else if (ExprFormat.this.isEnum()) {
                return ExprFormat.this.asEnum();
            } else {
                throw SchemaException.err();
            }
        }
    }; }
    
    // constructor:
    
    public static class Constr {
        
        // variants:
        
        private DateFormat.Constr datetimeNewConstr = null;
        /**
         * Only the sub-constructor of the chosen variant is ever assigned; the others stay null.
         */
        private SimpleConstr deprecatedDatetimeConstr = null;
        private BaseNumberFormat.Constr numberConstr = null;
        private PriceFormat.Constr priceConstr = null;
        private BaseNumberFormat.Constr percentConstr = null;
        private EnumFormat.Constr enumConstr = null;
        
        // fields:
        private int chosen = -1;
        
        // result:
        
        private ExprFormat resultOrNull = null;
        
        // lifecycle:
        
        private Constr() { }
        
        /**
         * A variant is selected exactly once, through typedVariantConstr for variants with a
         * payload or through untypedVariantConstr for plain. done then builds the result from the
         * chosen sub-constructor.
         */
        public UntypedConstr asUntyped() { return new VariantConstr() {
            
            
            @Override
            public UntypedConstr typedVariantConstr(String variantName) {
                // A second selection on the same builder throws, because chosen is already set.
                SchemaException.ensure(Constr.this.chosen == -1);
                // Each branch records the tag and returns a new sub-constructor, which the caller
                // must fill and finish before done; an unknown name throws.
                if (variantName.equals("datetimeNew")) {
                    Constr.this.chosen = 1;
                    Constr.this.datetimeNewConstr = DateFormat.constructor();
                     return Constr.this.datetimeNewConstr.asUntyped(); }
                
                if (variantName.equals("deprecatedDatetime")) {
                    Constr.this.chosen = 2;
                    Constr.this.deprecatedDatetimeConstr = SimpleConstr.create();
                     return Constr.this.deprecatedDatetimeConstr; }
                
                if (variantName.equals("number")) {
                    Constr.this.chosen = 3;
                    Constr.this.numberConstr = BaseNumberFormat.constructor();
                     return Constr.this.numberConstr.asUntyped(); }
                
                if (variantName.equals("price")) {
                    Constr.this.chosen = 4;
                    Constr.this.priceConstr = PriceFormat.constructor();
                     return Constr.this.priceConstr.asUntyped(); }
                
                if (variantName.equals("percent")) {
                    Constr.this.chosen = 5;
                    Constr.this.percentConstr = BaseNumberFormat.constructor();
                     return Constr.this.percentConstr.asUntyped(); }
                
                if (variantName.equals("enum")) {
                    Constr.this.chosen = 6;
                    Constr.this.enumConstr = EnumFormat.constructor();
                     return Constr.this.enumConstr.asUntyped(); }
                
                throw SchemaException.err();
            }
            
            @Override
            public void untypedVariantConstr(String variantName) {
                SchemaException.ensure(Constr.this.chosen == -1);
                // plain is the only untyped variant; naming a payload variant here throws, as does
                // naming plain in typedVariantConstr.
                if (variantName.equals("plain")) {
                    Constr.this.chosen = 0;
                     return ; }
                
                throw SchemaException.err();
            }
            
            @Override
            public void done() {
                // Allows only one done per builder; if no variant was chosen, tag -1 reaches the
                // throwing default.
                SchemaException.ensure(Constr.this.resultOrNull == null);
                switch(Constr.this.chosen) {
                case 0: Constr.this.resultOrNull = ExprFormat.createPlain();
                 break;
                // The payload is taken from the sub-constructor's dispose at this point, so the
                // sub-constructor must already be complete when done is called.
                case 1: Constr.this.resultOrNull = ExprFormat.createDatetimeNew(Constr.this.datetimeNewConstr.dispose());
                 break;
                // The deprecatedDatetime payload is read as a string from its simple constructor.
                case 2: Constr.this.resultOrNull = ExprFormat.createDeprecatedDatetime(Constr.this.deprecatedDatetimeConstr.dispose().asString());
                 break;
                case 3: Constr.this.resultOrNull = ExprFormat.createNumber(Constr.this.numberConstr.dispose());
                 break;
                case 4: Constr.this.resultOrNull = ExprFormat.createPrice(Constr.this.priceConstr.dispose());
                 break;
                case 5: Constr.this.resultOrNull = ExprFormat.createPercent(Constr.this.percentConstr.dispose());
                 break;
                case 6: Constr.this.resultOrNull = ExprFormat.createEnum(Constr.this.enumConstr.dispose());
                 break;
                
                default: throw SchemaException.err();
                }
            }
            
        }; }
        
        public ExprFormat dispose() {
            // errN checks the result that done produced before it is returned.
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
        
        
        
        
    }
    
    /**
     * Returns a new builder on each call; done can run only once on it.
     */
    public static final Constr constructor() { return new Constr(); }
    
    static {
        // CONST_PLAIN is built here once, so createPlain always returns the same object.
        CONST_PLAIN = new ExprFormat(0);
    }
}
