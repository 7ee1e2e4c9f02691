/*
 * Immutable pairing of a single series with a Limit, and both are checked for non-null at creation
 * and in each setter. Each setter returns a fresh object that holds the replaced field and keeps
 * the other field unchanged. eq compares serie first and then limit. hashCode XORs each field's
 * offset hash into TYPE_HASH and caches the result.
 */
package lorvotec.geom.chart.intf.types.desc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartDataLimitedSerie implements ImmObject {

	private final ChartDataSerie serie;

	private final Limit limit;

	private ChartDataLimitedSerie(ChartDataSerie serie, Limit limit) {
		this.serie = serie;

		this.limit = limit;
	}

	//@formatter:off
	public static ChartDataLimitedSerie create(ChartDataSerie serie, Limit limit) {
		SchemaException.ensure(serie != null);
		SchemaException.ensure(limit != null);

		return new ChartDataLimitedSerie(serie, limit);
	}
	//@formatter:on

	public ChartDataSerie getSerie() {
		return this.serie;
	}

	public Limit getLimit() {
		return this.limit;
	}

	public ChartDataLimitedSerie setSerie(ChartDataSerie v) {
		SchemaException.ensure(v != null);
		return new ChartDataLimitedSerie(v, this.limit);
	}

	public ChartDataLimitedSerie setLimit(Limit v) {
		SchemaException.ensure(v != null);
		return new ChartDataLimitedSerie(this.serie, v);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartDataLimitedSerie && eq((ChartDataLimitedSerie) obj);
	}

	/**
	 * A serie mismatch returns false without consulting limit. eqSerie in turn relies on
	 * ChartDataSerie.eq, which compares the variant and the payload.
	 */
	public boolean eq(ChartDataLimitedSerie obj) {
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		{
			if (!eqSerie(this, obj))
				return false;
		}

		{
			if (!eqLimit(this, obj))
				return false;
		}

		return true;
	}

	private static boolean eqSerie(ChartDataLimitedSerie o1, ChartDataLimitedSerie o2) {
		ChartDataSerie f1 = o1.getSerie();
		ChartDataSerie f2 = o2.getSerie();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqLimit(ChartDataLimitedSerie o1, ChartDataLimitedSerie o2) {
		Limit f1 = o1.getLimit();
		Limit f2 = o2.getLimit();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("serie=");
		out.append(this.getSerie());
		out.append(", ");

		out.append("limit=");
		out.append(this.getLimit());

		out.append("}");
		return out.toString();
	}

	private static final int TYPE_HASH = -428777302;

	/**
	 * Holds the computed hash. A value of 0 marks it as not yet computed, so the final step maps a
	 * zero result to TYPE_HASH.
	 */
	private int hash = 0;

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			h = h ^ (this.serie.hashCode() - 1595965908);
			// Limit's hash is offset by the same constant that ChartDataLimitSerieArray uses for
			// its limit field.
			h = h ^ (this.limit.hashCode() - 1602316181);

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}
}
