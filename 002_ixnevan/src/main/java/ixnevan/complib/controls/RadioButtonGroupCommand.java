/*
 * Carries a radio-button group command whose only variant, select, holds the RadioButtonId to
 * choose; that id must be non-null. It provides creation, the variant test, extraction and
 * matching, plus value equality and a lazily cached hash. MMConv converts between a handler that
 * takes the command object (MM) and one with a select method taking the id (MMIntf). Converting
 * one way and then back delivers the same id to the final handler.
 */
package ixnevan.complib.controls;

import ixnevan.ids.RadioButtonId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RadioButtonGroupCommand implements ImmObject {
	
	public interface MMIntf {
		
		void select(RadioButtonId value);
	}
	public interface MM {
		
		void invoke(RadioButtonGroupCommand cmd);
	}
	private static final int TYPE_HASH = -395836583;
	/**
	 * Cached hash; 0 marks it as not yet computed.
	 */
	private int hash = 0;
	private final int variant;
	private final Object value;
	/**
	 * Only createSelect calls this, with tag 0, so the payload is always a non-null RadioButtonId.
	 */
	private RadioButtonGroupCommand(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	
	public static RadioButtonGroupCommand createSelect(RadioButtonId value) {
		return new RadioButtonGroupCommand(0, value);
	}

	public boolean isSelect() {
		if( variant == 0 ) return true;
		return false;
	}
	
	public RadioButtonId asSelect() {
		// Any tag other than select is refused through SchemaException.ensure before the cast.
		SchemaException.ensure(isSelect());
		return (RadioButtonId)value;
	}

	public void match() {
		if( isSelect() ) return;
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if( isSelect() ) {
			RadioButtonId u = asSelect();
			return;
		}
		throw Err.errM(this);
	}

	@Override
	public String toString() {
		if( isSelect() ) {
			// Produces text such as select(...), with the id's own toString inside the
			// parentheses.
			return new StringBuffer("select(").append(asSelect()).append(")").toString();
		}
		throw SchemaException.err();
	}
	
	public boolean eq(RadioButtonGroupCommand obj) {
		if( obj == null ) return false;
		if( this == obj ) return true;
		
		// The payload is compared with RadioButtonId.equals, while the id-pair types compare ids
		// with eq.
		if( this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value)) ) return true;
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if( obj instanceof RadioButtonGroupCommand && eq((RadioButtonGroupCommand)obj) ) return true;
		return false;
	}

	@Override
	public int hashCode() {
		if( this.hash == 0 ) {
			// Tag 0 gives the seed 0*(0-79)+1601 = 1601, which is XORed with the id's hash.
			int h = (this.variant * (this.variant - 79) + 1601);
			if( this.value != null ) h ^= this.value.hashCode();
			else h ^= TYPE_HASH;
			// A computed 0 is stored as TYPE_HASH so that the zero check stays a "not computed"
			// flag.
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
			public void select(RadioButtonId value) {
				// Each call builds a new command object, unlike the shared constants of
				// payload-free commands.
				this.mm.invoke(RadioButtonGroupCommand.createSelect(value));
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
			public void invoke(RadioButtonGroupCommand cmd) {
				// The id is unpacked and passed on; a tag other than select throws through
				// Err.err.
				if( cmd.isSelect() ) this.mm.select(cmd.asSelect());
				else throw Err.err();
			}
		}
	}
}
