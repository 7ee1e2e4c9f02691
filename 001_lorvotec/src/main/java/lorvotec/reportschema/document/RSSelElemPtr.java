/*
 * Represents a selection pointer as an immutable tagged union of six variants numbered 0 to 5:
 * par, tableRow carrying an int, gridRow and iter both carrying an RSIterRow, and pageBr and chart
 * with no payload. The variant number decides which as* accessor is legal, and each accessor
 * throws through SchemaException.ensure when called on another variant. The traverser reports the
 * variant name and payload for schema-generic code. The nested Constr rebuilds a value from one
 * chosen variant name and an optional payload, finished by done() and read with dispose().
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSSelElemPtr extends SchemaTraverser implements ImmObject {

	// META
	
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA ;

	public static final String TYPE_NAME = "RSSelElemPtr" ;
	
	private final static int TYPE_HASH = 1123466310 ;
	
	// VARIANT
	
	private int hash = 0 ;
	
	/**
	 * Payload-less variants are shared single instances, so every createPageBr call returns the
	 * same object.
	 */
	private final static RSSelElemPtr CONST_PAGEBR = new RSSelElemPtr(4) ;
	private final static RSSelElemPtr CONST_CHART = new RSSelElemPtr(5) ;
	
	private final int variant ;
	
	/**
	 * Null only for variants 4 and 5; the tableRow int is held boxed as an Integer.
	 */
	private final Object value ;
	
	// CONSTRUCTOR
	
	private RSSelElemPtr(int variant) {
		this.variant = variant ;
		this.value = null ;
	}
	
	private RSSelElemPtr(int variant, Object value) {
		// Payload variants must carry a value, so createPar(null) or createIter(null) throws here.
		SchemaException.ensure(value != null) ;
		this.variant = variant ;
		this.value = value ;
	}
	
	// FACTORIES AND CHECKERS
	
	public static RSSelElemPtr createPar(RSSelParPtr value) {
		return new RSSelElemPtr(0, value) ;
	}
	
	public static RSSelElemPtr createTableRow(int value) {
		// Boxing lets eq and hashCode treat the int like any other payload: createTableRow(3) and
		// another createTableRow(3) compare equal through Integer.equals.
		return new RSSelElemPtr(1, new Integer(value)) ;
	}
	
	public static RSSelElemPtr createGridRow(RSIterRow value) {
		return new RSSelElemPtr(2, value) ;
	}
	
	public static RSSelElemPtr createIter(RSIterRow value) {
		return new RSSelElemPtr(3, value) ;
	}
	
	public static RSSelElemPtr createPageBr() {
		return CONST_PAGEBR ;
	}

	public static RSSelElemPtr createChart() {
		return CONST_CHART ;
	}

	// GETTERS

	public boolean isPar() {
		return this.variant == 0 ;
	}
	
	public RSSelParPtr asPar() {
		SchemaException.ensure(isPar()) ;
		return (RSSelParPtr) value ;
	}
	
	public boolean isTableRow() {
		return this.variant == 1 ;
	}
	
	public int asTableRow() {
		SchemaException.ensure(isTableRow()) ;
		return ((Integer) value).intValue() ;
	}
	
	public boolean isGridRow() {
		return this.variant == 2 ;
	}
	
	public RSIterRow asGridRow() {
		SchemaException.ensure(isGridRow()) ;
		return (RSIterRow) value ;
	}
	
	public boolean isIter() {
		return this.variant == 3 ;
	}
	
	public RSIterRow asIter() {
		SchemaException.ensure(isIter()) ;
		return (RSIterRow) value ;
	}
	
	public boolean isPageBr() {
		return this.variant == 4 ;
	}

	public boolean isChart() {
		return this.variant == 5 ;
	}

	// MATCH
	
	public void match() {
		
		// Tests each variant in turn with empty bodies; it throws through Err.errM only if variant
		// lies outside 0 to 5.
		if (isPar()) {
		} else if (isTableRow()) {
		} else if (isGridRow()) {
		} else if (isIter()) {
		} else if (isPageBr()) {
		} else if (isChart()) {
		} else {
			throw Err.errM(this) ;
		}
		
	}
	
	public void matchUnpack() {
		
		// Also calls the matching accessor for payload variants and discards the result.
		if (isPar()) {
			asPar() ;
		} else if (isTableRow()) {
			asTableRow() ;
		} else if (isGridRow()) {
			asGridRow() ;
		} else if (isIter()) {
			asIter() ;
		} else if (isPageBr()) {
		} else if (isChart()) {
		} else {
			throw Err.errM(this) ;
		}
		
	}
	
	// TO STRING
	
	public String toString() {
		
		// For example createTableRow(7) prints tableRow(7), and the payload-less variants print
		// only their name.
		if (isPar()) {
			return "par"+("("+asPar()+")") ;
		} else if (isTableRow()) {
			return "tableRow"+("("+asTableRow()+")") ;
		} else if (isGridRow()) {
			return "gridRow"+("("+asGridRow()+")") ;
		} else if (isIter()) {
			return "iter"+("("+asIter()+")") ;
		} else if (isPageBr()) {
			return "pageBr" ;
		} else if (isChart()) {
			return "chart" ;
		} else {
			throw SchemaException.err() ;
		}
		
	}
	
	// EQ

	public boolean eq(RSSelElemPtr obj) {
		
		if (obj == null) {
			return false ;
		} else if (this == obj) {
			return true ;
		} else {
			// Both the variant and the payload must match, so a gridRow and an iter that carry
			// equal RSIterRow values are still unequal.
			return this.variant == obj.variant
				&&
				(this.value == null ?
					obj.value == null
					:
					obj.value != null && this.value.equals(obj.value)) ;
		}
		
	}
	
	public boolean equals(Object obj) {
		return obj instanceof RSSelElemPtr && eq((RSSelElemPtr) obj) ;
	}
	
	// HASH CODE

	public int hashCode() {
		
		if (hash == 0) {
			
			// The variant term differs per tag: tableRow gives 1*(1-79)+1601 = 1523, and pageBr
			// gives 4*(4-79)+1601 = 1301 before the XOR with TYPE_HASH.
			int h = variant * (variant - 79) + 1601 ;
			
			if (value != null) {
				h ^= value.hashCode() ;
			} else {
				h ^= TYPE_HASH ;
			}
			
			// A zero result is replaced by TYPE_HASH so that zero keeps meaning not yet computed.
			hash = h == 0 ? TYPE_HASH : h ;
			
		}
		
		return hash ;
		
	}
	
	// ACCESSORS
	
	// META ACCESSORS

	public boolean schemaIsVariant() {
		return true ;
	}
	
	public VariantTraverser schemaVariantTrav() {
		
		return new VariantTraverser() {
		
			public SchemaTraverser tryGetValue() {
				
				if (RSSelElemPtr.this.isPar()) {
					return RSSelElemPtr.this.asPar() ;
				} else if (RSSelElemPtr.this.isTableRow()) {
					// The int payload has no traverser of its own, so it is wrapped in an
					// anonymous simple traverser that yields it as an int SimpleVal.
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(RSSelElemPtr.this.asTableRow()) ;
						}
						public boolean schemaIsSimple() {
							return true ;
						}
					} ;
				} else if (RSSelElemPtr.this.isGridRow()) {
					return RSSelElemPtr.this.asGridRow() ;
				} else if (RSSelElemPtr.this.isIter()) {
					return RSSelElemPtr.this.asIter() ;
				} else if (RSSelElemPtr.this.isPageBr()) {
					// Payload-less variants have no value to traverse and return null.
					return null ; // void
				} else if (RSSelElemPtr.this.isChart()) {
					return null ;
				} else {
					throw SchemaException.err() ;
				}
				
			}
			
			public String getVariantName() {
				
				if (RSSelElemPtr.this.isPar()) {
					return "par" ;
				} else if (RSSelElemPtr.this.isTableRow()) {
					return "tableRow" ;
				} else if (RSSelElemPtr.this.isGridRow()) {
					return "gridRow" ;
				} else if (RSSelElemPtr.this.isIter()) {
					return "iter" ;
				} else if (RSSelElemPtr.this.isPageBr()) {
					return "pageBr" ;
				} else if (RSSelElemPtr.this.isChart()) {
					return "chart" ;
				} else {
					throw SchemaException.err() ;
				}
				
			}
			
		} ;
		
	}
	
	// CONSTRUCTOR

	public static class Constr {
		
		// META CONSTRUCTOR
		
		private Constr() {
		}
		
		// CONSTR
		
		private RSSelParPtr.Constr parConstr = null ;
		
		private SimpleConstr tableRowConstr = null ;
		
		private RSIterRow.Constr gridRowConstr = null ;
		
		private RSIterRow.Constr iterConstr = null ;
		
		
		
		/**
		 * -1 until a variant name is received; the values 0 to 5 match the variant numbers used by
		 * the outer class.
		 */
		private int chosen = -1 ;
		
		/**
		 * Set by done(); a non-null value also makes a second done() fail.
		 */
		private RSSelElemPtr resultOrNull = null ;
		

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// Handles the payload variants and returns the sub-constructor the caller must
				// fill before done(). A variant can be chosen only once, and any other name,
				// including pageBr or chart, throws.
				public UntypedConstr typedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1) ;
					if (variantName.equals("par")) {
						chosen = 0 ;
						parConstr = RSSelParPtr.constructor() ;
						return parConstr.asUntyped() ;
					} else if (variantName.equals("tableRow")) {
						chosen = 1 ;
						tableRowConstr = SimpleConstr.create() ;
						return tableRowConstr ;
					} else if (variantName.equals("gridRow")) {
						chosen = 2 ;
						gridRowConstr = RSIterRow.constructor() ;
						return gridRowConstr.asUntyped() ;
					} else if (variantName.equals("iter")) {
						chosen = 3 ;
						iterConstr = RSIterRow.constructor() ;
						return iterConstr.asUntyped() ;
					} else {
						throw SchemaException.err() ;
					}
				}
				// Handles only the payload-less pageBr and chart, which need no sub-constructor.
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1) ;
					if (variantName.equals("pageBr")) {
						chosen = 4 ;
					} else if (variantName.equals("chart")) {
						chosen = 5 ;
					} else {
						throw SchemaException.err() ;
					}
				}
				public void done() {
					SchemaException.ensure(resultOrNull == null) ;
					// If no variant was ever chosen, chosen is still -1 and the default branch
					// throws.
					switch (chosen) {
						case 0 : {
							resultOrNull = RSSelElemPtr.createPar(parConstr.dispose()) ;
						} break ;
						case 1 : {
							// The tableRow payload is read back from the simple constructor as an
							// int.
							resultOrNull = RSSelElemPtr.createTableRow(tableRowConstr.dispose().asInt()) ;
						} break ;
						case 2 : {
							resultOrNull = RSSelElemPtr.createGridRow(gridRowConstr.dispose()) ;
						} break ;
						case 3 : {
							resultOrNull = RSSelElemPtr.createIter(iterConstr.dispose()) ;
						} break ;
						case 4 : {
							resultOrNull = RSSelElemPtr.createPageBr() ;
						} break ;
						case 5 : {
							resultOrNull = RSSelElemPtr.createChart() ;
						} break ;
						default : {
							throw SchemaException.err() ;
						}
					}
				}
			} ;
		}
		
		public RSSelElemPtr dispose() {
			// DISPOSE
			SchemaException.errN(resultOrNull) ;
			return resultOrNull ;
		}
		
	} // end of CONSTR
	
	public final static Constr constructor() {
		return new Constr() ;
	}
	
}
