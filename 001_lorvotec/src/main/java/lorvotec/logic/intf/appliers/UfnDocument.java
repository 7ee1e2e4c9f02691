/*
 * Pairs an optional FSPath with an isChanged flag as a value object. Each setter returns a copy
 * that differs in one field. eq, hashCode and toString all treat a null path as a valid state
 * rather than an error.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UfnDocument implements ImmObject {
	private static final int TYPE_HASH = -1311681512;

	private int hash = 0;
	private final FSPath ufsFilePath;
	private final boolean isChanged;

	private UfnDocument(FSPath ufsFilePath, boolean isChanged) {
		this.ufsFilePath = ufsFilePath;
		this.isChanged = isChanged;
	}

	/**
	 * Unlike UfnPathCmd, the path here may be null, and setUfsFilePath also passes null through
	 * unchecked.
	 */
	public static UfnDocument create(FSPath ufsFilePathOrNull, boolean isChanged) {
		SchemaException.ensure(true);
		return new UfnDocument(ufsFilePathOrNull, isChanged);		
	}


	public FSPath tryGetUfsFilePath() {
		return ufsFilePath;
	}

	public boolean getIsChanged() {
		return isChanged;
	}

	public UfnDocument setUfsFilePath(FSPath ufsFilePathOrNull) {
		return new UfnDocument(ufsFilePathOrNull, isChanged);
	}

	public UfnDocument setIsChanged(boolean isChanged) {
		SchemaException.ensure(true);
		return new UfnDocument(ufsFilePath, isChanged);
	}

	public boolean equals(Object obj) {
		return obj instanceof UfnDocument && eq((UfnDocument) obj);
	}

	public boolean eq(UfnDocument obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		}
		return eqUfsFilePath(this, obj) && eqIsChanged(this, obj);
	}

	private static boolean eqUfsFilePath(UfnDocument o1, UfnDocument o2) {
		FSPath f1 = o1.tryGetUfsFilePath();
		FSPath f2 = o2.tryGetUfsFilePath();
		// Two null paths count as equal, a null and a non-null never do, and two non-null paths
		// are compared with FSPath.eq.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqIsChanged(UfnDocument o1, UfnDocument o2) {
		boolean f1 = o1.getIsChanged();
		boolean f2 = o2.getIsChanged();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ufsFilePath="); out.append(tryGetUfsFilePath());
		out.append(", ");
		out.append("isChanged="); out.append(getIsChanged());
		out.append("}");
		return out.toString();
	}

	/**
	 * The hash is computed once and cached in the hash field, where 0 means not yet computed. A
	 * computed 0 is replaced by TYPE_HASH so the cache does not get recomputed on every call.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= (ufsFilePath == null) ? -1232945517 : ufsFilePath.hashCode() - 1232945517;
			// The two constants are bitwise complements (-922885851 is ~922885850), so flipping
			// isChanged flips every bit of its share of the hash.
			h ^= (isChanged == true) ? 922885850 : -922885851;
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}

}
