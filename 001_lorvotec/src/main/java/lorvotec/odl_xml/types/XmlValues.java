/*
 * Stores an immutable list of non-null strings in an ObjectArray. Each change returns a new
 * instance. As a schema array, each element is exposed in turn as a simple string value. The
 * nested Constr rebuilds a list by appending elements one at a time until done is called.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class XmlValues extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public static final String TYPE_NAME = "XmlValues";

    private XmlValues(ObjectArray arr) { this.arr = arr; }
    public XmlValues() { this(ObjectArray.ZERO); }
    /**
     * Shared empty instance; it is also the starting point for Constr.
     */
    public static final XmlValues EMPTY = new XmlValues();

    public boolean eq(XmlValues obj) { return arr.equals(obj.arr); }
    public boolean equals(Object obj) {
        return obj instanceof XmlValues && eq((XmlValues)obj);
    }

    public int size() { return arr.size(); }

    /**
     * All changes wrap the array result in a new XmlValues. add, put and insert reject null
     * elements, so every stored element is a String.
     */
    public XmlValues add(String elem) { SchemaException.ensure(elem != null); return new XmlValues(arr.add(elem)); }
    public XmlValues put(int i, String elem) { SchemaException.ensure(elem != null); return new XmlValues(arr.put(i, elem)); }
    public XmlValues insert(int pos, String elem) { SchemaException.ensure(elem != null); return new XmlValues(arr.insert(pos, elem)); }
    public XmlValues remove(int index) { return new XmlValues(arr.remove(index)); }
    public XmlValues move(int oldpos, int newpos) { return new XmlValues(arr.move(oldpos, newpos)); }
    /**
     * Appends the argument's elements in order, creating one new instance per element. For
     * example, [a] concat [b, c] gives [a, b], then [a, b, c].
     */
    public XmlValues concat(XmlValues obj) {
        XmlValues res = this;
        for(int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public String get(int idx) {
        // The cast holds because only String elements can be added.
        return (String)arr.get(idx);
    }
    public int find(String elem) {
        return arr.find(elem);
    }

    /**
     * Joins elements with ", " inside brackets; for example, two elements a and b print as [a, b],
     * and an empty list prints as [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < size(); i++) {
            sb.append(this.get(i));
            if(i < size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }

    private final ObjectArray arr;

    public boolean schemaIsArray() { return true; }
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            // Each child keeps the index of its own element.
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                // Copies the current index into a final local before incrementing, so each child
                // reads its own element rather than the shared counter.
                final int ix = this.next++;
                return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(XmlValues.this.get(ix)); }
                    public boolean schemaIsSimple() { return true; }
                };
            }
            public boolean hasNext() {
                return this.next < XmlValues.this.size();
            }

        };
    }

    public static class Constr {
        private Constr() {}

        public UntypedConstr asUntyped() {
            // Each new element constructor first finishes the one before it. So when elements e1,
            // e2 are requested, e1 is appended at the moment e2 is requested.
            return new ArrayConstr() {
                private SimpleConstr nextOrNull = null;
                private void disposePrevious() {
                    if(this.nextOrNull != null) {
                        // Appends the finished element's string to the list that is being built.
                        Constr.this.constructed = Constr.this.constructed.add(this.nextOrNull.dispose().asString());
                    }
                }
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    this.nextOrNull = SimpleConstr.create();
                    return this.nextOrNull;
                }
                // The last element is still pending when done is called, so done must append it. A
                // second done call raises an error.
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }
        /**
         * Returns the built list only after done; before that, it raises an error.
         */
        public XmlValues dispose() {
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
        private XmlValues constructed = XmlValues.EMPTY;
        private boolean isDone = false;
    }
    public static final Constr constructor() { return new Constr(); }
}
