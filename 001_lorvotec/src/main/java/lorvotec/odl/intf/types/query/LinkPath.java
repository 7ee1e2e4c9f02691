/*
 * Wraps an ObjectArray of RelLink elements as an immutable list. Each editing method checks any
 * given element for null and returns a new LinkPath around the array that the ObjectArray call
 * returns. Equality and hash come straight from the array. The schema runtime reads the list
 * through a cursor-style array traverser. The nested Constr builds one by appending each finished
 * RelLink when the next element constructor is requested or when done runs.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class LinkPath extends SchemaTraverser implements ImmObject
{
    /**
     * Shared empty path and the starting value of every Constr, so an array finished with no
     * elements disposes to this very instance.
     */
    public static final LinkPath EMPTY;
    
    static
    {
        EMPTY = new LinkPath(ObjectArray.ZERO);
    }
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "LinkPath";
    
    private final ObjectArray arr;
    
    private LinkPath(ObjectArray arr)
    {
        this.arr = arr;
    }
    
    public LinkPath()
    {
        this(ObjectArray.ZERO);
    }
    
    public boolean eq(LinkPath obj)
    {
        return this.arr.equals(obj.arr);
    }
    
    public boolean equals(java.lang.Object obj)
    {
        return (obj instanceof LinkPath) && this.eq((LinkPath) obj);
    }
    
    public int size()
    {
        return this.arr.size();
    }
    
    public LinkPath add(RelLink elem)
    {
        SchemaException.ensure(elem != null);
        return new LinkPath(this.arr.add(elem));
    }
    
    public LinkPath put(int i, RelLink elem)
    {
        SchemaException.ensure(elem != null);
        return new LinkPath(this.arr.put(i, elem));
    }
    
    public LinkPath insert(int pos, RelLink elem)
    {
        SchemaException.ensure(elem != null);
        return new LinkPath(this.arr.insert(pos, elem));
    }
    
    public LinkPath remove(int index)
    {
        return new LinkPath(this.arr.remove(index));
    }
    
    public LinkPath move(int oldpos, int newpos)
    {
        return new LinkPath(this.arr.move(oldpos, newpos));
    }
    
    public LinkPath concat(LinkPath obj)
    {
        // Appends obj's elements one at a time through add. For [a, b].concat([c]) this yields [a,
        // b, c], and an empty obj returns this instance itself.
        LinkPath res = this;
        for (int i = 0; i < obj.size(); ++i)
        {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    public RelLink get(int ix)
    {
        return (RelLink) this.arr.get(ix);
    }
    
    public int find(RelLink elem)
    {
        return this.arr.find(elem);
    }
    
    @Override
    public java.lang.String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Separators go only between elements: two elements print as [a, b], none as [].
        for (int i = 0; i < size(); ++i)
        {
            sb.append(get(i));
            if (i < size() - 1)
            {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    @Override
    public int hashCode()
    {
        return this.arr.hashCode();
    }
    
    @Override
    public boolean schemaIsArray()
    {
        return true;
    }
    
    @Override
    public ArrayTraverser schemaArrayTrav()
    {
        return new ArrayTraverser()
        {
            // Cursor position, private to each traverser returned by schemaArrayTrav.
            private int next = 0;
            
            @Override
            public SchemaTraverser next()
            {
                SchemaException.ensure(hasNext());
                // Advances first and then reads next - 1. On a path of size 2, the calls return
                // elements 0 and 1, and a third call fails the hasNext check.
                ++next;
                return (SchemaTraverser) LinkPath.this.get(next - 1);
            }
            
            @Override
            public boolean hasNext()
            {
                return next < LinkPath.this.size();
            }
        };
    }
    
    public static class Constr
    {
        private LinkPath constructed = LinkPath.EMPTY;
        private boolean isDone = false;
        
        private Constr()
        {
        }
        
        public UntypedConstr asUntyped()
        {
            return new ArrayConstr()
            {
                // The RelLink constructor handed out last. It is appended only when the next one
                // is requested or done runs, so each element must be complete before the caller
                // moves on.
                private RelLink.Constr nextOrNull = null;
                
                private void disposePrevious()
                {
                    if (nextOrNull != null)
                    {
                        // add returns a new path, which is why constructed is reassigned on every
                        // append.
                        Constr.this.constructed = Constr.this.constructed.add(nextOrNull
                            .dispose());
                    }
                }
                
                @Override
                public UntypedConstr nextElemConstr()
                {
                    disposePrevious();
                    this.nextOrNull = RelLink.constructor();
                    return nextOrNull.asUntyped();
                }
                
                @Override
                public void done()
                {
                    // A second done is rejected here, which also stops the last element from being
                    // appended twice.
                    SchemaException.ensure(!Constr.this.isDone);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }
        
        public LinkPath dispose()
        {
            // Fails unless done has run; otherwise returns the path accumulated so far.
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
}
