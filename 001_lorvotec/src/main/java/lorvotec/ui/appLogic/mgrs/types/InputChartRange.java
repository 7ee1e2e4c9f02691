/*
 * Holds an immutable triple of InputChartValueRange parts named min, max and unit. Instances come
 * from create, which rejects a null part through SchemaException.ensure. Each set method returns a
 * new instance with one part replaced and the other two shared, so callers must keep the returned
 * object. Equality compares the three parts pairwise through their own eq methods. hashCode folds
 * the three part hashes into an int that is computed on the first call and cached.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InputChartRange
implements ImmObject
{
	private static final int TYPE_HASH=-494673079;

	private final InputChartValueRange min;
	private final InputChartValueRange max;
	private final InputChartValueRange unit;
	/**
	 * Lazy hashCode cache, where 0 means "not computed yet". For that reason hashCode never stores
	 * 0 as a result.
	 */
	private int hash=0;

	/**
	 * Private, so every instance passes the null checks in create or in one of the set methods.
	 */
	private InputChartRange(InputChartValueRange min,InputChartValueRange max,InputChartValueRange unit)
	{
		this.min=min;
		this.max=max;
		this.unit=unit;
	}


	public static InputChartRange create(InputChartValueRange min,InputChartValueRange max,InputChartValueRange unit)
	{
		SchemaException.ensure(min!=null);
		SchemaException.ensure(max!=null);
		SchemaException.ensure(unit!=null);

		return new InputChartRange(min,max,unit);
	}

	// contructor access
	public InputChartValueRange getMin()
	{
		return min;
	}

	public InputChartValueRange getMax()
	{
		return max;
	}

	public InputChartValueRange getUnit()
	{
		return unit;
	}


	// change access
	public InputChartRange setMin(InputChartValueRange min)
	{
		SchemaException.ensure(min!=null);

		// Builds a copy with the new min and leaves this instance untouched, as do setMax and
		// setUnit.
		return new InputChartRange(min,max,unit);
	}

	public InputChartRange setMax(InputChartValueRange max)
	{
		SchemaException.ensure(max!=null);

		return new InputChartRange(min,max,unit);
	}

	public InputChartRange setUnit(InputChartValueRange unit)
	{
		SchemaException.ensure(unit!=null);

		return new InputChartRange(min,max,unit);
	}


	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof InputChartRange && eq((InputChartRange)obj);
	}

	public boolean eq(InputChartRange obj)
	{
		// A null argument is unequal and the same reference is equal. Otherwise the parts are
		// compared in min, max, unit order, stopping at the first mismatch.
		if(obj==null) return false;

		if(this==obj) return true;

		return
			InputChartRange.eqMin(this,obj) &&
			InputChartRange.eqMax(this,obj) &&
			InputChartRange.eqUnit(this,obj)
		;
	}

	private static boolean eqMin(InputChartRange o1,InputChartRange o2)
	{
		InputChartValueRange f1=o1.getMin();
		InputChartValueRange f2=o2.getMin();

		// Both sides come from create or a set method, which reject null, so in practice this
		// reaches f1.eq(f2).
		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}

	private static boolean eqMax(InputChartRange o1,InputChartRange o2)
	{
		InputChartValueRange f1=o1.getMax();
		InputChartValueRange f2=o2.getMax();

		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}

	private static boolean eqUnit(InputChartRange o1,InputChartRange o2)
	{
		InputChartValueRange f1=o1.getUnit();
		InputChartValueRange f2=o2.getUnit();

		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}


	@Override
	public String toString()
	{
		StringBuffer out=new StringBuffer();

		out.append("{");
		out.append("min=");
		// Each part is printed through its own toString, giving e.g. {min=..., max=..., unit=...}.
		out.append(	(getMin()));
		out.append(", ");
		out.append("max=");
		out.append(	(getMax()));
		out.append(", ");
		out.append("unit=");
		out.append(	(getUnit()));
		out.append("}");

		return out.toString();
	}


	@Override
	public int hashCode()
	{
		if(hash==0){
			int h=TYPE_HASH;
				h^=min.hashCode()+1227382530;
			h^=max.hashCode()+1227382292;
			// If the XOR result happens to be 0, TYPE_HASH is stored instead, so the cache never
			// keeps the sentinel 0 and is not recomputed on later calls.
			h^=unit.hashCode()-605604140;			hash=(h==0) ? TYPE_HASH : h;

		}

		return hash;
	}
}
