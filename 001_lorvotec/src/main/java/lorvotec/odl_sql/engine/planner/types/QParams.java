/*
 * Immutable pair of RSQueryParams (ents) and RSQueryValueParams (vals), both required non-null.
 * setEnts and setVals return a new QParams that shares the unchanged field. eq compares ents first
 * and vals only if those match, each with the component's own eq, and hashCode mixes both
 * component hashes and caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class QParams implements ImmObject {

    private final static int TYPE_HASH = 1256760631;
    /**
     * Cache for hashCode, where 0 means empty; this is why hashCode never stores 0.
     */
    private int hash = 0;

	private final RSQueryParams ents;
	private final RSQueryValueParams vals;

	private QParams( RSQueryParams ents , RSQueryValueParams vals )
	{
	    this.ents = ents;    
		this.vals = vals;    
	}

	/**
	 * The only public way to build an instance, since the constructor is private. The null checks
	 * here are what hashCode relies on when it calls hashCode on both fields.
	 */
	public static QParams create( RSQueryParams ents , RSQueryValueParams vals )
	{
		SchemaException.ensure( ents != null );
		SchemaException.ensure( vals != null );
		return new QParams( ents , vals );
	}

	public RSQueryParams getEnts() {
		return ents;
	}

	public RSQueryValueParams getVals() {
		return vals;
	}

    
	public QParams setEnts( RSQueryParams ents )
	{
		SchemaException.ensure( ents != null );
        return new QParams( ents , this.vals );
	}


	public QParams setVals( RSQueryValueParams vals )
	{
		SchemaException.ensure( vals != null );
        return new QParams( this.ents , vals );
	}


	/* derived code */

    @Override
	public boolean equals( Object obj ) {
		return obj instanceof QParams && eq( ( QParams )obj );
	}

	public boolean eq( QParams obj ) {
		if ( obj == null )
			return false;
		if ( this == obj )
			return true;
		return eqEnts( this, obj ) && eqVals( this, obj );
	}

    private static boolean eqEnts( QParams o1, QParams o2 ) {
        RSQueryParams f1 = o1.getEnts();
        RSQueryParams f2 = o2.getEnts();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.eq( f2 );
    }

    private static boolean eqVals( QParams o1, QParams o2 ) {
        RSQueryValueParams f1 = o1.getVals();
        RSQueryValueParams f2 = o2.getVals();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.eq( f2 );
    }


	@Override
	public String toString() {
		// Prints as {ents=..., vals=...}, using the components' own toString.
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "ents" );
		out.append( "=" );
		out.append( getEnts() );
		out.append( ", " );
		out.append( "vals" );
		out.append( "=" );
		out.append( getVals() );
		out.append( "}" );
		return out.toString();
	}

	@Override
	public int hashCode() {
		if ( hash == 0 ) {
            int h = TYPE_HASH;
            h ^= ents.hashCode()-606080456;
            h ^= vals.hashCode()-605586750;
            // When the XOR comes out as 0, TYPE_HASH is stored instead, so the cache test at the
            // top does not keep recomputing.
            hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
