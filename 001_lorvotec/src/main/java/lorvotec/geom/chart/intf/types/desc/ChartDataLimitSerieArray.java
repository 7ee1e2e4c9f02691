/*
 * Immutable pair of a series array and a Limit, and both are required to be non-null. New values
 * come from create or from the two setters, which rebuild the pair instead of changing it.
 * Equality compares data first and then limit through their eq methods. hashCode combines the two
 * field hashes and caches the result.
 */
package lorvotec.geom.chart.intf.types.desc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartDataLimitSerieArray implements ImmObject {

	private final ChartDataSerieArray data;

	private final Limit limit;

	private ChartDataLimitSerieArray(ChartDataSerieArray data, Limit limit) {
		this.data = data;

		this.limit = limit;
	}

	//@formatter:off
	public static ChartDataLimitSerieArray create(ChartDataSerieArray data, Limit limit) {
		SchemaException.ensure(data != null);
		SchemaException.ensure(limit != null);

		return new ChartDataLimitSerieArray(data, limit);
	}
	//@formatter:on

	public ChartDataSerieArray getData() {
		return this.data;
	}

	public Limit getLimit() {
		return this.limit;
	}

	public ChartDataLimitSerieArray setData(ChartDataSerieArray v) {
		SchemaException.ensure(v != null);
		return new ChartDataLimitSerieArray(v, this.limit);
	}

	public ChartDataLimitSerieArray setLimit(Limit v) {
		SchemaException.ensure(v != null);
		return new ChartDataLimitSerieArray(this.data, v);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartDataLimitSerieArray && eq((ChartDataLimitSerieArray) obj);
	}

	/**
	 * Returns false for null and true for the same instance. Otherwise both data and limit must
	 * match, and data is checked first so that a differing array returns before the limit is
	 * looked at.
	 */
	public boolean eq(ChartDataLimitSerieArray obj) {
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		{
			if (!eqData(this, obj))
				return false;
		}

		{
			if (!eqLimit(this, obj))
				return false;
		}

		return true;
	}

	private static boolean eqData(ChartDataLimitSerieArray o1, ChartDataLimitSerieArray o2) {
		ChartDataSerieArray f1 = o1.getData();
		ChartDataSerieArray f2 = o2.getData();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqLimit(ChartDataLimitSerieArray o1, ChartDataLimitSerieArray o2) {
		Limit f1 = o1.getLimit();
		Limit f2 = o2.getLimit();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("data=");
		out.append(this.getData());
		out.append(", ");

		out.append("limit=");
		out.append(this.getLimit());

		out.append("}");
		return out.toString();
	}

	private static final int TYPE_HASH = -1703103824;

	/**
	 * Cached hash, with 0 as the not-yet-computed marker. A combined value of 0 is replaced by
	 * TYPE_HASH so that the cache still takes effect.
	 */
	private int hash = 0;

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			// The offset applied to data's hash is the same constant that ChartData uses for its
			// data field.
			h = h ^ (this.data.hashCode() - 606122758);
			h = h ^ (this.limit.hashCode() - 1602316181);

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

}
