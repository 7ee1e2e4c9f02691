/*
 * Pairs a LabelId with a LabelCommand as an immutable value that addresses one command to one
 * label. create and both setters require non-null parts. The setters return a new instance and
 * leave this one unchanged. Equality delegates to each part's eq. The hash code is computed on
 * first use and cached.
 */
package ixnevan.complib.controls;

import ixnevan.ids.LabelId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class LabelIdCommand implements ImmObject {
	
	public static LabelIdCommand create(final LabelId id, final LabelCommand cmd) {
		SchemaException.ensure(id != null);SchemaException.ensure(cmd != null);
		return new LabelIdCommand(id, cmd);
	}
	private static final int TYPE_HASH = -1542683332;
	/**
	 * Cached hash; 0 means not yet computed, and each copy returned by a setter starts again at 0.
	 */
	private int hash = 0;
	
	private final LabelId id;
	public LabelId getId() {
		return this.id;
	}
	
	private final LabelCommand cmd;
	public LabelCommand getCmd() {
		return this.cmd;
	}
	private LabelIdCommand(final LabelId id, final LabelCommand cmd) {
		this.id = id;
		this.cmd = cmd;
		
	}
	
	/**
	 * Builds a copy with the new id and the current command, leaving this instance as it was.
	 */
	public LabelIdCommand setId(final LabelId id) {
		SchemaException.ensure(id != null);
		return new LabelIdCommand(id, this.cmd);
	}
	
	/**
	 * Builds a copy with the new command and the current id; the receiver is not changed.
	 */
	public LabelIdCommand setCmd(final LabelCommand cmd) {
		SchemaException.ensure(cmd != null);
		return new LabelIdCommand(this.id, cmd);
	}
	@Override
	public boolean equals(final Object obj) {
		if( obj instanceof LabelIdCommand && eq((LabelIdCommand)obj) ) return true;
		return false;
	}
	
	public boolean eq(final LabelIdCommand obj) {
		if( obj == null ) return false;
		if( this == obj ) return true;
		if( eqId(this, obj) && eqCmd(this, obj) ) return true;
		return false;
	}
	
	private static boolean eqId(final LabelIdCommand o1, final LabelIdCommand o2) {
		final LabelId f1 = o1.getId();
		final LabelId f2 = o2.getId();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqCmd(final LabelIdCommand o1, final LabelIdCommand o2) {
		final LabelCommand f1 = o1.getCmd();
		final LabelCommand f2 = o2.getCmd();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	@Override
	public String toString() {
		// Produces text such as {id=..., cmd=setText(Hi)}, using each part's own toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id");
		out.append("=");
		out.append(getId());
		out.append(", ");
		out.append("cmd");
		out.append("=");
		out.append(getCmd());
		
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if( this.hash == 0 ) {
			int h = TYPE_HASH;
			// Each part's hash is offset by a constant before the XOR, and int overflow wraps. No
			// null check is done because create and the setters never store null.
			h ^= this.id.hashCode() - 1345880469;
			h ^= this.cmd.hashCode() + 1227373034;
			// A result of 0 is replaced by TYPE_HASH so that 0 keeps meaning "not computed".
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
