/*
 * Holds an ordered, immutable list of Rect values on top of an ObjectArray, and every editing
 * method returns a new SelectionArea over the array's result instead of changing this one. The
 * schema runtime reads it as an array through a cursor built on get. It builds the list through
 * Constr, whose untyped view opens one Rect constructor per element and appends each finished Rect
 * when the next one starts or when done is called.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
  Immutable list of rectangles forming a selection.
  */
public class SelectionArea extends SchemaTraverser implements ImmObject {
		
	/**
	 * Shared empty list, and the starting value of every Constr.
	 */
	public static final SelectionArea EMPTY = new SelectionArea();
	
	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "SelectionArea";
	
	private final ObjectArray arr;
	
	private SelectionArea(ObjectArray arr) {
        this.arr = arr;
    }
	
	public SelectionArea() {
        this(ObjectArray.ZERO);
    }

	public boolean eq(SelectionArea obj) {
        return this.arr.equals(obj.arr);
    }
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof SelectionArea && eq((SelectionArea) obj);
	}	
	
	public int size() {
        return arr.size();
    }
	
	/**
	 * Null elements are refused here and in put and insert.
	 */
	public SelectionArea add(Rect elem) {
        SchemaException.ensure(elem != null);
        return new SelectionArea(arr.add(elem));
    }
	
	public SelectionArea put(int i, Rect elem) {
        SchemaException.ensure(elem != null);
        return new SelectionArea(arr.put(i, elem));
        
    }
	
	public SelectionArea insert(int pos, Rect elem) {
        SchemaException.ensure(elem != null);
        return new SelectionArea(arr.insert(pos, elem));
    }
	
	public SelectionArea remove(int index) {
        return new SelectionArea(arr.remove(index));
    }
	
	public SelectionArea move(int oldpos, int newpos) {
        return new SelectionArea(arr.move(oldpos, newpos));
    }
	
	/**
	 * Appends the other list's elements one at a time in order, so [a] concat [b, c] gives [a, b,
	 * c], and concatenating EMPTY returns this same object.
	 */
	public SelectionArea concat(SelectionArea obj) {
        SelectionArea res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }
	
	public Rect get(int ix) {
        return (Rect) arr.get(ix);
    }
	
	public int find(Rect elem) {
        return arr.find(elem);
    }
	
	@Override
	public String toString() {
        // Separators go only between elements, so two rects print as [r1, r2] and an empty list
        // prints as [].
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
	
	@Override
	public int hashCode() {
        return arr.hashCode();
    }
	
	public boolean schemaIsArray() {
        return true;
    }
	
	public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
        	// Cursor index; next() increments it first and then returns the element it has just
        	// stepped past.
        	private int next = 0;
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return SelectionArea.this.get(next - 1);
            }
            public boolean hasNext() {
                return next < SelectionArea.this.size();
            }
        };
    }
	
	
	public static class Constr {
        private SelectionArea constructed;
        private boolean isDone;
    
        private Constr() {
        	constructed = EMPTY; 
            isDone = false;
        }
    
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
            	
            	private Rect.Constr nextOrNull = null;
    
                // An element joins the list only when the next element starts or done is called,
                // because only then is its Rect constructor disposed.
                private void disposePrevious() {
                    if (nextOrNull != null)
                        constructed = constructed.add(nextOrNull.dispose());
                }
        
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = Rect.constructor();
                    return nextOrNull.asUntyped();
                }
        
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
    
        /**
         * Valid only after done; returns the list gathered so far, which is EMPTY if no element
         * was opened.
         */
        public SelectionArea dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
	
	}
	
    public static final Constr constructor() {
        return new Constr();
    }
	    		
}
