/*
 * Immutable pairing of a CExpr path element with a separator string, both checked non-null on
 * creation and in each setter; the setters return copies with one field replaced. Equality
 * compares the element with its eq and the separator with String.equals, and hashCode is cached
 * after the first call.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PathCExpr implements ImmObject {

    private final static int TYPE_HASH = 1599135667;
    /**
     * 0 means not computed yet, and hashCode never stores 0.
     */
    private int hash = 0;

	private final CExpr pathElem;
	private final String sep;

	private PathCExpr( CExpr pathElem , String sep )
	{
	    this.pathElem = pathElem;    
		this.sep = sep;    
	}

	public static PathCExpr create( CExpr pathElem , String sep )
	{
		SchemaException.ensure( pathElem != null );
		SchemaException.ensure( sep != null );
		return new PathCExpr( pathElem , sep );
	}

	public CExpr getPathElem() {
		return pathElem;
	}

	public String getSep() {
		return sep;
	}

    
	public PathCExpr setPathElem( CExpr pathElem )
	{
		SchemaException.ensure( pathElem != null );
        return new PathCExpr( pathElem , this.sep );
	}


	public PathCExpr setSep( String sep )
	{
		SchemaException.ensure( sep != null );
        return new PathCExpr( this.pathElem , sep );
	}


	/* derived code */

    @Override
	public boolean equals( Object obj ) {
		return obj instanceof PathCExpr && eq( ( PathCExpr )obj );
	}

	public boolean eq( PathCExpr obj ) {
		if ( obj == null )
			return false;
		if ( this == obj )
			return true;
		// The element is compared before the separator, and either mismatch gives false.
		return eqPathElem( this, obj ) && eqSep( this, obj );
	}

    private static boolean eqPathElem( PathCExpr o1, PathCExpr o2 ) {
        CExpr f1 = o1.getPathElem();
        CExpr f2 = o2.getPathElem();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.eq( f2 );
    }

    private static boolean eqSep( PathCExpr o1, PathCExpr o2 ) {
        String f1 = o1.getSep();
        String f2 = o2.getSep();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.equals( f2 );
    }


	@Override
	public String toString() {
		// The separator is appended as is, without quotes.
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "pathElem" );
		out.append( "=" );
		out.append( getPathElem() );
		out.append( ", " );
		out.append( "sep" );
		out.append( "=" );
		out.append( getSep() );
		out.append( "}" );
		return out.toString();
	}

	@Override
	public int hashCode() {
		// pathElem.hashCode and sep.hashCode are called without null tests, relying on the checks
		// in create and the setters. Offsets are added to each component hash before the XOR, and
		// a final 0 is swapped for TYPE_HASH so the next call hits the cache.
		if ( hash == 0 ) {
            int h = TYPE_HASH;
            h ^= pathElem.hashCode()-265421148;
            h ^= sep.hashCode()+1227388174;
            hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
