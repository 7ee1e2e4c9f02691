/*
 * Keeps an ordered list of Node elements on top of an ObjectArray, so that the schema runtime can
 * walk it as an array and build it one element at a time. Each change method refuses a null
 * element where it takes one and returns a new NodeArray around the ObjectArray result; the final
 * arr field of an existing instance is never reassigned. schemaArrayTrav hands out elements in
 * index order through a cursor. The nested Constr creates one Node constructor per element, folds
 * each finished Node into an accumulated list, and gives that list out through dispose once done
 * has run.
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

public class NodeArray extends SchemaTraverser implements ImmObject {

    /**
     * Every Constr starts from this zero-length value before elements are folded in.
     */
    public static final NodeArray EMPTY = new NodeArray();

    public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
    public static final String TYPE_NAME = "NodeArray";

    private final ObjectArray arr;

    /**
     * Wraps arr without checks; the only callers pass ObjectArray.ZERO or the result of an
     * ObjectArray operation on this class's own array.
     */
    private NodeArray(ObjectArray arr) {
        this.arr = arr;
    }

    public NodeArray() {
        this(ObjectArray.ZERO);
    }

    /**
     * Compares element lists through ObjectArray.equals; obj must not be null because obj.arr is
     * read directly.
     */
    public boolean eq(NodeArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof NodeArray) && eq((NodeArray)obj);
    }

    public int size() {
        return arr.size();
    }
    
    public NodeArray add(Node elem) {
        SchemaException.ensure(elem != null);
        return new NodeArray(arr.add(elem));
    }

    public NodeArray put(int i, Node elem) {
        SchemaException.ensure(elem != null);
        return new NodeArray(arr.put(i, elem));
    }

    public NodeArray insert(int pos, Node elem) {
        SchemaException.ensure(elem != null);
        return new NodeArray(arr.insert(pos, elem));
    }
    
    public NodeArray remove(int index) {
        return new NodeArray(arr.remove(index));
    }

    public NodeArray move(int oldpos, int newpos) {
        return new NodeArray(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time through add, so each step makes a new NodeArray:
     * concatenating sizes 3 and 2 makes two intermediate results and returns the second. An empty
     * obj returns this itself.
     */
    public NodeArray concat(NodeArray obj) {
        NodeArray res = this;
        for (int i = 0; i<obj.size(); i++) {
            res = res.add(obj.get(i)); 
        }
        return res;
    }
    
    public Node get(int ix) {
        // Elements reach arr only through add, put and insert, which take a Node, so the cast
        // holds for any instance built through this class.
        return (Node)arr.get(ix);
    }

    public int find(Node elem) {
        return arr.find(elem);
    }

    /**
     * Renders as [a, b, c]; the separator is left out after the last element, and an empty list
     * prints as [].
     */
    public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i<size(); i++) {
		    sb.append(get(i));
		    if (i < (size() - 1)) {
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

    /**
     * Each call returns a fresh cursor at index 0, so separate traversals do not share a position.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {

            private int next = 0;

            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                // The cursor moves before the read, so next-1 is the index returned; on a size-3
                // list, after the third call next is 3 and hasNext is false.
                next++;
                return NodeArray.this.get(next-1);
            }

            public boolean hasNext() {
                return next<NodeArray.this.size();
            }
        };
    }


    public static class Constr {
    
        private NodeArray constructed = EMPTY;
        private boolean isDone = false;
    
        private Constr() {}
    
        public UntypedConstr asUntyped() {
        
            return new ArrayConstr() {
            
                // The element constructor handed out last; it is not folded into constructed yet
                // because the caller may still be filling it.
                private Node.Constr nextOrNull = null;
                
                // Runs before each new element starts and again at done, so elements land in
                // constructed in the order their constructors were requested.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        Constr this_constructor_object = Constr.this;                    
                        this_constructor_object.constructed = this_constructor_object.constructed.add(nextOrNull.dispose());
                    }
                }
                
                public UntypedConstr nextElemConstr() {
                
                    disposePrevious();

                    nextOrNull = Node.constructor();
                    
                    return nextOrNull.asUntyped();
                }
                
                public void done() {
                    // A second done is rejected, so the last pending element cannot be folded in
                    // twice.
                    SchemaException.ensure(!Constr.this.isDone);
                    
                    disposePrevious();
                    
                    Constr.this.isDone = true;
                }
                
            };

        }

        /**
         * Valid only after done: three nextElemConstr calls followed by done give a NodeArray of
         * three Nodes.
         */
        public NodeArray dispose() {
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }

}
