/*
 * A value pair of two longs, a1 and a2. The fields are final, and setA1 and setA2 return a new
 * pair with one field replaced. Equality compares both fields, while hashCode folds them into a
 * cached int.
 */
package lorvotec.geom.data.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TwoLongs implements ImmObject {

	private static final int TYPE_HASH = 1857374891;

	/**
	 * Cache for hashCode, where 0 means not yet computed; this is why a computed 0 is replaced by
	 * TYPE_HASH.
	 */
	private int hash = 0;

	private final long a1;
	private final long a2;

	private TwoLongs(long a1, long a2) {
		this.a1 = a1;
		this.a2 = a2;
	}

	public static TwoLongs create(long a1, long a2) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new TwoLongs(a1, a2);
	}

	public long getA1() {
		return a1;
	}

	public long getA2() {
		return a2;
	}

	public TwoLongs setA1(long a1) {
		SchemaException.ensure(true);
		return new TwoLongs(a1, this.a2);
	}

	public TwoLongs setA2(long a2) {
		SchemaException.ensure(true);
		return new TwoLongs(this.a1, a2);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TwoLongs && eq((TwoLongs) obj);
	}

	public boolean eq(TwoLongs obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqA1(this, obj) && eqA2(this, obj);
	}

	private static boolean eqA1(TwoLongs o1, TwoLongs o2) {
		long f1 = o1.getA1();
		long f2 = o2.getA1();
		return f1 == f2;
	}

	private static boolean eqA2(TwoLongs o1, TwoLongs o2) {
		long f1 = o1.getA2();
		long f2 = o2.getA2();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("a1=");
		out.append(getA1());
		out.append(", ");
		out.append("a2=");
		out.append(getA2());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each long is folded as its low 32 bits xor its high 32 bits before a per-field
			// constant is added. For (0, 0) the two constants differ by one bit, giving TYPE_HASH
			// ^ 1 = 1857374890.
			h ^= (int) (a1 ^ a1 >>> 32) + 0xafc77d40;
			h ^= (int) (a2 ^ a2 >>> 32) + 0xafc77d41;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
