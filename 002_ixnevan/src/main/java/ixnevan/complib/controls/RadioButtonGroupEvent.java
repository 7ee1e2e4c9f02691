/*
 * Holds a radio-button group event whose only variant, selected, carries a non-null RadioButtonId.
 * It follows the tagged-value pattern: a factory, variant test, extraction, matching,
 * payload-based equality and a hash cached after the first call. MMConv converts in either
 * direction between a handler that receives the event object (MM) and one with a selected method
 * taking the id (MMIntf).
 */
package ixnevan.complib.controls;

import ixnevan.ids.RadioButtonId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RadioButtonGroupEvent implements ImmObject {
	
	public interface MMIntf {
		
		void selected(RadioButtonId value);
	}
	public interface MM {
		
		void invoke(RadioButtonGroupEvent cmd);
	}
	private static final int TYPE_HASH = 1950237224;
	/**
	 * Cached hash; 0 means it has not been computed.
	 */
	private int hash = 0;
	private final int variant;
	private final Object value;
	/**
	 * Only createSelected calls this, with tag 0, so every instance holds a non-null id.
	 */
	private RadioButtonGroupEvent(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	
	public static RadioButtonGroupEvent createSelected(RadioButtonId value) {
		return new RadioButtonGroupEvent(0, value);
	}

	public boolean isSelected() {
		if( variant == 0 ) return true;
		return false;
	}
	
	public RadioButtonId asSelected() {
		// Any tag other than selected fails SchemaException.ensure before the cast.
		SchemaException.ensure(isSelected());
		return (RadioButtonId)value;
	}

	public void match() {
		if( isSelected() ) return;
		throw Err.errM(this);
	}

	/**
	 * Tests the variant and extracts the id without using it, so only the checks and the exception
	 * have an effect.
	 */
	public void matchUnpack() {
		if( isSelected() ) {
			RadioButtonId u = asSelected();
			return;
		}
		throw Err.errM(this);
	}

	@Override
	public String toString() {
		if( isSelected() ) {
			// Produces text such as selected(...), using the id's toString.
			return new StringBuffer("selected(").append(asSelected()).append(")").toString();
		}
		throw SchemaException.err();
	}
	
	public boolean eq(RadioButtonGroupEvent obj) {
		if( obj == null ) return false;
		if( this == obj ) return true;
		
		// Two events are equal when both the tag and the id match; the id is compared with equals.
		if( this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value)) ) return true;
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if( obj instanceof RadioButtonGroupEvent && eq((RadioButtonGroupEvent)obj) ) return true;
		return false;
	}

	@Override
	public int hashCode() {
		if( this.hash == 0 ) {
			// Tag 0 gives 1601 as the seed, which is then XORed with the id's hash.
			int h = (this.variant * (this.variant - 79) + 1601);
			if( this.value != null ) h ^= this.value.hashCode();
			else h ^= TYPE_HASH;
			// A 0 result is replaced by TYPE_HASH, keeping 0 free to mean "not computed".
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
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
			public void selected(RadioButtonId value) {
				// Wraps each call's id in a new event and passes it to the MM.
				this.mm.invoke(RadioButtonGroupEvent.createSelected(value));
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
			public void invoke(RadioButtonGroupEvent cmd) {
				// Unpacks the id for the selected method; any other tag throws through Err.err.
				if( cmd.isSelected() ) this.mm.selected(cmd.asSelected());
				else throw Err.err();
			}
		}
	}
}
