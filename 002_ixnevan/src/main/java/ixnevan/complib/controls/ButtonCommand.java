/*
 * Two-case command without payload, enable or disable, each kept as a shared constant (tags 0 and
 * 1). Callers test the case with isEnable and isDisable. MMConv adapts between MM, one invoke
 * method for every command, and MMIntf, one method per case, in either direction.
 */
package ixnevan.complib.controls;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ButtonCommand implements ImmObject {

	private static final int TYPE_HASH = -1288936551;

	private final int variant;

	// enable

	private static final ButtonCommand CONST_ENABLE = new ButtonCommand(0);

	// disable

	private static final ButtonCommand CONST_DISABLE = new ButtonCommand(1);
	private ButtonCommand(int variant) {
		this.variant = variant;
	}



	/**
	 * Always returns the shared constant, so commands of the same case are also identical by ==.
	 */
	public static ButtonCommand createEnable() {
		return CONST_ENABLE;
	}

	public static ButtonCommand createDisable() {
		return CONST_DISABLE;
	}

	/**
	 * Succeeds for tags 0 and 1 and throws Err.errM for any other; the private constructor is only
	 * called with 0 and 1.
	 */
	public void match() {
		if (isEnable()) {
			return;
		}
		if (isDisable()) {
			return;
		}
		throw Err.errM(this);
	}

	public boolean isEnable() {
		if (variant == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDisable() {
		if (variant == 1) {
			return true;
		} else {
			return false;
		}
	}

	public String toString() {
		if (isEnable()) {
			return "enable";
		}
		if (isDisable()) {
			return "disable";
		}
		throw SchemaException.err();
	}

	/**
	 * Equality is decided by the tag alone.
	 */
	public boolean eq(ButtonCommand obj) {
		if (obj == null) {
			return false;
		}
		if (variant == obj.variant) {
			return true;
		}
		return false;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ButtonCommand) {
			return eq((ButtonCommand)obj);
		} else {
			return false;
		}
	}

	public int hashCode() {
		int h = TYPE_HASH;
		// enable gives TYPE_HASH ^ 1601 and disable gives TYPE_HASH ^ (1*(1-79)+1601) = TYPE_HASH
		// ^ 1523, so the two cases hash differently.
		h ^= variant * (variant - 79) + 1601;
		return h;
	}

	public interface MM {
		public void invoke(ButtonCommand cmd);
	}

	/**
	 * Adapters hold the handler they wrap and forward each call to it.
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

			/**
			 * Tests enable before disable; a tag that matches neither throws Err.err.
			 */
			public void invoke(ButtonCommand cmd) {
				if (cmd.isEnable()) {
					mm.enable();
					return;
				}
				if (cmd.isDisable()) {
					mm.disable();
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

			public void enable() {
				mm.invoke(ButtonCommand.createEnable());
			}

			public void disable() {
				mm.invoke(ButtonCommand.createDisable());
			}
		}
	}

	/**
	 * One method per case; a new case needs a method here plus matching branches in MyMM and
	 * MyMMIntf.
	 */
	public interface MMIntf {

		public void enable();

		public void disable();

	}


}
