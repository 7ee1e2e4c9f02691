/*
 * Immutable ordered list of XPathPath entries backed by an ObjectArray. Each change (add, put,
 * insert, remove, move, concat) returns a new selector holding the array's result, and the methods
 * that take an element reject null entries. The schema runtime walks the entries through
 * schemaArrayTrav(). It rebuilds a list with Constr, where each nextElemConstr() opens an
 * XPathPath constructor, and the previous one is appended when the next one opens or when done()
 * runs.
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

public class XPathSelector extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty list, which is also the starting value of every Constr.
	 */
	public static final XPathSelector EMPTY = new XPathSelector();

	public static final Schema SCHEMA = lorvotec.fileformat.types.xml.MetaSchemaXmlSchema.SCHEMA;
	public static final String TYPE_NAME = "XPathSelector";


	private final ObjectArray arr;
	
	private XPathSelector(ObjectArray arr) {
		this.arr = arr;
	}
	
	public XPathSelector() {
		this(ObjectArray.ZERO);	
	}
	
	
	
	//----- GENERATED -----
	
	public boolean eq(XPathSelector obj) {
		//Generated code
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		//Generated code
		return obj instanceof XPathSelector && eq((XPathSelector)obj);
	}
	
	
	
	public int size() {
		return arr.size();
	}
	
	public XPathSelector add(XPathPath elem) {
		SchemaException.ensure(elem != null);
		return new XPathSelector(arr.add(elem));
	}
	
	public XPathSelector put(int i, XPathPath elem) {
		SchemaException.ensure(elem != null);
		return new XPathSelector(arr.put(i, elem));
	}
	
	public XPathSelector insert(int pos, XPathPath elem) {
		SchemaException.ensure(elem != null);
		return new XPathSelector(arr.insert(pos, elem));
	}
	
	public XPathSelector remove(int index) {
		return new XPathSelector(arr.remove(index));
	}
	
	public XPathSelector move(int oldpos, int newpos) {
		return new XPathSelector(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's entries one at a time in order, each add producing a new selector; if obj is
	 * empty, the receiver itself is returned.
	 */
	public XPathSelector concat(XPathSelector obj) {
		XPathSelector res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		
		return res;
	}
	
	public XPathPath get(int ix) {
		return (XPathPath)arr.get(ix);
	}
	
	public int find(XPathPath elem) {
		return arr.find(elem);
	}
	
	/**
	 * Output looks like [p1, p2], with no separator after the last entry, and [] when the list is
	 * empty.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++){
			sb.append(get(i));
			if (i < size()-1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
    public int hashCode() {
        //Generated code
        return arr.hashCode();
    }

    public boolean schemaIsArray() {
    	//Generated code
    	return true;
    }
    public ArrayTraverser schemaArrayTrav() {
        //Generated code
        return new ArrayTraverser() {
        
            // Each traverser owns its cursor, so every schemaArrayTrav() call starts again from
            // the first entry.
            private int next = 0;

        	// Advances the cursor, then returns the entry it pointed to before; the ensure rejects
        	// a call past the end.
        	public SchemaTraverser next() {
        		SchemaException.ensure(hasNext());
        		
        		next++;
        		return get(next-1);
        	}

        	public boolean hasNext() {
        		return next < size();
        	}
        };
    }
	public static class Constr {
		private XPathSelector constructed = EMPTY;
		private boolean isDone = false;
		private Constr() {}
		
		
	    public UntypedConstr asUntyped() {
	        return new ArrayConstr() {
	        
	        	private XPathPath.Constr nextOrNull = null;
		
	            // Appends the element opened by the last nextElemConstr(); if none has been
	            // opened, nothing happens, so done() on a fresh constructor yields EMPTY.
	            private void disposePrevious() {
	                if (nextOrNull != null) {	                
						constructed = constructed.add(nextOrNull.dispose());
				    }
	            }
	        
	            public UntypedConstr nextElemConstr() {
	                disposePrevious();
	                
	                nextOrNull = XPathPath.constructor();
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
	     * Returns the accumulated list; done() must have run first so that the last element is
	     * included.
	     */
	    public XPathSelector dispose() {
	        SchemaException.ensure(isDone);
	        return constructed;
	    }		
	}
	
	public static final Constr constructor() {
		return new Constr();
	}

}
