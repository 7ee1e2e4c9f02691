/*
 * Immutable pair that tags a ButtonEvent with the ButtonId of its button; the event is stored in a
 * field named cmd. create and the setters require non-null fields and return fresh instances. eq
 * compares the id with its eq and the event by tag. The hash is cached and uses the same offsets
 * as ButtonIdCommand, so the two types differ only by TYPE_HASH.
 */
package ixnevan.complib.controls;

import ixnevan.ids.ButtonId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ButtonIdEvent implements ImmObject {

	private static final int TYPE_HASH = -610471283;

	/**
	 * 0 means the hash is not yet computed.
	 */
	private int hash = 0;

	private final ButtonId id;

	private final ButtonEvent cmd;

	/**
	 * Performs no checks; its only callers, create and the setters, validate first.
	 */
	private ButtonIdEvent(ButtonId id
			, ButtonEvent cmd) {
		this.id = id;
		this.cmd = cmd;
	}

	public static ButtonIdEvent create(ButtonId id
			, ButtonEvent cmd) {
		SchemaException.ensure(id != null);
		SchemaException.ensure(cmd != null);
		return new ButtonIdEvent(id, cmd);
	}

	public ButtonId getId() {
		return id;
	}

	public ButtonEvent getCmd() {
		return cmd;
	}

	public ButtonIdEvent setId(ButtonId id) {
		SchemaException.ensure(id != null);
		return new ButtonIdEvent(id, cmd);
	}

	/**
	 * Replaces the event and keeps the id, in a new instance.
	 */
	public ButtonIdEvent setCmd(ButtonEvent cmd) {
		SchemaException.ensure(cmd != null);
		return new ButtonIdEvent(id, cmd);
	}

	public boolean equals(Object obj) {
		if (obj instanceof ButtonIdEvent) {
			return eq((ButtonIdEvent)obj);
		} else {
			return false;
		}
	}

	public boolean eq(ButtonIdEvent obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqId(this, obj) && eqCmd(this, obj);
	}

	private static boolean eqId(ButtonIdEvent o1, ButtonIdEvent o2) {
		ButtonId f1 = o1.getId();
		ButtonId f2 = o2.getId();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	/**
	 * ButtonEvent.eq compares tags, so any two fired events are equal here.
	 */
	private static boolean eqCmd(ButtonIdEvent o1, ButtonIdEvent o2) {
		ButtonEvent f1 = o1.getCmd();
		ButtonEvent f2 = o2.getCmd();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	/**
	 * Example output: {id=<id text>, cmd=fired}.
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
				h ^= id.hashCode() - 1345880469;
				h ^= cmd.hashCode() + 1227373034;
			}
			// A computed 0 is swapped for TYPE_HASH to keep the cache sentinel meaningful.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

}
