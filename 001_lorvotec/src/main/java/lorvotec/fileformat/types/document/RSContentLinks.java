/*
 * An immutable ordered list of RSContentLink is backed by an ObjectArray. Every change returns a
 * new list and leaves the original unchanged. add, put and insert reject null elements. The list
 * is exposed to the schema runtime as an array traverser. The nested Constr appends one finished
 * element each time the next element starts or done is called.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSContentLinks extends SchemaTraverser implements ImmObject
{
    //-------------------- schema information --------------------
    public static final RSContentLinks EMPTY = new RSContentLinks();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContentLinks";
    //-------------------- members --------------------
    private final ObjectArray arr;
    //-------------------- private constructor --------------------
    @SuppressWarnings("unchecked")
    private RSContentLinks(ObjectArray arr)
    {
        this.arr = arr;
    }
    //-------------------- safe constructor --------------------
    public RSContentLinks()
    {
        this(ObjectArray.ZERO);
    }
    //-------------------- modifiers --------------------
    public boolean eq(RSContentLinks obj)
    {
        // Equality and hashing both defer to ObjectArray, so two lists match when their arrays do.
        return arr.equals(obj.arr);
    }
    public boolean equals(Object obj)
    {
        return (obj instanceof RSContentLinks) && eq((RSContentLinks) obj);
    }
    public int size()
    {
        return arr.size();
    }
    public RSContentLinks add(RSContentLink elem) {
        SchemaException.ensure(elem != null);
        return new RSContentLinks(arr.add(elem));
    }
    public RSContentLinks put(int i, RSContentLink elem) {
        SchemaException.ensure(elem != null);
        return new RSContentLinks(arr.put(i, elem));
    }
    public RSContentLinks insert(int pos, RSContentLink elem) {
        SchemaException.ensure(elem != null);
        return new RSContentLinks(arr.insert(pos, elem));
    }
    public RSContentLinks remove(int index)
    {
        return new RSContentLinks(arr.remove(index));
    }
    public RSContentLinks move(int oldpos, int newpos) {
        return new RSContentLinks(arr.move(oldpos, newpos));
    }
    /**
     * Appends the elements of obj one at a time through add, creating an intermediate list per
     * element. For example, two plus three elements takes three add calls and yields five. An
     * empty obj returns this unchanged.
     */
    public RSContentLinks concat(RSContentLinks obj)
    {
        RSContentLinks res = this;
        for (int i = 0; i < obj.size(); ++i)
        {
            res = res.add(obj.get(i));
        }
        return res;
    }
    public RSContentLink get(int ix)
    {
        @SuppressWarnings("unchecked")
        RSContentLink elem = (RSContentLink) arr.get(ix);
        return elem;
    }
    public int find(RSContentLink elem)
    {
        return arr.find(elem);
    }
    //-------------------- string --------------------
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The separator is written only between elements, so an empty list prints [] and a single
        // element has no trailing comma.
        for(int i = 0; i < size(); ++i) {
            sb.append(get(i));
            if(i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    //-------------------- hash code --------------------
    public int hashCode()
    {
        return arr.hashCode();
    }
    
    //-------------------- traverser --------------------
    @Override
    public boolean schemaIsArray()
    {
        return true;
    }
    @Override
    public ArrayTraverser schemaArrayTrav()
    {
        return new ArrayTraverser() {
            // Cursor over the indices: next() advances first and then returns the element at the
            // old index, and hasNext turns false once the cursor reaches size().
            private int next = 0;
            @Override
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                ++next;
                return get(next - 1);
            }
            @Override
            public boolean hasNext() {
                return next < size();
            }
        };
    } 
    
    public static class Constr
    {
        /**
         * Grows through add as each element constructor finishes.
         */
        private RSContentLinks constructed;
        private boolean isDone;
        
        private Constr()
        {
            this.constructed = EMPTY;
            this.isDone = false;
        }
        
        public UntypedConstr asUntyped()
        {
            return new ArrayConstr() {
                private RSContentLink.Constr nextOrNull = null;
                
                // Appends the pending element, if any. If done is called with no element started,
                // the list stays empty.
                private void disposePrevious() {
                    if(nextOrNull != null)
                        constructed = constructed.add(nextOrNull.dispose());
                }
                @Override
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSContentLink.constructor();
                    return nextOrNull.asUntyped();
                }
                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }


        /**
         * Only valid after done; returns the accumulated list.
         */
        public RSContentLinks dispose()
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
