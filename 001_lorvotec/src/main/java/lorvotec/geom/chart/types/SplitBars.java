package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

///	<summary>
///		Split to bars above axe (maybe none) and under axe (maybe none)
///	</summary>
public class SplitBars implements ImmObject {
	
	/**
	 * This is an immutable pair. create and both setters require non-null parts through
	 * SchemaException.ensure, and hashCode depends on that.
	 */
	private int hash = 0;							//runtime
	
	private final Bars barsAboveAxe;				//bars above axe (maybe none)
	private final Bars barsUnderAxe;				//bars under axe (maybe none)
	
	private SplitBars(
		Bars barsAboveAxe,
		Bars barsUnderAxe
	) {
		this.barsAboveAxe = barsAboveAxe;
		this.barsUnderAxe = barsUnderAxe;
	}

	///	<summary>
	///		Makes SplitBars.
	///	</summary>
	public static SplitBars create(
		Bars barsAboveAxe,
		Bars barsUnderAxe
	) {
		// Both parts are checked before construction, because hashCode later dereferences them
		// without a null test.
		SchemaException.ensure(barsAboveAxe != null);
		SchemaException.ensure(barsUnderAxe != null);
		return new SplitBars(
			barsAboveAxe,
			barsUnderAxe
		);
	}
	
	///	<summary>
	///		Returns bars above axe (maybe none).
	///	</summary>
	public Bars getBarsAboveAxe() {
		return barsAboveAxe;
	}
	
	///	<summary>
	///		Returns bars under axe (maybe none).
	///	</summary>
	public Bars getBarsUnderAxe() {
		return barsUnderAxe;
	}
	
	///	<summary>
	///		Sets bars above axe (maybe none).
	///	</summary>
	public SplitBars setBarsAboveAxe(Bars barsAboveAxe) {
		SchemaException.ensure(barsAboveAxe != null);
		return new SplitBars(
			barsAboveAxe,
			barsUnderAxe
		);
	}
	
	///	<summary>
	///		Sets bars under axe (maybe none).
	///	</summary>
	public SplitBars setBarsUnderAxe(Bars barsUnderAxe) {
		SchemaException.ensure(barsUnderAxe != null);
		return new SplitBars(
			barsAboveAxe,
			barsUnderAxe
		);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean equals(Object obj) {
		return (obj instanceof SplitBars) && eq((SplitBars)obj);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean eq(SplitBars obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Both parts are compared with Bars.eq. The above part is compared first, and the under
		// part only when the above parts match.
		return
			eqBarsAboveAxe(this, obj)
			&&
			eqBarsUnderAxe(this, obj)
		;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `barsAboveAxe` is equal for both objects.
	///	</summary>
	private static boolean eqBarsAboveAxe(SplitBars o1, SplitBars o2) {
		Bars f1 = o1.getBarsAboveAxe();
		Bars f2 = o2.getBarsAboveAxe();
		return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	///	<summary>
	///		Returns true if and only if objects field `barsUnderAxe` is equal for both objects.
	///	</summary>
	private static boolean eqBarsUnderAxe(SplitBars o1, SplitBars o2) {
		Bars f1 = o1.getBarsUnderAxe();
		Bars f2 = o2.getBarsUnderAxe();
		return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	///	<summary>
	///		Text representation (for debug).
	///	</summary>
	public String toString() {
		final
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("barsAboveAxe=");
		out.append(getBarsAboveAxe());
		out.append(", ");
		out.append("barsUnderAxe=");
		out.append(getBarsUnderAxe());
		out.append("}");
		return out.toString();
	}
	
	///	<summary>
	///		Constant hash related to type.
	///	</summary>
	private static
	final
	int TYPE_HASH = -1887201062;
	
	///	<summary>
	///		Returns hash value.
	///	</summary>
	public int hashCode() {
		int h;
		if ((h = this.hash) == 0) {
			h = TYPE_HASH;
			// There is no null test here because both fields were checked on construction. The two
			// offsets differ, so swapping the above and under parts usually changes the hash.
			h ^= barsAboveAxe.hashCode() - 2115496351;
			h ^= barsUnderAxe.hashCode() + 110848326;
			// A computed 0 becomes TYPE_HASH so the cache never holds 0.
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
