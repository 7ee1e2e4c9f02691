/*
 * Wraps an ObjectArray as an immutable list of XPathField records, rejecting null elements on add,
 * put and insert. Every change returns a new list built from the array's result, and concat
 * appends the other list element by element. The array traverser walks elements in index order,
 * and the nested Constr collects elements from one field constructor at a time until done, after
 * which dispose returns the list.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class XPathFields extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty list; the public no-argument constructor builds an equivalent one over
     * ObjectArray.ZERO.
     */
    public static final XPathFields EMPTY = new XPathFields();

    public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;

    public static final String TYPE_NAME = "XPathFields";

    private final ObjectArray arr;

    private XPathFields(final ObjectArray arr) {
        this.arr = arr;
    }

    public XPathFields() {
        this(ObjectArray.ZERO);
    }

    /**
     * Equality and hashCode both delegate to the underlying array.
     */
    public boolean eq(final XPathFields obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof XPathFields && this.eq((XPathFields) obj);
    }

    public int size() {
        return arr.size();
    }

    public XPathFields add(XPathField elem) {
        SchemaException.ensure(elem != null);
        return new XPathFields(this.arr.add(elem));
    }

    public XPathFields put(int i, XPathField elem) {
        SchemaException.ensure(elem != null);
        return new XPathFields(this.arr.put(i, elem));
    }

    public XPathFields insert(int pos, XPathField elem) {
        SchemaException.ensure(elem != null);
        return new XPathFields(this.arr.insert(pos, elem));
    }

    public XPathFields remove(int index) {
        return new XPathFields(this.arr.remove(index));
    }

    public XPathFields move(int oldpos, int newpos) {
        return new XPathFields(this.arr.move(oldpos, newpos));
    }

    /**
     * Starts from this list and adds each element of obj in order, so a.concat(b) holds a's
     * elements then b's; concatenating an empty list returns this.
     */
    public XPathFields concat(final XPathFields obj) {
        XPathFields res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public XPathField get(int ix) {
        return (XPathField) this.arr.get(ix);
    }

    public int find(XPathField elem) {
        return this.arr.find(elem);
    }

    /**
     * Separators go only between elements, so two elements give "[x, y]" and an empty list gives
     * "[]".
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); i++) {
            sb.append(this.get(i));
            if (i < this.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {

            private int next = 0;

            // Advances the cursor before reading, so the element returned is the one at the old
            // position.
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return get(next - 1);
            }

            public boolean hasNext() {
                return next < size();
            }
        };
    }

    public static class Constr {

        private XPathFields constructed = XPathFields.EMPTY;

        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {

                // Constructor for the element currently being filled; each new request first
                // appends the finished one.
                private XPathField.Constr nextOrNull = null;

                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = XPathField.constructor();
                    return nextOrNull.asUntyped();
                }

                // Appends the element still open; if no element was ever requested the result
                // stays EMPTY. Allowed only once.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XPathFields dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
