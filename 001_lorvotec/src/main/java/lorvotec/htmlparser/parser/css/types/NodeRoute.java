/*
 * Immutable list of ints backed by an ObjectArray of boxed Integer values, with every mutator
 * returning a new route. Constr builds a route from a sequence of simple-value constructors,
 * converting each value with asInt when the next element starts or when done runs, and dispose
 * returns the result once done has run. schemaArrayTrav wraps each int as a simple value, in index
 * order.
 */
package lorvotec.htmlparser.parser.css.types;

public class NodeRoute
        extends     schema.runtime.accessors.traversers.SchemaTraverser
        implements  schema.runtime.datatypes.ImmObject
{
    public static final NodeRoute EMPTY = new NodeRoute();
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaCSSNodeExpanderSchema.SCHEMA;
    public static final String TYPE_NAME = "NodeRoute";

    private final schema.runtime.internal.datatypes.ObjectArray arr;

    private NodeRoute(schema.runtime.internal.datatypes.ObjectArray arr)
    {
        this.arr = arr;
    }

    public NodeRoute()
    {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    public boolean eq(NodeRoute obj)
    {
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(java.lang.Object obj)
    {
        return ((obj instanceof NodeRoute) && eq((NodeRoute)obj));
    }

    public int size() {
        return arr.size();
    }

    public NodeRoute add(int elem){
        schema.runtime.err.SchemaException.ensure(true );
        // Elements are stored boxed, and the constant-true check lets every int value through.
        return new NodeRoute(arr.add(new java.lang.Integer(elem)));
    }

    public NodeRoute put(int i, int elem)
    {
        schema.runtime.err.SchemaException.ensure(true );
        return new NodeRoute(arr.put(i,new java.lang.Integer(elem)));
    }

    public NodeRoute insert(int pos, int elem)
    {
        schema.runtime.err.SchemaException.ensure(true );
        return new NodeRoute(arr.insert(pos, new java.lang.Integer(elem)));
    }

    public NodeRoute remove(int index)
    {
        return new NodeRoute(arr.remove(index));
    }

    public NodeRoute move(int oldpos, int newpos)
    {
        return new NodeRoute(arr.move(oldpos, newpos));
    }

    public NodeRoute concat(NodeRoute obj)
    {
        NodeRoute res = this;
        // Appends obj's ints one at a time; an empty obj returns this route itself.
        for (int i = 0; i < obj.size(); ++i){
            res = res.add(obj.get(i));
        }
        return res;
    }

    public int get(int ix)
    {
        // Unboxes the stored Integer; the add, put and insert methods only ever store non-null
        // boxes.
        java.lang.Integer elem = (java.lang.Integer)arr.get(ix);
        return elem;
    }

    public int find(int elem)
    {
        // The argument is boxed first, so matching relies on Integer equality rather than
        // identity.
        return arr.find(new java.lang.Integer(elem));
    }


    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); ++i){
            sb.append(get(i));
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode()
    {
        return arr.hashCode();
    }

    @Override
    public boolean schemaIsArray()
    {
        return true;
    }

    @Override
    public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav()
    {
        return new schema.runtime.accessors.traversers.ArrayTraverser() {
            private int next = 0;
            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser next()
            {
                schema.runtime.err.SchemaException.ensure(hasNext());
                // The index is captured in a final local so that the returned traverser keeps
                // reading its own element after next has moved on. For example, the first call
                // captures ix = 0 while next becomes 1.
                final int ix = next++;
                return new schema.runtime.accessors.traversers.SchemaTraverser() {

                    @Override
                    public boolean schemaIsSimple()
                    {
                        return true;
                    }

                    @Override
                    public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                    {
                        return schema.runtime.accessors.types.SimpleVal.createInt(NodeRoute.this.get(ix));
                    }

                };
            }

            @Override
            public boolean hasNext()
            {
                return (next < NodeRoute.this.size());
            }
        };
    }

    public static class Constr
    {
        private NodeRoute constructed = NodeRoute.EMPTY;
        private boolean isDone = false;

        private Constr()
        {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
        {
            return new schema.runtime.accessors.constructors.ArrayConstr() {

                private schema.runtime.accessors.constructors.SimpleConstr nextOrNull = null;

                private void disposePrevious()
                {
                    if (nextOrNull != null){
                        // The simple constructor's value is read back as an int before being
                        // appended.
                        constructed = constructed.add(nextOrNull.dispose().asInt());
                    }
                }

                @Override
                public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr()
                {
                    disposePrevious();
                    nextOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                    return (schema.runtime.accessors.constructors.UntypedConstr)nextOrNull;
                }

                @Override
                public void done()
                {
                    // A second done call throws, which also keeps the last element from being
                    // appended twice.
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public NodeRoute dispose()
        {
            schema.runtime.err.SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }

}
