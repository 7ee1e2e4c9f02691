/*
 * Immutable value pairing an int core with a non-null table string. Each setter builds a fresh
 * instance instead of changing this one, and equality and hashing both cover exactly those two
 * fields, so instances can serve as map keys.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class IdentCExpr implements ImmObject {

    private final static int TYPE_HASH = 338969864;
    /**
     * Cached hash where 0 means not yet computed, so hashCode stores TYPE_HASH in place of a
     * computed 0; otherwise the cache would be recomputed on every call.
     */
    private int hash = 0;

	private final int core;
	private final String tbl;

	private IdentCExpr( int core, String tbl ) {
		this.core = core;
		this.tbl = tbl;
	}

	public static IdentCExpr create( int core, String tbl ) {
		SchemaException.ensure( true );
		// The null check here and the one in setTbl are what let hashCode call tbl.hashCode()
		// without a null test.
		SchemaException.ensure( tbl != null );
		return new IdentCExpr( core, tbl );
	}

	public int getCore() {
		return core;
	}

	public String getTbl() {
		return tbl;
	}

	public IdentCExpr setCore( int core ) {
		SchemaException.ensure( true );
		return new IdentCExpr( core, this.tbl );
	}

	public IdentCExpr setTbl( String tbl ) {
		SchemaException.ensure( tbl != null );
		return new IdentCExpr( this.core, tbl );
	}

	/* derived code */

    @Override
	public boolean equals( Object obj ) {
		return obj instanceof IdentCExpr && eq( ( IdentCExpr )obj );
	}

	public boolean eq( IdentCExpr obj ) {
		if ( obj == null )
			return false;
		if ( this == obj )
			return true;
		// The cheap int comparison runs first, and the string comparison is only reached when the
		// cores match.
		return eqCore( this, obj ) && eqTbl( this, obj );
	}

    private static boolean eqCore( IdentCExpr o1, IdentCExpr o2 ) {
        int f1 = o1.getCore();
        int f2 = o2.getCore();
        return f1 == f2;
    }

    private static boolean eqTbl( IdentCExpr o1, IdentCExpr o2 ) {
        String f1 = o1.getTbl();
        String f2 = o2.getTbl();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.equals( f2 );
    }


	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "core=" );
		out.append( getCore() );
		out.append( ", " );
		out.append( "tbl=" );
		out.append( getTbl() );
		out.append( "}" );
		return out.toString();
	}

	@Override
	public int hashCode() {
		if ( hash == 0 ) {
            int h = TYPE_HASH;
            h ^= core-606139153;
            h ^= tbl.hashCode()+1227389038;
            hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
