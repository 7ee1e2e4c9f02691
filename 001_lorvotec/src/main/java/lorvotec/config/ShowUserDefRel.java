/*
 * Immutable pair of boolean flags, made through create and changed only by setters that return a
 * new instance. eq and hashCode both cover the two fields, and the hash is computed once and
 * cached.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowUserDefRel implements ImmObject {

	private static final int TYPE_HASH = 1740554492;
	
	private int hash = 0;

	private final boolean showSeparateFolder;
	private final boolean showInEntity;

	private ShowUserDefRel(
		boolean showSeparateFolder
		, boolean showInEntity
	) {
		this.showSeparateFolder = showSeparateFolder;
		this.showInEntity = showInEntity;
	}
	
	/**
	 * Both checks pass the constant true, so all four combinations of the two flags are accepted.
	 */
	public static ShowUserDefRel create(
		boolean showSeparateFolder
		, boolean showInEntity
	) {
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		return new ShowUserDefRel(showSeparateFolder, showInEntity);
	}

	public boolean getShowSeparateFolder() {
		return showSeparateFolder;
	}
	
	public boolean getShowInEntity() {
		return showInEntity;
	}
	
	/**
	 * Returns a copy with only showSeparateFolder replaced; the receiver and its cached hash are
	 * unchanged.
	 */
	public ShowUserDefRel setShowSeparateFolder(boolean showSeparateFolder) {
		SchemaException.ensure((true));
		return new ShowUserDefRel(showSeparateFolder, showInEntity);
	}

	public ShowUserDefRel setShowInEntity(boolean showInEntity) {
		SchemaException.ensure((true));
		return new ShowUserDefRel(showSeparateFolder, showInEntity);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ShowUserDefRel) && eq((ShowUserDefRel) obj);
	}
	
	public boolean eq(ShowUserDefRel obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
    	// Null and identical references were handled above; here both flags must match.
    	return eqShowSeparateFolder(this, obj) && eqShowInEntity(this, obj);
	}
	
	private static boolean eqShowSeparateFolder(ShowUserDefRel o1, ShowUserDefRel o2) {
		final boolean f1 = o1.getShowSeparateFolder();
		final boolean f2 = o2.getShowSeparateFolder();
		return f1 == f2;
	}

	private static boolean eqShowInEntity(ShowUserDefRel o1, ShowUserDefRel o2) {
		final boolean f1 = o1.getShowInEntity();
		final boolean f2 = o2.getShowInEntity();
		return f1 == f2;
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
    	out.append("showSeparateFolder="); out.append(getShowSeparateFolder()); out.append(", ");
    	out.append("showInEntity="); out.append(getShowInEntity());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// True contributes the constant and false its complement (~1713414369 = -1713414370),
			// so flipping one flag inverts every bit of the hash.
			h ^= showSeparateFolder ? -1713414370 : 1713414369;
			h ^= showInEntity ? -51794731 : 51794730;
			// Zero is swapped for TYPE_HASH because 0 marks the cache as empty.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
