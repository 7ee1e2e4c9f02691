/*
 * Tracks whether a repository is closed or open as a two-case tagged value, where only the open
 * case carries an OperationInfo payload. createClosed always returns the shared CONST_CLOSED
 * instance, and createOpen wraps a non-null payload. mkOpen first builds that payload from a
 * current document and a node command. Callers test the case with isClosed or isOpen and read the
 * payload through asOpen, which fails with a SchemaException when closed.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RepositoryState implements ImmObject {
	
	private static final int TYPE_HASH = 1147875143;
	
	private int hash = 0;
	
	/**
	 * Built by the value-less constructor, this is the only closed instance, so every closed state
	 * is this object.
	 */
	private final static RepositoryState CONST_CLOSED = new RepositoryState(0);
	
	private final int variant;
	
	private final Object value;
	
	private RepositoryState(int variant) {
		this.variant = variant;
		this.value = null;
	}
	
	private RepositoryState(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	
	public static RepositoryState createClosed() {
		return CONST_CLOSED;
	}
	
	public static RepositoryState createOpen(OperationInfo value) {
		return new RepositoryState(1, value);
	}
	
	
	/**
	 * Shorthand for createOpen(OperationInfo.create(currentDocOrNull, operation)); this method
	 * checks neither argument itself.
	 */
	public static RepositoryState mkOpen(RRepCurrentDoc currentDocOrNull, RRepNodeCmd operation) {
		return createOpen(OperationInfo.create(currentDocOrNull, operation));
	}
	
	
	public boolean isClosed() {
		return variant == 0;
	}
	
	public boolean isOpen() {
		return variant == 1;
	}
	
	public OperationInfo asOpen() {
		SchemaException.ensure(isOpen());
		return (OperationInfo) value;
	}
	
	
	public void match() {
		if (isClosed()) return;
		if (isOpen()) return;
		else throw Err.errM(this);
	}
	
	public void matchUnpack() {
		if (isClosed()) {
			; /* do nothing */
		} else
		if (isOpen()) {
			@SuppressWarnings("unused")
			OperationInfo tmp = asOpen();
		} else {
			throw Err.errM(this);
		}
	}
	
	
	public String toString() {
		if (isClosed()) {
			return "closed";
		} else
		if (isOpen()) {
			return new StringBuffer().append("open")
				.append("(")
				.append(asOpen())
				.append(")")
				.toString();
		} else {
			throw SchemaException.err();
		}
	}
	
	public boolean eq(RepositoryState obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Two closed states match on variant 0 with both values null; two open states also need
		// equal OperationInfo payloads.
		return (variant == obj.variant)
			&& (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}
	
	
	public boolean equals(Object obj) {
		return (obj instanceof RepositoryState) && this.eq((RepositoryState)obj);
	}
	
	
	public int hashCode() {
		if (hash == 0) {
			// Closed starts from 1601 XOR TYPE_HASH, and open starts from 1523 XOR the payload
			// hash.
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
