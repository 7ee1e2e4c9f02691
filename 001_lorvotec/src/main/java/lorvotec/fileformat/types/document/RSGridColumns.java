/*
 * Holds an immutable, ordered list of RSGridColumn values backed by an ObjectArray; every change
 * returns a new list wrapping the array that the ObjectArray operation returns, and this list
 * keeps its own reference. Nulls are rejected on add, put and insert. A schema array traverser
 * walks the elements by index, and Constr builds a list by handing out one RSGridColumn
 * constructor per element and appending each finished column when the next one starts or when
 * done() runs.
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

/**
  * Immutable list of grid columns.
  */

public class RSGridColumns
extends SchemaTraverser
implements ImmObject
{
    /**
     * Shared empty list; Constr starts from it, so a build with no elements returns this instance.
     */
    public static final RSGridColumns EMPTY = new RSGridColumns();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridColumns";
    private final
    ObjectArray    arr;
    private RSGridColumns(ObjectArray arr)
    {
        this.arr = arr;
    }

    public RSGridColumns()
    {
        this(ObjectArray.ZERO);
    }

    public boolean eq(RSGridColumns obj)
    {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj)
    {
            return    (obj instanceof RSGridColumns)
                   && eq((RSGridColumns)obj);
    }

    public int size()
    {
        return arr.size();
    }

    public RSGridColumns add(RSGridColumn elem)
    {
        SchemaException.ensure(elem != null);
        return new RSGridColumns(arr.add(elem));
    }

    public RSGridColumns put(int i, RSGridColumn elem)
    {
        SchemaException.ensure(elem != null);
        return new RSGridColumns(arr.put(i, elem));
    }

    public RSGridColumns insert(int pos, RSGridColumn elem)
    {
        SchemaException.ensure(elem != null);
        return new RSGridColumns(arr.insert(pos, elem));
    }

    public RSGridColumns remove(int index)
    {
        return new RSGridColumns(arr.remove(index));
    }

    public RSGridColumns move(int oldpos, int newpos)
    {
        return new RSGridColumns(arr.move(oldpos, newpos));
    }

    /**
     * Appends the other list's elements one at a time through add, so each gets the null check and
     * a new list is created per element; concatenating an empty list returns this same instance.
     */
    public RSGridColumns concat(RSGridColumns obj)
    {
        RSGridColumns res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public RSGridColumn get(int ix)
    {
        return (RSGridColumn)arr.get(ix);
    }

    public int find(RSGridColumn elem)
    {
        return arr.find(elem);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode()
    {
        return arr.hashCode();
    }

    public boolean schemaIsArray()
    {
        return true;
    }

    public ArrayTraverser schemaArrayTrav()
    {
        return new ArrayTraverser() {
            // Cursor private to this traverser, so each call to schemaArrayTrav starts again from
            // index 0.
            private int    next = 0;
            public SchemaTraverser next()
            {
                // Throws once every element has been returned instead of reading past the end.
                SchemaException.ensure(this.hasNext());
                next++;
                return get(next - 1);
            }

            public boolean hasNext()
            {
                return next < size();
            }
        };
    }

    public static class Constr
    {
        private RSGridColumns   constructed = RSGridColumns.EMPTY;
        private boolean         isDone = false;

        private Constr()
        {}

        public UntypedConstr asUntyped()
        {
            return new ArrayConstr() {
                private RSGridColumn.Constr    nextOrNull = null;

                // Appends the column built by the previous element constructor; that constructor
                // must already be done, because its dispose checks for that.
                private void disposePrevious()
                {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr()
                {
                    // For two elements, the first call only creates a constructor, the second
                    // appends column 0 before creating the next, and done() appends column 1.
                    disposePrevious();
                    nextOrNull = RSGridColumn.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done()
                {
                    // A second done() fails; with no elements, nextOrNull is still null and the
                    // list stays EMPTY.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSGridColumns dispose()
        {
            // Callable only after done(); returns the accumulated list.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr
        constructor()
    {
        return new Constr();
    }
}
