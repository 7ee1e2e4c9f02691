/*
 * Holds a label's state as an immutable pair of a LabelId and its text, both required non-null.
 * Changes go through setId or setText, which return a new instance and keep this one intact.
 * Equality compares the id with its eq and the text with String.equals. The hash code is computed
 * lazily and cached in a field.
 */
package ixnevan.complib.controls;

import ixnevan.ids.LabelId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class LabelState implements ImmObject {
	
	public static LabelState create(final LabelId id, final String text) {
		SchemaException.ensure(id != null);SchemaException.ensure(text != null);
		return new LabelState(id, text);
	}
	private static final int TYPE_HASH = 332884509;
	/**
	 * Cached hash, where 0 stands for "not computed"; copies made by the setters recompute their
	 * own.
	 */
	private int hash = 0;
	
	private final LabelId id;
	public LabelId getId() {
		return this.id;
	}
	
	private final String text;
	public String getText() {
		return this.text;
	}
	private LabelState(final LabelId id, final String text) {
		this.id = id;
		this.text = text;
		
	}
	
	public LabelState setId(final LabelId id) {
		SchemaException.ensure(id != null);
		return new LabelState(id, this.text);
	}
	
	/**
	 * Returns a copy carrying the new text and the same id; an empty string is accepted, null is
	 * not.
	 */
	public LabelState setText(final String text) {
		SchemaException.ensure(text != null);
		return new LabelState(this.id, text);
	}
	@Override
	public boolean equals(final Object obj) {
		if( obj instanceof LabelState && eq((LabelState)obj) ) return true;
		return false;
	}
	
	public boolean eq(final LabelState obj) {
		if( obj == null ) return false;
		if( this == obj ) return true;
		if( eqId(this, obj) && eqText(this, obj) ) return true;
		return false;
	}
	
	private static boolean eqId(final LabelState o1, final LabelState o2) {
		final LabelId f1 = o1.getId();
		final LabelId f2 = o2.getId();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqText(final LabelState o1, final LabelState o2) {
		final String f1 = o1.getText();
		final String f2 = o2.getText();
		// String.equals makes the comparison exact and case-sensitive, so "Ok" and "OK" differ.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	@Override
	public String toString() {
		// Produces text such as {id=..., text=Hello}.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id");
		out.append("=");
		out.append(getId());
		out.append(", ");
		out.append("text");
		out.append("=");
		out.append(getText());
		
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if( this.hash == 0 ) {
			int h = TYPE_HASH;
			// The text hash is offset by a constant, XORed in after the id's, with int overflow
			// wrapping.
			h ^= this.id.hashCode() - 1345880469;
			h ^= this.text.hashCode() - 605642115;
			// A computed 0 becomes TYPE_HASH so the cache check above stays meaningful.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
