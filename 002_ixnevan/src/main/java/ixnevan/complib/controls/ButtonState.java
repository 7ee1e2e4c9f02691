/*
 * Immutable record of a button's id, label text and enabled flag. create and the setters reject a
 * null id or text and return new instances, so a record never changes once built. Equality
 * compares the id with its eq, the text with String.equals and the flag with ==. The hash mixes
 * all three and is cached on first use.
 */
package ixnevan.complib.controls;

import ixnevan.ids.ButtonId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ButtonState implements ImmObject {

	private static final int TYPE_HASH = -102628257;

	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;

	private final ButtonId id;

	private final String text;

	private final boolean enabled;

	private ButtonState(ButtonId id
			, String text
			, boolean enabled) {
		this.id = id;
		this.text = text;
		this.enabled = enabled;
	}

	public static ButtonState create(ButtonId id
			, String text
			, boolean enabled) {
		SchemaException.ensure(id != null);
		SchemaException.ensure(text != null);
		// A boolean cannot be null, so the check for enabled is the constant true and always
		// passes.
		SchemaException.ensure(true);
		return new ButtonState(id, text, enabled);
	}

	public ButtonId getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public ButtonState setId(ButtonId id) {
		SchemaException.ensure(id != null);
		return new ButtonState(id, text, enabled);
	}

	public ButtonState setText(String text) {
		SchemaException.ensure(text != null);
		return new ButtonState(id, text, enabled);
	}

	/**
	 * Returns a copy even if the flag is unchanged; callers must use the returned instance.
	 */
	public ButtonState setEnabled(boolean enabled) {
		SchemaException.ensure(true);
		return new ButtonState(id, text, enabled);
	}

	public boolean equals(Object obj) {
		if (obj instanceof ButtonState) {
			return eq((ButtonState)obj);
		} else {
			return false;
		}
	}

	public boolean eq(ButtonState obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqId(this, obj) && eqText(this, obj) && eqEnabled(this, obj);
	}

	private static boolean eqId(ButtonState o1, ButtonState o2) {
		ButtonId f1 = o1.getId();
		ButtonId f2 = o2.getId();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	/**
	 * String.equals is exact and case-sensitive, so "OK" and "ok" are different texts.
	 */
	private static boolean eqText(ButtonState o1, ButtonState o2) {
		String f1 = o1.getText();
		String f2 = o2.getText();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.equals(f2);
	}

	private static boolean eqEnabled(ButtonState o1, ButtonState o2) {
		boolean f1 = o1.getEnabled();
		boolean f2 = o2.getEnabled();
		return f1 == f2;
	}

	/**
	 * Example output: {id=<id text>, text=OK, enabled=true}.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id=");
		out.append(getId());
		out.append(", ");
		out.append("text=");
		out.append(getText());
		out.append(", ");
		out.append("enabled=");
		out.append(getEnabled());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			{
				h ^= id.hashCode() - 1345880469;
				h ^= text.hashCode() - 605642115;
				// -281701362 is the bitwise complement of 281701361, so flipping the flag flips
				// every bit of this term.
				h ^= enabled ? 281701361 : -281701362;
			}
			// A computed 0 is replaced by TYPE_HASH so the cache check does not treat it as
			// missing.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

}
