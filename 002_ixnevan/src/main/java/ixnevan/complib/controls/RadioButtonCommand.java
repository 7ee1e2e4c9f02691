/*
 * Models four payload-free radio-button commands, select, unselect, enable and disable, as tags 0
 * to 3. Each tag has one shared instance built when the class loads, so every create call returns
 * that same object. Tests, toString, eq and hashCode all work from the tag alone. MMConv converts
 * between a handler that takes the command object (MM) and one with a method per command (MMIntf),
 * in either direction.
 */
package ixnevan.complib.controls;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RadioButtonCommand implements ImmObject {
	
	/**
	 * Handler with one method per command; MyMM calls the method that matches the tag.
	 */
	public interface MMIntf {
		
		void select();
		void unselect();
		void enable();
		void disable();
	}
	/**
	 * Handler that receives the command object; MyMMIntf passes it the shared constant for each
	 * method call.
	 */
	public interface MM {
		
		void invoke(RadioButtonCommand cmd);
	}
	private static final int TYPE_HASH = 560438174;
	/**
	 * The constructor is private and is called only in these four lines, so tags outside 0 to 3
	 * never occur.
	 */
	private static final RadioButtonCommand CONST_SELECT = new RadioButtonCommand(0);
	private static final RadioButtonCommand CONST_UNSELECT = new RadioButtonCommand(1);
	private static final RadioButtonCommand CONST_ENABLE = new RadioButtonCommand(2);
	private static final RadioButtonCommand CONST_DISABLE = new RadioButtonCommand(3);
	private final int variant;
	private RadioButtonCommand(int variant) {
		this.variant = variant;
	}
	
	
	public static RadioButtonCommand createSelect() {
		return CONST_SELECT;
	}
	public static RadioButtonCommand createUnselect() {
		return CONST_UNSELECT;
	}
	public static RadioButtonCommand createEnable() {
		return CONST_ENABLE;
	}
	public static RadioButtonCommand createDisable() {
		return CONST_DISABLE;
	}

	/**
	 * Every existing tag passes, so the throw through Err.errM is reached only for a tag outside 0
	 * to 3.
	 */
	public void match() {
		if( isSelect() || isUnselect() || isEnable() || isDisable() ) return;
		throw Err.errM(this);
	}

	
	public boolean isSelect() {
		if( variant == 0 ) return true;
		return false;
	}
	public boolean isUnselect() {
		if( variant == 1 ) return true;
		return false;
	}
	public boolean isEnable() {
		if( variant == 2 ) return true;
		return false;
	}
	public boolean isDisable() {
		if( variant == 3 ) return true;
		return false;
	}

	@Override
	public String toString() {
		if( isSelect() ) {
			return "select";
		}
		if( isUnselect() ) {
			return "unselect";
		}
		if( isEnable() ) {
			return "enable";
		}
		if( isDisable() ) {
			return "disable";
		}
		throw SchemaException.err();
	}
	
	/**
	 * Compares tags only. Because the create methods hand out the shared constants, equal commands
	 * are in practice the same object.
	 */
	public boolean eq(RadioButtonCommand obj) {
		if( obj == null ) return false;
		
		if( this.variant == obj.variant ) return true;
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if( obj instanceof RadioButtonCommand && eq((RadioButtonCommand)obj) ) return true;
		return false;
	}

	@Override
	public int hashCode() {
		// With no payload there is nothing to cache. The seed for tag 1 is 1*(1-79)+1601 = 1523,
		// and tags 0, 2 and 3 give 1601, 1447 and 1373; each is XORed with TYPE_HASH.
		return ((this.variant * (this.variant - 79) + 1601) ^ TYPE_HASH);
	}
	public static class MMConv {
		public static MMIntf asIntf(MM mm) {
			return new MyMMIntf(mm);
		}
		
		private static class MyMMIntf implements MMIntf  {
			private final MM mm;
			public MyMMIntf(MM mm) {
				this.mm = mm;
			}
			
			@Override
			public void select() {
				this.mm.invoke(RadioButtonCommand.createSelect());
			}
			@Override
			public void unselect() {
				this.mm.invoke(RadioButtonCommand.createUnselect());
			}
			@Override
			public void enable() {
				this.mm.invoke(RadioButtonCommand.createEnable());
			}
			@Override
			public void disable() {
				this.mm.invoke(RadioButtonCommand.createDisable());
			}
		}
		public static MM asSimple(MMIntf mm) {
			return new MyMM(mm);
		}
		
		private static class MyMM implements MM  {
			private final MMIntf mm;
			public MyMM(MMIntf mm) {
				this.mm = mm;
			}
			
			@Override
			public void invoke(RadioButtonCommand cmd) {
				// Tests the tags in the order select, unselect, enable, disable and calls the
				// first match. The final throw through Err.err covers any other tag.
				if( cmd.isSelect() ) this.mm.select();
				else if( cmd.isUnselect() ) this.mm.unselect();
				else if( cmd.isEnable() ) this.mm.enable();
				else if( cmd.isDisable() ) this.mm.disable();
				else throw Err.err();
			}
		}
	}
}
