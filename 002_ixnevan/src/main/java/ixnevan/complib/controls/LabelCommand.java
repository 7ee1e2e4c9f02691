/*
 * Represents a label command as an immutable tagged value whose only variant, setText, carries a
 * non-null String. It offers a factory, a variant test, extraction, matching, value equality and a
 * cached hash. The nested MMConv converts between two handler shapes in either direction. MM
 * receives whole command objects through invoke, while MMIntf has one method per variant. asIntf
 * turns method calls into commands for an MM, and asSimple unpacks commands onto an MMIntf.
 */
package ixnevan.complib.controls;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class LabelCommand implements ImmObject {
	
	/**
	 * Handler with one method per variant; MyMM calls setText here with the unpacked text.
	 */
	public interface MMIntf {
		
		void setText(String value);
	}
	/**
	 * Handler that takes the whole command; MyMMIntf feeds it commands built from method calls.
	 */
	public interface MM {
		
		void invoke(LabelCommand cmd);
	}
	private static final int TYPE_HASH = 627003863;
	/**
	 * Lazily computed hash; 0 means it has not been computed yet.
	 */
	private int hash = 0;
	private final int variant;
	private final Object value;
	/**
	 * Only createSetText calls this, always with tag 0, so every instance is a setText holding a
	 * non-null String.
	 */
	private LabelCommand(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static LabelCommand createSetText(String value) {
		return new LabelCommand(0, value);
	}
	
	public boolean isSetText() {
		if( variant == 0 ) return true;
		return false;
	}
	
	public String asSetText() {
		// Any other tag is refused through SchemaException.ensure before the cast is reached.
		SchemaException.ensure(isSetText());
		return (String)value;
	}

	public void match() {
		if( isSetText() ) return;
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if( isSetText() ) {
			String u = asSetText();
			return;
		}
		throw Err.errM(this);
	}

	@Override
	public String toString() {
		if( isSetText() ) {
			return new StringBuffer("setText(").append(asSetText()).append(")").toString();
		}
		throw SchemaException.err();
	}
	
	public boolean eq(LabelCommand obj) {
		if( obj == null ) return false;
		if( this == obj ) return true;
		
		if( this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value)) ) return true;
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if( obj instanceof LabelCommand && eq((LabelCommand)obj) ) return true;
		return false;
	}

	@Override
	public int hashCode() {
		if( this.hash == 0 ) {
			// For tag 0 the seed is 0*(0-79)+1601 = 1601, which is then XORed with the text's
			// hash.
			int h = (this.variant * (this.variant - 79) + 1601);
			if( this.value != null ) h ^= this.value.hashCode();
			else h ^= TYPE_HASH;
			// Zero is kept to mean "not computed", so a result of 0 is stored as TYPE_HASH and
			// stays cached.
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
			public void setText(String value) {
				this.mm.invoke(LabelCommand.createSetText(value));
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
			public void invoke(LabelCommand cmd) {
				// The else branch throws through Err.err for a tag this dispatcher has no method
				// for.
				if( cmd.isSetText() ) this.mm.setText(cmd.asSetText());
				else throw Err.err();
			}
		}
	}
}
