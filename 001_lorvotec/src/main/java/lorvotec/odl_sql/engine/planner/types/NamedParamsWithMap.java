/*
 * Immutable pair of NamedParams and a ParamNamesMap, both required non-null; setParams and setMap
 * return copies with one field replaced and leave the original untouched. Equality delegates to
 * each component's eq method, and hashCode mixes the two component hashes, so two pairs built from
 * equal parts compare and hash alike.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl_sql.sql.types.NamedParams;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NamedParamsWithMap implements ImmObject {

    private final static int TYPE_HASH = -27995209;
    /**
     * Lazily filled hash cache, where 0 is the not-yet-computed marker.
     */
    private int hash = 0;

	private final NamedParams params;
	private final ParamNamesMap map;

	private NamedParamsWithMap( NamedParams params , ParamNamesMap map )
	{
	    this.params = params;    
		this.map = map;    
	}

	public static NamedParamsWithMap create( NamedParams params , ParamNamesMap map )
	{
		SchemaException.ensure( params != null );
		SchemaException.ensure( map != null );
		return new NamedParamsWithMap( params , map );
	}

	public NamedParams getParams() {
		return params;
	}

	public ParamNamesMap getMap() {
		return map;
	}

    
	public NamedParamsWithMap setParams( NamedParams params )
	{
		SchemaException.ensure( params != null );
        return new NamedParamsWithMap( params , this.map );
	}


	public NamedParamsWithMap setMap( ParamNamesMap map )
	{
		SchemaException.ensure( map != null );
        return new NamedParamsWithMap( this.params , map );
	}


	/* derived code */

    @Override
	public boolean equals( Object obj ) {
		return obj instanceof NamedParamsWithMap && eq( ( NamedParamsWithMap )obj );
	}

	public boolean eq( NamedParamsWithMap obj ) {
		if ( obj == null )
			return false;
		if ( this == obj )
			return true;
		// The map comparison goes through ParamNamesMap.eq, which matches entries by key, so it
		// does not depend on entry order.
		return eqParams( this, obj ) && eqMap( this, obj );
	}

    private static boolean eqParams( NamedParamsWithMap o1, NamedParamsWithMap o2 ) {
        NamedParams f1 = o1.getParams();
        NamedParams f2 = o2.getParams();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.eq( f2 );
    }

    private static boolean eqMap( NamedParamsWithMap o1, NamedParamsWithMap o2 ) {
        ParamNamesMap f1 = o1.getMap();
        ParamNamesMap f2 = o2.getMap();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.eq( f2 );
    }


	@Override
	public String toString() {
		// Renders as {params=..., map=...}, using each component's own toString.
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "params" );
		out.append( "=" );
		out.append( getParams() );
		out.append( ", " );
		out.append( "map" );
		out.append( "=" );
		out.append( getMap() );
		out.append( "}" );
		return out.toString();
	}

	@Override
	public int hashCode() {
		if ( hash == 0 ) {
            int h = TYPE_HASH;
            // Both fields are non-null through the checks in create and the setters, so these
            // hashCode calls need no null guard.
            h ^= params.hashCode()+1975075542;
            h ^= map.hashCode()+1227382284;
            // A computed 0 is replaced by TYPE_HASH, because 0 is the marker that triggers
            // recomputation at the top of this method.
            hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
