/*
 * Holds an immutable print document made of a non-null page list and a non-null dimension. The
 * schema runtime reads it through schemaStructTrav and builds it through the nested Constr. Field
 * 0 is pages and field 1 is dim, both when reading and when building. Construction hands each
 * field to that type's own Constr: the builder opens a PrintDocPages constructor and then a
 * RenderDocDim constructor, finalizing each one when the next is requested or at done(). dispose()
 * then assembles the result through create, which rejects nulls.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PrintDoc extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "PrintDoc";
	private static final int TYPE_HASH = -1101716629;
	
	private int hash = 0;
	private final PrintDocPages pages;
	private final RenderDocDim dim;
	
	private PrintDoc (PrintDocPages pages, RenderDocDim dim) { 
		this.pages = pages;
		this.dim = dim;
	}
	public static PrintDoc create(PrintDocPages pages, RenderDocDim dim) {
		// The private constructor is reached only through create and the setters, and each of them
		// checks for nulls, so hashCode can dereference the fields directly.
		SchemaException.ensure(pages != null);
		SchemaException.ensure(dim != null);
		return new PrintDoc(pages, dim);
	}
	public PrintDocPages getPages() { return pages; }
	public RenderDocDim getDim() { return dim; }
	public PrintDoc setPages(PrintDocPages pages) {
		SchemaException.ensure(pages != null);
		return new PrintDoc(pages, dim);
	}
	public PrintDoc setDim(RenderDocDim dim) {
		SchemaException.ensure(dim != null);
		return new PrintDoc(pages, dim);
	}
	public boolean equals(Object obj) {
		return obj instanceof PrintDoc && eq((PrintDoc) obj);
	}
	public boolean eq(PrintDoc obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqPages(this, obj) && eqDim(this, obj);
	}
	private static boolean eqPages(PrintDoc o1, PrintDoc o2) {
		PrintDocPages f1 = o1.getPages();
		PrintDocPages f2 = o2.getPages();
		// A comparison that tolerates null: two nulls count as equal, otherwise the field's own eq
		// decides.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqDim(PrintDoc o1, PrintDoc o2) {
		RenderDocDim f1 = o1.getDim();
		RenderDocDim f2 = o2.getDim();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pages=");
		out.append(getPages());
		out.append(", ");
		out.append("dim=");
		out.append(getDim());
		out.append("}");
		return out.toString();
	}
	/**
	 * Computed once and cached in hash, since the fields are final. A result of 0 is replaced by
	 * TYPE_HASH so the cache test stays meaningful.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= pages.hashCode() - 1598866316;
			h ^= dim.hashCode() + 1227373880;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Returns the field objects themselves, because both are schema traversers. Unlike
			// simple-valued fields, no wrapper is needed.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0:
					return getPages();
				case 1:
					return getDim();
				default:
					throw SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}
	
	public static class Constr {

		private int next = 0;
		private boolean isDone = false;

		private PrintDocPages.Constr pagesConstrOrNull = null;
		private RenderDocDim.Constr dimConstrOrNull = null;

		private PrintDocPages pagesVal;
		private RenderDocDim dimVal;
		
		private Constr() { }
		/**
		 * The state lives in the enclosing Constr, so several views from asUntyped advance the
		 * same counter.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Turns the sub-constructor opened last into its value.
				// PrintDocPages.Constr.dispose() requires that its own done() was called first.
				private void disposePrevious() {
					switch(next-1) {
					case -1: break;
					case 0: {
						SchemaException.errN(pagesConstrOrNull);
						pagesVal = pagesConstrOrNull.dispose();
						pagesConstrOrNull = null;
						break;
					}
					case 1: {
						SchemaException.errN(dimConstrOrNull);
						dimVal = dimConstrOrNull.dispose();
						dimConstrOrNull = null;
						break;
					}
					default:
						throw SchemaException.err();
					}
				}
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
					case 0: {
						pagesConstrOrNull = PrintDocPages.constructor();
						return pagesConstrOrNull.asUntyped();
					}
					case 1: {
						dimConstrOrNull = RenderDocDim.constructor();
						return dimConstrOrNull.asUntyped();
					}
					default:
						throw SchemaException.err();
					}
				}
				// No field is optional, so this finalizes the pending field and then always
				// throws.
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
					default:
						throw SchemaException.err();
					}
				}
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// Exactly two fields must have been opened before completion. Calling done a
					// second time fails the first check.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public PrintDoc dispose() {
			// create checks again that both collected values are non-null.
			SchemaException.ensure(isDone);
			return PrintDoc.create(pagesVal, dimVal);
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
