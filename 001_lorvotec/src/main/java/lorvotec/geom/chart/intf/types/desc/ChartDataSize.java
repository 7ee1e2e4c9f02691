/*
 * Immutable value made of an int size and an isLimit flag, with no range check on size. Instances
 * come from create or from the two setters, each of which returns a new object. Equality compares
 * size first and then isLimit. hashCode mixes both fields into a cached value.
 */
package lorvotec.geom.chart.intf.types.desc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartDataSize implements ImmObject {

	private final int size;

	private final boolean isLimit;

	private ChartDataSize(int size, boolean isLimit) {
		this.size = size;

		this.isLimit = isLimit;
	}

	//@formatter:off
	public static ChartDataSize create(int size, boolean isLimit) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);

		return new ChartDataSize(size, isLimit);
	}
	//@formatter:on

	public int getSize() {
		return this.size;
	}

	public boolean getIsLimit() {
		return this.isLimit;
	}

	//@formatter:off
	public ChartDataSize setSize(int v) {
		SchemaException.ensure(true);
		return new ChartDataSize(v, this.isLimit);
	}
	//@formatter:on

	//@formatter:off
	public ChartDataSize setIsLimit(boolean v) {
		SchemaException.ensure(true);
		return new ChartDataSize(this.size, v);
	}
	//@formatter:on

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartDataSize && eq((ChartDataSize) obj);
	}

	/**
	 * Null yields false and the same instance yields true before the two field comparisons run.
	 */
	public boolean eq(ChartDataSize obj) {
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		{
			if (!eqSize(this, obj))
				return false;
		}

		{
			if (!eqIsLimit(this, obj))
				return false;
		}

		return true;
	}

	private static boolean eqSize(ChartDataSize o1, ChartDataSize o2) {
		int f1 = o1.getSize();
		int f2 = o2.getSize();
		return f1 == f2;
	}

	private static boolean eqIsLimit(ChartDataSize o1, ChartDataSize o2) {
		boolean f1 = o1.getIsLimit();
		boolean f2 = o2.getIsLimit();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("size=");
		out.append(this.getSize());
		out.append(", ");

		out.append("isLimit=");
		out.append(this.getIsLimit());

		out.append("}");
		return out.toString();
	}

	private static final int TYPE_HASH = 1565592745;

	/**
	 * Lazily filled hash, where 0 means not computed. A result of 0 is stored as TYPE_HASH so that
	 * later calls skip the recomputation.
	 */
	private int hash = 0;
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			// For large sizes the subtraction wraps around in int arithmetic. The flag then
			// contributes one of two distinct constants.
			h = h ^ (this.size - 605668015);
			h = h ^ (this.isLimit ? -339289759 : 339289758);

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}
}
