/*
 * Immutable pair that sends one ButtonCommand to the button named by a ButtonId. create and the
 * setters reject null fields, and each setter returns a new pair with one field replaced. Equality
 * uses each field's eq. The hash combines TYPE_HASH with offset field hashes and is cached after
 * the first call.
 */
package ixnevan.complib.controls;

import ixnevan.ids.ButtonId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ButtonIdCommand implements ImmObject {

	private static final int TYPE_HASH = -220451202;

	/**
	 * Lazily cached hash; 0 means not yet computed.
	 */
	private int hash = 0;

	private final ButtonId id;

	private final ButtonCommand cmd;

	/**
	 * Unchecked; create and the setters perform the null checks before calling it.
	 */
	private ButtonIdCommand(ButtonId id
			, ButtonCommand cmd) {
		this.id = id;
		this.cmd = cmd;
	}

	public static ButtonIdCommand create(ButtonId id
			, ButtonCommand cmd) {
		SchemaException.ensure(id != null);
		SchemaException.ensure(cmd != null);
		return new ButtonIdCommand(id, cmd);
	}

	public ButtonId getId() {
		return id;
	}

	public ButtonCommand getCmd() {
		return cmd;
	}

	public ButtonIdCommand setId(ButtonId id) {
		SchemaException.ensure(id != null);
		return new ButtonIdCommand(id, cmd);
	}

	/**
	 * Returns a new pair with the same id; the receiver keeps its own cmd and its cached hash.
	 */
	public ButtonIdCommand setCmd(ButtonCommand cmd) {
		SchemaException.ensure(cmd != null);
		return new ButtonIdCommand(id, cmd);
	}

	public boolean equals(Object obj) {
		if (obj instanceof ButtonIdCommand) {
			return eq((ButtonIdCommand)obj);
		} else {
			return false;
		}
	}

	public boolean eq(ButtonIdCommand obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqId(this, obj) && eqCmd(this, obj);
	}

	private static boolean eqId(ButtonIdCommand o1, ButtonIdCommand o2) {
		ButtonId f1 = o1.getId();
		ButtonId f2 = o2.getId();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	/**
	 * Both fields are non-null after create, so this amounts to f1.eq(f2), a comparison of command
	 * tags.
	 */
	private static boolean eqCmd(ButtonIdCommand o1, ButtonIdCommand o2) {
		ButtonCommand f1 = o1.getCmd();
		ButtonCommand f2 = o2.getCmd();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	/**
	 * Example output: {id=<id text>, cmd=disable}.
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
				// Separate offsets for id and cmd keep equal field hashes from cancelling out
				// under XOR.
				h ^= id.hashCode() - 1345880469;
				h ^= cmd.hashCode() + 1227373034;
			}
			// A computed 0 is replaced by TYPE_HASH so it is not mistaken for the uncomputed
			// marker.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

}
