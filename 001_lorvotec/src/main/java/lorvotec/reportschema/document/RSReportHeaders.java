/*
 * Holds the spacing and header/footer settings of a report as an immutable struct: two required
 * lengths (top and bottom space), a required normal HeaderFooter, and optional first and last
 * HeaderFooters. Every set method validates its argument where the field is required and returns a
 * new instance, leaving the receiver untouched. Equality compares field by field, and the hash is
 * computed lazily and cached. The schema traverser exposes the five fields by index 0 to 4 and
 * reports whether the two lengths equal their 1.5 cm defaults. The nested Constr rebuilds an
 * instance by visiting those same indexes in order, then done(), then dispose().
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSReportHeaders extends SchemaTraverser implements ImmObject {

	// META
	
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA ;

	public static final String TYPE_NAME = "RSReportHeaders" ;
	
	/**
	 * Seeds hashCode and is stored in place of a computed hash of exactly zero.
	 */
	private final static int TYPE_HASH = 759613169 ;
	
	// FIELDS
	
	private final Length topSpace ;
	
	private final Length bottomSpace ;
	
	
	
	/**
	 * May be null; unlike the lengths and normal, create and setFirst accept null here.
	 */
	private final HeaderFooter first ; // Nullable
	
	private final HeaderFooter last ; // Nullable
	
	private final HeaderFooter normal ;
	
	// CONSTRUCTOR
	
	private RSReportHeaders(Length topSpace, Length bottomSpace, HeaderFooter first, HeaderFooter last, HeaderFooter normal) {
		this.topSpace = topSpace ;
		this.bottomSpace = bottomSpace ;
		this.first = first ;
		this.last = last ;
		this.normal = normal ;
		// end of init
	}
	
	// FACTORY
	
	public static RSReportHeaders create(Length topSpace, Length bottomSpace, HeaderFooter firstOrNull, HeaderFooter lastOrNull, HeaderFooter normal) {
		// Only the three required fields are checked; first and last pass through as given, so
		// null is kept to mean absent.
		SchemaException.ensure(topSpace != null) ;
		SchemaException.ensure(bottomSpace != null) ;
		SchemaException.ensure(normal != null) ;
		return new RSReportHeaders(topSpace, bottomSpace, firstOrNull, lastOrNull, normal) ;
	}
	
	// GETTERS
	
	public Length getTopSpace() {
		return topSpace ;
	}
	
	public Length getBottomSpace() {
		return bottomSpace ;
	}
	
	
	public HeaderFooter tryGetFirst() { // Nullable
		return first ;
	}
	
	public HeaderFooter tryGetLast() { // Nullable
		return last ;
	}
	
	public HeaderFooter getNormal() {
		return normal ;
	}
	
	// MODIFIERS
	
	public RSReportHeaders setTopSpace(Length topSpace) {
		SchemaException.ensure(topSpace != null) ;
		// Copies every other field into a fresh instance, so anyone holding the old object still
		// sees the old top space.
		return new RSReportHeaders(topSpace, bottomSpace, first, last, normal) ;
	}
	
	public RSReportHeaders setBottomSpace(Length bottomSpace) {
		SchemaException.ensure(bottomSpace != null) ;
		return new RSReportHeaders(topSpace, bottomSpace, first, last, normal) ;
	}
	
	/**
	 * No null check, so this is also how an existing first header/footer is removed.
	 */
	public RSReportHeaders setFirst(HeaderFooter firstOrNull) { // Nullable
		return new RSReportHeaders(topSpace, bottomSpace, firstOrNull, last, normal) ;
	}
	
	public RSReportHeaders setLast(HeaderFooter lastOrNull) { // Nullable
		return new RSReportHeaders(topSpace, bottomSpace, first, lastOrNull, normal) ;
	}
	
	public RSReportHeaders setNormal(HeaderFooter normal) {
		SchemaException.ensure(normal != null) ;
		return new RSReportHeaders(topSpace, bottomSpace, first, last, normal) ;
	}
	
	// EQ
	
	public boolean equals(Object obj) {
		return obj instanceof RSReportHeaders && eq((RSReportHeaders) obj) ;
	}
	
	public boolean eq(RSReportHeaders obj) {
		
		if (obj == null) {
			return false ;
		} else if (this == obj) {
			return true ;
		} else {
			// Fields are compared in declaration order and the chain stops at the first mismatch;
			// each helper treats two nulls as equal.
			return eqTopSpace(this, obj)
				&& eqBottomSpace(this, obj)
				&& eqFirst(this, obj)
				&& eqLast(this, obj)
				&& eqNormal(this, obj) ;
			
		}
		
	}
	
	private static boolean eqTopSpace(RSReportHeaders o1, RSReportHeaders o2) {
		Length f1 = o1.getTopSpace() ;
		Length f2 = o2.getTopSpace() ;
		// Null-tolerant: equal when both are null, or when both are non-null and Length.eq agrees.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) ;
	}
	
	private static boolean eqBottomSpace(RSReportHeaders o1, RSReportHeaders o2) {
		Length f1 = o1.getBottomSpace() ;
		Length f2 = o2.getBottomSpace() ;
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) ;
	}
	
	private static boolean eqFirst(RSReportHeaders o1, RSReportHeaders o2) {
		HeaderFooter f1 = o1.tryGetFirst() ; // Nullable
		HeaderFooter f2 = o2.tryGetFirst() ; // Nullable
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) ;
	}
	
	private static boolean eqLast(RSReportHeaders o1, RSReportHeaders o2) {
		HeaderFooter f1 = o1.tryGetLast() ; // Nullable
		HeaderFooter f2 = o2.tryGetLast() ; // Nullable
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) ;
	}
	
	private static boolean eqNormal(RSReportHeaders o1, RSReportHeaders o2) {
		HeaderFooter f1 = o1.getNormal() ;
		HeaderFooter f2 = o2.getNormal() ;
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) ;
	}
	
	// TO STRING
	
	public String toString() {
		// Produces a form like {topSpace=..., bottomSpace=..., first=null, last=..., normal=...},
		// with absent optional fields appended as the text null.
		StringBuffer out = new StringBuffer() ;
		out.append("{") ;
		out.append("topSpace") ;
		out.append("=") ;
		out.append(getTopSpace()) ;
		out.append(", ") ;
		out.append("bottomSpace") ;
		out.append("=") ;
		out.append(getBottomSpace()) ;
		out.append(", ") ;
		out.append("first") ;
		out.append("=") ;
		out.append(tryGetFirst()) ;
		out.append(", ") ;
		out.append("last") ;
		out.append("=") ;
		out.append(tryGetLast()) ;
		out.append(", ") ;
		out.append("normal") ;
		out.append("=") ;
		out.append(getNormal()) ;
		out.append("}") ;
		return out.toString() ;
	}
	
	// HASH CODE
	
	private int hash = 0 ;
	
	public int hashCode() {
		
		// Zero marks the hash as not yet computed, so the mix below runs at most once per instance
		// unless it keeps yielding zero.
		if (hash == 0) {
			
			int h = TYPE_HASH ;
			// Each field's hash is offset by its own constant before the XOR; an absent first or
			// last contributes only its constant.
			h ^= topSpace.hashCode() + 1818362369 ;
			h ^= bottomSpace.hashCode() - 1123806645 ;
			h ^= first == null ? -1607852192 : first.hashCode() - 1607852192 ; // Nullable
			h ^= last == null ? -605884442 : last.hashCode() - 605884442 ; // Nullable
			h ^= normal.hashCode() + 1930757687 ;
			
			// A mix that comes out exactly 0 is replaced by TYPE_HASH so the cached value never
			// looks uncomputed.
			hash = h == 0 ? TYPE_HASH : h ;
			
		}
		
		return hash ;
		
	}
	
	// ACCESSORS
	
	// META ACCESSOR

	private static final Length DEFAULT_TOPSPACE_VALUE = Length.create(1.5, "cm") ;
	
	/**
	 * Both spaces default to 1.5 cm; isDefault compares against these and skipNextDefField assigns
	 * them.
	 */
	private static final Length DEFAULT_BOTTOMSPACE_VALUE = Length.create(1.5, "cm") ;
	
	public boolean schemaIsStruct() {
		return true ;
	}
	
	public StructTraverser schemaStructTrav() {
		
		return new StructTraverser() {
			
			// Index order must match the one Constr uses: 0 top space, 1 bottom space, 2 first, 3
			// last, 4 normal. Indexes 2 and 3 may return null, and any index outside 0 to 4
			// throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0 : return getTopSpace() ;
					case 1 : return getBottomSpace() ;
					case 2 : { // Nullable
						return tryGetFirst() ;
					}
					case 3 : { // Nullable
						return tryGetLast() ;
					}
					case 4 : return getNormal() ;
					default : throw SchemaException.err() ;
				}
			}
			
			// Only indexes 0 and 1 have defaults, so every other field reports false even when it
			// is null.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
					case 0 : {
						return DEFAULT_TOPSPACE_VALUE == null ? getTopSpace() == null : (getTopSpace() != null && DEFAULT_TOPSPACE_VALUE.eq(getTopSpace())) ;
					}
					case 1 : {
						return DEFAULT_BOTTOMSPACE_VALUE == null ? getBottomSpace() == null : (getBottomSpace() != null && DEFAULT_BOTTOMSPACE_VALUE.eq(getBottomSpace())) ;
					}
					default : return false ;
				}
			}
			
		} ;
		
	}
	
	// CONSTRUCTOR

	public static class Constr {
		
		// META CONSTRUCTOR
		
		private int next = 0 ;
		
		/**
		 * Set once by done(); dispose refuses to build before it, and done refuses to run a second
		 * time.
		 */
		private boolean isDone = false ;
		
		/**
		 * Sub-constructor of the field currently being filled; it is cleared after its value has
		 * been taken in disposePrevious.
		 */
		private Length.Constr topSpaceConstrOrNull = null ;
		
		private Length.Constr bottomSpaceConstrOrNull = null ;
		
		
		
		private HeaderFooter.Constr firstConstrOrNull = null ;
		
		private HeaderFooter.Constr lastConstrOrNull = null ;
		
		private HeaderFooter.Constr normalConstrOrNull = null ;
				
		// CONSTR
		
		private Length topSpaceVal ;
		
		private Length bottomSpaceVal ;
		
		
		
		/**
		 * Stays null when skipNextOptField skips index 2.
		 */
		private HeaderFooter firstVal ; // Nullable
		
		private HeaderFooter lastVal ; // Nullable
		
		private HeaderFooter normalVal ;
		
		// META CONSTRUCTOR
		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field opened by the previous step (index next - 1) by taking its
				// sub-constructor's value. A field that was skipped has no sub-constructor, so the
				// value written by the skip method is kept. Normal has no skip path, so its
				// constructor is expected and is passed through errN before use.
				private void disposePrevious() { // DISPOSE PREVIOUS
					switch (next - 1) {
						// next is 0 before the first field is opened, so there is nothing to
						// finish yet.
						case -1 : {} break ;
						case 0 : {
							if (topSpaceConstrOrNull != null) {
								topSpaceVal = topSpaceConstrOrNull.dispose() ;
								topSpaceConstrOrNull = null ;
							}
						} break ;
						case 1 : {
							if (bottomSpaceConstrOrNull != null) {
								bottomSpaceVal = bottomSpaceConstrOrNull.dispose() ;
								bottomSpaceConstrOrNull = null ;
							}
						} break ;
						case 2 : {
							if (firstConstrOrNull != null) {
								firstVal = firstConstrOrNull.dispose() ;
								firstConstrOrNull = null ;
							}
						} break ;
						case 3 : {
							if (lastConstrOrNull != null) {
								lastVal = lastConstrOrNull.dispose() ;
								lastConstrOrNull = null ;
							}
						} break ;
						case 4 : {
							SchemaException.errN(normalConstrOrNull) ;
							normalVal = normalConstrOrNull.dispose() ;
							normalConstrOrNull = null ;
							
						} break ;
						default : {
							throw SchemaException.err() ;
						}
					}
				} // end of dispose previous
				// METHODS
				public UntypedConstr nextFieldConstr() {
					disposePrevious() ; // DISPOSE PREVIOUS
					// The switch sees the current index and next then advances. After two calls
					// next is 2, so a third call first finishes bottomSpace (index 1) and then
					// opens first (index 2).
					switch (next++) {
						case 0 : {
							topSpaceConstrOrNull = Length.constructor() ;
							return topSpaceConstrOrNull.asUntyped() ;
						}
						case 1 : {
							bottomSpaceConstrOrNull = Length.constructor() ;
							return bottomSpaceConstrOrNull.asUntyped() ;
						}
						case 2 : {
							firstConstrOrNull = HeaderFooter.constructor() ;
							return firstConstrOrNull.asUntyped() ;
						}
						case 3 : {
							lastConstrOrNull = HeaderFooter.constructor() ;
							return lastConstrOrNull.asUntyped() ;
						}
						case 4 : {
							normalConstrOrNull = HeaderFooter.constructor() ;
							return normalConstrOrNull.asUntyped() ;
						}
						default : {
							throw SchemaException.err() ;
						}
					}
				}
				// Only the optional fields, indexes 2 and 3, may be skipped; any other index
				// throws.
				public void skipNextOptField() {
					disposePrevious() ; // DISPOSE PREVIOUS
					switch (next++) {
						case 2 : {
							firstVal = null ;
						} break ;
						case 3 : {
							lastVal = null ;
						} break ;
						default : {
							throw SchemaException.err() ;
						}
					}
				}
				// Only indexes 0 and 1 have defaults to fall back on; any other index throws.
				public void skipNextDefField() {
					disposePrevious() ; // DISPOSE PREVIOUS
					switch (next++) {
						case 0 : {
							topSpaceVal = DEFAULT_TOPSPACE_VALUE ;
						} break ;
						case 1 : {
							bottomSpaceVal = DEFAULT_BOTTOMSPACE_VALUE ;
						} break ;
						default : {
							throw SchemaException.err() ;
						}
					} // end of switch
				}
				public void done() { // DONE
					SchemaException.ensure(!isDone) ;
					// All five indexes must have been visited; the disposePrevious call below then
					// takes the value of normal, the last one.
					SchemaException.ensure(next == 5) ;
					disposePrevious() ; // DISPOSE PREVIOUS
					isDone = true ;
				}
			} ;
		}
		
		/**
		 * Building through create applies the null checks on the required fields a second time.
		 */
		public RSReportHeaders dispose() {
			// META DISPOSE
			SchemaException.ensure(isDone) ;
			// DISPOSE
			return RSReportHeaders.create(topSpaceVal, bottomSpaceVal, firstVal, lastVal, normalVal) ;
		}
		
	} // end of CONSTR
	
	/**
	 * Hands out a fresh builder; each builder can complete only one done() and therefore yields
	 * only one struct.
	 */
	public final static Constr constructor() {
		return new Constr() ;
	}
	
}
