/*
 * Immutable value holding an AggrFunction together with the CExpr it applies to; both are required
 * non-null at creation and in each setter, and the setters return new instances. eq compares the
 * two parts with their own eq methods, operator first, and hashCode caches an XOR of offset
 * component hashes.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.AggrFunction;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NormalCAggrExpr implements ImmObject {

    private final static int TYPE_HASH = 1938204002;
    /**
     * 0 marks the cache as empty; hashCode fills it on first use.
     */
    private int hash = 0;

	private final AggrFunction aggrOp;
	private final CExpr expr;

	private NormalCAggrExpr( AggrFunction aggrOp , CExpr expr )
	{
	    this.aggrOp = aggrOp;    
		this.expr = expr;    
	}

	/**
	 * The only way to build an instance, since the constructor is private. A caller wanting a
	 * different operator on the same expression uses setAggrOp rather than rebuilding both fields.
	 */
	public static NormalCAggrExpr create( AggrFunction aggrOp , CExpr expr )
	{
		SchemaException.ensure( aggrOp != null );
		SchemaException.ensure( expr != null );
		return new NormalCAggrExpr( aggrOp , expr );
	}

	public AggrFunction getAggrOp() {
		return aggrOp;
	}

	public CExpr getExpr() {
		return expr;
	}

    
	public NormalCAggrExpr setAggrOp( AggrFunction aggrOp )
	{
		SchemaException.ensure( aggrOp != null );
        return new NormalCAggrExpr( aggrOp , this.expr );
	}


	public NormalCAggrExpr setExpr( CExpr expr )
	{
		SchemaException.ensure( expr != null );
        return new NormalCAggrExpr( this.aggrOp , expr );
	}


	/* derived code */

    @Override
	public boolean equals( Object obj ) {
		return obj instanceof NormalCAggrExpr && eq( ( NormalCAggrExpr )obj );
	}

	public boolean eq( NormalCAggrExpr obj ) {
		if ( obj == null )
			return false;
		if ( this == obj )
			return true;
		// Short-circuits, so the expression comparison is skipped once the operators differ.
		return eqAggrOp( this, obj ) && eqExpr( this, obj );
	}

    private static boolean eqAggrOp( NormalCAggrExpr o1, NormalCAggrExpr o2 ) {
        AggrFunction f1 = o1.getAggrOp();
        AggrFunction f2 = o2.getAggrOp();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.eq( f2 );
    }

    private static boolean eqExpr( NormalCAggrExpr o1, NormalCAggrExpr o2 ) {
        CExpr f1 = o1.getExpr();
        CExpr f2 = o2.getExpr();

        return f1 == null ?
                f2 == null :
                f2 != null && f1.eq( f2 );
    }


	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "aggrOp" );
		out.append( "=" );
		out.append( getAggrOp() );
		out.append( ", " );
		out.append( "expr" );
		out.append( "=" );
		out.append( getExpr() );
		out.append( "}" );
		return out.toString();
	}

	@Override
	public int hashCode() {
		if ( hash == 0 ) {
            int h = TYPE_HASH;
            h ^= aggrOp.hashCode()+1550867106;
            h ^= expr.hashCode()-606070971;
            // If the XOR result happens to be 0, TYPE_HASH is stored instead, so the cached value
            // is never the empty marker and is not recomputed on later calls.
            hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
