/*
 * Holds an immutable caret position made of three long values, x, y and height, with field-wise
 * equality, a lazily cached hash and a schema struct view. The schema runtime reads it through
 * schemaStructTrav using field indexes 0, 1 and 2 in that order. It builds instances through
 * Constr, whose untyped view needs nextFieldConstr once per field in the same order, then done,
 * before Constr.dispose calls create. The set methods return new instances and leave the receiver
 * untouched.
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

public class CaretCoord extends SchemaTraverser implements ImmObject {
    
    public final static Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public final static String TYPE_NAME = "CaretCoord";

    private final static int TYPE_HASH = 0x08187952;
    
    
    //
    // State
    //
    
    private int hash = 0;
        
    private final long x;
            
    private final long y;
        
    private final long height;
        
    
    
    //
    // body
    //
    
    
    private CaretCoord( long x, long y, long height) {        
        
        this.x = x;
        this.y = y;
        this.height = height;        
    }
    
    /**
     * Accepts any long for all three fields, including zero and negative values.
     */
    public static CaretCoord create( long x, long y, long height) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new CaretCoord(x, y, height);
    }
    
    public long getX() {
        return this.x;
                
    }
    
    public long getY() {
        return this.y;
                
    }
    
    public long getHeight() {
        return this.height;
                
    }
    
    
    /**
     * Copies y and height into a new instance that carries the given x.
     */
    public CaretCoord setX( long x) {
        SchemaException.ensure(true);
        
        return new CaretCoord(x, this.y, this.height);
    }
                    
    /**
     * Copies x and height into a new instance that carries the given y.
     */
    public CaretCoord setY( long y) {
        SchemaException.ensure(true);
        
        return new CaretCoord(this.x, y, this.height);
    }
                    
    /**
     * Copies x and y into a new instance that carries the given height.
     */
    public CaretCoord setHeight( long height) {
        SchemaException.ensure(true);
        
        return new CaretCoord(this.x, this.y, height);
    }
    
        
    
    public boolean equals(Object obj) {
        return (obj instanceof CaretCoord) && eq((CaretCoord) obj);
    }
    
    /**
     * Null gives false and the same reference gives true at once; otherwise x, y and height are
     * compared in that order, stopping at the first difference.
     */
    public boolean eq(CaretCoord obj) {
                
        if(obj == null) return false;
        
        if(this == obj) return true;
        
        return eqX(this, obj) && eqY(this, obj) && eqHeight(this, obj);
    }
    
    
    private static boolean eqX(CaretCoord first, CaretCoord second) {
        long firstval = first.getX();
        long secondval = second.getX();
        return firstval == secondval;
    }
            
    
    private static boolean eqY(CaretCoord first, CaretCoord second) {
        long firstval = first.getY();
        long secondval = second.getY();
        return firstval == secondval;
    }
            
    
    private static boolean eqHeight(CaretCoord first, CaretCoord second) {
        long firstval = first.getHeight();
        long secondval = second.getHeight();
        return firstval == secondval;
    }
            
    
    /**
     * For x 3, y 7 and height 12 the result is {x=3, y=7, height=12}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
                        
        out.append("{");
                        
        out.append("x=");
        out.append(getX());
        out.append(", ");
                    
        out.append("y=");
        out.append(getY());
        out.append(", ");
                    
        out.append("height=");
        out.append(getHeight());
                
        out.append("}");
        
        return out.toString();
    }
    
    
    /**
     * Computes once into the hash field, where 0 means not yet computed. Each long is folded to an
     * int by XORing its high half into its low half, then offset by a per-field constant and XORed
     * into a running value that starts at TYPE_HASH.
     */
    public int hashCode() {
        
        if(hash == 0) {
        
            int h = TYPE_HASH;
        
            // Fold example: x = 5 gives (int)(5 ^ 0) = 5, while x = -1 gives
            // (int)(0xffffffffffffffffL ^ 0x00000000ffffffffL) = 0. The unsigned >>> shift keeps
            // the sign from being copied into the high half.
            h = h ^ ((int) (x ^ (x >>> 32)) + 0xcbdd2528);
            h = h ^ ((int) (y ^ (y >>> 32)) + 0xcbdd2529);
            h = h ^ ((int) (height ^ (height >>> 32)) + 0x6846da77);
        
            // Zero is replaced by TYPE_HASH so the cache never holds 0; a genuine 0 would
            // otherwise be recomputed on every call.
            hash = ((h == 0) ? TYPE_HASH : h);
      
        }
    
        return hash;
    }
    
    
    // 
    // Schema interface
    // 
    
    
    public boolean schemaIsStruct() { return true; }
    
    public StructTraverser schemaStructTrav() {
        
        return new StructTraverser() {
                        
            // Index 0 is x, 1 is y and 2 is height, each wrapped as a long leaf that reads the
            // outer instance when asked; any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                                
                switch (fieldIndex) {
                                    
                    
                    case 0: 
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(CaretCoord.this.getX());                            
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                                        
                    case 1: 
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(CaretCoord.this.getY());                            
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                                        
                    case 2: 
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createLong(CaretCoord.this.getHeight());                            
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                                        
                }

                throw SchemaException.err();
            }
                        
            // All three fields are required and none has a default, so every index reports false.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }
    
    /**
     * Single-use builder: next counts the fields started, the three ConstrOrNull slots hold the
     * sub-constructor of the field in progress, and xVal, yVal and heightVal receive the finished
     * values.
     */
    public static class Constr {
        
        private int next;
        private boolean isDone;
        
        private SimpleConstr xConstrOrNull;
            
        private SimpleConstr yConstrOrNull;
            
        private SimpleConstr heightConstrOrNull;
        
        private long xVal;
            
        private long yVal;
            
        private long heightVal;
        
        private Constr() {
            next = 0;
            isDone = false;
            
            xConstrOrNull = null;
            
            yConstrOrNull = null;
            
            heightConstrOrNull = null;
        }
            
        
        public UntypedConstr asUntyped() {
            
            return new StructConstr() {
            
                
                // Drains the SimpleConstr of the field at next - 1 into its long slot and clears
                // that slot; when next is 0 no field exists yet, so it simply returns.
                private void disposePrevious() {
                    
                    switch((next - 1)) {
                        case -1:
                        return;
                    
                        case 0: {
                        
                        SchemaException.errN(xConstrOrNull);
                                                        
                        xVal = xConstrOrNull.dispose().asLong(); 
                        xConstrOrNull = null;
                    } return;
                    
                case 1: {
                        
                    SchemaException.errN(yConstrOrNull);
                    
                    yVal = yConstrOrNull.dispose().asLong(); 
                    yConstrOrNull = null;
                } return;
                    
                case 2: {
                        
                    SchemaException.errN(heightConstrOrNull);
                    
                    heightVal = heightConstrOrNull.dispose().asLong(); 
                    heightConstrOrNull = null;
                } return;
                        
                    }
                    
                    throw SchemaException.err();
                }
                
                // Trace: calls with next at 0, 1 and 2 open x, y and height in turn, and each call
                // first stores the field opened before it; a fourth call stores heightVal and then
                // throws, because the switch sees 3.
                public UntypedConstr nextFieldConstr() {
                    
                    disposePrevious();
                    
                    switch(next++) {
                                       
                        case 0:
                            xConstrOrNull = SimpleConstr.create();
                            return xConstrOrNull;
                                   
                        case 1:
                            yConstrOrNull = SimpleConstr.create();
                            return yConstrOrNull;
                                   
                        case 2:
                            heightConstrOrNull = SimpleConstr.create();
                            return heightConstrOrNull;
                                   
                   default:
                       throw SchemaException.err();                                        
                    }                        
                }
                
                
                // No field is optional, so this always throws after finishing the previous field
                // and advancing next.
                public void skipNextOptField() {
                    
                    disposePrevious();
                    
                    switch(next++) {
                                        
                    default:
                            throw SchemaException.err();        
                    }
                }
                
                
            // No field has a default, so this always throws.
            public void skipNextDefField() {
                throw SchemaException.err();
            
            }
            
            // Requires all three fields to have been started (next == 3), then collects height,
            // which only this call reads back, and seals the builder; a repeated done fails the
            // isDone check.
            public void done() {
                   
                SchemaException.ensure(!isDone);
                        
                SchemaException.ensure(next == 3);
                    
                disposePrevious();
                    
                isDone = true;
                   
            }
                
            };
            
            
        }
        
        /**
         * Refuses to build before done, then assembles the collected values through create.
         */
        public CaretCoord dispose() {
            
            SchemaException.ensure(isDone);
            
            return CaretCoord.create(xVal, yVal, heightVal);
        }
    }
    
    /**
     * Returns a fresh builder on each call, since one Constr produces at most one value.
     */
    public final static Constr constructor() {
        
        return new Constr();
    }
}
