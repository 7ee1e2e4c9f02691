/*
 * Holds an immutable ordered list of content elements backed by an ObjectArray. Each change method
 * null-checks the element where one is given and wraps the array returned by the matching
 * ObjectArray operation in a new RSContentElems. The nested Constr builds a list from a stream of
 * element builders. Each nextElemConstr call first finishes the pending element and appends it,
 * and done() appends the last one.
 */
package lorvotec.reportschema.document;

@SuppressWarnings({"unchecked"})
public class RSContentElems extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {


    // Shared empty list; the no-argument constructor builds the same content, and Constr starts
    // from it.
    public static final lorvotec.reportschema.document.RSContentElems EMPTY = new lorvotec.reportschema.document.RSContentElems();
    public static final schema.runtime.types.Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContentElems";

    private final schema.runtime.internal.datatypes.ObjectArray arr;

    private RSContentElems(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public RSContentElems() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }


    // No null check: passing null throws NullPointerException when obj.arr is read, while equals
    // filters null out through instanceof.
    public boolean eq(lorvotec.reportschema.document.RSContentElems obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof lorvotec.reportschema.document.RSContentElems && eq((lorvotec.reportschema.document.RSContentElems) obj);
    }


    public int size() {
        return this.arr.size();
    }

    public lorvotec.reportschema.document.RSContentElems add(lorvotec.reportschema.document.RSContentElem elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new lorvotec.reportschema.document.RSContentElems(this.arr.add(elem));
    }

    public lorvotec.reportschema.document.RSContentElems put(int i, lorvotec.reportschema.document.RSContentElem elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new lorvotec.reportschema.document.RSContentElems(this.arr.put(i, elem));
    }

    public lorvotec.reportschema.document.RSContentElems insert(int pos, lorvotec.reportschema.document.RSContentElem elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new lorvotec.reportschema.document.RSContentElems(this.arr.insert(pos, elem));
    }

    public lorvotec.reportschema.document.RSContentElems remove(int index) {
        return new lorvotec.reportschema.document.RSContentElems(this.arr.remove(index));
    }

    public lorvotec.reportschema.document.RSContentElems move(int oldpos, int newpos) {
        return new lorvotec.reportschema.document.RSContentElems(this.arr.move(oldpos, newpos));
    }

    // Appends obj's elements one at a time through add, making a new wrapper per element. If obj
    // is empty, this same instance is returned.
    public lorvotec.reportschema.document.RSContentElems concat(lorvotec.reportschema.document.RSContentElems obj) {
        lorvotec.reportschema.document.RSContentElems res = this;
        for ( int i = 0; i < obj.size(); i++ ) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public lorvotec.reportschema.document.RSContentElem get(int ix) {
        return (lorvotec.reportschema.document.RSContentElem)this.arr.get(ix);
    }

    public int find(lorvotec.reportschema.document.RSContentElem elem) {
        return this.arr.find(elem);
    }

    // Example: a page break followed by a paragraph prints as "[pageBr, par(...)]"; an empty list
    // prints "[]".
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for ( int i = 0; i < size(); i++ ) {
            sb.append(get(i));
            if ( i < size() - 1 ) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return this.arr.hashCode();
    }

    public boolean schemaIsArray() {
        return true;
    }

    // Returns a fresh traverser with its own cursor, walking indices 0 to size()-1 in order.
    public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
        return new schema.runtime.accessors.traversers.ArrayTraverser() {
            private int next = 0;

            public schema.runtime.accessors.traversers.SchemaTraverser next() {
                schema.runtime.err.SchemaException.ensure(hasNext());
                // The cursor is advanced before the read, so get uses the old index; calling
                // next() after the end fails the ensure above.
                this.next++;
                return get(this.next - 1);
            }

            public boolean hasNext() {
                return this.next < size();
            }

        };
    }

    public static class Constr {
        /**
         * Grows by one add per finished element; it stays EMPTY if no element is started before
         * done().
         */
        private lorvotec.reportschema.document.RSContentElems constructed = lorvotec.reportschema.document.RSContentElems.EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {
                // The builder for the element still being filled, appended only when the next
                // element starts or done() is called.
                private lorvotec.reportschema.document.RSContentElem.Constr nextOrNull = null;

                // Calls the pending element builder's dispose, so that builder must already have
                // had its own done() called.
                private void disposePrevious() {
                    if ( this.nextOrNull != null ) {
                        Constr.this.constructed = Constr.this.constructed.add(this.nextOrNull.dispose());
                    }
                }

                public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                    disposePrevious();
                    this.nextOrNull = lorvotec.reportschema.document.RSContentElem.constructor();
                    return this.nextOrNull.asUntyped();
                }

                public void done() {
                    // A second done() fails here, so the last element cannot be appended twice.
                    schema.runtime.err.SchemaException.ensure(!Constr.this.isDone);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Fails until done() has appended the last pending element.
         */
        public lorvotec.reportschema.document.RSContentElems dispose() {
            schema.runtime.err.SchemaException.ensure(this.isDone);
            return this.constructed;
        }

    }

    public static final lorvotec.reportschema.document.RSContentElems.Constr constructor() {return new Constr();}

}
