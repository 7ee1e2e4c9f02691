/*
 * Immutable list of ExtendedProperty values backed by an ObjectArray. Every mutator returns a new
 * declaration built on the array operation's result. Constr builds a list from element
 * constructors: each nextElemConstr call finishes the previous element and starts a new
 * ExtendedProperty.Constr, done finishes the last one, and dispose returns the accumulated list.
 * schemaArrayTrav yields the elements in index order.
 */
package lorvotec.htmlparser.parser.css.types;

public class ExtendedStyleDeclaration
        extends     schema.runtime.accessors.traversers.SchemaTraverser
        implements  schema.runtime.datatypes.ImmObject
{
    /**
     * Shared empty instance that every Constr starts from.
     */
    public static final ExtendedStyleDeclaration EMPTY = new ExtendedStyleDeclaration();
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaCSSNodeExpanderSchema.SCHEMA;
    public static final String TYPE_NAME = "ExtendedStyleDeclaration";

    private final schema.runtime.internal.datatypes.ObjectArray arr;

    private ExtendedStyleDeclaration(schema.runtime.internal.datatypes.ObjectArray arr)
    {
        this.arr = arr;
    }

    public ExtendedStyleDeclaration()
    {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    public boolean eq(ExtendedStyleDeclaration obj)
    {
        // A null argument throws NullPointerException here, since obj.arr is read directly.
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(java.lang.Object obj)
    {
        return ((obj instanceof ExtendedStyleDeclaration) && eq((ExtendedStyleDeclaration)obj));
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null elements are rejected, so get never returns null for an element added through these
     * methods.
     */
    public ExtendedStyleDeclaration add(ExtendedProperty elem){
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ExtendedStyleDeclaration(arr.add(elem));
    }

    public ExtendedStyleDeclaration put(int i, ExtendedProperty elem)
    {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ExtendedStyleDeclaration(arr.put(i,elem));
    }

    public ExtendedStyleDeclaration insert(int pos, ExtendedProperty elem)
    {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ExtendedStyleDeclaration(arr.insert(pos, elem));
    }

    public ExtendedStyleDeclaration remove(int index)
    {
        return new ExtendedStyleDeclaration(arr.remove(index));
    }

    public ExtendedStyleDeclaration move(int oldpos, int newpos)
    {
        return new ExtendedStyleDeclaration(arr.move(oldpos, newpos));
    }

    public ExtendedStyleDeclaration concat(ExtendedStyleDeclaration obj)
    {
        // Appends obj's elements one at a time, creating a new declaration for each. An empty obj
        // returns this instance itself.
        ExtendedStyleDeclaration res = this;
        for (int i = 0; i < obj.size(); ++i){
            res = res.add(obj.get(i));
        }
        return res;
    }

    public ExtendedProperty get(int ix)
    {
        return (ExtendedProperty)arr.get(ix);
    }

    public int find(ExtendedProperty elem)
    {
        return arr.find(elem);
    }


    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); ++i){
            sb.append(get(i));
            // A separator is written only between elements: two elements give "[a, b]".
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
                // The index is advanced before the element is fetched, so get(next-1) returns the
                // element at the old index.
                next++;
                return ExtendedStyleDeclaration.this.get(next-1);
            }

            @Override
            public boolean hasNext()
            {
                return (next < ExtendedStyleDeclaration.this.size());
            }
        };
    }

    public static class Constr
    {
        private ExtendedStyleDeclaration constructed = ExtendedStyleDeclaration.EMPTY;
        private boolean isDone = false;

        private Constr()
        {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
        {
            return new schema.runtime.accessors.constructors.ArrayConstr() {

                private ExtendedProperty.Constr nextOrNull = null;

                private void disposePrevious()
                {
                    if (nextOrNull != null){
                        // ExtendedProperty.Constr.dispose requires its own done to have run, so
                        // each element constructor must be finished before the next element is
                        // requested or done is called here.
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                @Override
                public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr()
                {
                    disposePrevious();
                    nextOrNull = ExtendedProperty.constructor();
                    return nextOrNull.asUntyped();
                }

                @Override
                public void done()
                {
                    // A second done call throws, which also stops the last element from being
                    // added twice.
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public ExtendedStyleDeclaration dispose()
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
