/*
 * Immutable record pairing a non-null last string with a multiused flag. create and the set
 * methods each return a new instance, and equality and the lazily cached hash cover both fields.
 * The schema runtime reads it as a struct whose field 0 is the last string and field 1 the flag.
 * It builds one with the nested Constr, which hands out the two field constructors strictly in
 * that order and finalises each when the next is requested or when done runs.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ElemUsage extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "ElemUsage";
	
	public boolean equals( Object obj )
	{
		return obj instanceof ElemUsage && eq( (ElemUsage) obj );
	}
	
	private static final int TYPE_HASH = 1730806578;
	private final String last;
	private final boolean multiused;
	/**
	 * Cached hash, where 0 means not yet computed; hashCode never stores 0 as a real value.
	 */
	private int hash = 0;
	private ElemUsage( String last, boolean multiused )
	{
		super();
		this.last = last;
		this.multiused = multiused;
	}
	
	public static ElemUsage create( String last, boolean multiused )
	{
		// Only last is checked; either flag value is accepted.
		SchemaException.ensure( last != null );
		SchemaException.ensure( true );
		return new ElemUsage( last, multiused );
	}
	
	public String getLast()
	{
		return last;
	}
	
	public boolean getMultiused()
	{
		return multiused;
	}
	
	public ElemUsage setLast( String last )
	{
		SchemaException.ensure( last != null );
		return new ElemUsage( last, multiused );
	}
	
	public ElemUsage setMultiused( boolean multiused )
	{
		SchemaException.ensure( true );
		return new ElemUsage( last, multiused );
	}
	
	public boolean eq( ElemUsage obj )
	{
		if ( obj == null )
		{
			return false;
		}
		else if ( this == obj )
		{
			return true;
		}
		else
		{
			return eqLast( this, obj ) && eqMultiused( this, obj );
		}
	}
	
	private static boolean eqLast( ElemUsage o1, ElemUsage o2 )
	{
		String f1 = o1.getLast();
		String f2 = o2.getLast();
		return f1 == null ? f2 == null : (f2 != null && f1.equals( f2 ));
	}
	
	private static boolean eqMultiused( ElemUsage o1, ElemUsage o2 )
	{
		boolean f1 = o1.getMultiused();
		boolean f2 = o2.getMultiused();
		return f1 == f2;
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "last=" );
		out.append( this.getLast() );
		out.append( ", " );
		out.append( "multiused=" );
		out.append( this.getMultiused() );
		out.append( "}" );
		return out.toString();
	}
	
	public int hashCode()
	{
		if ( hash == 0 )
		{
			int h = TYPE_HASH;
			// Each field is mixed in with its own offset, and the flag maps to one of two fixed
			// constants. A zero result becomes TYPE_HASH so the cache sentinel stays unambiguous.
			h ^= last.hashCode() - 605884442;
			h ^= multiused ? -442240730 : 442240729;
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
	
	public boolean schemaIsStruct()
	{
		return true;
	}
	
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			public SchemaTraverser tryGetField( int fieldIndex )
			{
				switch ( fieldIndex )
				{
					case 0:
						return new SchemaTraverser()
						{
							public SimpleVal schemaSimpleTrav()
							{
								return SimpleVal.createString( getLast() );
							}
							
							public boolean schemaIsSimple()
							{
								return true;
							}
						};
						
					case 1:
						return new SchemaTraverser()
						{
							public SimpleVal schemaSimpleTrav()
							{
								return SimpleVal.createBool( getMultiused() );
							}
							
							public boolean schemaIsSimple()
							{
								return true;
							}
						};
						
					default:
						throw SchemaException.err();
				}
				
			}
			
			// Neither field has a default, so both are reported as present.
			public boolean isDefault( int fieldIndex )
			{
				return false;
			}
		};
	}
	
	public static class Constr
	{
		/**
		 * Index of the next field to hand out: 0 for last, 1 for multiused, 2 once both are out.
		 */
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr lastConstrOrNull = null;
		private SimpleConstr multiusedConstrOrNull = null;
		/**
		 * Values collected as each field's sub-constructor is disposed; only dispose reads them.
		 */
		private String lastVal;
		private boolean multiusedVal;
		private Constr()
		{
			super();
		}
		
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				// Finalises the field handed out by the previous call, at index next - 1. Case -1
				// means nothing yet; otherwise the SimpleConstr is disposed into lastVal or
				// multiusedVal and cleared.
				private void disposePrevious()
				{
					switch ( next - 1 )
					{
						case -1:
						break;
						case 0:
							SchemaException.errN( lastConstrOrNull );
							lastVal = lastConstrOrNull.dispose().asString();
							lastConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN( multiusedConstrOrNull );
							multiusedVal = multiusedConstrOrNull.dispose().asBool();
							multiusedConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
					
				}
				
				public UntypedConstr nextFieldConstr()
				{
					// Trace: the first call disposes nothing, returns the last constructor and
					// sets next to 1. The second stores lastVal, returns the flag constructor and
					// sets next to 2. A third stores multiusedVal and then throws.
					disposePrevious();
					switch ( next++ )
					{
						case 0:
							lastConstrOrNull = SimpleConstr.create();
							return lastConstrOrNull;
						case 1:
							multiusedConstrOrNull = SimpleConstr.create();
							return multiusedConstrOrNull;
						default:
							throw SchemaException.err();
					}
					
				}
				
				public void skipNextOptField()
				{
					// There are no optional fields, so after finalising the previous field this
					// always throws.
					disposePrevious();
					switch ( next++ )
					{
						default:
							throw SchemaException.err();
					}
					
				}
				
				public void skipNextDefField()
				{
					// No field has a default, so skipping one always throws.
					throw SchemaException.err();
				}
				
				public void done()
				{
					SchemaException.ensure( !isDone );
					// Both fields must have been handed out; the flag field is still pending and
					// is disposed here.
					SchemaException.ensure( next == 2 );
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public ElemUsage dispose()
		{
			// Requires done, and create then checks again that last is non-null.
			SchemaException.ensure( isDone );
			return ElemUsage.create( lastVal, multiusedVal );
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
	
}
