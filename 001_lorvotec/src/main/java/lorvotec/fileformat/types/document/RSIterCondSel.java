/*
 * Immutable struct of an int pos and two required RSIterRow values, begin and end. create and the
 * setters check begin and end for null, while pos accepts any int. For reading, schemaStructTrav
 * wraps pos in a simple traverser that yields SimpleVal.createInt and returns the row fields
 * directly. For building, Constr collects pos through a SimpleConstr and converts it with asInt,
 * and collects the rows through RSIterRow constructors, strictly in index order 0, 1, 2, then done
 * and dispose.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSIterCondSel extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSIterCondSel";
	private static final int TYPE_HASH = 1748825759;
	
	/**
	 * Cached hash where 0 means not computed yet.
	 */
	private int hash = 0;
	
	private final int pos;
	private final RSIterRow begin;
	private final RSIterRow end;
	
	private RSIterCondSel( int pos, RSIterRow begin, RSIterRow end ) {
		this.pos = pos;
		this.begin = begin;
		this.end = end;
	}
	public static RSIterCondSel create( int pos, RSIterRow begin, RSIterRow end ) {
		// The check for pos is the constant true, so every int is accepted, including negatives
		// and 0.
		SchemaException.ensure( true );
		SchemaException.ensure( begin != null );
		SchemaException.ensure( end != null );
		return new RSIterCondSel( pos, begin, end );
	}
	public int getPos() { return pos; }
	public RSIterRow getBegin() { return begin; }
	public RSIterRow getEnd() { return end; }
	/**
	 * Returns a copy with only pos changed; pos needs no null check because it is a primitive.
	 */
	public RSIterCondSel setPos( int pos ) {
		SchemaException.ensure( true );
		return new RSIterCondSel( pos, begin, end );
	}
	public RSIterCondSel setBegin( RSIterRow begin ) {
		SchemaException.ensure( begin != null );
		return new RSIterCondSel( pos, begin, end );
	}
	public RSIterCondSel setEnd( RSIterRow end ) {
		SchemaException.ensure( end != null );
		return new RSIterCondSel( pos, begin, end );
	}
	public boolean equals( Object obj ) {
		return ( obj instanceof RSIterCondSel )
				&& eq( (RSIterCondSel)obj );
	}
	public boolean eq( RSIterCondSel obj ) {
		if ( obj == null ) {
			return false;
		}
		if ( (Object)this == (Object)obj ) {
			return true;
		}
		return eqPos( this, obj )
				&& eqBegin( this, obj )
				&& eqEnd( this, obj );
	}
	/**
	 * pos is compared by value with ==.
	 */
	private static boolean eqPos( RSIterCondSel o1, RSIterCondSel o2 ) {
		int f1 = o1.getPos();
		int f2 = o2.getPos();
		return ( f1 == f2 );
	}
	private static boolean eqBegin( RSIterCondSel o1, RSIterCondSel o2 ) {
		RSIterRow f1 = o1.getBegin();
		RSIterRow f2 = o2.getBegin();
		return ( f1 == null ) ? ( f2 == null )
				:  ( ( f2 != null ) && f1.eq(f2) );
	}
	private static boolean eqEnd( RSIterCondSel o1, RSIterCondSel o2 ) {
		RSIterRow f1 = o1.getEnd();
		RSIterRow f2 = o2.getEnd();
		return ( f1 == null ) ? ( f2 == null )
				:  ( ( f2 != null ) && f1.eq(f2) );
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "pos=" );
		out.append( getPos() );
		out.append( ", " );
		out.append( "begin=" );
		out.append( getBegin() );
		out.append( ", " );
		out.append( "end=" );
		out.append( getEnd() );
		out.append( "}" );
		return out.toString();
	}
	public int hashCode() {
		if ( this.hash == 0 ) {
			int h = RSIterCondSel.TYPE_HASH;
			// pos is used as a raw int, and the addition wraps on overflow: for example, pos 1
			// mixes in 1227385605, and pos Integer.MAX_VALUE wraps to a negative value, which is
			// harmless for hashing.
			h ^= this.pos + 1227385604;
			h ^= this.begin.hashCode() - 1611676327;
			h ^= this.end.hashCode() + 1227374987;
			// Replacing a computed 0 keeps the cache from being recomputed on every call.
			this.hash = ( h == 0 ) ? RSIterCondSel.TYPE_HASH : h;
		}
		return this.hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField( int fieldIndex ) {
				switch ( fieldIndex ) {
				case 0:
					// A new wrapper is created on each call, exposing pos as a simple int value so
					// that readers can treat it like the struct-valued fields.
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt( getPos() );
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return getBegin();
				case 2:
					return getEnd();
				default:
					throw SchemaException.err();
				}
			}
			public boolean isDefault( int fieldIndex ) {
				return false;
			}
		};
	}
	
	//Constructors
	public static class Constr {
		/**
		 * Index of the next field to open; next-1 identifies the sub-constructor that
		 * disposePrevious closes.
		 */
		private int                   next = 0;
		private boolean             isDone = false;
		/**
		 * pos is built with the generic SimpleConstr rather than a typed struct constructor, and
		 * its result is converted to int when it is closed.
		 */
		private SimpleConstr   posConstrOrNull = null;
		private RSIterRow.Constr beginConstrOrNull = null;
		private RSIterRow.Constr   endConstrOrNull = null;
		/**
		 * Stays 0 until field 0 is closed; done requires all three fields, so dispose never sees
		 * it unset.
		 */
		private int posVal;
		private RSIterRow beginVal;
		private RSIterRow endVal;
		
		private Constr() {}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					switch ( next-1 ) {
					case -1:
						break;
					case 0:
						SchemaException.errN( posConstrOrNull );
						// The collected simple value is converted to int here, before the slot is
						// cleared.
						posVal = posConstrOrNull.dispose().asInt();
						posConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN( beginConstrOrNull );
						beginVal = beginConstrOrNull.dispose();
						beginConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN( endConstrOrNull );
						endVal = endConstrOrNull.dispose();
						endConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}
				
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch ( next++ ) {
					case 0:
						// SimpleConstr is handed back directly, with no asUntyped call, unlike the
						// struct-valued fields.
						posConstrOrNull = SimpleConstr.create();
						return posConstrOrNull;
					case 1:
						beginConstrOrNull = RSIterRow.constructor();
						return beginConstrOrNull.asUntyped();
					case 2:
						endConstrOrNull = RSIterRow.constructor();
						return endConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}
				
				// Every field is required, so this always throws, after closing the previous field
				// and advancing next.
				public void skipNextOptField() {
					disposePrevious();
					switch ( next++ ) {
					default:
						throw SchemaException.err();
					}
				}
				
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				
				// Requires exactly three opened fields and a first call; it closes the end row's
				// sub-constructor, which no later call would close.
				public void done() {
					SchemaException.ensure( !isDone );
					SchemaException.ensure( next == 3 );
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Only valid after done; the values go through create, which checks the rows again for
		 * null.
		 */
		public RSIterCondSel dispose() {
			SchemaException.ensure( isDone );
			return RSIterCondSel.create(posVal,beginVal,endVal);
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
}
