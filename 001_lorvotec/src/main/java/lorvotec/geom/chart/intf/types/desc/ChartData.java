/*
 * Immutable chart payload that holds x-axis labels, an array of series and two boolean limit
 * flags. Instances come only from create or from the set* methods, and each builds a new object
 * while the receiver stays unchanged. Both reference fields are checked for non-null on the way
 * in. Equality walks the four fields in order through the eq* helpers. hashCode folds the same
 * four fields into a value that it caches in a mutable field.
 */
package lorvotec.geom.chart.intf.types.desc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartData implements ImmObject {

	private final ChartDataLabels xLabels;

	private final ChartDataSerieArray data;

	private final boolean isLimitData;

	private final boolean isLimitSeriesCount;

	/**
	 * Private so that every instance goes through create or a setter, which is where the non-null
	 * checks on xLabels and data happen.
	 */
	private ChartData(ChartDataLabels xLabels, ChartDataSerieArray data, boolean isLimitData, boolean isLimitSeriesCount) {
		this.xLabels = xLabels;

		this.data = data;

		this.isLimitData = isLimitData;

		this.isLimitSeriesCount = isLimitSeriesCount;
	}

	//@formatter:off
	public static ChartData create(ChartDataLabels xLabels, ChartDataSerieArray data, boolean isLimitData, boolean isLimitSeriesCount) {
		SchemaException.ensure(xLabels != null);
		SchemaException.ensure(data != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);

		return new ChartData(xLabels, data, isLimitData, isLimitSeriesCount);
	}
	//@formatter:on

	public ChartDataLabels getXLabels() {
		return this.xLabels;
	}

	public ChartDataSerieArray getData() {
		return this.data;
	}

	public boolean getIsLimitData() {
		return this.isLimitData;
	}

	public boolean getIsLimitSeriesCount() {
		return this.isLimitSeriesCount;
	}

	/**
	 * Copy-on-write setter: the new object shares the other three fields with this one, and the
	 * other set* methods follow the same pattern.
	 */
	public ChartData setXLabels(ChartDataLabels v) {
		SchemaException.ensure(v != null);
		return new ChartData(v, this.data, this.isLimitData, this.isLimitSeriesCount);
	}

	public ChartData setData(ChartDataSerieArray v) {
		SchemaException.ensure(v != null);
		return new ChartData(this.xLabels, v, this.isLimitData, this.isLimitSeriesCount);
	}

	//@formatter:off
	public ChartData setIsLimitData(boolean v) {
		SchemaException.ensure(true);
		return new ChartData(this.xLabels, this.data, v, this.isLimitSeriesCount);
	}
	//@formatter:on

	//@formatter:off
	public ChartData setIsLimitSeriesCount(boolean v) {
		SchemaException.ensure(true);
		return new ChartData(this.xLabels, this.data, this.isLimitData, v);
	}
	//@formatter:on

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartData && eq((ChartData) obj);
	}

	/**
	 * Checks for null and identity first, then compares the fields in declaration order and stops
	 * at the first mismatch. Reference fields are compared through their own eq, and booleans with
	 * ==.
	 */
	public boolean eq(ChartData obj) {
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		{
			if (!eqXLabels(this, obj))
				return false;
		}

		{
			if (!eqData(this, obj))
				return false;
		}

		{
			if (!eqIsLimitData(this, obj))
				return false;
		}

		{
			if (!eqIsLimitSeriesCount(this, obj))
				return false;
		}

		return true;
	}

	private static boolean eqXLabels(ChartData o1, ChartData o2) {
		ChartDataLabels f1 = o1.getXLabels();
		ChartDataLabels f2 = o2.getXLabels();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqData(ChartData o1, ChartData o2) {
		ChartDataSerieArray f1 = o1.getData();
		ChartDataSerieArray f2 = o2.getData();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqIsLimitData(ChartData o1, ChartData o2) {
		boolean f1 = o1.getIsLimitData();
		boolean f2 = o2.getIsLimitData();
		return f1 == f2;
	}

	private static boolean eqIsLimitSeriesCount(ChartData o1, ChartData o2) {
		boolean f1 = o1.getIsLimitSeriesCount();
		boolean f2 = o2.getIsLimitSeriesCount();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("xLabels=");
		out.append(this.getXLabels());
		out.append(", ");

		out.append("data=");
		out.append(this.getData());
		out.append(", ");

		out.append("isLimitData=");
		out.append(this.getIsLimitData());
		out.append(", ");

		out.append("isLimitSeriesCount=");
		out.append(this.getIsLimitSeriesCount());

		out.append("}");
		return out.toString();
	}

	private static final int TYPE_HASH = -710198136;

	/**
	 * Lazily computed hash. A value of 0 means it has not been computed yet, which is why a
	 * computed result of 0 is swapped for TYPE_HASH below.
	 */
	private int hash = 0;
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			// Each field's hash is offset by its own constant before the XOR, and each boolean
			// maps to one of two distinct constants. The result therefore depends on which field
			// holds which value.
			h = h ^ (this.xLabels.hashCode() - 1008995513);
			h = h ^ (this.data.hashCode() - 606122758);
			h = h ^ (this.isLimitData ? -1876319061 : 1876319060);
			h = h ^ (this.isLimitSeriesCount ? -1948078921 : 1948078920);

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}
}
