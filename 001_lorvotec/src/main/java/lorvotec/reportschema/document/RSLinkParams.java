/*
 * Keeps an ordered list of link parameter elements backed by an ObjectArray, where every change
 * method returns a new list instead of altering the receiver. Constr builds a list element by
 * element: each nextElemConstr call appends the element begun by the previous call, and done
 * appends the last one. The schema traverser walks the elements by index.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

/**
 * Lista parametara objekta.
 */
public class RSLinkParams  extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	/**
	 * Shared empty list that every Constr starts from before adding elements.
	 */
	public static final RSLinkParams EMPTY = new RSLinkParams();
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME="RSLinkParams";
	
	private final schema.runtime.internal.datatypes.ObjectArray arr;
	
	public static class Constr  {
		private Constr() {
			constructed=EMPTY;
			isDone=false;
		}
		private RSLinkParams constructed;
		private boolean isDone;
		
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped()  {
			return new schema.runtime.accessors.constructors.ArrayConstr() {
				private RSLinkParam.Constr nextOrNull=null;
				// Appends the element whose constructor is still open; before the first
				// nextElemConstr there is none, so done with no elements leaves the list as EMPTY.
				private void disposePrevious(){
					if (nextOrNull!=null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}
				public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = RSLinkParam.constructor();
					return nextOrNull.asUntyped();
				}

				// A second call throws; the flag also lets dispose check that the list is
				// finished.
				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					disposePrevious();
					isDone=true;
				}
			};
		}
		
		public RSLinkParams dispose( ) {
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		}

	}

	private RSLinkParams(final schema.runtime.internal.datatypes.ObjectArray arr) {
		this.arr=arr;
	}
	
	public RSLinkParams() {
		this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
	public boolean eq(RSLinkParams obj) {
		return(arr.equals(obj.arr));
	}
	
	public boolean equals( final Object obj) {
		return(obj instanceof RSLinkParams && eq((RSLinkParams) obj));
	}
	
	public int size() {
		return(arr.size());
	}
	
	/**
	 * Null elements are rejected here, and in put and insert as well.
	 */
	public RSLinkParams add(final RSLinkParam elem) {
		schema.runtime.err.SchemaException.ensure(elem!=null);
		return(new RSLinkParams(arr.add(elem)));
	}
	
	public RSLinkParams put(final int i, final RSLinkParam elem) {
		schema.runtime.err.SchemaException.ensure(elem!=null);
		return(new RSLinkParams(arr.put(i,elem)));
	}
	
	public RSLinkParams insert( final int pos, final RSLinkParam elem) {
		schema.runtime.err.SchemaException.ensure(elem!=null);
		return(new RSLinkParams(arr.insert(pos, elem)));
	}
	
	public RSLinkParams remove(final int index) {
		return(new RSLinkParams(arr.remove(index)));
	}
	
	public RSLinkParams move(final int oldpos, final int newpos) {
		return(new RSLinkParams(arr.move(oldpos, newpos)));
	}
	
	/**
	 * Appends obj's elements one at a time, each add producing a new list; e.g. [a] concat [b, c]
	 * gives [a, b, c] after two adds.
	 */
	public RSLinkParams concat(final RSLinkParams obj) {
		RSLinkParams res = this;
		for (int i=0; i<obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return(res);
	}

	public RSLinkParam get( final int ix) {
		RSLinkParam elem = (RSLinkParam) arr.get(ix);
		return(elem);
	}
	
	public int find(final RSLinkParam elem) {
		return(arr.find(elem));
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i=0; i < size(); i++) {
			sb.append(get(i));
			// The separator goes only between elements, so three elements print as "[x, y, z]" and
			// an empty list as "[]".
			if (i < size()-1){
				sb.append(", ");
			}
		}
		sb.append("]");
		return(sb.toString());
	}
	
	public int hashCode() {
		return(arr.hashCode());
	}
	
	public boolean schemaIsArray() {
		return(true);
	}

	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			private int next=0;
			// Advances the index before reading, so it returns element next-1; throws once all
			// size() elements have been read.
			public SchemaTraverser next() {
				schema.runtime.err.SchemaException.ensure(hasNext());
				next++;
				return(get(next-1));
			}
			public boolean hasNext() {
				return(next < size());
			}

		};
	}
}
