/*
 * Immutable two-way variant holding either a boolean (variant 0) or a DataErrorInfo (variant 1),
 * never a null payload. The factory methods pick the variant, the is/as pairs test and unwrap it,
 * and equality compares the variant and then the payload. The schema runtime reads it through
 * schemaVariantTrav as a variant named "bool" or "err". It builds one through the nested Constr,
 * which needs a variant chosen once, its payload filled, then done before dispose.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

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

public class BoolOrError extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "BoolOrError";
	
	@Override
	public boolean equals( Object obj )
	{
		return (obj instanceof BoolOrError) && eq( (BoolOrError) obj );
	}
	
	/**
	 * Used when a computed hash is zero, because a zero in hash marks the cache as not yet filled.
	 */
	private static final int TYPE_HASH = -2062560389;
	private final int variant;
	private final Object value;
	/**
	 * Lazily cached result of hashCode, where 0 means not computed yet; the fields it depends on
	 * are final.
	 */
	private int hash = 0;
	private BoolOrError( int variant, Object value )
	{
		super();
		SchemaException.ensure( value != null );
		
		this.variant = variant;
		this.value = value;
	}
	
	public static BoolOrError createBool( boolean value )
	{
		return new BoolOrError( 0, new Boolean( value ) );
	}
	
	public static BoolOrError createErr( DataErrorInfo value )
	{
		return new BoolOrError( 1, value );
	}
	
	public boolean isBool()
	{
		return variant == 0;
	}
	
	public boolean asBool()
	{
		// Goes through SchemaException.ensure unless this holds the bool variant; asErr guards its
		// cast the same way.
		SchemaException.ensure( isBool() );
		return ((Boolean) value).booleanValue();
	}
	
	public boolean isErr()
	{
		return variant == 1;
	}
	
	public DataErrorInfo asErr()
	{
		SchemaException.ensure( isErr() );
		return (DataErrorInfo) value;
	}
	public void match()
	{
		if ( isBool() )
		{
		}
		else if ( isErr() )
		{
		}
		else
		{
			throw Err.errM( this );
		}
	}
	
	public void matchUnpack()
	{
		if ( isBool() )
		{
			asBool();
		}
		else if ( isErr() )
		{
			asErr();
		}
		else
		{
			throw Err.errM( this );
		}
	}
	
	public String toString()
	{
		if ( isBool() )
		{
			return "bool(" + asBool() + ")";
		}
		else if ( isErr() )
		{
			return "err(" + asErr() + ")";
		}
		else
		{
			throw SchemaException.err();
		}
	}
	
	public boolean eq( BoolOrError obj )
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
			return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals( obj.value )));
		}
	}
	
	public int hashCode()
	{
		if ( hash == 0 )
		{
			// Seeds the hash by variant: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523, so a bool
			// and an error with equal payload hashes still differ.
			int h = variant * (variant - 79) + 1601;
			if ( value != null )
			{
				h ^= value.hashCode();
			}
			else
			{
				h ^= TYPE_HASH;
			}
			
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
	
	public boolean schemaIsVariant()
	{
		return true;
	}
	
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser()
		{
			public SchemaTraverser tryGetValue()
			{
				if ( isBool() )
				{
					// Wraps the boolean as a simple schema value; the error payload is itself a
					// traverser and is returned directly.
					return new SchemaTraverser()
					{
						public SimpleVal schemaSimpleTrav()
						{
							return SimpleVal.createBool( asBool() );
						}
						
						public boolean schemaIsSimple()
						{
							return true;
						}
					};
					
				}
				else if ( isErr() )
				{
					return asErr();
					
				}
				else
				{
					throw SchemaException.err();
				}
			}
			
			public String getVariantName()
			{
				if ( isBool() )
				{
					return "bool";
				}
				else if ( isErr() )
				{
					return "err";
				}
				else
				{
					throw SchemaException.err();
				}
			}
		};
	}
	
	public static class Constr
	{
		private SimpleConstr boolConstr = null;
		private DataErrorInfo.Constr errConstr = null;
		/**
		 * Is -1 until typedVariantConstr picks a variant, then 0 for bool or 1 for err, matching
		 * the outer variant numbers.
		 */
		private int chosen = -1;
		private BoolOrError resultOrNull = null;
		private Constr()
		{
			super();
		}
		
		public UntypedConstr asUntyped()
		{
			return new VariantConstr()
			{
				public UntypedConstr typedVariantConstr( String variantName )
				{
					// A variant can be chosen only once per constructor.
					SchemaException.ensure( chosen == -1 );
					if ( variantName.equals( "bool" ) )
					{
						chosen = 0;
						boolConstr = SimpleConstr.create();
						return boolConstr;
					}
					else if ( variantName.equals( "err" ) )
					{
						chosen = 1;
						errConstr = DataErrorInfo.constructor();
						return errConstr.asUntyped();
					}
					else
					{
						throw SchemaException.err();
					}
					
				}
				
				public void untypedVariantConstr( String variantName )
				{
					// Selecting a variant without a sub-constructor always throws here, whether or
					// not one was chosen before.
					SchemaException.ensure( chosen == -1 );
					throw SchemaException.err();
				}
				
				public void done()
				{
					// done may run only once, because a second call finds resultOrNull already
					// set.
					SchemaException.ensure( resultOrNull == null );
					switch ( chosen )
					{
						case 0:
							// Turns the filled sub-constructor into the payload; the default case
							// covers done being called with no variant chosen.
							resultOrNull = createBool( boolConstr.dispose().asBool() );
							break;
						case 1:
							resultOrNull = createErr( errConstr.dispose() );
							break;
						default:
							throw SchemaException.err();
					}
					
				}
			};
		}
		
		public BoolOrError dispose()
		{
			// resultOrNull is set only by done, and it is passed to SchemaException.errN before
			// being returned.
			SchemaException.errN( resultOrNull );
			return resultOrNull;
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
	
}
