/*
 * Immutable list of AttrRef elements backed by an ObjectArray. Every change (add, put, insert,
 * remove, move, concat) returns a new AttrRefs wrapping the array returned by the ObjectArray
 * call, while the receiver keeps its own arr reference. Equality and hash are delegated to the
 * backing array. The schema runtime sees the list as an array traverser whose elements are the
 * AttrRef values themselves. Constr rebuilds the list by opening one AttrRef.Constr per element
 * and appending each finished element.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

//############################################
//###   Source:   schema  MetaSchemaERSchema 
//###   Type:     array   AttrRefs           
//############################################

public class AttrRefs extends SchemaTraverser implements ImmObject
{
    
    /**
     * Shared empty list; Constr starts from it, so a build with no elements returns this same
     * instance.
     */
    public final static AttrRefs EMPTY = new AttrRefs();
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "AttrRefs";
    
    private final ObjectArray arr;
    private AttrRefs (ObjectArray arr)
    { 
        this.arr = arr; 
    }
    public AttrRefs()
    { 
        this(ObjectArray.ZERO); 
    }
    
    
    public boolean eq (AttrRefs obj)
    {
        return arr.equals(obj.arr);
    }
    
    
    
    public boolean equals (Object obj)
    {
        return obj instanceof AttrRefs && eq ((AttrRefs)obj);
    }
    
    public int size()
    {
        return arr.size();
    }
    
    /**
     * Null elements are rejected here and in put and insert; remove and move take only indexes.
     */
    public AttrRefs add (AttrRef elem)
    {
        SchemaException.ensure(elem != null);
        return new AttrRefs(arr.add(elem));
    }
    
    public AttrRefs put (int i, AttrRef elem)
    {
        SchemaException.ensure(elem != null);
        return new AttrRefs(arr.put(i,elem));
    }
    
    public AttrRefs insert (int pos, AttrRef elem)
    {
        SchemaException.ensure(elem != null);
        return new AttrRefs(arr.insert(pos,elem));
    }
    
    public AttrRefs remove (int index)
    {
        return new AttrRefs(arr.remove(index));
    }
    
    public AttrRefs move (int oldpos, int newpos)
    {
        return new AttrRefs(arr.move(oldpos,newpos));
    }
    
    /**
     * Appends the elements of obj one at a time through add, building an intermediate list for
     * each element; when obj is empty the result is this same instance.
     */
    public AttrRefs concat (AttrRefs obj)
    {
        AttrRefs res = this;
        for (int i=0; i<obj.size(); i++) res = res.add(obj.get(i));
        return res;
    }
    
    public AttrRef get (int ix)
    {
        return (AttrRef)arr.get(ix);
    }
    
    public int find(AttrRef elem)
    {
        return arr.find(elem);
    }
    
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i < size(); i++) {
            sb.append(get(i));
            // The separator goes only between elements, so two elements print as [{key=a},
            // {key=b}] and an empty list prints as [].
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    
    public int hashCode()
    {
        return arr.hashCode();
    }
    
    
    public boolean schemaIsArray() { return true; }
    public ArrayTraverser schemaArrayTrav()
    {
        return new ArrayTraverser() {
            // Each traverser keeps its own cursor, so separate calls to schemaArrayTrav walk the
            // list independently.
            private int next = 0;
            public SchemaTraverser next()
            {
                SchemaException.ensure(hasNext());
                next++;
                return get(next-1);
            }
            public boolean hasNext()
            {
                return next < size();
            }
        };
    }
    
    
    
    public static class Constr {
        
        private AttrRefs constructed = EMPTY;
        private boolean isDone = false;
        
        private Constr() {}
        
        public UntypedConstr asUntyped()
        {
            return new ArrayConstr() {
                
                // Constructor of the element currently being filled. It is held per ArrayConstr
                // view, while constructed and isDone belong to the enclosing Constr.
                private AttrRef.Constr nextOrNull = null;
                
                private void disposePrevious()
                {
                    if (nextOrNull!=null) {
                        // AttrRef.Constr.dispose requires done to have been called on that
                        // element, so each element must be finished before the next nextElemConstr
                        // or the final done.
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                
                public UntypedConstr nextElemConstr()
                {
                    disposePrevious();
                    nextOrNull = AttrRef.constructor();
                    return nextOrNull.asUntyped();
                }
                
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
                
            };
        }
        
        public AttrRefs dispose()
        {
            SchemaException.ensure(isDone);
            return constructed;
        }
    
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
    
    
}
