/*
 * Immutable pair of an optional folio string and a required DataPtr; setters return new instances,
 * and create and setPtr reject a null pointer. Equality compares folios by string value, with two
 * absent folios equal, and compares pointers through DataPtr.eq. The hash is computed on first use
 * and cached in a mutable field.
 */
package lorvotec.logic.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Represents a reference to a field. It has an optional folio and a path
 * inside the recursive data structure of that field.
 *
 */
public class DataRef implements ImmObject {
	private static final int TYPE_HASH = -1187131287;
	/**
	 * Zero means not yet computed; hashCode stores TYPE_HASH instead when the mixed value comes
	 * out as 0, so that result is also cached and not recomputed on every call.
	 */
	private int hash = 0;
	private final String folio;
	private final DataPtr ptr;

	private DataRef(String folio, DataPtr ptr) {
		this.folio = folio;
		this.ptr = ptr;
	}

	/**
	 * Creator for new data ref.
	 *
	 * @param folioOrNull
	 *            - null for absent folio.
	 */
	public static DataRef create(String folioOrNull, DataPtr ptr) {
		SchemaException.ensure(ptr != null);
		return new DataRef(folioOrNull, ptr);
	}

	/**
	 * Return null for absent folio.
	 */
	public String tryGetFolio() {
		return folio;
	}

	public DataPtr getPtr() {
		return ptr;
	}

	public DataRef setFolio(String folioOrNull) {
		return new DataRef(folioOrNull, ptr);
	}

	public DataRef setPtr(DataPtr ptr) {
		SchemaException.ensure(ptr != null);
		return new DataRef(folio, ptr);
	}

	public boolean equals(Object obj) {
		return obj instanceof DataRef && eq((DataRef) obj);
	}

	public boolean eq(DataRef obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqFolio(this, obj) && eqPtr(this, obj);
	}

	private static boolean eqFolio(DataRef o1, DataRef o2) {
		String f1 = o1.tryGetFolio(), f2 = o2.tryGetFolio();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqPtr(DataRef o1, DataRef o2) {
		DataPtr f1 = o1.getPtr(), f2 = o2.getPtr();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("folio=");
		out.append(tryGetFolio());
		out.append(", ");
		out.append("ptr=");
		out.append(getPtr());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// An absent folio contributes the bare negative offset, so a null folio hashes the
			// same as a folio whose own hashCode is 0.
			h ^= ((folio == null ? -1607679527 : folio.hashCode() - 1607679527));
			h ^= ((ptr.hashCode() + 1227385758));
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
