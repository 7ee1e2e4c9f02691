/*
 * Keeps a collection of enum entries indexed by each entry's key, stored in an ObjectRecord. The
 * records returned by its put and removeKey are wrapped in new EnumValues, leaving the receiver
 * unchanged. Lookup, equality and hashing go through the keys, so two collections with the same
 * entries compare equal whatever their iteration order. Generic schema code walks the entries
 * through schemaArrayTrav. Constr builds a collection by turning each element constructor into an
 * entry and putting it in, either when the next element starts or when done is called.
 */
package lorvotec.reportschema.document;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EnumValues extends SchemaTraverser implements ImmObject {
    // @unique(fields: "key")
    // planArray EnumValues = Array<EnumValue>!

    static final public EnumValues EMPTY = new EnumValues();

    static private final int TYPE_H = 627996067;

    static final public Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    static public final String TYPE_NAME = "EnumValues";

    private final ObjectRecord map;
    /**
     * Cached hash, where 0 means not computed.
     */
    private int hash;

    private EnumValues(ObjectRecord $map) {
        map = $map;
    }

    private EnumValues() {
        this(ObjectRecord.ZERO);
    }

    static public final EnumValues create() {
        return EMPTY;
    }

    public boolean eq(EnumValues $obj)
    {
        if ($obj == null)
        {
            return false;
        } else if (this == $obj)
            {
            return true;
        }
        // Sizes are compared first, so the loop only needs to check this side's entries against
        // the other side.
        if (map.size() != $obj.map.size())
        {
            return false;
        }
        Iterator it = map.iterator();
        while (it.hasNext())
        {
            EnumValue e1 = castElem(((ObjectRecord.Entry) it.next()).value);
            // Entries are matched in the other collection by key, not by position.
            EnumValue e2 = $obj.tryGet(getKey(e1));
            if (e2 == null)
            {
                return false;
            }
            if (! eqElem(e1, e2))
            {
                return false;
            }
        }
        return true;
    }

    static private boolean eqElem(EnumValue $o1, EnumValue $o2)
    {
        return $o1 == null ? $o2 == null : $o2 != null && $o1.eq($o2);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof EnumValues && eq((EnumValues)obj);
    }

    public boolean hasKey(String key)
    {
        return map.hasField(key);
    }

    static private EnumValue castElem(Object obj) {
        return (EnumValue)obj;
    }

    public EnumValue tryGet(String key)
    {
        return castElem(map.get(key));
    }

    public EnumValue[] getAll()
    {
        // The array length comes from size, and the array is filled in the record's iteration
        // order.
        final EnumValue[] res = new EnumValue[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while (it.hasNext())
        {
            res[ix++] = castElem(((ObjectRecord.Entry) it.next()).value);
        }
        return res;
    }

    public int size()
    {
        return map.size();
    }

    public EnumValues put(EnumValue elem)
    {
        // Entries without a key are rejected, because the key is what they are stored under.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new EnumValues(map.put(getKey(elem), elem));
    }

    static private String getKey(EnumValue elem) {
        return elem.getKey();
    }

    public EnumValues remove(String key)
    {
        SchemaException.ensure(key != null);
        return new EnumValues(map.removeKey(key));
    }

    public String toString() {
        final EnumValue[] data = getAll();
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++)
        {
            sb.append(data[i]);
            // The separator goes only between elements, so three entries print as [a, b, c].
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode()
    {
        if (hash == 0) {
            // Starts from 0, since hash is still 0 here, and XORs in each entry's hash, so order
            // does not matter. An empty collection ends at 0 and is stored as TYPE_H.
            int h = hash;
            Iterator it = map.iterator();
            while (it.hasNext())
            {
                h = h ^ ((ObjectRecord.Entry) it.next()).value.hashCode();
            }
            hash = h == 0 ? TYPE_H : h ;
        }
        return hash;
    }

    @Override
    public boolean schemaIsArray() {
        return true;
    }

    @Override
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser () {
            // Each traverser gets its own iterator, so separate traversals do not interfere.
            private Iterator iter = map.iterator();

            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }

            @Override
            public SchemaTraverser next() {
                final EnumValue next = castElem(((ObjectRecord.Entry) iter.next()).value);
                return next;
            }

        };
    }

    static public class Constr
    {

        /**
         * The collection grows one put at a time starting from EMPTY. Each put returns a new
         * EnumValues that replaces this field.
         */
        private EnumValues constructed = EMPTY;
        private boolean isDone = false;

        private Constr()
        {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr () {

                private EnumValue.Constr nextOrNull = null;

                // The element started last is added only when the next element begins or done
                // runs, so each element's fields must be complete by then.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.put( nextOrNull.dispose() );
                    }
                }
                @Override
                public void done() {
                    SchemaException.ensure(! isDone);
                    disposePrevious();
                    isDone = true;
                }
                @Override
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = EnumValue.constructor();
                    return nextOrNull.asUntyped();
                }
            };
        }

        public EnumValues dispose()
        {
            // Only a finished construction can be read.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }

}
