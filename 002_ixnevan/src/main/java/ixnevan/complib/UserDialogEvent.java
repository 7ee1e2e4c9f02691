/*
 * Single-case event, closing, kept as one shared constant with tag 0. MM takes any event through
 * one invoke method, while MMIntf has one method per case. MMConv adapts each form to the other:
 * MMIntf.closing builds the event and forwards it, and MM.invoke dispatches on the tag.
 */
package ixnevan.complib;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UserDialogEvent implements ImmObject {

	private static final int TYPE_HASH = 917457223;

	private final int variant;

	// closing

	private static final UserDialogEvent CONST_CLOSING = new UserDialogEvent(0);
	private UserDialogEvent(int variant) {
		this.variant = variant;
	}



	/**
	 * Always hands back the same instance, so closing events are also identical by ==.
	 */
	public static UserDialogEvent createClosing() {
		return CONST_CLOSING;
	}

	public void match() {
		if (isClosing()) {
			return;
		}
		throw Err.errM(this);
	}

	public boolean isClosing() {
		if (variant == 0) {
			return true;
		} else {
			return false;
		}
	}

	public String toString() {
		if (isClosing()) {
			return "closing";
		}
		throw SchemaException.err();
	}

	/**
	 * Compares only the tag, since this type carries no payload.
	 */
	public boolean eq(UserDialogEvent obj) {
		if (obj == null) {
			return false;
		}
		if (variant == obj.variant) {
			return true;
		}
		return false;
	}

	public boolean equals(Object obj) {
		if (obj instanceof UserDialogEvent) {
			return eq((UserDialogEvent)obj);
		} else {
			return false;
		}
	}

	public int hashCode() {
		// Computed on each call instead of cached; for closing it is 917457223 ^ 1601.
		int h = TYPE_HASH;
		h ^= variant * (variant - 79) + 1601;
		return h;
	}

	public interface MM {
		public void invoke(UserDialogEvent cmd);
	}

	/**
	 * asIntf and asSimple wrap the given handler without copying it, so calls go straight through
	 * to that handler.
	 */
	public static class MMConv {
		public static MMIntf asIntf(MM mm) {
			return new MyMMIntf(mm);
		}

		public static MM asSimple(MMIntf mm) {
			return new MyMM(mm);
		}

		private static class MyMM implements MM {
			private final MMIntf mm;

			public MyMM(MMIntf mm) {
				this.mm = mm;
			}

			public void invoke(UserDialogEvent cmd) {
				if (cmd.isClosing()) {
					mm.closing();
					return;
				}
				// Reached only for a tag with no matching MMIntf method.
				throw Err.err();
			}
		}

		private static class MyMMIntf implements MMIntf {
			private final MM mm;

			public MyMMIntf(MM mm) {
				this.mm = mm;
			}

			public void closing() {
				mm.invoke(UserDialogEvent.createClosing());
			}
		}
	}

	public interface MMIntf {

		public void closing();

	}


}
