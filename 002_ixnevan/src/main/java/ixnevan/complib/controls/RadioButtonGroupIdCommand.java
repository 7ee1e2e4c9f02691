/*
 * Pairs a RadioButtonGroupId with a RadioButtonGroupCommand as an immutable value that addresses
 * one command to one group. create and both setters reject null for either part. The setters
 * return a fresh instance rather than altering this one. Equality uses each part's eq, and the
 * hash code is computed on first use and kept in a field.
 */
package ixnevan.complib.controls;

import ixnevan.ids.RadioButtonGroupId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RadioButtonGroupIdCommand implements ImmObject {
	
	public static RadioButtonGroupIdCommand create(final RadioButtonGroupId id, final RadioButtonGroupCommand cmd) {
		SchemaException.ensure(id != null);SchemaException.ensure(cmd != null);
		return new RadioButtonGroupIdCommand(id, cmd);
	}
	private static final int TYPE_HASH = -944841154;
	/**
	 * Cached hash, 0 meaning not computed; copies returned by the setters compute their own.
	 */
	private int hash = 0;
	
	private final RadioButtonGroupId id;
	public RadioButtonGroupId getId() {
		return this.id;
	}
	
	private final RadioButtonGroupCommand cmd;
	public RadioButtonGroupCommand getCmd() {
		return this.cmd;
	}
	private RadioButtonGroupIdCommand(final RadioButtonGroupId id, final RadioButtonGroupCommand cmd) {
		this.id = id;
		this.cmd = cmd;
		
	}
	
	/**
	 * Builds a copy with the new group id and the same command; the receiver stays unchanged.
	 */
	public RadioButtonGroupIdCommand setId(final RadioButtonGroupId id) {
		SchemaException.ensure(id != null);
		return new RadioButtonGroupIdCommand(id, this.cmd);
	}
	
	/**
	 * Builds a copy with the new command and the current group id.
	 */
	public RadioButtonGroupIdCommand setCmd(final RadioButtonGroupCommand cmd) {
		SchemaException.ensure(cmd != null);
		return new RadioButtonGroupIdCommand(this.id, cmd);
	}
	@Override
	public boolean equals(final Object obj) {
		if( obj instanceof RadioButtonGroupIdCommand && eq((RadioButtonGroupIdCommand)obj) ) return true;
		return false;
	}
	
	/**
	 * The identity check returns early; otherwise both the id and the command must match through
	 * their eq methods.
	 */
	public boolean eq(final RadioButtonGroupIdCommand obj) {
		if( obj == null ) return false;
		if( this == obj ) return true;
		if( eqId(this, obj) && eqCmd(this, obj) ) return true;
		return false;
	}
	
	private static boolean eqId(final RadioButtonGroupIdCommand o1, final RadioButtonGroupIdCommand o2) {
		final RadioButtonGroupId f1 = o1.getId();
		final RadioButtonGroupId f2 = o2.getId();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqCmd(final RadioButtonGroupIdCommand o1, final RadioButtonGroupIdCommand o2) {
		final RadioButtonGroupCommand f1 = o1.getCmd();
		final RadioButtonGroupCommand f2 = o2.getCmd();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	@Override
	public String toString() {
		// Produces text such as {id=..., cmd=select(...)}, where cmd shows the command's toString.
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
			// Each part's hash is offset by a constant and XORed in, with int overflow wrapping.
			// Both fields are known to be non-null, so they are dereferenced directly.
			h ^= this.id.hashCode() - 1345880469;
			h ^= this.cmd.hashCode() + 1227373034;
			// A result of 0 is stored as TYPE_HASH so that 0 continues to mean "not computed".
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
