/*
 * Pairs two non-null ReportCmd values into one immutable value. create and both setters enforce
 * the null rule, and the setters return a new pair instead of changing this one. Equality
 * delegates to ReportCmd.eq on each half, and the hash is computed once and then cached.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportCmdCombine implements ImmObject {
	
	private static final int TYPE_HASH = 352953113;
	
	private int hash = 0;
	
	private final ReportCmd first;
	
	private final ReportCmd second;
	
	private ReportCmdCombine(ReportCmd first, ReportCmd second) {
		this.first = first;
		this.second = second;
	}
	
	
	public static ReportCmdCombine create(ReportCmd first, ReportCmd second) {
		SchemaException.ensure(first != null);
		SchemaException.ensure(second != null);
		return new ReportCmdCombine(first, second);
	}
	
	
	public ReportCmd getFirst() {
		return this.first;
	}
	
	public ReportCmd getSecond() {
		return this.second;
	}
	
	
	/**
	 * Returns a copy with first replaced; the second reference is passed through unchanged.
	 */
	public ReportCmdCombine setFirst(ReportCmd first) {
		SchemaException.ensure(first != null);
		return new ReportCmdCombine(first, this.second);
	}
	
	public ReportCmdCombine setSecond(ReportCmd second) {
		SchemaException.ensure(second != null);
		return new ReportCmdCombine(this.first, second);
	}
	
	
	public boolean equals(Object obj) {
		return (obj instanceof ReportCmdCombine) && this.eq((ReportCmdCombine)obj);
	}
	
	public boolean eq(ReportCmdCombine obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Short-circuits, so second is compared only when first matches.
		return eqFirst(this, obj)
			&& eqSecond(this, obj)
			;
	}
	private static boolean eqFirst(ReportCmdCombine o1, ReportCmdCombine o2) {
		ReportCmd f1 = o1.getFirst();
		ReportCmd f2 = o2.getFirst();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqSecond(ReportCmdCombine o1, ReportCmdCombine o2) {
		ReportCmd f1 = o1.getSecond();
		ReportCmd f2 = o2.getSecond();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("first");
		out.append("=");
		out.append(this.getFirst());
		out.append(", ");
		out.append("second");
		out.append("=");
		out.append(this.getSecond());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Under plain XOR, (a, b) and (b, a) would always hash alike; the different offsets on
			// each half stop that from happening automatically.
			h ^= this.first.hashCode() - 1607852192;
			h ^= this.second.hashCode() + 2064223684;
			// A result of 0 is stored as TYPE_HASH, since 0 in hash means not yet computed.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
