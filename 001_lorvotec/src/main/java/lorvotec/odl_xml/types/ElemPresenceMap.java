/*
 * Immutable collection of ElemPresence values keyed by element name and backed by an ObjectRecord.
 * put and remove return new map objects, and create hands out the shared EMPTY instance. Equality
 * and the cached hash ignore entry order. The schema runtime sees the map as an array of elements
 * in ObjectRecord iteration order, and the nested Constr rebuilds a map by putting each completed
 * element in turn.
 */
package lorvotec.odl_xml.types;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class ElemPresenceMap extends SchemaTraverser implements ImmObject
{
	/**
	 * Shared map over ObjectRecord.ZERO; it is also the starting value of every Constr.
	 */
	public static final ElemPresenceMap EMPTY = new ElemPresenceMap();
	private static final int TYPE_HASH = -74875086;
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "ElemPresenceMap";
	
	public static final ElemPresenceMap create()
	{
		return EMPTY;
	}
	
	private final ObjectRecord map;
	private int hash = 0;
	private ElemPresenceMap( ObjectRecord map )
	{
		super();
		this.map = map;
	}
	
	private ElemPresenceMap()
	{
		this( ObjectRecord.ZERO );
	}
	
	public boolean eq( ElemPresenceMap obj )
	{
		if ( obj == null )
		{
			return false;
		}
		else if ( this == obj )
		{
			return true;
		}
		else if ( map.size() != obj.map.size() )
		{
			return false;
		}
		else
		{
			Iterator it = map.iterator();
			
			while ( it.hasNext() )
			{
				Object value = ((ObjectRecord.Entry) it.next()).value;
				ElemPresence e1 = castElem( value );
				// Looks up this element's name in obj; a missing key makes the maps unequal.
				ElemPresence e2 = obj.tryGet( getKey( e1 ) );
				if ( e2 == null )
				{
					return false;
				}
				
				if ( !eqElem( e1, e2 ) )
				{
					return false;
				}
			}
			
			return true;
		}
	}
	
	private static boolean eqElem( ElemPresence o1, ElemPresence o2 )
	{
		return o1 == null ? o2 == null : (o2 != null && o1.eq( o2 ));
	}
	
	public boolean equals( Object obj )
	{
		return obj instanceof ElemPresenceMap && eq( (ElemPresenceMap) obj );
	}
	
	public boolean hasKey( String key )
	{
		return map.hasField( key );
	}
	
	private static ElemPresence castElem( Object obj )
	{
		return (ElemPresence) obj;
	}
	
	public ElemPresence tryGet( String key )
	{
		return castElem( map.get( key ) );
	}
	
	public ElemPresence[] getAll()
	{
		ElemPresence[] res = new ElemPresence[ map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		
		while ( it.hasNext() )
		{
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ ix++ ] = castElem( value );
		}
		
		return res;
	}
	
	public int size()
	{
		return map.size();
	}
	
	public ElemPresenceMap put( ElemPresence elem )
	{
		// The element's name becomes its key, so it must be non-null.
		SchemaException.ensure( elem != null && getKey( elem ) != null );
		return new ElemPresenceMap( map.put( getKey( elem ), elem ) );
	}
	
	// Elements are keyed by their name.
	private String getKey( ElemPresence elem )
	{
		return elem.getName();
	}
	
	public ElemPresenceMap remove( String key )
	{
		SchemaException.ensure( key != null );
		return new ElemPresenceMap( map.removeKey( key ) );
	}
	
	public String toString()
	{
		ElemPresence[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append( '[' );
		
		for ( int i = 0; i < data.length; ++i )
		{
			sb.append( data[ i ] );
			// The separator goes between entries only: with 3 entries it follows indexes 0 and 1.
			if ( i < size() - 1 )
			{
				sb.append( ", " );
			}
		}
		
		sb.append( ']' );
		return sb.toString();
	}
	
	public int hashCode()
	{
		if ( hash == 0 )
		{
			// XOR of the element hashes, so iteration order does not matter; an empty map yields
			// 0, which is stored as TYPE_HASH.
			int h = hash;
			Iterator it = map.iterator();
			
			while ( it.hasNext() )
			{
				Object value = ((ObjectRecord.Entry) it.next()).value;
				h ^= value.hashCode();
			}
			
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
	
	public boolean schemaIsArray()
	{
		return true;
	}
	
	public ArrayTraverser schemaArrayTrav()
	{
		return new ArrayTraverser()
		{
			// Each traverser gets its own iterator, so every call to schemaArrayTrav starts a
			// fresh pass.
			private Iterator iter = map.iterator();
			
			public SchemaTraverser next()
			{
				ElemPresence next = castElem( ((ObjectRecord.Entry) iter.next()).value );
				return next;
			}
			
			public boolean hasNext()
			{
				return iter.hasNext();
			}
		};
	}
	
	public static class Constr
	{
		/**
		 * Accumulates the map; each completed element is put into a new map that is assigned back
		 * here.
		 */
		private ElemPresenceMap constructed = ElemPresenceMap.EMPTY;
		private boolean isDone = false;
		private Constr()
		{
			super();
		}
		
		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				private ElemPresence.Constr nextOrNull = null;
				
				// Folds the element under construction into constructed. It runs before each new
				// element and once in done, so the last element is included.
				private void disposePrevious()
				{
					if ( nextOrNull != null )
					{
						constructed = constructed.put( nextOrNull.dispose() );
					}
					
				}
				
				public void done()
				{
					SchemaException.ensure( !isDone );
					disposePrevious();
					isDone = true;
				}
				
				public UntypedConstr nextElemConstr()
				{
					disposePrevious();
					nextOrNull = ElemPresence.constructor();
					return nextOrNull.asUntyped();
				}
			};
		}
		
		public ElemPresenceMap dispose()
		{
			// Only a map finished by done is returned.
			SchemaException.ensure( isDone );
			return constructed;
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
