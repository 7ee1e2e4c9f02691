/*
 * Immutable record pairing a non-null element name with a multiused flag. Values come from create
 * or from the set methods, each of which returns a new instance; equality and the lazily cached
 * hash both cover the two fields. The schema runtime reads it as a struct whose field 0 is the
 * name string and field 1 the flag. It builds one through the nested Constr, which takes the two
 * fields strictly in that order before done and dispose.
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

public class ElemPresence extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "ElemPresence";
	
	public boolean equals( Object obj )
	{
		return obj instanceof ElemPresence && eq( (ElemPresence) obj );
	}
	
	private static final int TYPE_HASH = 490463690;
	private final String name;
	private final boolean multiused;
	/**
	 * Cached hash, where 0 means not yet computed; hashCode never stores 0 as a real value.
	 */
	private int hash = 0;
	private ElemPresence( String name, boolean multiused )
	{
		super();
		this.name = name;
		this.multiused = multiused;
	}
	
	public static ElemPresence create( String name, boolean multiused )
	{
		// Only the name is checked; either flag value is accepted.
		SchemaException.ensure( name != null );
		SchemaException.ensure( true );
		return new ElemPresence( name, multiused );
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean getMultiused()
	{
		return multiused;
	}
	
	public ElemPresence setName( String name )
	{
		SchemaException.ensure( name != null );
		return new ElemPresence( name, multiused );
	}
	
	public ElemPresence setMultiused( boolean multiused )
	{
		SchemaException.ensure( true );
		return new ElemPresence( name, multiused );
	}
	
	public boolean eq( ElemPresence obj )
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
			return eqName( this, obj ) && eqMultiused( this, obj );
		}
	}
	
	private static boolean eqName( ElemPresence o1, ElemPresence o2 )
	{
		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals( f2 ));
	}
	
	private static boolean eqMultiused( ElemPresence o1, ElemPresence o2 )
	{
		boolean f1 = o1.getMultiused();
		boolean f2 = o2.getMultiused();
		return f1 == f2;
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "name=" );
		out.append( this.getName() );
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
			// constants. A zero result is replaced by TYPE_HASH so the cache sentinel stays
			// unambiguous.
			h ^= name.hashCode() - 605825061;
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
								return SimpleVal.createString( getName() );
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
		 * Index of the next field to hand out: 0 for name, 1 for multiused, 2 once both are out.
		 */
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr nameConstrOrNull = null;
		private SimpleConstr multiusedConstrOrNull = null;
		/**
		 * Field values collected as each sub-constructor is disposed; only dispose reads them.
		 */
		private String nameVal;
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
				// means nothing has been handed out yet; otherwise the SimpleConstr is disposed
				// into nameVal or multiusedVal and cleared.
				private void disposePrevious()
				{
					switch ( next - 1 )
					{
						case -1:
						break;
						case 0:
							SchemaException.errN( nameConstrOrNull );
							nameVal = nameConstrOrNull.dispose().asString();
							nameConstrOrNull = null;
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
					// Trace: the first call disposes nothing, returns the name constructor and
					// sets next to 1. The second call stores nameVal, returns the flag constructor
					// and sets next to 2. A third call stores multiusedVal and then throws in the
					// switch.
					disposePrevious();
					switch ( next++ )
					{
						case 0:
							nameConstrOrNull = SimpleConstr.create();
							return nameConstrOrNull;
						case 1:
							multiusedConstrOrNull = SimpleConstr.create();
							return multiusedConstrOrNull;
						default:
							throw SchemaException.err();
					}
					
				}
				
				public void skipNextOptField()
				{
					// The struct has no optional fields, so after finalising the previous field
					// this always throws.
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
		
		public ElemPresence dispose()
		{
			// Requires done, and create then checks again that the name is non-null.
			SchemaException.ensure( isDone );
			return ElemPresence.create( nameVal, multiusedVal );
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
	
}
