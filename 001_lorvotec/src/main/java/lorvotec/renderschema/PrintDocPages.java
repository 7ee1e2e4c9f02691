/*
 * Keeps an immutable ordered list of pages backed by an ObjectArray. Each editing method wraps the
 * array's result in a new PrintDocPages. The schema runtime reads the list element by element
 * through schemaArrayTrav and builds it through the nested Constr, which appends one page per
 * element constructor. add, put and insert reject null pages.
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

public class PrintDocPages extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty list, used as the builder's starting value.
	 */
	public static final PrintDocPages EMPTY = new PrintDocPages();
	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "PrintDocPages";
	
	private final ObjectArray arr;
	
	private PrintDocPages(ObjectArray arr) {
		this.arr = arr;
	}
	public PrintDocPages() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(PrintDocPages obj) {
		return this.arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return obj instanceof PrintDocPages && eq((PrintDocPages)obj);
	}
	public int size() { 
		return arr.size(); 
	}
	public PrintDocPages add(PrintDocPage elem) {
		SchemaException.ensure(elem != null);
		return new PrintDocPages(arr.add(elem));
	}
	public PrintDocPages put(int i, PrintDocPage elem) {
		SchemaException.ensure(elem != null);
		return new PrintDocPages(arr.put(i, elem));
	}
	public PrintDocPages insert(int pos, PrintDocPage elem) {
		SchemaException.ensure(elem != null);
		return new PrintDocPages(arr.insert(pos, elem));
	}
	public PrintDocPages remove(int index) {
		return new PrintDocPages(arr.remove(index));
	}
	public PrintDocPages move(int oldpos, int newpos) {
		return new PrintDocPages(arr.move(oldpos, newpos));
	}
	/**
	 * Appends obj's pages to this list one at a time. For example, [a] concat [b, c] gives [a, b,
	 * c], creating a new intermediate list at each step.
	 */
	public PrintDocPages concat(PrintDocPages obj) {
		PrintDocPages res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
	public PrintDocPage get(int ix) { 
		return (PrintDocPage) arr.get(ix);
	}
	public int find(PrintDocPage elem) {
		return arr.find(elem);
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++) {
			sb.append(get(i));
			// The separator goes only between elements, so a list with one page prints as [page].
			if (i < size()-1) 
				sb.append(", ");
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
			// Index of the element the next call returns. It is incremented before the lookup,
			// hence get(next-1).
			private int next = 0;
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
		
		/**
		 * Grows by one page each time a page constructor is finalized.
		 */
		private PrintDocPages constructed;
		private boolean isDone;
		
		private Constr() {
			this.constructed = EMPTY;
			this.isDone = false;
		}
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private PrintDocPage.Constr nextOrNull = null;
				// Appends the page from the element constructor opened last. This runs when the
				// next element is requested and at done(), so the final page joins the list only
				// in done().
				private void disposePrevious() {
					if (nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose());
				}
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = PrintDocPage.constructor();
					return nextOrNull.asUntyped();
				}				
				// The number of elements is open-ended, so unlike the struct builders no count is
				// checked here.
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public PrintDocPages dispose() {
			// Before done() the last page may still be pending, so the list is returned only after
			// done().
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
