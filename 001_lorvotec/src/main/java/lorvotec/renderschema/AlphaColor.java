/*
 * Holds an immutable pair of a color string and an int alpha, with field-wise equality, a lazily
 * cached hash and a schema struct view. The schema runtime reads it through schemaStructTrav,
 * where field 0 is color and field 1 is alpha. It builds instances through Constr, whose untyped
 * view must get nextFieldConstr once per field in that order, then done, before Constr.dispose
 * calls create. The set methods never mutate; each returns a new instance with one field replaced.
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

public class AlphaColor extends SchemaTraverser implements ImmObject {
    
    public final static Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public final static String TYPE_NAME = "AlphaColor";

    private final static int TYPE_HASH = 0x2cfa94c5;
    
    
    //
    // State
    //
    
    private int hash = 0;
        
    private final String color;
            
    private final int alpha;
        
    
    
    //
    // body
    //
    
    
    private AlphaColor( String color, int alpha) {        
        
        this.color = color;
        this.alpha = alpha;        
    }
    
    /**
     * Rejects a null color, which is what lets hashCode call color.hashCode without a check; any
     * int alpha is accepted.
     */
    public static AlphaColor create( String color, int alpha) {
        SchemaException.ensure(color != null);
        SchemaException.ensure(true);
        return new AlphaColor(color, alpha);
    }
    
    public String getColor() {
        return this.color;
                
    }
    
    public int getAlpha() {
        return this.alpha;
                
    }
    
    
    /**
     * Returns a new object that keeps the current alpha, leaving the receiver unchanged, and
     * rejects a null color just as create does.
     */
    public AlphaColor setColor( String color) {
        
        SchemaException.ensure(color != null);
        
        return new AlphaColor(color, this.alpha);
    }
                    
    /**
     * Keeps the current color and puts the given alpha into a new instance.
     */
    public AlphaColor setAlpha( int alpha) {
        SchemaException.ensure(true);
        
        return new AlphaColor(this.color, alpha);
    }
    
        
    
    public boolean equals(Object obj) {
        return (obj instanceof AlphaColor) && eq((AlphaColor) obj);
    }
    
    /**
     * Null gives false, and the same reference gives true before any field is read; otherwise
     * color is compared first and the check stops at the first mismatch.
     */
    public boolean eq(AlphaColor obj) {
                
        if(obj == null) return false;
        
        if(this == obj) return true;
        
        return eqColor(this, obj) && eqAlpha(this, obj);
    }
    
    
    private static boolean eqColor(AlphaColor first, AlphaColor second) {
        String firstval = first.getColor();
        String secondval = second.getColor();
        // Two null colors count as equal and a null on one side only as unequal, so String.equals
        // is never called on null.
        return (firstval == null ? secondval == null : (secondval != null && firstval.equals(secondval)));
    }
            
    
    private static boolean eqAlpha(AlphaColor first, AlphaColor second) {
        int firstval = first.getAlpha();
        int secondval = second.getAlpha();
        return firstval == secondval;
    }
            
    
    /**
     * For color "red" and alpha 128 this yields {color=red, alpha=128}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
                        
        out.append("{");
                        
        out.append("color=");
        out.append(getColor());
        out.append(", ");
                    
        out.append("alpha=");
        out.append(getAlpha());
                
        out.append("}");
        
        return out.toString();
    }
    
    
    /**
     * Computes lazily into the hash field, whose starting 0 means not yet computed. Each field's
     * hash is offset by its own constant and XORed into a value that starts at TYPE_HASH; int
     * addition wraps on overflow.
     */
    public int hashCode() {
        
        if(hash == 0) {
        
            int h = TYPE_HASH;
        
            h = h ^ (color.hashCode() + 0xa0027c13);
            h = h ^ (alpha + 0x9fe4fe0e);
        
            // A result of 0 is replaced by TYPE_HASH so the cached value is never 0; otherwise a
            // genuine zero would be recomputed on every call.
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
                        
            // Indexes follow Constr's field order, with 0 as color (a string) and 1 as alpha (an
            // int). Each call builds a fresh leaf traverser that reads the outer instance, and any
            // other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                                
                switch (fieldIndex) {
                                    
                    
                    case 0: 
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(AlphaColor.this.getColor());                            
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                                        
                    case 1: 
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createInt(AlphaColor.this.getAlpha());                            
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                                        
                }

                throw SchemaException.err();
            }
                        
            // No field has a default value, so every index reports false.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }
    
    /**
     * Single-use builder: next counts the fields started, the ConstrOrNull slots hold the
     * sub-constructor of the field in progress, and colorVal and alphaVal collect the finished
     * values.
     */
    public static class Constr {
        
        private int next;
        private boolean isDone;
        
        private SimpleConstr colorConstrOrNull;
            
        private SimpleConstr alphaConstrOrNull;
        
        private String colorVal;
            
        private int alphaVal;
        
        private Constr() {
            next = 0;
            isDone = false;
            
            colorConstrOrNull = null;
            
            alphaConstrOrNull = null;
        }
            
        
        public UntypedConstr asUntyped() {
            
            return new StructConstr() {
            
                
                // Collects the value of the most recently started field, the one at next - 1, from
                // its SimpleConstr and then clears that slot. When next is 0 no field has been
                // started, so it returns at once.
                private void disposePrevious() {
                    
                    switch((next - 1)) {
                        case -1:
                        return;
                    
                        case 0: {
                        
                        SchemaException.errN(colorConstrOrNull);
                                                        
                        colorVal = colorConstrOrNull.dispose().asString(); 
                        colorConstrOrNull = null;
                    } return;
                    
                case 1: {
                        
                    SchemaException.errN(alphaConstrOrNull);
                    
                    alphaVal = alphaConstrOrNull.dispose().asInt(); 
                    alphaConstrOrNull = null;
                } return;
                        
                    }
                    
                    throw SchemaException.err();
                }
                
                // Finishes the previous field before opening the next, so values are read back in
                // order. Trace: the first call (next 0) opens color and sets next to 1; the second
                // stores colorVal, opens alpha and sets next to 2; a third stores alphaVal and
                // then throws.
                public UntypedConstr nextFieldConstr() {
                    
                    disposePrevious();
                    
                    switch(next++) {
                                       
                        case 0:
                            colorConstrOrNull = SimpleConstr.create();
                            return colorConstrOrNull;
                                   
                        case 1:
                            alphaConstrOrNull = SimpleConstr.create();
                            return alphaConstrOrNull;
                                   
                   default:
                       throw SchemaException.err();                                        
                    }                        
                }
                
                
                // Both fields are required, so this finishes the previous field, advances next and
                // then throws for every index.
                public void skipNextOptField() {
                    
                    disposePrevious();
                    
                    switch(next++) {
                                        
                    default:
                            throw SchemaException.err();        
                    }
                }
                
                
            // No field has a default, so skipping one is always an error.
            public void skipNextDefField() {
                throw SchemaException.err();
            
            }
            
            // Requires both fields to have been started (next == 2), then collects alpha, which no
            // later nextFieldConstr call would pick up, and marks the builder finished; a second
            // done fails the isDone check.
            public void done() {
                   
                SchemaException.ensure(!isDone);
                        
                SchemaException.ensure(next == 2);
                    
                disposePrevious();
                    
                isDone = true;
                   
            }
                
            };
            
            
        }
        
        /**
         * Can only be called after done, and it builds through create, so create's null check on
         * color also applies here.
         */
        public AlphaColor dispose() {
            
            SchemaException.ensure(isDone);
            
            return AlphaColor.create(colorVal, alphaVal);
        }
    }
    
    public final static Constr constructor() {
        
        return new Constr();
    }
}
