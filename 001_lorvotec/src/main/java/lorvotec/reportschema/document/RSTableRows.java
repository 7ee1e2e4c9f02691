/*
 * Provides an immutable list of RSTableRow values backed by an ObjectArray. Every editing method
 * wraps the array returned by the matching ObjectArray call in a new RSTableRows. add, put and
 * insert check that the row is non-null first. schemaArrayTrav walks the elements with its own
 * cursor. The nested Constr builds a list by appending one finished RSTableRow each time the next
 * element is requested or done is called.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

// type RSTableRows


public class RSTableRows extends SchemaTraverser implements ImmObject
{
    //////////////////////////////// SCHEMA ////////////////////////////////
    public static final RSTableRows EMPTY = new RSTableRows();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSTableRows";
    //////////////////////////////////////////////////////////////////////
    
    private final ObjectArray arr;
    
    /**
     * Private; outside code starts from EMPTY or the no-arg constructor and grows the list through
     * add and the other edits.
     */
    private RSTableRows(ObjectArray arr)
    {
        this.arr = arr;
    }
    
    /**
     * Gives an empty list over ObjectArray.ZERO, the same content as EMPTY.
     */
    public RSTableRows()
    {
        this(ObjectArray.ZERO);
    }
    
    
    
    /**
     * Equality of the underlying arrays decides; equals guards type and null before calling this.
     */
    public boolean eq(RSTableRows obj)
    {
        return arr.equals(obj.arr);
    }
    public boolean equals(Object obj)
    {
        return obj instanceof RSTableRows && eq((RSTableRows)obj);
    }
    
    
    public int size() 
    {
        return arr.size(); 
    }
    
    public RSTableRows add(RSTableRow elem)
    {
        SchemaException.ensure(elem != null);
        return new RSTableRows(arr.add(elem));
    }
    
    public RSTableRows put(int i, RSTableRow elem)
    {
        SchemaException.ensure(elem != null);
        return new RSTableRows(arr.put(i, elem));
    }
    
    public RSTableRows insert(int pos, RSTableRow elem)
    {
        SchemaException.ensure(elem != null);
        return new RSTableRows(arr.insert(pos, elem));
    }
    
    public RSTableRows remove(int index)
    {
        return new RSTableRows(arr.remove(index));
    }
    
    public RSTableRows move(int oldpos, int newpos)
    {
        return new RSTableRows(arr.move(oldpos, newpos));
    }
    
    /**
     * Appends obj's rows in order, one add per element, so n rows make n intermediate lists; an
     * empty obj returns this object itself.
     */
    public RSTableRows concat(RSTableRows obj)
    {
        RSTableRows res = this;
        for(int i=0;i<obj.size();i++)
        {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    /**
     * The cast holds because only the typed add, put and insert store elements.
     */
    public RSTableRow get(int ix) 
    { 
        return (RSTableRow)arr.get(ix); 
    }
    
    public int find(RSTableRow elem)
    {
        return arr.find(elem);
    }
    
    
    /**
     * The separator goes only between elements: two rows give [r0, r1], an empty list gives [].
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0;i<size();i++)
        {
            sb.append(get(i));
            if(i<size()-1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode()
    {
        return arr.hashCode();
    }
    
    
    
    
    //////////////////////////////// SCHEMA TRAV ////////////////////////////////
    public boolean schemaIsArray()
    {
        return true;
    }
    
    public ArrayTraverser schemaArrayTrav()
    {
        return new ArrayTraverser()
        {
            // Cursor private to this traverser, so each schemaArrayTrav call starts again at index
            // 0.
            private int next = 0;
            
            // Advances first, then returns the element it passed, so calls yield indices 0, 1, 2
            // in turn; a call past the end fails the hasNext check.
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
    //////////////////////////////////////////////////////////////////////////////
    
    
    
    
    
    ///////////////////////// constructor ///////////////////////////////////
    public static class Constr 
    {
        /**
         * Rows finished so far; starts as EMPTY and is replaced by a longer list on each append.
         */
        private RSTableRows constructed = RSTableRows.EMPTY;
        private boolean isDone = false;
        
        private Constr()
        {
        }
        
        public UntypedConstr asUntyped() {
            return new ArrayConstr()
            {
                private RSTableRow.Constr nextOrNull = null;
                
                // The open row is appended only when the next one is requested or done is called,
                // which keeps rows in the order they were opened.
                private void disposePrevious() {
                    if(nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSTableRow.constructor();
                    return nextOrNull.asUntyped();
                }
                
                // Appends the last open row, if any, and marks the build finished; an empty stream
                // leaves constructed as EMPTY.
                public void done() 
                {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Returns the built list only after done.
         */
        public RSTableRows dispose() {
            SchemaException.ensure(isDone); 
            return constructed;
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
    //////////////////////////////////////////////////////////////////////
}
