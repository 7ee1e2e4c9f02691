/*
 * Tagged union holding either a NumberArray series (variant 0) or an error String (variant 1),
 * with the tag set by the two factories. isSerie and isError read the tag, and asSerie and asError
 * check it before casting the stored Object. Equality requires the same tag and equal payloads.
 * hashCode seeds from the tag, XORs in the payload's hash and caches the result.
 */
package lorvotec.geom.chart.intf.types.desc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartDataSerie implements ImmObject  {

	private final int variant;
	private final Object value;

	private ChartDataSerie(int variant, Object value) {
		SchemaException.ensure(value != null);
		
		this.variant = variant;
		
		this.value = value;
	}
	
	public static ChartDataSerie createSerie(NumberArray value) {
		return new ChartDataSerie(0, value);
	}

	public static ChartDataSerie createError(String value) {
		return new ChartDataSerie(1, value);
	}
	
	public boolean isSerie() {
		return this.variant == 0;
	}
	
	/*
	 * Assumes that the union is in variant serie
	 */
	public NumberArray asSerie()  {
		SchemaException.ensure(isSerie());

		return (NumberArray)this.value;
	}
	
	public boolean isError() {
		return this.variant == 1;
	}

	/*
	 * Assumes that the union is in variant error
	 */
	public String asError()  {
		SchemaException.ensure(isError());

		return (String)this.value;
	}

	public void match() {
		if (isSerie()) {
			return;
		}
		else if (isError()) {
			return;
		}
		else {			
			throw Err.errM(this);
		}
	}

	public void matchUnpack() {
		if (isSerie()) {
			NumberArray v = asSerie();
		}
		else if (isError()) {
			String v = asError();
		}
		else {			
			throw Err.errM(this);
		}
	}
	
	@Override
	public String toString() {
		if (isSerie())
			return new StringBuffer().append("serie(").append(asSerie()).append(")").toString();
		else if (isError())
			return new StringBuffer().append("error(").append(asError()).append(")").toString();
		else
			// unexpected
			throw SchemaException.err();
	}

	public boolean eq(ChartDataSerie obj) {
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartDataSerie && eq((ChartDataSerie)obj);
	}

	private static final int TYPE_HASH = 0x4cce99d4;

	/**
	 * Cached hash, where 0 means not computed, so a zero result is stored as TYPE_HASH instead.
	 * For example, variant 0 starts from 1601 before the payload hash is XOR-ed in.
	 */
	private int hash = 0;
	@Override
	public int hashCode() {
		if (hash == 0) {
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
