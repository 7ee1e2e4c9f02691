/*
 * Tagged union that holds either a ChartData (variant 0) or an error message String (variant 1).
 * The is* methods test the tag, and the as* methods check it before casting value. toString, eq
 * and hashCode all branch on, or combine, the tag and the payload. Callers test isData or isError
 * before calling the matching accessor.
 */
package lorvotec.geom.chart.intf.types.desc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartDataOpt implements ImmObject {

	private final int variant;
	private final Object value;

	private ChartDataOpt(int variant, Object value) {
		// Both factories pass their argument through here, so a null ChartData or a null error
		// text is checked at construction.
		SchemaException.ensure(value != null);

		this.variant = variant;

		this.value = value;
	}

	public static ChartDataOpt createData(ChartData value) {
		return new ChartDataOpt(0, value);
	}

	public static ChartDataOpt createError(String value) {
		return new ChartDataOpt(1, value);
	}

	/**
	 * Shortcut that runs ChartData.create's checks and wraps the result in the data variant.
	 */
	public static ChartDataOpt mkData(ChartDataLabels xLabels, ChartDataSerieArray data, boolean isLimitData, boolean isLimitSeriesCount) {
		return ChartDataOpt.createData(ChartData.create(xLabels, data, isLimitData, isLimitSeriesCount));
	}

	public boolean isData() {
		return this.variant == 0;
	}

	/*
	 * Assumes that the union is in variant data
	 */
	public ChartData asData() {
		SchemaException.ensure(isData());

		return (ChartData) this.value;
	}

	public boolean isError() {
		return this.variant == 1;
	}

	/*
	 * Assumes that the union is in variant error
	 */
	public String asError() {
		SchemaException.ensure(isError());

		return (String) this.value;
	}

	public void match() {
		if (isData()) {
			return;
		} else if (isError()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}

	public void matchUnpack() {
		if (isData()) {
			ChartData v = asData();
		} else if (isError()) {
			String v = asError();
		} else {
			throw Err.errM(this);
		}
	}

	@Override
	public String toString() {
		if (isData())
			return new StringBuffer().append("data(").append(asData()).append(")").toString();
		else if (isError())
			return new StringBuffer().append("error(").append(asError()).append(")").toString();
		else
			// unexpected
			throw SchemaException.err();
	}

	public boolean eq(ChartDataOpt obj) {
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		// The variant tags must match before the payloads are compared, so a data variant and an
		// error variant are unequal. Payload equality goes through equals, which for a ChartData
		// reaches ChartData.eq.
		return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartDataOpt && eq((ChartDataOpt)obj);
	}

	private static final int TYPE_HASH = 0xe1fa4d0b;

	private int hash = 0;

	@Override
	public int hashCode() {
		if (hash == 0) {
			// Seeds the hash from the tag: variant 0 gives 1601, and variant 1 gives 1*(1-79)+1601
			// = 1523. The same payload therefore hashes differently in the two variants.
			int h = this.variant * (this.variant - 79) + 1601;
			if (this.value != null)
				h = h ^ this.value.hashCode();
			else
				h = h ^ TYPE_HASH;

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}
}
