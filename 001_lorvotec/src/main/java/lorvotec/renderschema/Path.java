/*
 * An immutable record of two long coordinates, a Rect called bounds and a PathSegments list. New
 * values come only from create or from setters that return copies, and both reject a null bounds
 * or segments. Equality compares the fields one by one, and the hash is computed once and cached.
 * The traverser and the Constr both treat the fields as index 0 x, 1 y, 2 bounds and 3 segments.
 * Constr fills them in that order through one field constructor at a time and builds the Path in
 * dispose().
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Path extends SchemaTraverser implements ImmObject {
    
    // CONSTANTS
    
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "Path";
    /**
     * Seed for hashCode, also stored instead of a computed hash that happens to be zero.
     */
    private static final int TYPE_HASH = 2480197;
    
    // PRIVATE STATE
    
          private int hash = 0;
    private final long x;
    private final long y;
    private final Rect bounds;
    private final PathSegments segments;
    
    
    private Path(long x, long y, Rect bounds, PathSegments segments){
        this.x = x; this.y = y; this.bounds = bounds; this.segments = segments;
    }
    
    /** Construction and destruction **/
    
    public static Path create(long x, long y, Rect bounds, PathSegments segments){
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        // x and y accept any long, while bounds and segments must not be null.
        SchemaException.ensure(bounds != null); SchemaException.ensure(segments != null);
        return new Path(x, y, bounds, segments);
    }
    
    /** Inspection and modification **/
    
    public long getX(){ return x; }
    public long getY(){ return y; }
    public Rect getBounds(){ return bounds; }
    public PathSegments getSegments(){ return segments; }
    
    /**
     * Each setter returns a copy with one field replaced. The copy starts with an empty hash cache
     * and computes its own hash.
     */
    public Path setX(long x){  SchemaException.ensure(true); return new Path(x, y, bounds, segments); }
    public Path setY(long y){  SchemaException.ensure(true); return new Path(x, y, bounds, segments); }
    public Path setBounds(Rect bounds){ SchemaException.ensure(bounds != null); return new Path(x, y, bounds, segments); }
    public Path setSegments(PathSegments segments){ SchemaException.ensure(segments != null); return new Path(x, y, bounds, segments); }
    
    /** Basic Java object methods **/
      
    public boolean equals(Object obj){ return obj instanceof Path && eq((Path)obj); }
    /**
     * A null argument is unequal and the same instance is equal. Otherwise the fields are compared
     * in order and the first mismatch stops the comparison.
     */
    public boolean eq(Path obj){
        if(obj == null) return false;
        if(this == obj) return true;
        
        return
            eqX(this, obj)
            && eqY(this, obj)
            && eqBounds(this, obj)
            && eqSegments(this, obj)
            ;
    }
    private static boolean eqX(Path o1, Path o2){
        long f1 = o1.getX();
        long f2 = o2.getX();
        return f1 == f2;
    }
    private static boolean eqY(Path o1, Path o2){
        long f1 = o1.getY();
        long f2 = o2.getY();
        return f1 == f2;
    }
    private static boolean eqBounds(Path o1, Path o2){
        Rect f1 = o1.getBounds();
        Rect f2 = o2.getBounds();
        // Null-tolerant, even though create and the setters never let bounds or segments be null.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqSegments(Path o1, Path o2){
        PathSegments f1 = o1.getSegments();
        PathSegments f2 = o2.getSegments();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    @Override
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("x"); out.append("="); out.append(this.getX());
        out.append(", ");
        out.append("y"); out.append("="); out.append(this.getY());
        out.append(", ");
        out.append("bounds"); out.append("="); out.append(this.getBounds());
        out.append(", ");
        out.append("segments"); out.append("="); out.append(this.getSegments());
        out.append("}");
        return out.toString();
    }
     
    @Override
    public int hashCode(){
        // A cached value of zero means "not yet computed". Each long is folded to an int by XORing
        // its high and low halves, so x = 1 contributes 1 before its offset. Each field gets its
        // own offset, so equal x and y values do not simply cancel under XOR.
        if(hash == 0){
            int h = TYPE_HASH;
            h ^= ((int)(x ^ (x >>> 32))) - 874699480;
            h ^= ((int)(y ^ (y >>> 32))) - 874699479;
            // Calls hashCode directly on bounds and segments, which relies on the non-null checks
            // in create and the setters.
            h ^= bounds.hashCode() + 1587298309;
            h ^= segments.hashCode() - 443515664;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    // TRAVERSERS
    
    public boolean schemaIsStruct(){ return true; }
    
    public StructTraverser schemaStructTrav(){
        return new StructTraverser(){
            
            // No field of Path has a default value.
            @Override public boolean isDefault(int fieldIndex){ return false; }
            
            @Override
            public SchemaTraverser  tryGetField (int fieldIndex){
                // x and y are wrapped as simple long values. Bounds and segments are traversers
                // themselves and are returned as they are. Any index outside 0 to 3 throws.
                switch(fieldIndex){
                    case 0: return new SchemaTraverser(){
                        public boolean schemaIsSimple(){ return true; }
                        public SimpleVal schemaSimpleTrav(){ return SimpleVal.createLong(getX()); }
                    };
                    case 1: return new SchemaTraverser(){
                        public boolean schemaIsSimple(){ return true; }
                        public SimpleVal schemaSimpleTrav(){ return SimpleVal.createLong(getY()); }
                    };
                    case 2: return getBounds();
                    case 3: return getSegments();
                    default: throw SchemaException.err();
                }
            }
            
        };
    }
    
    // CONSTRUCTORS
    
    public static class Constr {
        
        /**
         * Index of the next field to hand out, so the field at next - 1 is the one whose
         * constructor is still pending.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Each field constructor is held only while its field is being filled, and is set back to
         * null once its value has been taken.
         */
        private SimpleConstr xConstrOrNull = null;
        private SimpleConstr yConstrOrNull = null;
        private Rect.Constr boundsConstrOrNull = null;
        private PathSegments.Constr segmentsConstrOrNull = null;
        /**
         * Finished field values, which are read by dispose().
         */
        private long xVal;
        private long yVal;
        private Rect boundsVal;
        private PathSegments segmentsVal;
        
        private Constr(){}
        
        public UntypedConstr asUntyped(){
            return new StructConstr(){
                
                // Finishes the field handed out last. Before the first request next is 0, so case
                // -1 does nothing. After x's constructor has been returned next is 1, so case 0
                // moves its long into xVal.
                private void disposePrevious(){
                    switch(next - 1){
                        case -1: break;
                        case 0:
                            SchemaException.errN(xConstrOrNull);
                            xVal = xConstrOrNull.dispose().asLong();
                            xConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(yConstrOrNull);
                            yVal = yConstrOrNull.dispose().asLong();
                            yConstrOrNull = null;
                            break;
                        case 2:
                            SchemaException.errN(boundsConstrOrNull);
                            boundsVal = boundsConstrOrNull.dispose();
                            boundsConstrOrNull = null;
                            break;
                        case 3:
                            SchemaException.errN(segmentsConstrOrNull);
                            segmentsVal = segmentsConstrOrNull.dispose();
                            segmentsConstrOrNull = null;
                            break;
                        default: throw SchemaException.err();
                    }
                }
                
                @Override
                public UntypedConstr nextFieldConstr(){
                    disposePrevious();
                    // Post-increment: the switch sees the index being requested while next already
                    // points past it.
                    switch(next++){
                        case 0:
                            xConstrOrNull = SimpleConstr.create();
                            return xConstrOrNull;
                        case 1:
                            yConstrOrNull = SimpleConstr.create();
                            return yConstrOrNull;
                        case 2:
                            boundsConstrOrNull = Rect.constructor();
                            return boundsConstrOrNull.asUntyped();
                        case 3:
                            segmentsConstrOrNull = PathSegments.constructor();
                            return segmentsConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }
                
                @Override
                public void skipNextOptField(){
                    disposePrevious();
                    switch(next++){
                        default: throw SchemaException.err();
                    }
                }
                
                // Path has no default fields either, so skipping one always throws.
                @Override public void skipNextDefField(){ throw SchemaException.err(); }
                
                @Override
                public void done(){
                    SchemaException.ensure(!isDone);
                    // All four fields must have been requested. disposePrevious then finishes
                    // segments through case 3.
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
                
            };
        }
        
        public Path dispose(){
            SchemaException.ensure(isDone);
            // create checks once more that bounds and segments are non-null.
            return Path.create(xVal, yVal, boundsVal, segmentsVal);
        }
        
    }
    
    public static final Constr constructor(){
        return new Constr();
    }
    
}
