/*
 * Wraps an ObjectArray of grid rows in a typed, immutable list. Each changing method returns a new
 * ConvertGridRowArray around the result of the matching ObjectArray call, and the ones that take a
 * row check it for null first. The schema runtime reads the list through an index-based array
 * traverser. It rebuilds the list through Constr, which appends each row once that row's
 * constructor is finished. Equality and hashing hand off entirely to the wrapped ObjectArray.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class ConvertGridRowArray
        extends SchemaTraverser
        implements ImmObject
{
    /**
     * Shared empty instance, which is also the starting value of every Constr.
     */
    public final static ConvertGridRowArray EMPTY = new ConvertGridRowArray();

    private final ObjectArray arr;

    private ConvertGridRowArray(ObjectArray arr)
    {
        this.arr = arr;
    }

    public ConvertGridRowArray()
    {
        this(ObjectArray.ZERO);
    }

    public boolean eq(ConvertGridRowArray obj)
    {
        // Compares only the wrapped arrays; the argument must not be null, since its field is read
        // directly.
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof ConvertGridRowArray && eq((ConvertGridRowArray)obj);
    }

    public int size()
    {
        return arr.size();
    }

    public ConvertGridRowArray add(ConvertGridRow elem)
    {
        SchemaException.ensure(elem!=null);
        return new ConvertGridRowArray(arr.add(elem));
    }

    public ConvertGridRowArray put(int i, ConvertGridRow elem)
    {
        SchemaException.ensure(elem!=null);
        return new ConvertGridRowArray(arr.put(i,elem));
    }

    public ConvertGridRowArray insert(int pos, ConvertGridRow elem)
    {
        SchemaException.ensure(elem!=null);
        return new ConvertGridRowArray(arr.insert(pos,elem));
    }

    public ConvertGridRowArray remove(int index)
    {
        return new ConvertGridRowArray(arr.remove(index));
    }

    public ConvertGridRowArray move(int oldpos, int newpos)
    {
        return new ConvertGridRowArray(arr.move(oldpos,newpos));
    }

    /**
     * Appends the other list's rows one add at a time, so each step builds a new wrapper;
     * concatenating an empty list returns this same instance.
     */
    public ConvertGridRowArray concat(ConvertGridRowArray obj)
    {
        ConvertGridRowArray res = this;
        for (int i= 0;i<obj.size(); i++)
        {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public ConvertGridRow get(int ix)
    {
        // The cast depends on only rows having been stored, which the typed add, put and insert
        // signatures keep.
        return (ConvertGridRow)arr.get(ix);
    }

    public int find(ConvertGridRow elem)
    {
        return arr.find(elem);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i< size();i++)
        {
            sb.append(get(i));
            if (i< size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode()
    {
        return arr.hashCode();
    }

    public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
    public static final String TYPE_NAME = "ConvertGridRowArray";

    public boolean schemaIsArray() { return true; }

    @Override
    public ArrayTraverser schemaArrayTrav()
    {
        return new ArrayTraverser()
        {
            // Index of the next row to return; each traverser starts at 0 independently of any
            // other.
            private int next = 0;

            public SchemaTraverser next()
            {
                SchemaException.ensure(hasNext());
                next++;
                // next is advanced before the read, so next-1 is the row being returned.
                return ConvertGridRowArray.this.get(next-1);
            }

            public boolean hasNext() { return next < ConvertGridRowArray.this.size(); }
        };
    }

    public static class Constr
    {
        private Constr() {}

        private ConvertGridRowArray constructed = ConvertGridRowArray.EMPTY;
        private boolean isDone = false;

        public UntypedConstr asUntyped()
        {
            return new ArrayConstr() {
                private ConvertGridRow.Constr nextOrNull = null;

                private void disposePrevious()
                {
                    // Appends the finished row; the previous row constructor must have reached
                    // done, as its dispose requires.
                    if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
                }

                public UntypedConstr nextElemConstr()
                {
                    disposePrevious();
                    nextOrNull = ConvertGridRow.constructor();
                    return nextOrNull.asUntyped();
                }

                // Example: three nextElemConstr calls then done give three rows, with the last
                // appended here; done with no elements leaves EMPTY.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public ConvertGridRowArray dispose()
        {
            // Only after done is the last row appended, so the list is complete only from then on.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
