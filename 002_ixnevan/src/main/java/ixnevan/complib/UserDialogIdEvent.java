/*
 * Immutable pair that ties a UserDialogEvent to the dialog it came from. create and both setters
 * require non-null fields and return fresh instances. eq compares the id with its eq and the event
 * with UserDialogEvent.eq, which looks only at the event tag. The hash is computed once, mixing
 * TYPE_HASH with offset field hashes.
 */
package ixnevan.complib;

import ixnevan.ids.UserDialogId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UserDialogIdEvent implements ImmObject {

	private static final int TYPE_HASH = -81506900;

	/**
	 * 0 means the hash has not been computed yet.
	 */
	private int hash = 0;

	private final UserDialogId id;

	private final UserDialogEvent event;

	/**
	 * Does not validate; validation happens in create and the setters, its only callers.
	 */
	private UserDialogIdEvent(UserDialogId id
			, UserDialogEvent event) {
		this.id = id;
		this.event = event;
	}

	public static UserDialogIdEvent create(UserDialogId id
			, UserDialogEvent event) {
		SchemaException.ensure(id != null);
		SchemaException.ensure(event != null);
		return new UserDialogIdEvent(id, event);
	}

	public UserDialogId getId() {
		return id;
	}

	public UserDialogEvent getEvent() {
		return event;
	}

	/**
	 * Builds a new pair with the same event; instances are never changed after construction.
	 */
	public UserDialogIdEvent setId(UserDialogId id) {
		SchemaException.ensure(id != null);
		return new UserDialogIdEvent(id, event);
	}

	public UserDialogIdEvent setEvent(UserDialogEvent event) {
		SchemaException.ensure(event != null);
		return new UserDialogIdEvent(id, event);
	}

	public boolean equals(Object obj) {
		if (obj instanceof UserDialogIdEvent) {
			return eq((UserDialogIdEvent)obj);
		} else {
			return false;
		}
	}

	public boolean eq(UserDialogIdEvent obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqId(this, obj) && eqEvent(this, obj);
	}

	/**
	 * Fields are never null for checked instances, so this amounts to f1.eq(f2).
	 */
	private static boolean eqId(UserDialogIdEvent o1, UserDialogIdEvent o2) {
		UserDialogId f1 = o1.getId();
		UserDialogId f2 = o2.getId();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	/**
	 * UserDialogEvent.eq compares tags only, so any two closing events match.
	 */
	private static boolean eqEvent(UserDialogIdEvent o1, UserDialogIdEvent o2) {
		UserDialogEvent f1 = o1.getEvent();
		UserDialogEvent f2 = o2.getEvent();
		return f1 == null
			? f2 == null
			: (f2 != null) && f1.eq(f2);
	}

	/**
	 * Example output: {id=<id text>, event=closing}.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id=");
		out.append(getId());
		out.append(", ");
		out.append("event=");
		out.append(getEvent());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			{
				h ^= id.hashCode() - 1345880469;
				// The event offset differs from the id offset, so equal field hashes do not cancel
				// out under XOR.
				h ^= event.hashCode() - 1608401078;
			}
			// A computed 0 would look uncomputed, so it is replaced by TYPE_HASH.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

}
