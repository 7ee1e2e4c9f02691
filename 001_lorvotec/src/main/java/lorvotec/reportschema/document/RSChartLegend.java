/*
 * Holds an immutable chart-legend record made of a visibility flag, a left/right position and an
 * area fill. Instances come from create, from the copy-with-one-field setters or from Constr, and
 * every one of these paths checks that pos and areaStyle are non-null before the private
 * constructor runs. Generic code reads the three fields by index through schemaStructTrav. Generic
 * code builds an instance through the untyped view of Constr, which takes the fields in the order
 * visible, pos, areaStyle, then needs done() and finally dispose(). Equality is field by field,
 * and the hash is computed once and cached.
 */
package lorvotec.reportschema.document;

/*
type RSChartLegend {
    visible: bool,
    pos: RSChartLegendPos,
    areaStyle: RSAreaFill,
}
*/

public class RSChartLegend
extends schema.runtime.accessors.traversers.SchemaTraverser
implements schema.runtime.datatypes.ImmObject
{
    public static final schema.runtime.types.Schema SCHEMA
    = MetaSchemaDocument.SCHEMA;
    
    public static final String TYPE_NAME = "RSChartLegend";
    
    /**
     * Seeds hashCode, and also replaces a mixed hash that comes out as zero, so the cache marker
     * is never stored.
     */
    private static final int TYPE_HASH = 171459722;
    
    /**
     * Zero means the hash has not been computed yet; hashCode fills it on the first call.
     */
    private int hash = 0;
    
    private final boolean visible;
    private final RSChartLegendPos pos;
    private final RSAreaFill areaStyle;
    
    private RSChartLegend(boolean visible, RSChartLegendPos pos, RSAreaFill areaStyle) {
        this.visible = visible;
        this.pos = pos;
        this.areaStyle = areaStyle;
    }
    
    /**
     * hashCode calls getPos().hashCode() and getAreaStyle().hashCode() without a null test, so it
     * depends on these non-null checks. The boolean needs no check.
     */
    public static RSChartLegend create(boolean visible, RSChartLegendPos pos, RSAreaFill areaStyle) {
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(pos != null);
        schema.runtime.err.SchemaException.ensure(areaStyle != null);
        return new RSChartLegend(visible, pos, areaStyle);
    }
    
    public boolean getVisible() {
        
        return visible;
    }
    
    public RSChartLegendPos getPos() {
        
        return pos;
    }
    
    public RSAreaFill getAreaStyle() {
        
        return areaStyle;
    }
    
    /**
        @return
            A new instance copied from this one with the 'visible' field set to new value.
    */
    public RSChartLegend setVisible(boolean visible) {
        schema.runtime.err.SchemaException.ensure(true);
        return new RSChartLegend(visible, pos, areaStyle);
    }
    
    /**
        @return
            A new instance copied from this one with the 'pos' field set to new value.
    */
    public RSChartLegend setPos(RSChartLegendPos pos) {
        // Applies the same non-null rule as create, so copies derived from a valid instance keep
        // both object fields set.
        schema.runtime.err.SchemaException.ensure(pos != null);
        return new RSChartLegend(visible, pos, areaStyle);
    }
    
    /**
        @return
            A new instance copied from this one with the 'areaStyle' field set to new value.
    */
    public RSChartLegend setAreaStyle(RSAreaFill areaStyle) {
        schema.runtime.err.SchemaException.ensure(areaStyle != null);
        return new RSChartLegend(visible, pos, areaStyle);
    }
    
    /**
     * instanceof is false for null, so a null argument returns false without reaching eq.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof RSChartLegend)
            && eq((RSChartLegend) obj);
    }
    
    /**
     * The identity test skips the field walk for the same object. Otherwise the fields are
     * compared in declaration order and the walk stops at the first mismatch.
     */
    public boolean eq(RSChartLegend obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        
        return eqVisible(this, obj)
            && eqPos(this, obj)
            && eqAreaStyle(this, obj)
            ;
    }

    private static boolean eqVisible(RSChartLegend o1, RSChartLegend o2)
    {
        {
            final boolean f1 = o1.getVisible();
            final boolean f2 = o2.getVisible();
            
            if (!(f1 == f2)) return false;
        }
        
        return true;
    }
    
    /**
     * Two nulls count as equal and a single null as unequal. Otherwise RSChartLegendPos.eq
     * decides, and it compares only the variant index, so a left and a right position differ.
     */
    private static boolean eqPos(RSChartLegend o1, RSChartLegend o2)
    {
        {
            final RSChartLegendPos f1 = o1.getPos();
            final RSChartLegendPos f2 = o2.getPos();
            
            if (f1 == null) {
                if (f2 != null) return false;
            } else {
                if (f2 == null || !f1.eq(f2)) return false;
            }
        }
        
        return true;
    }
    
    private static boolean eqAreaStyle(RSChartLegend o1, RSChartLegend o2)
    {
        {
            final RSAreaFill f1 = o1.getAreaStyle();
            final RSAreaFill f2 = o2.getAreaStyle();
            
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
        // For a visible legend on the right this gives "{visible=true, pos=right, areaStyle=...}".
        // The areaStyle text comes from RSAreaFill.toString.
        final StringBuffer out = new StringBuffer();
        out.append( "{" );
        
        out.append( "visible" );
        out.append( "=" );
        out.append( this.getVisible() );
        out.append( ", " );
        out.append( "pos" );
        out.append( "=" );
        out.append( this.getPos() );
        out.append( ", " );
        out.append( "areaStyle" );
        out.append( "=" );
        out.append( this.getAreaStyle() );
            
        out.append( "}" );
        return out.toString();
    }
    
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Maps the flag to one of two different constants, so true and false change the seed
            // differently.
            h ^= this.getVisible() ? -1936928478 : 1936928477;
            h ^= this.getPos().hashCode() + 1227385604;
            h ^= this.getAreaStyle().hashCode() + 652026324;
            
            // A computed value of zero would look like "not cached" and be recomputed on every
            // call, so it is stored as TYPE_HASH instead.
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
     * Uses field indexes 0 for visible, 1 for pos and 2 for areaStyle, which is the same order
     * Constr expects when building.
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
                    // A boolean is not a SchemaTraverser, so it is wrapped in an anonymous simple
                    // traverser that reports a bool SimpleVal.
                    case 0: return new schema.runtime.accessors.traversers.SchemaTraverser()
                    {
                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                        {
                            return schema.runtime.accessors.types.SimpleVal.createBool(getVisible());
                        }
                        
                        public boolean schemaIsSimple()
                        {
                            return true;
                        }
                    };
                    
                    // pos and areaStyle extend SchemaTraverser themselves, so they are returned
                    // directly.
                    case 1: return getPos();
                    
                    case 2: return getAreaStyle();
                    
                }
                
                // Any index outside 0 to 2 ends here with an error.
                throw schema.runtime.err.SchemaException.err();
            }
            
            public boolean isDefault(int fieldIndex)
            {
                // No field of this type has a default value, so every index reports false.
                return false;
            }
        };
    }
    
    /**
     * Builds one instance in steps. Each field gets a child constructor, and the child's result is
     * copied into the matching *Val field when the next step begins or when done() runs.
     */
    public static class Constr
    {
        /** Index of next field to construct. */
        private int next = 0;
        
        /** True once done() has been called. */
        private boolean isDone = false;
        
        // Child constructors if it makes sense:
        private schema.runtime.accessors.constructors.SimpleConstr visibleConstrOrNull = null;
        private RSChartLegendPos.Constr posConstrOrNull = null;
        private RSAreaFill.Constr areaStyleConstrOrNull = null;
        
        // Field values, filled in as their child constructors are disposed:
        private boolean visibleVal;
        private RSChartLegendPos posVal;
        private RSAreaFill areaStyleVal;
        
        /**
         * Private, so a builder is only obtained through constructor().
         */
        private Constr()
        {
        }
        
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
        {
            return new schema.runtime.accessors.constructors.StructConstr()
            {
                // Finishes the child that was started last, found from next - 1. For example,
                // after the pos child was handed out next is 2, so case 1 disposes it into posVal.
                // Before any field has started, next is 0 and case -1 does nothing.
                private void disposePrevious()
                {
                    switch (next - 1)
                    {
                        case -1:
                        break;
                        
                        case 0:
                        {
                            schema.runtime.err.SchemaException.errN(visibleConstrOrNull);
                            // The visible child is a SimpleConstr, so its value is read back as a
                            // bool.
                            visibleVal = visibleConstrOrNull.dispose().asBool();
                            visibleConstrOrNull = null;
                            break;
                        }
                        
                        case 1:
                        {
                            schema.runtime.err.SchemaException.errN(posConstrOrNull);
                            posVal = posConstrOrNull.dispose();
                            posConstrOrNull = null;
                            break;
                        }
                        
                        case 2:
                        {
                            schema.runtime.err.SchemaException.errN(areaStyleConstrOrNull);
                            areaStyleVal = areaStyleConstrOrNull.dispose();
                            areaStyleConstrOrNull = null;
                            break;
                        }
                        
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                
                // Disposes the previous child first, because its value is only captured at that
                // point. It then creates the child for the current index and advances next, so a
                // fourth call falls to default.
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    
                    switch (next++)
                    {
                        case 0:
                        {
                            visibleConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return visibleConstrOrNull;
                        }
                        
                        case 1:
                        {
                            posConstrOrNull = RSChartLegendPos.constructor();
                            return posConstrOrNull.asUntyped();
                        }
                        
                        case 2:
                        {
                            areaStyleConstrOrNull = RSAreaFill.constructor();
                            return areaStyleConstrOrNull.asUntyped();
                        }
                        
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                
                // No field is optional, so the switch has only the failing default. The previous
                // child is still disposed and next still advances before the throw.
                public void skipNextOptField()
                {
                    disposePrevious();
                    
                    switch (next++)
                    {
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                
                // No field has a default value to skip.
                public void skipNextDefField()
                {
                    throw schema.runtime.err.SchemaException.err();
                }
                
                // May run only once, and only after all three children were handed out (next ==
                // 3). It then disposes the areaStyle child, which no later nextFieldConstr call
                // would dispose.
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
         * Fails before done(). The instance is built through create, so the non-null checks run
         * once more on the collected values.
         */
        public RSChartLegend dispose()
        {
            schema.runtime.err.SchemaException.ensure(isDone);
            
            return RSChartLegend.create(
                visibleVal, posVal, areaStyleVal);
        }
    }
    
    public static final Constr constructor() { return new Constr(); }
}
