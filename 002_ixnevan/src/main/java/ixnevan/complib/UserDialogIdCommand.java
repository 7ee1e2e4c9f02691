/*
 * Immutable pair that addresses one UserDialogCommand to one dialog by its UserDialogId. create
 * and both setters reject null fields, and each setter returns a new pair, leaving the original
 * unchanged. Equality compares the fields with their own eq methods, and the hash mixes both field
 * hashes and is cached after the first call.
 */
package ixnevan.complib;

import ixnevan.ids.UserDialogId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UserDialogIdCommand implements ImmObject {

	private static final int TYPE_HASH = 1308179933;

	/**
	 * Lazily cached hash; 0 marks it as not yet computed.
	 */
	private int hash = 0;

	private final UserDialogId id;

	private final UserDialogCommand cmd;

	/**
	 * Does no checks of its own; only create and the setters call it, and they validate first.
	 */
	private UserDialogIdCommand(UserDialogId id
			, UserDialogCommand cmd) {
		this.id = id;
		this.cmd = cmd;
	}

	public static UserDialogIdCommand create(UserDialogId id
			, UserDialogCommand cmd) {
		SchemaException.ensure(id != null);
		SchemaException.ensure(cmd != null);
		return new UserDialogIdCommand(id, cmd);
	}

	public UserDialogId getId() {
		return id;
	}

	public UserDialogCommand getCmd() {
		return cmd;
	}

	/**
	 * Returns a copy that keeps the current cmd; the receiver stays unchanged, so existing hashes
	 * remain valid.
	 */
	public UserDialogIdCommand setId(UserDialogId id) {
		SchemaException.ensure(id != null);
		return new UserDialogIdCommand(id, cmd);
	}

	public UserDialogIdCommand setCmd(UserDialogCommand cmd) {
		SchemaException.ensure(cmd != null);
		return new UserDialogIdCommand(id, cmd);
	}

	public boolean equals(Object obj) {
		if (obj instanceof UserDialogIdCommand) {
			return eq((UserDialogIdCommand)obj);
		} else {
			return false;
		}
	}

	public boolean eq(UserDialogIdCommand obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqId(this, obj) && eqCmd(this, obj);
	}

	private static boolean eqId(UserDialogIdCommand o1, UserDialogIdCommand o2) {
		UserDialogId f1 = o1.getId();
		UserDialogId f2 = o2.getId();
		// With the null checks in create and the setters, this reduces to f1.eq(f2).
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	private static boolean eqCmd(UserDialogIdCommand o1, UserDialogIdCommand o2) {
		UserDialogCommand f1 = o1.getCmd();
		UserDialogCommand f2 = o2.getCmd();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	/**
	 * Example output: {id=<id text>, cmd=createDialog(<dialog state text>)}, with the nested parts
	 * produced by the fields' own toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id=");
		out.append(getId());
		out.append(", ");
		out.append("cmd=");
		out.append(getCmd());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			{
				// Each field hash gets its own offset before the XOR, so an id and a cmd with
				// equal hashes do not cancel each other out.
				h ^= id.hashCode() - 1345880469;
				h ^= cmd.hashCode() + 1227373034;
			}
			// A computed 0 is replaced by TYPE_HASH so the cache check does not treat it as
			// missing.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

}
