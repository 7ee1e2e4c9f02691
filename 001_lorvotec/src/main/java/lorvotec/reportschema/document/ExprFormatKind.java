/*
 * Represents an immutable tagged choice among six alternatives: plain, with no payload, or
 * datetime, number, price, percent or enum, each carrying a format record. An int tag picks the
 * alternative and one Object field holds the payload, which is null only for plain; the isX
 * predicates read the tag and the asX accessors check it before casting. The nested Constr builds
 * an instance through the schema runtime's variant-constructor protocol, and schemaVariantTrav
 * reports the variant name and payload back to that runtime. Tags 0 to 5 and the names "plain",
 * "datetime", "number", "price", "percent" and "enum" must stay aligned across factories,
 * predicates, Constr and the traverser.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExprFormatKind
    extends
        SchemaTraverser
    implements
        ImmObject
{

    public static final Schema
        SCHEMA                  = MetaSchemaDocument.SCHEMA;

    public static final String
        TYPE_NAME               = "ExprFormatKind";

    private static final int TYPE_HASH = -472053728;

    /**
     * 0 means not yet computed; see hashCode.
     */
    private int
        hash                    = 0;

    /**
     * Shared instance for the payload-less plain variant; createPlain returns it every time, so
     * all plain values produced here are the same object.
     */
    private static final ExprFormatKind
        CONST_PLAIN             = new ExprFormatKind(0);


    private final int
        variant                 ;

    private final Object
        value                   ;

    /**
     * Used only for plain, the one variant without a payload, so value is left null.
     */
    private ExprFormatKind(
        int variant_)
    {
        variant
            = variant_;
        value
            = null;
    }

    private ExprFormatKind(
        int variant_,
        Object value_)
    {
        // Variants with a payload reject null here; only the one-argument constructor may leave
        // value null.
        SchemaException.ensure(
            value_ != null);

        variant
            = variant_;
        value
            = value_;
    }

    public static ExprFormatKind
    createPlain()
    {
        return CONST_PLAIN;
    }

    public static ExprFormatKind
    createDatetime(
        DateFormat v)
    {
        return new ExprFormatKind(
            1,
            v);
    }

    public static ExprFormatKind
    createNumber(
        BaseNumberFormat v)
    {
        return new ExprFormatKind(
            2,
            v);
    }

    public static ExprFormatKind
    createPrice(
        PriceFormat v)
    {
        return new ExprFormatKind(
            3,
            v);
    }

    /**
     * Percent carries the same payload type as number and differs only in the tag, 4 versus 2, so
     * the same BaseNumberFormat under the two tags gives unequal values.
     */
    public static ExprFormatKind
    createPercent(
        BaseNumberFormat v)
    {
        return new ExprFormatKind(
            4,
            v);
    }

    public static ExprFormatKind
    createEnum(
        EnumFormat v)
    {
        return new ExprFormatKind(
            5,
            v);
    }

    public static ExprFormatKind
    mkDatetime(
        String value,
        CalendarKind calendar,
        NumberFormat numberFormat)
    {
        return createDatetime(
            DateFormat.create(
                value,
                calendar,
                numberFormat));
    }

    /**
     * Builds the payload record from its parts and wraps it; mkNumber and mkPercent take identical
     * arguments and differ only in the tag they produce.
     */
    public static ExprFormatKind
    mkNumber(
        String digitSeparator,
        int digistAfterSeparator,
        GroupFormat grouping,
        NumberFormat numberFormat)
    {
        return createNumber(
            BaseNumberFormat.create(
                digitSeparator,
                digistAfterSeparator,
                grouping,
                numberFormat));
    }

    public static ExprFormatKind
    mkPrice(
        String currency,
        BaseNumberFormat numberFormat)
    {
        return createPrice(
            PriceFormat.create(
                currency,
                numberFormat));
    }

    public static ExprFormatKind
    mkPercent(
        String digitSeparator,
        int digistAfterSeparator,
        GroupFormat grouping,
        NumberFormat numberFormat)
    {
        return createPercent(
            BaseNumberFormat.create(
                digitSeparator,
                digistAfterSeparator,
                grouping,
                numberFormat));
    }

    public static ExprFormatKind
    mkEnum(
        EnumValues values,
        EnumDefault defaultValue)
    {
        return createEnum(
            EnumFormat.create(
                values,
                defaultValue));
    }

    public boolean
    isPlain()
    {
        // Plain has no asPlain accessor because there is no payload to return.
        return variant == 0;
    }

    public boolean
    isDatetime()
    {
        return variant == 1;
    }

    public DateFormat
    asDatetime()
    {
        SchemaException.ensure(
            isDatetime());

        return (DateFormat)value;
    }

    public boolean
    isNumber()
    {
        return variant == 2;
    }

    public BaseNumberFormat
    asNumber()
    {
        SchemaException.ensure(
            isNumber());

        return (BaseNumberFormat)value;
    }

    public boolean
    isPrice()
    {
        return variant == 3;
    }

    public PriceFormat
    asPrice()
    {
        SchemaException.ensure(
            isPrice());

        return (PriceFormat)value;
    }

    public boolean
    isPercent()
    {
        return variant == 4;
    }

    public BaseNumberFormat
    asPercent()
    {
        SchemaException.ensure(
            isPercent());

        return (BaseNumberFormat)value;
    }

    public boolean
    isEnum()
    {
        return variant == 5;
    }

    public EnumFormat
    asEnum()
    {
        SchemaException.ensure(
            isEnum());

        return (EnumFormat)value;
    }

    public void
    match()
    {
        // Returns normally for any of the six known tags and throws Err.errM(this) otherwise.
        if( isPlain()
            || isDatetime()
            || isNumber()
            || isPrice()
            || isPercent()
            || isEnum())
        { return; }
        throw Err.errM(
            this);
    }

    /**
     * Unpacks the value but does nothing with it.
     */
    public void
    matchUnpack()
    {
        // Plain has nothing to unpack; every other branch runs its asX check and cast.
        if( isPlain() )
        { ; }
        else if( isDatetime() )
        { asDatetime(); }
        else if( isNumber() )
        { asNumber(); }
        else if( isPrice() )
        { asPrice(); }
        else if( isPercent() )
        { asPercent(); }
        else if( isEnum() )
        { asEnum(); }
        else
        { throw Err.errM(
            this); }
    }

    public String
    toString()
    {
          // Plain prints as the bare word plain; payload variants wrap the payload's toString in
          // the variant name, e.g. number(...).
          if( isPlain() )
          { return "plain"; }
          else if( isDatetime() )
          { return "datetime("+asDatetime()+")"; }
          else if( isNumber() )
          { return "number("+asNumber()+")"; }
          else if( isPrice() )
          { return "price("+asPrice()+")"; }
          else if( isPercent() )
          { return "percent("+asPercent()+")"; }
          else if( isEnum() )
          { return "enum("+asEnum()+")"; }
          else
          { throw SchemaException.err(); }
    }

    public boolean
    eq(ExprFormatKind x)
    {
        if(x==null)return false;
        if(this==x)return true;
        // Equal only when tags match and payloads are equal; for plain both payloads are null, so
        // any two plain values are equal, and the shared CONST_PLAIN already matches on identity
        // above.
        return (this.variant == x.variant) && (this.value == null ? x.value == null : x.value != null && this.value.equals(x.value));
    }

    public boolean
    equals(Object x)
    {
        return x instanceof ExprFormatKind && eq((ExprFormatKind)x);
    }

    public int
    hashCode()
    {
        if(hash==0){
            // Seeds from the tag: 0 gives 1601, 1 gives 1523, 2 gives 1447, 3 gives 1373, 4 gives
            // 1301 and 5 gives 1231; for a payload variant the payload hash is then XORed in.
            int h = variant*(variant-79)+1601;
            if(this.value != null){
                h^=this.value.hashCode();
            }
            else{
                // Only plain has a null payload, so plain always hashes to 1601 XOR this constant.
                h^=-472053728;
            }
            // A 0 result is replaced with TYPE_HASH so the cache does not look empty.
            hash = h == 0
                ? TYPE_HASH
                : h;
        }
        return hash;
    }

    /**
     * Builder driven by the schema runtime: pick one variant by name, fill the returned child
     * constructor if the variant has a payload, call done, then dispose. Payload variants are
     * chosen through typedVariantConstr and plain through untypedVariantConstr; only the child for
     * the chosen variant is created.
     */
    public static class Constr{

        private DateFormat.Constr
            datetimeConstr              = null;
        private BaseNumberFormat.Constr
            numberConstr                = null;
        private PriceFormat.Constr
            priceConstr                 = null;
        /**
         * Kept apart from numberConstr although both build a BaseNumberFormat; done reads the
         * field that matches chosen, so this one's result ends up under tag 4.
         */
        private BaseNumberFormat.Constr
            percentConstr               = null;
        private EnumFormat.Constr
            enumConstr                  = null;

        /**
         * -1 until a variant is chosen, then its tag; done switches on it.
         */
        private int
            chosen                      = -1;
        private ExprFormatKind
            resultOrNull                = null;


        private
        Constr()
        {}


        public UntypedConstr
        asUntyped()
        {
            return new VariantConstr()
            {
                @Override
                public UntypedConstr
                typedVariantConstr(
                    String name)
                {
                    // Only one variant may be chosen per builder.
                    SchemaException.ensure(
                        chosen == -1);
                    if(name.equals("datetime")){
                        chosen
                            = 1;
                        datetimeConstr
                            = DateFormat.constructor();
                        return
                            datetimeConstr.asUntyped();
                    }
                    else if(name.equals("number")){
                        chosen
                            = 2;
                        numberConstr
                            = BaseNumberFormat.constructor();
                        return
                            numberConstr.asUntyped();
                    }
                    else if(name.equals("price")){
                        chosen
                            = 3;
                        priceConstr
                            = PriceFormat.constructor();
                        return
                            priceConstr.asUntyped();
                    }
                    else if(name.equals("percent")){
                        chosen
                            = 4;
                        percentConstr
                            = BaseNumberFormat.constructor();
                        return
                            percentConstr.asUntyped();
                    }
                    else if(name.equals("enum")){
                        chosen
                            = 5;
                        enumConstr
                            = EnumFormat.constructor();
                        return
                            enumConstr.asUntyped();
                    }
                    else{
                        // plain is not accepted here because it has no payload to construct; it
                        // goes through untypedVariantConstr.
                        throw SchemaException.err();
                    }
                }

                @Override
                public void
                untypedVariantConstr(
                    String name)
                {
                    SchemaException.ensure(
                        chosen == -1);
                    // plain is the only payload-less variant, so every other name fails.
                    if(name.equals("plain")){
                        chosen
                            = 0;
                    }
                    else{
                        throw SchemaException.err();
                    }
                }

                @Override
                public void
                done()
                {
                    // done may run once; a second call finds the stored result and fails.
                    SchemaException.ensure(
                        resultOrNull == null);
                    switch(chosen){
                        // plain needs no child constructor and reuses the shared CONST_PLAIN
                        // through createPlain.
                        case 0:{
                            resultOrNull
                                = ExprFormatKind.createPlain();
                        } break;
                        case 1:{
                            resultOrNull
                                = ExprFormatKind.createDatetime(
                                    datetimeConstr.dispose());
                        } break;
                        case 2:{
                            resultOrNull
                                = ExprFormatKind.createNumber(
                                    numberConstr.dispose());
                        } break;
                        case 3:{
                            resultOrNull
                                = ExprFormatKind.createPrice(
                                    priceConstr.dispose());
                        } break;
                        case 4:{
                            resultOrNull
                                = ExprFormatKind.createPercent(
                                    percentConstr.dispose());
                        } break;
                        case 5:{
                            resultOrNull
                                = ExprFormatKind.createEnum(
                                    enumConstr.dispose());
                        } break;
                        // Reached when done is called before any variant was chosen, with chosen
                        // still -1.
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        public ExprFormatKind
        dispose()
        {
            // Returns the value done stored; before done, resultOrNull is null and is passed to
            // SchemaException.errN.
            SchemaException.errN(
                resultOrNull);
            return resultOrNull;
        }

    }

    public static final Constr
    constructor()
    {
        return new Constr();
    }

    public boolean
    schemaIsVariant()
    {
        return true;
    }

    public VariantTraverser
    schemaVariantTrav()
    {
        return new VariantTraverser(){

            @Override
            public String
            getVariantName()
            {
                if( isPlain() )
                { return "plain"; }
                else if( isDatetime() )
                { return "datetime"; }
                else if( isNumber() )
                { return "number"; }
                else if( isPrice() )
                { return "price"; }
                else if( isPercent() )
                { return "percent"; }
                else if( isEnum() )
                { return "enum"; }
                else
                { throw SchemaException.err(); }
            }

            @Override
            public SchemaTraverser
            tryGetValue()
            {
                // plain has no payload, so null stands for its value; payload records are returned
                // directly as traversers.
                if( isPlain() )
                { return null; }
                else if( isDatetime() )
                { return asDatetime(); }
                else if( isNumber() )
                { return asNumber(); }
                else if( isPrice() )
                { return asPrice(); }
                else if( isPercent() )
                { return asPercent(); }
                else if( isEnum() )
                { return asEnum(); }
                else
                { throw SchemaException.err(); }
            }
        };
    }

}
