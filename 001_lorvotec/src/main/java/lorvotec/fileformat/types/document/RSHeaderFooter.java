/*
 * Immutable value holding an optional header and an optional footer, both RSContent and each
 * possibly null. Instances come from create, from the setters that return changed copies, or from
 * the nested Constr. A reader drives Constr's untyped struct view by calling nextFieldConstr or
 * skipNextOptField once per field in order, then done, after which dispose yields the finished
 * object. schemaStructTrav exposes the same two fields by index for reading. Equality and hashing
 * compare both fields, and two nulls count as equal.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSHeaderFooter extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSHeaderFooter";
	private static final int TYPE_HASH = 409381737;
	
	/**
	 * Lazily cached hash where 0 means not computed yet; hashCode never stores 0, so the value is
	 * computed at most once per instance.
	 */
	private int hash = 0;
	
	private final RSContent header;
	private final RSContent footer;
	
	private RSHeaderFooter( RSContent header, RSContent footer ) {
		this.header = header;
		this.footer = footer;
	}
	/**
	 * Neither argument is checked, because both fields are optional and null marks an absent
	 * header or footer.
	 */
	public static RSHeaderFooter create( RSContent headerOrNull, RSContent footerOrNull ) {
		return new RSHeaderFooter( headerOrNull, footerOrNull );
	}
	public RSContent tryGetHeader() { return header; }
	public RSContent tryGetFooter() { return footer; }
	/**
	 * Returns a new instance with only the header replaced and leaves this one unchanged;
	 * setFooter works the same way.
	 */
	public RSHeaderFooter setHeader( RSContent headerOrNull ) {
		return new RSHeaderFooter( headerOrNull, footer );
	}
	public RSHeaderFooter setFooter( RSContent footerOrNull ) {
		return new RSHeaderFooter( header, footerOrNull );
	}
	public boolean equals( Object obj ) {
		return ( obj instanceof RSHeaderFooter )
				&& eq( (RSHeaderFooter)obj );
	}
	public boolean eq( RSHeaderFooter obj ) {
		if ( obj == null ) {
			return false;
		}
		// Identity shortcut that skips the field comparisons when both references are the same
		// object.
		if ( (Object)this == (Object)obj ) {
			return true;
		}
		return eqHeader( this, obj )
				&& eqFooter( this, obj );
	}
	/**
	 * Two nulls are equal, null against non-null is unequal, and otherwise the result comes from
	 * RSContent.eq; eqFooter applies the same rule.
	 */
	private static boolean eqHeader( RSHeaderFooter o1, RSHeaderFooter o2 ) {
		RSContent f1 = o1.tryGetHeader();
		RSContent f2 = o2.tryGetHeader();
		return ( f1 == null ) ? ( f2 == null )
				:  ( ( f2 != null ) && f1.eq(f2) );
	}
	private static boolean eqFooter( RSHeaderFooter o1, RSHeaderFooter o2 ) {
		RSContent f1 = o1.tryGetFooter();
		RSContent f2 = o2.tryGetFooter();
		return ( f1 == null ) ? ( f2 == null )
				:  ( ( f2 != null ) && f1.eq(f2) );
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "header=" );
		out.append( tryGetHeader() );
		out.append( ", " );
		out.append( "footer=" );
		out.append( tryGetFooter() );
		out.append( "}" );
		return out.toString();
	}
	public int hashCode() {
		if ( this.hash == 0 ) {
			int h = RSHeaderFooter.TYPE_HASH;
			// A null field contributes only its constant, and a present field contributes its hash
			// plus that constant, so a header whose hash is 0 mixes in exactly as a null header
			// does.
			h ^= ( this.header == null ) ? 1749232605 : this.header.hashCode() + 1749232605;
			h ^= ( this.footer == null ) ? 1701641963 : this.footer.hashCode() + 1701641963;
			// If the XOR happens to land on 0, TYPE_HASH is stored instead, because 0 is the
			// not-yet-computed marker and would force a recompute on every call.
			this.hash = ( h == 0 ) ? RSHeaderFooter.TYPE_HASH : h;
		}
		return this.hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Indices follow field order, 0 for header and 1 for footer; an absent field comes
			// back as null, and any other index throws.
			public SchemaTraverser tryGetField( int fieldIndex ) {
				switch ( fieldIndex ) {
				case 0:
					return tryGetHeader();
				case 1:
					return tryGetFooter();
				default:
					throw SchemaException.err();
				}
			}
			public boolean isDefault( int fieldIndex ) {
				// No field is ever reported as holding a default value.
				return false;
			}
		};
	}
	
	//Constructors
	public static class Constr {
		/**
		 * Index of the next field to be produced; next-1 names the field whose sub-constructor may
		 * still be open.
		 */
		private int              next = 0;
		private boolean        isDone = false;
		private RSContent.Constr headerConstrOrNull = null;
		private RSContent.Constr footerConstrOrNull = null;
		private RSContent headerVal;
		private RSContent footerVal;
		
		private Constr() {}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Closes the sub-constructor opened for the previous field and stores its result;
				// if that field was skipped, its slot is null and the stored value stays null, and
				// case -1 means no field has been visited yet.
				private void disposePrevious() {
					switch ( next-1 ) {
					case -1:
						break;
					case 0:
						if ( headerConstrOrNull != null ) {
							headerVal = headerConstrOrNull.dispose();
							headerConstrOrNull = null;
						}
						break;
					case 1:
						if ( footerConstrOrNull != null ) {
							footerVal = footerConstrOrNull.dispose();
							footerConstrOrNull = null;
						}
						break;
					default:
						throw SchemaException.err();
					}
				}
				
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Post-increment, so the case handles the current index and next already
					// points past it, which is what disposePrevious relies on for the following
					// call.
					switch ( next++ ) {
					case 0:
						headerConstrOrNull = RSContent.constructor();
						return headerConstrOrNull.asUntyped();
					case 1:
						footerConstrOrNull = RSContent.constructor();
						return footerConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}
				
				// Both fields are optional, so skipping just records null; skipping beyond index 1
				// throws.
				public void skipNextOptField() {
					disposePrevious();
					switch ( next++ ) {
					case 0:
						headerVal = null;
						break;
					case 1:
						footerVal = null;
						break;
					default:
						throw SchemaException.err();
					}
				}
				
				// No field has a default, so this call always throws.
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				
				// Requires that both fields were visited and that done has not run yet; it flushes
				// the last field's sub-constructor before marking completion.
				public void done() {
					SchemaException.ensure( !isDone );
					SchemaException.ensure( next == 2 );
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Fails unless done has completed; each call builds a new object from the stored field
		 * values.
		 */
		public RSHeaderFooter dispose() {
			SchemaException.ensure( isDone );
			return RSHeaderFooter.create(headerVal,footerVal);
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
}
