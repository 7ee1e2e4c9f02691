/*
 * Holds an immutable list of UserDefRel values backed by an ObjectArray. Every change (add, put,
 * insert, remove, move, concat) wraps the array operation's result in a new UserDefRels. Adding,
 * putting or inserting a null element is rejected. Equality and hashCode delegate to the array.
 * The nested Constr builds a list element by element: each nextElemConstr finishes and appends the
 * previous element, done appends the last one, and dispose returns the list only after done.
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

public class UserDefRels extends SchemaTraverser implements ImmObject {
	/**
	 * Shared empty instance; each Constr starts from it and grows a new list from there.
	 */
	public static final UserDefRels EMPTY = new UserDefRels();
	
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	
	public static final String TYPE_NAME = "UserDefRels";
	
	private final ObjectArray arr;
	
	private UserDefRels(ObjectArray _arr) {
		arr=_arr;
	}
	
	public UserDefRels() {
		this(ObjectArray.ZERO);
	}
	
	public boolean eq(UserDefRels obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof UserDefRels) && eq((UserDefRels) obj);
	}
	
	public int size() {
		return arr.size();
	}
	
	public UserDefRels add(UserDefRel elem) {
		SchemaException.ensure(elem!=null);
		return new UserDefRels(arr.add(elem));
	}
	
	public UserDefRels put(int i, UserDefRel elem) {
		SchemaException.ensure(elem!=null);
		return new UserDefRels(arr.put(i,elem));
	}
	
	public UserDefRels insert(int pos, UserDefRel elem) {
		SchemaException.ensure(elem!=null);
		return new UserDefRels(arr.insert(pos, elem));
	}
	
	public UserDefRels remove(int index) {
		return new UserDefRels(arr.remove(index));
	}
	
	public UserDefRels move(int oldpos, int newpos) {
		return new UserDefRels(arr.move(oldpos, newpos));
	}
	
	public UserDefRels concat(UserDefRels obj) {
		// Appends obj's elements one at a time in order, creating a new list at each step; for
		// example, [a] concat [b, c] gives [a, b, c], and an empty obj returns this unchanged.
		UserDefRels res=this;
		for(int i=0;i<obj.size();i++)
			res=res.add(obj.get(i));
		return res;
	}
	
	public UserDefRel get(int ix) {
		return (UserDefRel) arr.get(ix);
	}
	
	public int find(UserDefRel elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append("[");
		
		for(int i=0;i<size();i++) {
			sb.append(get(i));
			if(i<size()-1) sb.append(", ");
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
			// Cursor into this list; the list cannot change, so size() stays fixed while
			// traversing.
			private int next=0;
			
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return get(next-1);
			}
			
			public boolean hasNext() {
				return next<size();
			}
		};
	}
	
	public static class Constr {
		private UserDefRels constructed=EMPTY;
		
		private boolean isDone = false;
		
		private Constr() {
			
		}
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				// Builder of the element currently being filled, or null before the first element.
				private UserDefRel.Constr nextOrNull = null;
				
				private void disposePrevious() {
					// nextOrNull is not cleared here. nextElemConstr replaces it right after, and
					// done sets isDone, which blocks a second done. With zero elements, nothing is
					// appended and the result stays EMPTY.
					if (nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose());
				}
				
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = UserDefRel.constructor();
					return nextOrNull.asUntyped();
				}
				
				public void done() {
					SchemaException.ensure(!isDone);
					
					disposePrevious();
					
					isDone = true;
				}
				
			};
		}
		
		public UserDefRels dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
}
