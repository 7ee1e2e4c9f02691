/*
 * Single-case event, fired, kept as one shared constant with tag 0. MM accepts any event through
 * invoke, and MMIntf has one method per case. MMConv adapts each to the other: fired() builds the
 * event and passes it on, and invoke dispatches on the tag.
 */
package ixnevan.complib.controls;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ButtonEvent implements ImmObject {

	private static final int TYPE_HASH = -115494296;

	private final int variant;

	// fired

	private static final ButtonEvent CONST_FIRED = new ButtonEvent(0);
	private ButtonEvent(int variant) {
		this.variant = variant;
	}



	/**
	 * Returns the shared constant every time, so fired events are identical by ==.
	 */
	public static ButtonEvent createFired() {
		return CONST_FIRED;
	}

	public void match() {
		if (isFired()) {
			return;
		}
		throw Err.errM(this);
	}

	public boolean isFired() {
		if (variant == 0) {
			return true;
		} else {
			return false;
		}
	}

	public String toString() {
		if (isFired()) {
			return "fired";
		}
		throw SchemaException.err();
	}

	/**
	 * Compares the tag only, since this type carries no payload.
	 */
	public boolean eq(ButtonEvent obj) {
		if (obj == null) {
			return false;
		}
		if (variant == obj.variant) {
			return true;
		}
		return false;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ButtonEvent) {
			return eq((ButtonEvent)obj);
		} else {
			return false;
		}
	}

	public int hashCode() {
		// Not cached; for fired it is -115494296 ^ 1601.
		int h = TYPE_HASH;
		h ^= variant * (variant - 79) + 1601;
		return h;
	}

	public interface MM {
		public void invoke(ButtonEvent cmd);
	}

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

			/**
			 * Throws Err.err for a tag that has no method in MMIntf.
			 */
			public void invoke(ButtonEvent cmd) {
				if (cmd.isFired()) {
					mm.fired();
					return;
				}
				throw Err.err();
			}
		}

		private static class MyMMIntf implements MMIntf {
			private final MM mm;

			public MyMMIntf(MM mm) {
				this.mm = mm;
			}

			/**
			 * Creates the event through the factory, so the wrapped MM always receives the shared
			 * constant.
			 */
			public void fired() {
				mm.invoke(ButtonEvent.createFired());
			}
		}
	}

	public interface MMIntf {

		public void fired();

	}


}
