/*
 * Wraps a single required FSPath as a value object. create and setPath both check that the path is
 * non-null, and this is what lets hashCode call path.hashCode() with no null branch.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UfnPathCmd implements ImmObject {
	private static final int TYPE_HASH = 108240952;

	private int hash = 0;
	private final FSPath path;

	private UfnPathCmd(FSPath path) {
		this.path = path;
	}

	public static UfnPathCmd create(FSPath path) {
		SchemaException.ensure(path != null);
		return new UfnPathCmd(path);		
	}


	public FSPath getPath() {
		return path;
	}

	public UfnPathCmd setPath(FSPath path) {
		SchemaException.ensure(path != null);
		return new UfnPathCmd(path);
	}

	public boolean equals(Object obj) {
		return obj instanceof UfnPathCmd && eq((UfnPathCmd) obj);
	}

	public boolean eq(UfnPathCmd obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		}
		return eqPath(this, obj);
	}

	private static boolean eqPath(UfnPathCmd o1, UfnPathCmd o2) {
		FSPath f1 = o1.getPath();
		FSPath f2 = o2.getPath();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("path="); out.append(getPath());
		out.append("}");
		return out.toString();
	}

	/**
	 * Cached lazily like the other value types: hash 0 marks "not computed", and a result of
	 * exactly 0 is stored as TYPE_HASH instead.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= path.hashCode() - 605765259;
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}

}
