/*
 * A tagged union of three path steps: lineTo carrying a LineSegmentTo, cubicTo carrying a
 * CubicSegmentTo, and closePath with no payload. The tag is an int code and the payload is held as
 * an Object. The is* methods test the code, and the as* methods check it before casting. The
 * traverser reports the variant name and payload. Constr picks exactly one variant by name and
 * builds the value from that variant's payload constructor when done() runs.
 */
package lorvotec.renderschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PathSegment extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "PathSegment";
    
    // PRIVATE STATE
    
          private int hash = 0;
    /**
     * 0 is lineTo, 1 is cubicTo and 2 is closePath; value is null only for closePath.
     */
    private final int variant;
    private final Object value;
    
    
    /**
     * The payload-less form, used only for closePath.
     */
    private PathSegment(int variant){ this.variant = variant; this.value = null; }
    private PathSegment(int variant, Object value){
        // Variants that carry a payload must be given a non-null one.
        SchemaException.ensure(value != null);
        
        this.variant = variant; this.value = value;
    }
    
    /** Construction and destruction **/
    
    private static final PathSegment CONST_CLOSEPATH = new PathSegment(2);
    
    public static PathSegment createLineTo(LineSegmentTo value){ return new PathSegment(0, value); }
    public static PathSegment createCubicTo(CubicSegmentTo value){ return new PathSegment(1, value); }
    public static PathSegment createClosePath(){ return CONST_CLOSEPATH; }

    /**
     * Builds the LineSegmentTo payload from the coordinates and wraps it as a lineTo segment.
     */
    public static PathSegment mkLineTo(long x, long y){
        return createLineTo(LineSegmentTo.create(x, y));
    }
    
    public static PathSegment mkCubicTo(long x1, long y1, long x2, long y2, long x3, long y3){
        return createCubicTo(CubicSegmentTo.create(x1, y1, x2, y2, x3, y3));
    }
    
    /** Inspection and modification **/
    
    public boolean isLineTo(){ return variant == 0; }
    /**
     * The cast holds because code 0 is only ever paired with a LineSegmentTo by createLineTo.
     */
    public LineSegmentTo asLineTo(){ SchemaException.ensure(isLineTo()); return (LineSegmentTo)value; }
    
    public boolean isCubicTo(){ return variant == 1; }
    public CubicSegmentTo asCubicTo(){ SchemaException.ensure(isCubicTo()); return (CubicSegmentTo)value; }
    
    public boolean isClosePath(){ return variant == 2; }
    
    /** Match function definition **/
    
    public void match(){
        // Every instance made here carries code 0, 1 or 2, so this returns, and the throw covers
        // any other code.
        if(isLineTo() || isCubicTo() || isClosePath()) return;
        else throw Err.errM(this);
    }
    
    /** Match unpack function definition **/
    
    public void matchUnpack(){
        // Each as* call checks the tag before casting, and the unpacked payloads are then dropped.
        if(isLineTo()) asLineTo();
        else if(isCubicTo()) asCubicTo();
        else if(isClosePath()) ;
        else throw Err.errM(this);
    }
    
    /** Basic Java object methods **/
    
    @Override
    public String toString(){
        // Prints the variant name, with the payload's own text in parentheses where there is one,
        // for example "closePath" or "lineTo(...)".
        if(isLineTo()) return "lineTo(" + asLineTo() + ")";
        else if(isCubicTo()) return "cubicTo(" + asCubicTo() + ")";
        else if(isClosePath()) return "closePath";
        else throw SchemaException.err();
    }
    
    /**
     * XORed into the hash when there is no payload, and stored instead of a zero hash.
     */
    private static final int TYPE_HASH = 0x52a5772e;
    
    public boolean eq(PathSegment obj){
        if(obj == null) return false;
        if(this == obj) return true;
        
        // Equal when the codes match and the payloads are equal by equals. Two closePath values
        // match through their null payloads.
        return
            variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
    
    public boolean equals(Object obj){ return obj instanceof PathSegment && eq((PathSegment)obj); }
    
    @Override
    public int hashCode(){
        if(hash == 0){
            // Seed taken from the code: code 0 gives 0 + 0x641 = 1601, code 1 gives -78 + 1601 =
            // 1523, and code 2 gives -154 + 1601 = 1447.
            int h = (variant * (variant - 79)) + 0x00000641;
            if(value != null){
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    // TRAVERSERS
    
    public boolean schemaIsVariant(){ return true; }
    
    public VariantTraverser schemaVariantTrav(){
        return new VariantTraverser(){
            
            // closePath has no payload, so the traverser gets null here.
            public SchemaTraverser /*may be null*/ tryGetValue(){
                if(isLineTo()) return asLineTo();
                else if(isCubicTo()) return asCubicTo();
                else if(isClosePath()) return null;
                else throw SchemaException.err();
            }
            
            public String getVariantName(){
                if(isLineTo()) return "lineTo";
                else if(isCubicTo()) return "cubicTo";
                else if(isClosePath()) return "closePath";
                else throw SchemaException.err();
            }

        };
    }
    
    // CONSTRUCTORS
    
    public static class Constr {
        
        private LineSegmentTo.Constr lineToConstr = null;
        private CubicSegmentTo.Constr cubicToConstr = null;
        /**
         * -1 until a variant is picked, then 0, 1 or 2 in the same coding as the variant field.
         */
        private int chosen = -1;
        private PathSegment resultOrNull = null;
        
        private Constr(){}
        
        public UntypedConstr asUntyped(){
            return new VariantConstr(){
                
                @Override
                public UntypedConstr typedVariantConstr(String variantName){
                    // Only one variant may be picked per constructor, whichever of the two methods
                    // picks it.
                    SchemaException.ensure(chosen == -1);
                    if(variantName.equals("lineTo")){
                        chosen = 0;
                        lineToConstr = LineSegmentTo.constructor();
                        return lineToConstr.asUntyped();
                    } else if(variantName.equals("cubicTo")){
                        chosen = 1;
                        cubicToConstr = CubicSegmentTo.constructor();
                        return cubicToConstr.asUntyped();
                    } else throw SchemaException.err();
                }
                
                @Override
                public void untypedVariantConstr(String variantName){
                    SchemaException.ensure(chosen == -1);
                    // Only closePath is payload-less, so it is accepted only here, and the typed
                    // method rejects it.
                    if(variantName.equals("closePath")){ chosen = 2; }
                    else throw SchemaException.err();
                }
                
                public void done(){
                    // Builds the result once. The payload constructor is disposed here, so the
                    // caller must finish filling it before calling done(). If no variant was
                    // picked, the default case throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch(chosen){
                        case 0:
                            resultOrNull = createLineTo(lineToConstr.dispose());
                            break;
                        case 1:
                            resultOrNull = createCubicTo(cubicToConstr.dispose());
                            break;
                        case 2:
                            resultOrNull = createClosePath();
                            break;
                        default: throw SchemaException.err();
                    }
                }
                
            };
        }
        
        public PathSegment dispose(){
            // Fails if done() has not produced a result yet.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
        
    }
    
    public static final Constr constructor(){
        return new Constr();
    }
    
}
