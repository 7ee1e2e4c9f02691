/*
 * An immutable-style list of double values kept as boxed Double objects inside an ObjectArray.
 * Each changing method returns a new NumberArray around the array that the ObjectArray call
 * returns, and the receiver keeps its own array. The traverser hands out each element as a simple
 * double value. The nested Constr builds an instance one element at a time from simple-value
 * constructors, and done() must be called before dispose().
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class NumberArray extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "NumberArray";
    
    private final ObjectArray arr;
    
    private NumberArray(ObjectArray arr){
        this.arr = arr;
    }
    
    /**
     * The shared empty instance, which Constr also uses as its starting value.
     */
    public static final NumberArray EMPTY = new NumberArray(ObjectArray.ZERO);
    public NumberArray(){ this(ObjectArray.ZERO); }
    
    /**
     * Equality is whatever ObjectArray.equals decides for the two backing arrays, and obj must not
     * be null.
     */
    public boolean eq(NumberArray obj){ return arr.equals(obj.arr); }
    
    @Override
    public boolean equals(Object obj){ return obj instanceof NumberArray && eq((NumberArray)obj); }
    
    public int size(){ return arr.size(); }
    
    public NumberArray add(double elem){ SchemaException.ensure(true); return new NumberArray(arr.add(new Double(elem))); }
    
    public NumberArray put(int i, double elem){ SchemaException.ensure(true); return new NumberArray(arr.put(i, new Double(elem))); }
    
    public NumberArray insert(int pos, double elem){ SchemaException.ensure(true); return new NumberArray(arr.insert(pos, new Double(elem))); }
    
    public NumberArray remove(int index){ return new NumberArray(arr.remove(index)); }
    
    public NumberArray move(int oldpos, int newpos){ return new NumberArray(arr.move(oldpos, newpos)); }
    
    /**
     * Appends obj's elements in order, one add at a time, so one intermediate array is made per
     * element. For example, [1.0, 2.0] concat [3.0] gives [1.0, 2.0, 3.0], and an empty obj
     * returns this itself.
     */
    public NumberArray concat(NumberArray obj){
        NumberArray res = this;
        for(int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }
    /**
     * Unboxes the stored Double. The cast holds because add, put and insert only ever store Double
     * values.
     */
    public double get(int ix){
        Double elem = (Double)arr.get(ix);
        return elem;
    }
    
    /**
     * Boxes elem so the ObjectArray lookup compares it with the stored Double objects.
     */
    public int find(double elem){ return arr.find(new Double(elem)); }
    
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The separator goes only between elements, so two elements print as "[1.0, 2.5]" and an
        // empty list prints as "[]".
        for(int i = 0; i < size(); i++){
            sb.append(get(i));
            if(i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    @Override
    public int hashCode(){ return arr.hashCode(); }
    
    // TRAVERSERS
    
    public boolean schemaIsArray(){ return true; }
    
     public ArrayTraverser schemaArrayTrav(){
        return new ArrayTraverser(){
            private int next = 0;
            
            public SchemaTraverser next(){
                SchemaException.ensure(hasNext());
                // Captures the index before incrementing, so each returned traverser keeps reading
                // its own element even after the outer cursor has moved on.
                final int ix = next++;
                return new SchemaTraverser(){
                    public boolean schemaIsSimple(){ return true; }
                    public SimpleVal schemaSimpleTrav(){ return SimpleVal.createDouble(get(ix)); }
                };
            }
            
            public boolean hasNext(){ return next < size(); }
        };
    }
    
    // CONSTRUCTORS
    
    public static class Constr {
        
        /**
         * Starts empty and is replaced by a longer array each time a pending element is finished.
         */
        private NumberArray constructed = NumberArray.EMPTY;
        private boolean isDone = false;
        
        private Constr(){}
        
        public UntypedConstr asUntyped(){
            return new ArrayConstr(){
                
                private SimpleConstr nextOrNull = null;
                
                // An element's constructor is filled by the caller after it is handed out, so its
                // value is read only when the next element is requested or when done() runs.
                private void disposePrevious(){
                    if(nextOrNull != null) constructed = constructed.add(nextOrNull.dispose().asDouble());
                }
                
                public UntypedConstr nextElemConstr(){
                    disposePrevious();
                    nextOrNull = SimpleConstr.create();
                    return nextOrNull;
                }
                
                public void done(){
                    // done() may run once; dispose() refuses to run until it has.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
                
            };
        }
        
        public NumberArray dispose(){
            SchemaException.ensure(isDone);
            return constructed;
        }
        
    }
    
    public static final Constr constructor(){
        return new Constr();
    }
    
}
