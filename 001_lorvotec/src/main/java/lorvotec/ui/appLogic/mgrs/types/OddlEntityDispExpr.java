/*
 * Holds an immutable pair of a required EntityRefOption and an optional ValueExpr display
 * expression. create and setEro reject a null ero. create and setDisplExpr accept null for the
 * expression, so tryGetDisplExpr may return null. OddlParam.mkEntity builds one of these as the
 * payload of its entity variant. Equality and hashing treat a missing expression as a distinct
 * state.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OddlEntityDispExpr
implements ImmObject
{
	private static final int TYPE_HASH=-156100009;

	private final EntityRefOption ero;
	/**
	 * May be null; this is the only field here that is allowed to be.
	 */
	private final ValueExpr displExpr;
	private int hash=0;

	private OddlEntityDispExpr(EntityRefOption ero,ValueExpr displExpr)
	{
		this.ero=ero;
		this.displExpr=displExpr;
	}


	public static OddlEntityDispExpr create(EntityRefOption ero,ValueExpr displExprOrNull)
	{
		SchemaException.ensure(ero!=null);

		// The expression is passed through without a check, so null means "no display expression".
		return new OddlEntityDispExpr(ero,displExprOrNull);
	}

	// contructor access
	public EntityRefOption getEro()
	{
		return ero;
	}

	public ValueExpr tryGetDisplExpr()
	{
		// Callers must handle a null result.
		return displExpr;
	}


	// change access
	public OddlEntityDispExpr setEro(EntityRefOption ero)
	{
		SchemaException.ensure(ero!=null);

		return new OddlEntityDispExpr(ero,displExpr);
	}

	public OddlEntityDispExpr setDisplExpr(ValueExpr displExprOrNull)
	{
		// Can also clear the expression by passing null.
		return new OddlEntityDispExpr(ero,displExprOrNull);
	}


	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof OddlEntityDispExpr && eq((OddlEntityDispExpr)obj);
	}

	public boolean eq(OddlEntityDispExpr obj)
	{
		if(obj==null) return false;

		if(this==obj) return true;

		return
			OddlEntityDispExpr.eqEro(this,obj) &&
			OddlEntityDispExpr.eqDisplExpr(this,obj)
		;
	}

	private static boolean eqEro(OddlEntityDispExpr o1,OddlEntityDispExpr o2)
	{
		EntityRefOption f1=o1.getEro();
		EntityRefOption f2=o2.getEro();

		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}

	private static boolean eqDisplExpr(OddlEntityDispExpr o1,OddlEntityDispExpr o2)
	{
		ValueExpr f1=o1.tryGetDisplExpr();
		ValueExpr f2=o2.tryGetDisplExpr();

		// Two instances without an expression are equal here, while one with and one without an
		// expression are not.
		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}


	@Override
	public String toString()
	{
		StringBuffer out=new StringBuffer();

		out.append("{");
		out.append("ero=");
		out.append(	(getEro()));
		out.append(", ");
		out.append("displExpr=");
		// StringBuffer.append prints a missing expression as "null".
		out.append(	(tryGetDisplExpr()));
		out.append("}");

		return out.toString();
	}


	@Override
	public int hashCode()
	{
		if(hash==0){
			int h=TYPE_HASH;
				h^=ero.hashCode()+1227375122;
			// A missing expression contributes the bare constant, and a present one contributes
			// the constant plus its own hash.
			h^=	(displExpr==null) ?
				1010480335 :
				1010480335+displExpr.hashCode();
			// A zero result is remapped so that the cache sentinel 0 is never stored.
			hash=(h==0) ? TYPE_HASH : h;

		}

		return hash;
	}
}
