/*
 * Immutable struct with three required fields, an IterRef base reference, RSContent content and
 * RSIterHeaders headers. create and every setter check each argument for null with
 * SchemaException.ensure, and hashCode calls each field's hashCode without a null guard. The
 * nested Constr builds an instance field by field: a reader calls nextFieldConstr for indices 0, 1
 * and 2 in order, then done, and dispose passes the collected values through create, which repeats
 * the null checks. schemaStructTrav reads the same fields back by index.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSIter extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSIter";
	private static final int TYPE_HASH = -1868435207;
	
	/**
	 * Lazily cached hash where 0 means not computed yet; hashCode substitutes TYPE_HASH for a
	 * computed 0.
	 */
	private int hash = 0;
	
	private final IterRef baseRef;
	private final RSContent content;
	private final RSIterHeaders headers;
	
	private RSIter( IterRef baseRef, RSContent content, RSIterHeaders headers ) {
		this.baseRef = baseRef;
		this.content = content;
		this.headers = headers;
	}
	/**
	 * Each field is checked with ensure before the private constructor runs, so every path that
	 * builds an instance goes through these checks.
	 */
	public static RSIter create( IterRef baseRef, RSContent content, RSIterHeaders headers ) {
		SchemaException.ensure( baseRef != null );
		SchemaException.ensure( content != null );
		SchemaException.ensure( headers != null );
		return new RSIter( baseRef, content, headers );
	}
	public IterRef getBaseRef() { return baseRef; }
	public RSContent getContent() { return content; }
	public RSIterHeaders getHeaders() { return headers; }
	/**
	 * Each setter checks only its own argument, since the other two fields come from an instance
	 * that has already been validated.
	 */
	public RSIter setBaseRef( IterRef baseRef ) {
		SchemaException.ensure( baseRef != null );
		return new RSIter( baseRef, content, headers );
	}
	public RSIter setContent( RSContent content ) {
		SchemaException.ensure( content != null );
		return new RSIter( baseRef, content, headers );
	}
	public RSIter setHeaders( RSIterHeaders headers ) {
		SchemaException.ensure( headers != null );
		return new RSIter( baseRef, content, headers );
	}
	public boolean equals( Object obj ) {
		return ( obj instanceof RSIter )
				&& eq( (RSIter)obj );
	}
	public boolean eq( RSIter obj ) {
		if ( obj == null ) {
			return false;
		}
		if ( (Object)this == (Object)obj ) {
			return true;
		}
		// Compares the fields in declaration order and stops at the first mismatch.
		return eqBaseRef( this, obj )
				&& eqContent( this, obj )
				&& eqHeaders( this, obj );
	}
	private static boolean eqBaseRef( RSIter o1, RSIter o2 ) {
		IterRef f1 = o1.getBaseRef();
		IterRef f2 = o2.getBaseRef();
		return ( f1 == null ) ? ( f2 == null )
				:  ( ( f2 != null ) && f1.eq(f2) );
	}
	private static boolean eqContent( RSIter o1, RSIter o2 ) {
		RSContent f1 = o1.getContent();
		RSContent f2 = o2.getContent();
		return ( f1 == null ) ? ( f2 == null )
				:  ( ( f2 != null ) && f1.eq(f2) );
	}
	private static boolean eqHeaders( RSIter o1, RSIter o2 ) {
		RSIterHeaders f1 = o1.getHeaders();
		RSIterHeaders f2 = o2.getHeaders();
		return ( f1 == null ) ? ( f2 == null )
				:  ( ( f2 != null ) && f1.eq(f2) );
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "baseRef=" );
		out.append( getBaseRef() );
		out.append( ", " );
		out.append( "content=" );
		out.append( getContent() );
		out.append( ", " );
		out.append( "headers=" );
		out.append( getHeaders() );
		out.append( "}" );
		return out.toString();
	}
	public int hashCode() {
		if ( this.hash == 0 ) {
			int h = RSIter.TYPE_HASH;
			// Each field gets a different constant before the XOR, so two fields with the same
			// hash do not simply cancel out.
			h ^= this.baseRef.hashCode() + 1558666418;
			h ^= this.content.hashCode() - 1452141271;
			h ^= this.headers.hashCode() - 1608363978;
			// A zero result is replaced because 0 marks an empty cache.
			this.hash = ( h == 0 ) ? RSIter.TYPE_HASH : h;
		}
		return this.hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Index 0 is baseRef, 1 is content and 2 is headers; any other index throws.
			public SchemaTraverser tryGetField( int fieldIndex ) {
				switch ( fieldIndex ) {
				case 0:
					return getBaseRef();
				case 1:
					return getContent();
				case 2:
					return getHeaders();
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
		 * Index of the next field to be opened; the field at next-1 is the one whose
		 * sub-constructor still needs closing.
		 */
		private int                    next = 0;
		private boolean              isDone = false;
		private IterRef.Constr baseRefConstrOrNull = null;
		private RSContent.Constr  contentConstrOrNull = null;
		private RSIterHeaders.Constr headersConstrOrNull = null;
		private IterRef baseRefVal;
		private RSContent contentVal;
		private RSIterHeaders headersVal;
		
		private Constr() {}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Every field is required, so the previous slot goes through SchemaException.errN
				// before dispose, instead of tolerating null the way optional fields do.
				private void disposePrevious() {
					switch ( next-1 ) {
					case -1:
						break;
					case 0:
						SchemaException.errN( baseRefConstrOrNull );
						baseRefVal = baseRefConstrOrNull.dispose();
						baseRefConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN( contentConstrOrNull );
						contentVal = contentConstrOrNull.dispose();
						contentConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN( headersConstrOrNull );
						headersVal = headersConstrOrNull.dispose();
						headersConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}
				
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Each required field gets a fresh typed sub-constructor, and only its untyped
					// view is handed to the caller.
					switch ( next++ ) {
					case 0:
						baseRefConstrOrNull = IterRef.constructor();
						return baseRefConstrOrNull.asUntyped();
					case 1:
						contentConstrOrNull = RSContent.constructor();
						return contentConstrOrNull.asUntyped();
					case 2:
						headersConstrOrNull = RSIterHeaders.constructor();
						return headersConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}
				
				// No field is optional, so this always ends in the throw; next has already been
				// incremented by then, after the previous field was disposed.
				public void skipNextOptField() {
					disposePrevious();
					switch ( next++ ) {
					default:
						throw SchemaException.err();
					}
				}
				
				// No field has a default, so this always throws.
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				
				// Exactly three fields must have been opened, and a second call fails; the last
				// field is disposed here because no later nextFieldConstr call will do it.
				public void done() {
					SchemaException.ensure( !isDone );
					SchemaException.ensure( next == 3 );
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Fails before done; the values collected by done are passed to create, so a null value
		 * fails its ensure checks.
		 */
		public RSIter dispose() {
			SchemaException.ensure( isDone );
			return RSIter.create(baseRefVal,contentVal,headersVal);
		}
	}
	
	/**
	 * Each call returns a fresh builder with next at 0 and no fields set.
	 */
	public static final Constr constructor() {
		return new Constr();
	}
	
}
