package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * Immutable array of QueryIter elements. Every modifier returns a new instance and leaves this one
 * unchanged, so instances such as EMPTY can be shared.
 */
public class QueryIters extends SchemaTraverser
implements ImmObject
{
    /** Empty instance. */
    public static final QueryIters EMPTY = new QueryIters();

    /** Schema containing the type. */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    /** Type name. */
    public static final String TYPE_NAME = "QueryIters";


    /**
     * Our private constructor. We are immutable, so there is no need to let
     * the user use it.
     */
    private QueryIters(ObjectArray arr)
    { this.arr = arr; }


    /**
     * The empty constructor.
     */
    public QueryIters()
    { this(ObjectArray.ZERO); }


    /**
     * Element-wise equality check.
     */
    public boolean eq(QueryIters obj)
    {
        return arr.equals(obj.arr);
    }


    /**
     * Object equality check.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof QueryIters) && eq((QueryIters)obj);
    }


    /**
     * Standard array interface.
     */
    public int size()
    {
        return arr.size();
    }


    /**
     * Standard array interface.
     */
    public QueryIters add(QueryIter elem)
    {
        // add, put and insert all reject null. Because of this, every element stored through this
        // class is a non-null QueryIter.
        SchemaException.ensure(elem != null);
        return new QueryIters(arr.add(elem));
    }


    /**
     * Standard array interface.
     */
    public QueryIters put(int i, QueryIter elem)
    {
        SchemaException.ensure(elem != null);
        return new QueryIters(arr.put(i,elem));
    }


    /**
     * Standard array interface.
     */
    public QueryIters insert(int pos, QueryIter elem)
    {
        SchemaException.ensure(elem != null);
        return new QueryIters(arr.insert(pos,elem));
    }


    /**
     * Standard array interface.
     */
    public QueryIters remove(int index)
    {
        return new QueryIters(arr.remove(index));
    }


    /**
     * Standard array interface.
     */
    public QueryIters move(int oldpos, int newpos)
    {
        return new QueryIters(arr.move(oldpos,newpos));
    }


    /**
     * Array concatenation.
     */
    public QueryIters concat(QueryIters obj)
    {
        // Appends obj's elements one at a time, each add building a new instance. For example, [a]
        // concat [b, c] gives [a, b, c]. An empty obj returns this same instance.
        QueryIters res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }


    /**
     * Standard array interface.
     */
    public QueryIter get(int ix)
    {
        // The cast holds because the only methods that store elements accept nothing but
        // QueryIter.
        return (QueryIter)arr.get(ix);
    }


    /**
     * Standard array interface.
     */
    public int find(QueryIter elem)
    {
        return arr.find(elem);
    }


    /**
     * Standard array interface.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++)
        {
            sb.append(get(i));
            // The separator goes only between elements, so two elements print as "[a, b]" and an
            // empty array prints as "[]".
            if (i < size()-1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }


    /** The actual array data. */
    private final ObjectArray arr;


    /**
     * Hash context. But we delegate.
     */
    public int hashCode()
    {
        // Delegates to arr, which is also what eq compares, so equal arrays hash alike.
        return arr.hashCode();
    }


    /**
     * For run-time schema. Are we an array?
     */
    public boolean schemaIsArray()
    {
        return true;
    }


    /**
     * For run-time schema. Obtain an array traverser.
     */
    public ArrayTraverser schemaArrayTrav()
    {
        return new ArrayTraverser()
        {
            private int next = 0;


            public SchemaTraverser next()
            {
                SchemaException.ensure(hasNext());
                // next is advanced before the read, so get receives the index just passed. The
                // ensure throws once the end is reached.
                next++;
                return get(next-1);
            }


            public boolean hasNext()
            {
                return (next < size());
            }
        };
    }


    /**
     * A constructor, not higher than immutable.
     */
    public static class Constr
    {
        /** The array in construction. */
        private QueryIters constructed;

        /** Are we done? */
        private boolean isDone;


        /**
         * Empty constructor.
         */
        private Constr()
        {
            constructed = EMPTY;
            isDone = false;
        }


        /**
         * Create an untyped constructor for passing to generic functions.
         */
        public UntypedConstr asUntyped()
        {
            ArrayConstr instance = new ArrayConstr()
            {
                private QueryIter.Constr nextOrNull = null;


                private void disposePrevious()
                {
                    // An element is added only when the following element is requested or done is
                    // called. Until then its constructor may still be filling it.
                    if (nextOrNull != null)
                        constructed = constructed.add(nextOrNull.dispose());
                }


                public UntypedConstr nextElemConstr()
                {
                    disposePrevious();
                    nextOrNull = QueryIter.constructor();
                    return nextOrNull.asUntyped();
                }


                public void done()
                {
                    // done is allowed once. It adds the last pending element, and dispose refuses
                    // to return anything before it.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
            return instance;
        }


        /**
         * Return the underlying constructed value.
         */
        public QueryIters dispose()
        {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }


    /**
     * We offer a static constructor of untyped constructor.
     */
    public static final Constr constructor()
    {
        return new Constr();
    }
}
