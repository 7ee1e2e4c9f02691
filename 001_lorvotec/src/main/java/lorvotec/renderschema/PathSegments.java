/*
 * An immutable-style list of PathSegment values kept in an ObjectArray. Each changing method
 * returns a new PathSegments around the array the ObjectArray call returns, and null elements are
 * refused. The traverser returns the stored segments themselves, since each is a traverser. Constr
 * assembles a list from a series of PathSegment constructors, and done() must be called before
 * dispose().
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class PathSegments extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "PathSegments";
    
    private final ObjectArray arr;
    
    private PathSegments(ObjectArray arr){
        this.arr = arr;
    }
    
    public static final PathSegments EMPTY = new PathSegments(ObjectArray.ZERO);
    public PathSegments(){ this(ObjectArray.ZERO); }
    
    /**
     * Delegates to ObjectArray.equals, and obj must not be null.
     */
    public boolean eq(PathSegments obj){ return arr.equals(obj.arr); }
    
    @Override
    public boolean equals(Object obj){ return obj instanceof PathSegments && eq((PathSegments)obj); }
    
    public int size(){ return arr.size(); }
    
    /**
     * add, put and insert all refuse null, so stored elements are never null.
     */
    public PathSegments add(PathSegment elem){ SchemaException.ensure(elem != null); return new PathSegments(arr.add(elem)); }
    
    public PathSegments put(int i, PathSegment elem){ SchemaException.ensure(elem != null); return new PathSegments(arr.put(i, elem)); }
    
    public PathSegments insert(int pos, PathSegment elem){ SchemaException.ensure(elem != null); return new PathSegments(arr.insert(pos, elem)); }
    
    public PathSegments remove(int index){ return new PathSegments(arr.remove(index)); }
    
    public PathSegments move(int oldpos, int newpos){ return new PathSegments(arr.move(oldpos, newpos)); }
    
    /**
     * Appends obj's elements one at a time, so an empty obj returns this itself.
     */
    public PathSegments concat(PathSegments obj){
        PathSegments res = this;
        for(int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }
    public PathSegment get(int ix){
        // The cast holds because only PathSegment values are ever stored.
        return (PathSegment)arr.get(ix);
    }
    
    public int find(PathSegment elem){ return arr.find(elem); }
    
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("[");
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
                // next is advanced before reading, so get(next - 1) returns the element at the old
                // cursor: the first call returns get(0) and leaves next at 1.
                next++;
                return get(next - 1);
            }
            
            public boolean hasNext(){ return next < size(); }
        };
    }
    
    // CONSTRUCTORS
    
    public static class Constr {
        
        private PathSegments constructed = PathSegments.EMPTY;
        private boolean isDone = false;
        
        private Constr(){}
        
        public UntypedConstr asUntyped(){
            return new ArrayConstr(){
                
                private PathSegment.Constr nextOrNull = null;
                
                // A pending segment is finished only when the next element is requested or done()
                // runs. Its dispose fails unless that segment's own done() has been called.
                private void disposePrevious(){
                    if(nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
                }
                
                public UntypedConstr nextElemConstr(){
                    disposePrevious();
                    nextOrNull = PathSegment.constructor();
                    return nextOrNull.asUntyped();
                }
                
                public void done(){
                    // done() may run once; dispose() refuses to run until it has.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
                
            };
        }
        
        public PathSegments dispose(){
            SchemaException.ensure(isDone);
            return constructed;
        }
        
    }
    
    public static final Constr constructor(){
        return new Constr();
    }
    
}
