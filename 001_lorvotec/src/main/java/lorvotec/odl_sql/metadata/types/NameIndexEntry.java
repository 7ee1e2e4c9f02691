/*
 * Immutable entry with a required name, an optional Integer index and a required PackageIndex;
 * NameIndex stores these entries keyed by getName. create and the setters build fresh instances
 * and check name and packageVal for null, while idxVal may be null and is read through
 * tryGetIdxVal. Equality compares the three fields in order, the package through PackageIndex.eq,
 * and hashCode is cached.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NameIndexEntry implements ImmObject {

	private static final int TYPE_HASH = -671067189;


	private int hash = 0;


	private final String name;


	private final Integer idxVal;


	private final PackageIndex packageVal;


	private NameIndexEntry(String name, Integer idxVal, PackageIndex packageVal) {
		this.name = name;
		this.idxVal = idxVal;
		this.packageVal = packageVal;
	}


	public static NameIndexEntry create(String name, Integer idxValOrNull, PackageIndex packageVal) {
		SchemaException.ensure(name != null);
		SchemaException.ensure(packageVal != null);
		return new NameIndexEntry(name, idxValOrNull, packageVal);
	}


	public String getName() {
	    return name;
	}


	public Integer tryGetIdxVal() {
	    return idxVal;
	}


	public PackageIndex getPackageVal() {
	    return packageVal;
	}


	public NameIndexEntry setName(String name) {
		SchemaException.ensure(name != null);
		return new NameIndexEntry(name, this.idxVal, this.packageVal);
	}


	/**
	 * No null check is made here, so passing null clears the index.
	 */
	public NameIndexEntry setIdxVal(Integer idxValOrNull) {
		return new NameIndexEntry(this.name, idxValOrNull, this.packageVal);
	}


	public NameIndexEntry setPackageVal(PackageIndex packageVal) {
		SchemaException.ensure(packageVal != null);
		return new NameIndexEntry(this.name, this.idxVal, packageVal);
	}


	public boolean equals(Object obj) {
		return obj instanceof NameIndexEntry
			&& eq((NameIndexEntry) obj);
	}


	public boolean eq(NameIndexEntry obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else {
			return eqName(this, obj)
				&& eqIdxVal(this, obj)
				&& eqPackageVal(this, obj);
        }
	}


	private static boolean eqName(
		NameIndexEntry o1, NameIndexEntry o2) {

		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqIdxVal(
		NameIndexEntry o1, NameIndexEntry o2) {

		// Two null indexes are equal, and a null never equals a present value, so an entry with
		// idxVal null and one with idxVal 0 are unequal.
		Integer f1 = o1.tryGetIdxVal();
		Integer f2 = o2.tryGetIdxVal();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqPackageVal(
		NameIndexEntry o1, NameIndexEntry o2) {

		PackageIndex f1 = o1.getPackageVal();
		PackageIndex f2 = o2.getPackageVal();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}


	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(getName());
		out.append(", ");
		out.append("idxVal=");
		out.append(tryGetIdxVal());
		out.append(", ");
		out.append("packageVal=");
		out.append(getPackageVal());
		out.append("}");
		return out.toString();
	}


	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= this.name.hashCode() - 605825061;
			// A null index contributes 1777609844, and an index of 0 contributes 0 + 1777609844,
			// the same term. Those two entries may therefore share a hash, while eq still tells
			// them apart. The other fields are offset by their own constants, and a zero total is
			// stored as TYPE_HASH.
			h ^= (this.idxVal == null ? 1777609844 : this.idxVal.hashCode() + 1777609844);
			h ^= this.packageVal.hashCode() - 2065134005;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
