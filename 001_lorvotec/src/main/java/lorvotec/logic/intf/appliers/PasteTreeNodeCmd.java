/*
 * Immutable pair of ReposedReportPath values, from and to, both required to be non-null at
 * creation and when replaced. Set methods return new objects, and equality requires both paths to
 * match by ReposedReportPath.eq. The hash is cached after its first computation.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PasteTreeNodeCmd implements ImmObject {

	private final static int TYPE_HASH = 480574951;
	private int hash = 0;
	private final ReposedReportPath from;
	private final ReposedReportPath to;

	private PasteTreeNodeCmd(ReposedReportPath from, ReposedReportPath to) {
		this.from = from;
		this.to = to;
	}

	/**
	 * Order matters: the first argument becomes from and the second becomes to, and equality and
	 * hashing treat them as distinct positions.
	 */
	public static PasteTreeNodeCmd create(ReposedReportPath from, ReposedReportPath to) {
		SchemaException.ensure(from != null);
		SchemaException.ensure(to != null);
		return new PasteTreeNodeCmd(from, to);
	}

	public ReposedReportPath getFrom() {
		return from;
	}

	public ReposedReportPath getTo() {
		return to;
	}

	public PasteTreeNodeCmd setFrom(ReposedReportPath from) {
		SchemaException.ensure(from != null);
		return new PasteTreeNodeCmd(from, to);
	}

	/**
	 * Returns a copy with a new to and the same from; the receiver is left as it was.
	 */
	public PasteTreeNodeCmd setTo(ReposedReportPath to) {
		SchemaException.ensure(to != null);
		return new PasteTreeNodeCmd(from, to);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PasteTreeNodeCmd && eq((PasteTreeNodeCmd) obj);
	}

	public boolean eq(PasteTreeNodeCmd obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// The paths are compared position by position, so a command with from and to swapped
		// matches only if the two paths are themselves equal.
		return eqFrom(this, obj) && eqTo(this, obj);
	}

	private static boolean eqFrom(PasteTreeNodeCmd o1, PasteTreeNodeCmd o2) {
		ReposedReportPath f1 = o1.getFrom();
		ReposedReportPath f2 = o2.getFrom();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqTo(PasteTreeNodeCmd o1, PasteTreeNodeCmd o2) {
		ReposedReportPath f1 = o1.getTo();
		ReposedReportPath f2 = o2.getTo();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("from=");
		out.append(getFrom());
		out.append(", ");
		out.append("to=");
		out.append(getTo());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= from.hashCode() - 606046982;
			// from and to get different offsets, so swapping the two paths usually changes the
			// hash; with plain XOR it would never change.
			h ^= to.hashCode() - 1345880117;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
