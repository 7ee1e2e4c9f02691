/*
 * Represents the single radio-button event, selected, as a payload-free tag with one shared
 * instance, so equality and hashing depend only on the tag. MMConv converts between a handler that
 * takes the event object (MM) and one with a selected method (MMIntf).
 */
package ixnevan.complib.controls;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RadioButtonEvent implements ImmObject {
	
	public interface MMIntf {
		
		void selected();
	}
	public interface MM {
		
		void invoke(RadioButtonEvent cmd);
	}
	private static final int TYPE_HASH = -1436473427;
	/**
	 * This is the only construction site, so every instance in use is this tag-0 constant.
	 */
	private static final RadioButtonEvent CONST_SELECTED = new RadioButtonEvent(0);
	private final int variant;
	private RadioButtonEvent(int variant) {
		this.variant = variant;
	}
	
	
	public static RadioButtonEvent createSelected() {
		return CONST_SELECTED;
	}

	/**
	 * Passes for the selected tag; the throw through Err.errM is there for any other tag.
	 */
	public void match() {
		if( isSelected() ) return;
		throw Err.errM(this);
	}

	
	public boolean isSelected() {
		if( variant == 0 ) return true;
		return false;
	}

	@Override
	public String toString() {
		if( isSelected() ) {
			return "selected";
		}
		throw SchemaException.err();
	}
	
	/**
	 * Compares tags, and this type has only tag 0, so any two non-null events are equal.
	 */
	public boolean eq(RadioButtonEvent obj) {
		if( obj == null ) return false;
		
		if( this.variant == obj.variant ) return true;
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if( obj instanceof RadioButtonEvent && eq((RadioButtonEvent)obj) ) return true;
		return false;
	}

	@Override
	public int hashCode() {
		// For tag 0 the seed is 1601, so every instance hashes to 1601 XOR TYPE_HASH.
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
			public void selected() {
				// Hands the MM the shared constant rather than a new object.
				this.mm.invoke(RadioButtonEvent.createSelected());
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
			public void invoke(RadioButtonEvent cmd) {
				// Err.err is thrown when the tag is not selected.
				if( cmd.isSelected() ) this.mm.selected();
				else throw Err.err();
			}
		}
	}
}
