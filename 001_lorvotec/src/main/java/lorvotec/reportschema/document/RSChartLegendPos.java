/*
 * Represents a legend position that is either left or right and carries no payload. The two values
 * are the shared constants built in the static fields, and the private constructor is used for
 * nothing else, so variant is always 0 (left) or 1 (right). Generic code reads the variant name
 * through schemaVariantTrav and rebuilds a value through Constr, where untypedVariantConstr picks
 * the name and done() produces the constant.
 */
package lorvotec.reportschema.document;

/*
type RSChartLegendPos
= variant
    left
    right
    ;
*/

public class RSChartLegendPos
extends schema.runtime.accessors.traversers.SchemaTraverser
implements schema.runtime.datatypes.ImmObject
{
    public static final schema.runtime.types.Schema SCHEMA
    = MetaSchemaDocument.SCHEMA;
    
    public static final String TYPE_NAME = "RSChartLegendPos";
    
    private static final int TYPE_HASH = 1240543594;
    
    /**
     * Shared instances handed out by createLeft and createRight, with index 0 for left and 1 for
     * right.
     */
    private static final RSChartLegendPos CONST_LEFT = new RSChartLegendPos(0);
    
    private static final RSChartLegendPos CONST_RIGHT = new RSChartLegendPos(1);
    
    private final int variant;
    
    private RSChartLegendPos(int variant) {
        this.variant = variant;
    }
    
    public static RSChartLegendPos createLeft() {
        return CONST_LEFT;
    }
    
    public static RSChartLegendPos createRight() {
        return CONST_RIGHT;
    }
    
    /**
     * Returns normally for the two known variants. Any other index is reported through
     * ocean.common.Err.errM.
     */
    public void match() {
        if (isLeft()) return;
        if (isRight()) return;
        throw ocean.common.Err.errM(this);
    }
    
    public boolean isLeft() {
        return variant == 0;
    }
    
    public boolean isRight() {
        return variant == 1;
    }
    
    @java.lang.SuppressWarnings(
        {"all", }
    ) 
    public String toString()
    {
        if (isLeft()) return "left";
        if (isRight()) return "right";
        throw schema.runtime.err.SchemaException.err();
    }
    
    /**
     * Compares indexes, so equality does not depend on the shared constants being the same object.
     */
    public boolean eq(RSChartLegendPos obj)
    {
        if (obj == null) return false;
        
        return this.variant == obj.variant;
    }
    
    public boolean equals(Object obj)
    {
        return (obj instanceof RSChartLegendPos)
            && eq((RSChartLegendPos) obj);
    }
    
    public int hashCode()
    {
        // The multiply and add bind tighter than the XOR. For left: 0 * (0 - 79) + 1601 = 1601,
        // giving TYPE_HASH ^ 1601. For right: 1 * (1 - 79) + 1601 = 1523, giving TYPE_HASH ^ 1523.
        return TYPE_HASH ^ this.variant * (this.variant - 79) + 1601;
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
                // Neither variant carries a value, so there is nothing to traverse.
                return null;
            }
            
            public String getVariantName()
            {
                if (isLeft()) return "left";
                if (isRight()) return "right";
                
                throw schema.runtime.err.SchemaException.err();
            }
        };
    }
    
    public static class Constr
    {
        /** -1 means "no option chosen yet". */
        private int chosen = -1;
        
        private RSChartLegendPos resultOrNull = null;
        
        private Constr()
        {
        }
        
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
        {
            return new schema.runtime.accessors.constructors.VariantConstr()
            {
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName)
                {
                    // No variant takes a payload, so a typed choice is always rejected.
                    throw schema.runtime.err.SchemaException.err();
                }
                
                public void untypedVariantConstr(String variantName)
                {
                    // A builder accepts a single choice; a second call, or a name other than
                    // "left" or "right", fails.
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    if (variantName.equals("left")) {
                        chosen = 0;
                        return;
                    }
                    if (variantName.equals("right")) {
                        chosen = 1;
                        return;
                    }
                    throw schema.runtime.err.SchemaException.err();
                }
                
                public void done()
                {
                    // Guards against running done() twice. Calling done() before a choice reaches
                    // the failing default.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    
                    switch (chosen)
                    {
                        case 0:
                        {
                            resultOrNull = RSChartLegendPos.createLeft();
                            break;
                        }
                        
                        case 1:
                        {
                            resultOrNull = RSChartLegendPos.createRight();
                            break;
                        }
                        
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
            };
        }
        
        public RSChartLegendPos dispose()
        {
            // Fails if done() has not produced a result yet.
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    public static final Constr constructor() { return new Constr(); }
}
