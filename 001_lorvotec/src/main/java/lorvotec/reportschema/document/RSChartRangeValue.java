/*
 * Represents a chart range bound that is either "auto" or a fixed double. Auto is one shared
 * constant. A value instance keeps its double boxed in the value field and reports variant 1.
 * asValue, toString and the traverser all branch on the variant index. Constr rebuilds an
 * instance: untypedVariantConstr selects auto, typedVariantConstr selects value and returns a
 * SimpleConstr for the number, and done() turns the choice into the result.
 */
package lorvotec.reportschema.document;

/*
type RSChartRangeValue
= variant
    auto
    value: double
    ;
*/

public class RSChartRangeValue
extends schema.runtime.accessors.traversers.SchemaTraverser
implements schema.runtime.datatypes.ImmObject
{
    public static final schema.runtime.types.Schema SCHEMA
    = MetaSchemaDocument.SCHEMA;
    
    public static final String TYPE_NAME = "RSChartRangeValue";
    
    private static final int TYPE_HASH = -1917362127;
    
    /**
     * Lazy hash cache; zero means it has not been computed yet.
     */
    private int hash = 0;
    
    /**
     * Shared instance with index 0 and no payload, returned by every createAuto call.
     */
    private static final RSChartRangeValue CONST_AUTO = new RSChartRangeValue(0);
    
    private final int variant;
    
    /**
     * Holds a boxed Double for the value variant and null for auto.
     */
    private final Object value;
    
    private RSChartRangeValue(int variant) {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * A payload-carrying instance must not get a null payload; only the one-argument constructor
     * leaves value null.
     */
    private RSChartRangeValue(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static RSChartRangeValue createAuto() {
        return CONST_AUTO;
    }
    
    /**
     * Builds a new object on every call; equality goes through eq, not identity.
     */
    public static RSChartRangeValue createValue(double value) {
        return new RSChartRangeValue(1, new Double(value));
    }
    
    public boolean isAuto() {
        return variant == 0;
    }
    
    public boolean isValue() {
        return variant == 1;
    }
    
    /**
     * Fails on the auto variant, so callers test isValue first.
     */
    public double asValue() {
        schema.runtime.err.SchemaException.ensure(isValue());
        return ((Double) value).doubleValue();
    }
    
    public void match() {
        if (isAuto()) return;
        if (isValue()) return;
        throw ocean.common.Err.errM(this);
    }
    
    /**
     * Like match, but for the value variant it also reads the payload through asValue.
     */
    public void matchUnpack() {
        if (isAuto()) return;
        if (isValue()) {
            asValue();
            return;
        }
        throw ocean.common.Err.errM(this);
    }
    
    @java.lang.SuppressWarnings(
        {"all", }
    ) 
    public String toString()
    {
        if (isAuto()) return "auto";
        // A bound of 2.5 prints as "value(2.5)".
        if (isValue()) return new StringBuffer().append("value").append("(").append(asValue()).append(")").toString();
        throw schema.runtime.err.SchemaException.err();
    }
    
    public boolean eq(RSChartRangeValue obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        
        // Both sides must have the same index. The payloads are compared with Double.equals, which
        // compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        return this.variant == obj.variant
            && (this.value == null
                ? obj.value == null
                : obj.value != null && this.value.equals(obj.value));
    }
    
    public boolean equals(Object obj)
    {
        return (obj instanceof RSChartRangeValue)
            && eq((RSChartRangeValue) obj);
    }
    
    public int hashCode()
    {
        if (this.hash == 0) {
            // For auto: 0 * (0 - 79) + 1601 = 1601, then XOR with TYPE_HASH. For a value: 1 * (1 -
            // 79) + 1601 = 1523, then XOR with the Double's hashCode.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) h ^= this.value.hashCode();
            else h ^= TYPE_HASH;
            
            // A zero result would be recomputed on every call, so it is stored as TYPE_HASH.
            this.hash = h == 0
                ? TYPE_HASH
                : h;
        }
            
        return this.hash;
    }
    
    public boolean schemaIsVariant()
    {
        return true;
    }
    
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav()
    {
        return new schema.runtime.accessors.traversers.VariantTraverser()
        {
            @java.lang.SuppressWarnings("all") 
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue()
            {
                // Auto has no payload to expose.
                if (isAuto()) return null;
                
                // The double is wrapped in an anonymous simple traverser that reports a double
                // SimpleVal.
                if (isValue()) return new schema.runtime.accessors.traversers.SchemaTraverser()
                {
                    public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                    {
                        return schema.runtime.accessors.types.SimpleVal.createDouble(asValue());
                    }
                    
                    public boolean schemaIsSimple()
                    {
                        return true;
                    }
                };
                
                throw schema.runtime.err.SchemaException.err();
            }
            
            public String getVariantName()
            {
                if (isAuto()) return "auto";
                if (isValue()) return "value";
                
                throw schema.runtime.err.SchemaException.err();
            }
        };
    }
    
    /**
     * Builds one value from a single variant choice. The choice is recorded in chosen, the payload
     * child is kept in valueConstr, and done() stores the finished instance in resultOrNull.
     */
    public static class Constr
    {
        // Child constructor if it makes sense:
        private schema.runtime.accessors.constructors.SimpleConstr valueConstr = null;
        
        /** -1 means "no option chosen yet". */
        private int chosen = -1;
        
        private RSChartRangeValue resultOrNull = null;
        
        private Constr()
        {
        }
        
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
        {
            return new schema.runtime.accessors.constructors.VariantConstr()
            {
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName)
                {
                    // Only "value" carries a payload, so only that name yields a child
                    // constructor. The choice can be made once per builder.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (variantName.equals("value")) {
                        chosen = 1;
                        valueConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return valueConstr;
                    }
                    throw schema.runtime.err.SchemaException.err();
                }
                
                public void untypedVariantConstr(String variantName)
                {
                    // Only "auto" is accepted as a choice without a payload.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (variantName.equals("auto")) {
                        chosen = 0;
                        return;
                    }
                    throw schema.runtime.err.SchemaException.err();
                }
                
                public void done()
                {
                    // Guards against a second done(). Calling done() with no choice made reaches
                    // the failing default.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    
                    switch (chosen)
                    {
                        case 0:
                        {
                            resultOrNull = RSChartRangeValue.createAuto();
                            break;
                        }
                        
                        case 1:
                        {
                            // Reads the finished SimpleConstr as a double and boxes it through
                            // createValue.
                            resultOrNull = RSChartRangeValue.createValue(valueConstr.dispose().asDouble());
                            break;
                        }
                        
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
        }
        
        public RSChartRangeValue dispose()
        {
            // Fails until done() has stored a result.
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    public static final Constr constructor() { return new Constr(); }
}
