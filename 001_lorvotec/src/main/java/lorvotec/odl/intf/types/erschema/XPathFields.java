/*
 * Keeps an ordered sequence of XPathField values in an ObjectArray and offers list operations,
 * each of which returns a new XPathFields instead of changing this one. The schema runtime walks
 * the list with schemaArrayTrav. It builds the list with Constr, which starts from EMPTY and
 * appends one element per nextElemConstr call.
 */
package lorvotec.odl.intf.types.erschema;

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
     * Shared empty instance, and the starting point of every Constr.
     */
    public static final XPathFields EMPTY = new XPathFields();

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XPathFields";

    private final ObjectArray arr;
    private XPathFields (ObjectArray arr) {
        this.arr = arr;
    }

    public XPathFields () {
        this(ObjectArray.ZERO);
    }

    public boolean eq (XPathFields obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals (Object obj) {
        return obj instanceof XPathFields && eq((XPathFields) obj);
    }

    public int size () {
        return arr.size();
    }

    /**
     * add, put and insert reject null elements. remove and move do no checks of their own and pass
     * their indices straight to ObjectArray.
     */
    public XPathFields add (XPathField elem) {
        SchemaException.ensure(elem != null);
        return new XPathFields(arr.add(elem));
    }

    public XPathFields put (int i, XPathField elem) {
        SchemaException.ensure(elem != null);
        return new XPathFields(arr.put(i, elem));
    }

    public XPathFields insert (int pos, XPathField elem) {
        SchemaException.ensure(elem != null);
        return new XPathFields(arr.insert(pos, elem));
    }

    public XPathFields remove (int index) {
        return new XPathFields(arr.remove(index));
    }

    public XPathFields move (int oldpos, int newpos) {
        return new XPathFields(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time through add, so each element gets add's null check and
     * each step makes a new instance. Concatenating an empty list returns this same instance.
     */
    public XPathFields concat (XPathFields obj) {
        XPathFields res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public XPathField get (int ix) {
        return (XPathField) arr.get(ix);
    }

    public int find (XPathField elem) {
        return arr.find(elem);
    }

    public String toString () {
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

    public int hashCode () {
        return arr.hashCode();
    }

    public boolean schemaIsArray() {
        return true;
    }

    /**
     * Each call returns a fresh cursor starting at index 0. next checks hasNext before it
     * advances.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return XPathFields.this.get(next - 1);
            }
            public boolean hasNext() {
                return next < XPathFields.this.size();
            }
        };
    }

    public static class Constr {

        private XPathFields constructed = XPathFields.EMPTY;
        private boolean isDone = false;

        private Constr(){}

        /**
         * Each element is built by an XPathField.Constr. The previous element is disposed and
         * appended only when the next one is requested or done is called. Because
         * XPathField.Constr.dispose requires its own done, each element must be completed before
         * the following request.
         */
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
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
                // If no element was ever requested, nothing is disposed and the result stays
                // EMPTY.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Available only after done.
         */
        public XPathFields dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor () {
        return new Constr();
    }
}
