/*
 * Holds an immutable pair of a DoubleInput value and a ValueKind. create requires both to be
 * non-null. setValue and setKind return new instances, leaving the receiver unchanged. Equality
 * delegates to the parts' eq methods, and hashCode mixes their hashes into a lazily cached int.
 * InputChartRange uses this type for its min, max and unit parts, so its equality and hashing are
 * built on these.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.DoubleInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InputChartValueRange
implements ImmObject
{
	private static final int TYPE_HASH=-89148480;

	private final DoubleInput value;
	private final ValueKind kind;
	/**
	 * Hash cache, where 0 means not yet computed.
	 */
	private int hash=0;

	/**
	 * Private, so the non-null checks in create and the setters cover every instance.
	 */
	private InputChartValueRange(DoubleInput value,ValueKind kind)
	{
		this.value=value;
		this.kind=kind;
	}


	public static InputChartValueRange create(DoubleInput value,ValueKind kind)
	{
		SchemaException.ensure(value!=null);
		SchemaException.ensure(kind!=null);

		return new InputChartValueRange(value,kind);
	}

	// contructor access
	public DoubleInput getValue()
	{
		return value;
	}

	public ValueKind getKind()
	{
		return kind;
	}


	// change access
	public InputChartValueRange setValue(DoubleInput value)
	{
		SchemaException.ensure(value!=null);

		return new InputChartValueRange(value,kind);
	}

	public InputChartValueRange setKind(ValueKind kind)
	{
		SchemaException.ensure(kind!=null);

		return new InputChartValueRange(value,kind);
	}


	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof InputChartValueRange && eq((InputChartValueRange)obj);
	}

	public boolean eq(InputChartValueRange obj)
	{
		if(obj==null) return false;

		// Identity shortcut before the field comparison. The value is compared first, and the kind
		// only when the values match.
		if(this==obj) return true;

		return
			InputChartValueRange.eqValue(this,obj) &&
			InputChartValueRange.eqKind(this,obj)
		;
	}

	private static boolean eqValue(InputChartValueRange o1,InputChartValueRange o2)
	{
		DoubleInput f1=o1.getValue();
		DoubleInput f2=o2.getValue();

		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}

	private static boolean eqKind(InputChartValueRange o1,InputChartValueRange o2)
	{
		ValueKind f1=o1.getKind();
		ValueKind f2=o2.getKind();

		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}


	@Override
	public String toString()
	{
		StringBuffer out=new StringBuffer();

		out.append("{");
		out.append("value=");
		out.append(	(getValue()));
		out.append(", ");
		out.append("kind=");
		// Printed as {value=..., kind=...} using the parts' own toString.
		out.append(	(getKind()));
		out.append("}");

		return out.toString();
	}


	@Override
	public int hashCode()
	{
		if(hash==0){
			int h=TYPE_HASH;
				h^=value.hashCode()-1593319903;
			// A zero XOR result is replaced with TYPE_HASH so that the cached value differs from
			// the "not computed" sentinel.
			h^=kind.hashCode()-605906716;			hash=(h==0) ? TYPE_HASH : h;

		}

		return hash;
	}
}
