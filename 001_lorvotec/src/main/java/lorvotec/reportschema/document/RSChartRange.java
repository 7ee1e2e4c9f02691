/*
 * Holds an immutable chart range of three RSChartRangeValue parts: min, max and unit. Each part is
 * either automatic or a fixed double. create, the copy-with-one-field setters and Constr.dispose
 * all check that every part is non-null, so hashCode and traversal can use the parts directly.
 * Generic code reads the parts by index through schemaStructTrav. Generic code builds an instance
 * through Constr's untyped view, which takes min, max and unit in that order, then needs done()
 * and finally dispose().
 */
package lorvotec.reportschema.document;

/*
type RSChartRange {
    min: RSChartRangeValue,
    max: RSChartRangeValue,
    unit: RSChartRangeValue,
}
*/

public class RSChartRange
extends schema.runtime.accessors.traversers.SchemaTraverser
implements schema.runtime.datatypes.ImmObject
{
    public static final schema.runtime.types.Schema SCHEMA
    = MetaSchemaDocument.SCHEMA;
    
    public static final String TYPE_NAME = "RSChartRange";
    
    private static final int TYPE_HASH = -1651608288;
    
    /**
     * Lazily filled hash cache; zero marks "not computed yet".
     */
    private int hash = 0;
    
    private final RSChartRangeValue min;
    private final RSChartRangeValue max;
    private final RSChartRangeValue unit;
    
    private RSChartRange(RSChartRangeValue min, RSChartRangeValue max, RSChartRangeValue unit) {
        this.min = min;
        this.max = max;
        this.unit = unit;
    }
    
    /**
     * hashCode dereferences all three parts without null tests, so these checks are what keep it
     * from failing.
     */
    public static RSChartRange create(RSChartRangeValue min, RSChartRangeValue max, RSChartRangeValue unit) {
        schema.runtime.err.SchemaException.ensure(min != null);
        schema.runtime.err.SchemaException.ensure(max != null);
        schema.runtime.err.SchemaException.ensure(unit != null);
        return new RSChartRange(min, max, unit);
    }
    
    public RSChartRangeValue getMin() {
        
        return min;
    }
    
    public RSChartRangeValue getMax() {
        
        return max;
    }
    
    public RSChartRangeValue getUnit() {
        
        return unit;
    }
    
    /**
        @return
            A new instance copied from this one with the 'min' field set to new value.
    */
    public RSChartRange setMin(RSChartRangeValue min) {
        // Keeps the non-null rule for copies. The other two parts are shared with this instance,
        // which is harmless because they are immutable.
        schema.runtime.err.SchemaException.ensure(min != null);
        return new RSChartRange(min, max, unit);
    }
    
    /**
        @return
            A new instance copied from this one with the 'max' field set to new value.
    */
    public RSChartRange setMax(RSChartRangeValue max) {
        schema.runtime.err.SchemaException.ensure(max != null);
        return new RSChartRange(min, max, unit);
    }
    
    /**
        @return
            A new instance copied from this one with the 'unit' field set to new value.
    */
    public RSChartRange setUnit(RSChartRangeValue unit) {
        schema.runtime.err.SchemaException.ensure(unit != null);
        return new RSChartRange(min, max, unit);
    }
    
    public boolean equals(Object obj)
    {
        return (obj instanceof RSChartRange)
            && eq((RSChartRange) obj);
    }
    
    /**
     * Returns true at once for the same object. Otherwise it compares min, then max, then unit,
     * and stops at the first difference.
     */
    public boolean eq(RSChartRange obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        
        return eqMin(this, obj)
            && eqMax(this, obj)
            && eqUnit(this, obj)
            ;
    }

    /**
     * Defers to RSChartRangeValue.eq. That method compares the boxed doubles with Double.equals,
     * so two NaN bounds count as equal while 0.0 and -0.0 do not.
     */
    private static boolean eqMin(RSChartRange o1, RSChartRange o2)
    {
        {
            final RSChartRangeValue f1 = o1.getMin();
            final RSChartRangeValue f2 = o2.getMin();
            
            if (f1 == null) {
                if (f2 != null) return false;
            } else {
                if (f2 == null || !f1.eq(f2)) return false;
            }
        }
        
        return true;
    }
    
    private static boolean eqMax(RSChartRange o1, RSChartRange o2)
    {
        {
            final RSChartRangeValue f1 = o1.getMax();
            final RSChartRangeValue f2 = o2.getMax();
            
            if (f1 == null) {
                if (f2 != null) return false;
            } else {
                if (f2 == null || !f1.eq(f2)) return false;
            }
        }
        
        return true;
    }
    
    private static boolean eqUnit(RSChartRange o1, RSChartRange o2)
    {
        {
            final RSChartRangeValue f1 = o1.getUnit();
            final RSChartRangeValue f2 = o2.getUnit();
            
            if (f1 == null) {
                if (f2 != null) return false;
            } else {
                if (f2 == null || !f1.eq(f2)) return false;
            }
        }
        
        return true;
    }
    
    @java.lang.SuppressWarnings(
        {"all", }
    ) 
    public String toString()
    {
        // A range with an automatic minimum prints as, for example, "{min=auto, max=value(100.0),
        // unit=value(10.0)}".
        final StringBuffer out = new StringBuffer();
        out.append( "{" );
        
        out.append( "min" );
        out.append( "=" );
        out.append( this.getMin() );
        out.append( ", " );
        out.append( "max" );
        out.append( "=" );
        out.append( this.getMax() );
        out.append( ", " );
        out.append( "unit" );
        out.append( "=" );
        out.append( this.getUnit() );
            
        out.append( "}" );
        return out.toString();
    }
    
    public int hashCode()
    {
        // Computed only once per instance; later calls return the cached value.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each part adds its own offset before the XOR. Because of this, swapping
            // equal-looking min and max values generally changes the result rather than cancelling
            // out.
            h ^= this.getMin().hashCode() + 1227382530;
            h ^= this.getMax().hashCode() + 1227382292;
            h ^= this.getUnit().hashCode() - 605604140;
            
            // Zero would read as "not cached" and force a recompute on every call, so it is stored
            // as TYPE_HASH.
            this.hash = h == 0
                ? TYPE_HASH
                : h;
        }
            
        return this.hash;
    }
    
    public boolean schemaIsStruct()
    {
        return true;
    }
    
    /**
     * Index 0 is min, 1 is max and 2 is unit, which is the same order Constr fills them.
     */
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav()
    {
        return new schema.runtime.accessors.traversers.StructTraverser()
        {
            @java.lang.SuppressWarnings("all") 
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex)
                {
                    case 0: return getMin();
                    
                    case 1: return getMax();
                    
                    case 2: return getUnit();
                    
                }
                
                // Indexes outside 0 to 2 fail here.
                throw schema.runtime.err.SchemaException.err();
            }
            
            public boolean isDefault(int fieldIndex)
            {
                // None of the parts has a default, so no index is ever reported as default.
                return false;
            }
        };
    }
    
    /**
     * Step-by-step builder. Every part is built by its own RSChartRangeValue.Constr, and the built
     * value is copied into the matching *Val field once the builder moves past that part.
     */
    public static class Constr
    {
        /** Index of next field to construct. */
        private int next = 0;
        
        /** True once done() has been called. */
        private boolean isDone = false;
        
        // Child constructors if it makes sense:
        private RSChartRangeValue.Constr minConstrOrNull = null;
        private RSChartRangeValue.Constr maxConstrOrNull = null;
        private RSChartRangeValue.Constr unitConstrOrNull = null;
        
        // Field values, filled in as their child constructors are disposed:
        private RSChartRangeValue minVal;
        private RSChartRangeValue maxVal;
        private RSChartRangeValue unitVal;
        
        private Constr()
        {
        }
        
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
        {
            return new schema.runtime.accessors.constructors.StructConstr()
            {
                // Disposes the child started last. For example, when next is 3 during done(), next
                // - 1 is 2, so unitVal is filled. When no child has started yet, next - 1 is -1
                // and nothing happens.
                private void disposePrevious()
                {
                    switch (next - 1)
                    {
                        case -1:
                        break;
                        
                        case 0:
                        {
                            schema.runtime.err.SchemaException.errN(minConstrOrNull);
                            // The child's dispose fails if its own done() was never called, so
                            // each part has to be finished before the next part is started.
                            minVal = minConstrOrNull.dispose();
                            minConstrOrNull = null;
                            break;
                        }
                        
                        case 1:
                        {
                            schema.runtime.err.SchemaException.errN(maxConstrOrNull);
                            maxVal = maxConstrOrNull.dispose();
                            maxConstrOrNull = null;
                            break;
                        }
                        
                        case 2:
                        {
                            schema.runtime.err.SchemaException.errN(unitConstrOrNull);
                            unitVal = unitConstrOrNull.dispose();
                            unitConstrOrNull = null;
                            break;
                        }
                        
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                
                // First captures the previous part, then creates and returns the untyped view of a
                // new child for the current index, advancing next. A call after unit has been
                // handed out fails.
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    
                    switch (next++)
                    {
                        case 0:
                        {
                            minConstrOrNull = RSChartRangeValue.constructor();
                            return minConstrOrNull.asUntyped();
                        }
                        
                        case 1:
                        {
                            maxConstrOrNull = RSChartRangeValue.constructor();
                            return maxConstrOrNull.asUntyped();
                        }
                        
                        case 2:
                        {
                            unitConstrOrNull = RSChartRangeValue.constructor();
                            return unitConstrOrNull.asUntyped();
                        }
                        
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                
                // No part is optional, so this only disposes the previous child, advances next and
                // fails.
                public void skipNextOptField()
                {
                    disposePrevious();
                    
                    switch (next++)
                    {
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                
                public void skipNextDefField()
                {
                    // No part has a default to skip.
                    throw schema.runtime.err.SchemaException.err();
                }
                
                // Requires a single call, made after all three parts were handed out. It captures
                // unit, the last part, which has no following step to capture it.
                public void done()
                {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    schema.runtime.err.SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Only valid after done(). The values go through create, so a null part is rejected here
         * as well.
         */
        public RSChartRange dispose()
        {
            schema.runtime.err.SchemaException.ensure(isDone);
            
            return RSChartRange.create(
                minVal, maxVal, unitVal);
        }
    }
    
    /**
     * Each call gives a new builder, since one builder's done() may run only once.
     */
    public static final Constr constructor() { return new Constr(); }
}
