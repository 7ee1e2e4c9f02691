/*
 * Immutable record of an element count, two optional content elements and a from/to integer pair.
 * Outside code builds it only through create, because the constructor is private. Each set method
 * returns a new instance with one field replaced and the other four copied from the receiver.
 * Equality compares all five fields through the eq helpers, treating the optional elements in a
 * null-safe way. hashCode mixes the same five fields into a value kept in hash, which is the only
 * non-final field.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSContentElem;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RemoveContentElemsAction implements ImmObject {

	private static final int TYPE_HASH = -337540187; 
	/**
	 * Zero means the hash has not been computed yet. Because hashCode never stores zero, every
	 * call after the first returns the stored value without recomputing it.
	 */
	private int hash = 0;
	
	private final int    elemsCount;
	/**
	 * before and after may be null, and tryGetBefore and tryGetAfter then return null. eqBefore,
	 * eqAfter, toString and hashCode each handle that null case explicitly.
	 */
	private final RSContentElem before;    // optional
	private final RSContentElem after;    // optional
	private final int    from;
	private final int    to;

	private RemoveContentElemsAction(int elemsCount, RSContentElem before, RSContentElem after, int from, int to) {
		this.elemsCount = elemsCount;
		this.before = before;
		this.after = after;
		this.from = from;
		this.to = to;
	}

	/**
	 * This is the public entry point for building an instance, because the constructor is private.
	 * Pass null for beforeOrNull or afterOrNull to leave that element out.
	 */
	public static RemoveContentElemsAction create(int elemsCount, RSContentElem beforeOrNull, RSContentElem afterOrNull, int from, int to) {
		SchemaException.ensure( true );
		SchemaException.ensure( true );
		SchemaException.ensure( true );
		return new RemoveContentElemsAction(elemsCount, beforeOrNull, afterOrNull, from, to);
	}
	
	public int getElemsCount() {
		return this.elemsCount;
	}

	public RSContentElem tryGetBefore() {
		return this.before;
	}

	public RSContentElem tryGetAfter() {
		return this.after;
	}

	public int getFrom() {
		return this.from;
	}

	public int getTo() {
		return this.to;
	}

	/**
	 * The receiver is left unchanged. Callers must use the returned instance, which copies before,
	 * after, from and to from this one.
	 */
	public RemoveContentElemsAction setElemsCount(int elemsCount) {
		SchemaException.ensure( true );
		return new RemoveContentElemsAction(elemsCount, this.before, this.after, this.from, this.to);
	}

	public RemoveContentElemsAction setBefore(RSContentElem beforeOrNull) {
		return new RemoveContentElemsAction(this.elemsCount, beforeOrNull, this.after, this.from, this.to);
	}

	public RemoveContentElemsAction setAfter(RSContentElem afterOrNull) {
		return new RemoveContentElemsAction(this.elemsCount, this.before, afterOrNull, this.from, this.to);
	}

	public RemoveContentElemsAction setFrom(int from) {
		SchemaException.ensure( true );
		return new RemoveContentElemsAction(this.elemsCount, this.before, this.after, from, this.to);
	}

	public RemoveContentElemsAction setTo(int to) {
		SchemaException.ensure( true );
		return new RemoveContentElemsAction(this.elemsCount, this.before, this.after, this.from, to);
	}

	/**
	 * Analyze 2 objects of the same class for equality of all their fields.
	 */
	public boolean equals(Object obj) {
		return obj instanceof RemoveContentElemsAction && eq((RemoveContentElemsAction) obj);
	}

	/**
	 * The identity test comes after the null test, so comparing an instance with itself skips the
	 * field checks. Otherwise the fields are compared in declaration order, and && stops at the
	 * first one that differs.
	 */
	public boolean eq(RemoveContentElemsAction obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
	
		return eqElemsCount(this, obj)
			&& eqBefore(this, obj)
			&& eqAfter(this, obj)
			&& eqFrom(this, obj)
			&& eqTo(this, obj)
		;
	}

	private static boolean eqElemsCount(RemoveContentElemsAction o1, RemoveContentElemsAction o2) {
		int f1 = o1.getElemsCount();
		int f2 = o2.getElemsCount();
		return f1 == f2;
	}

	private static boolean eqBefore(RemoveContentElemsAction o1, RemoveContentElemsAction o2) {
		RSContentElem f1 = o1.tryGetBefore();
		RSContentElem f2 = o2.tryGetBefore();
		if (f1 == null) {
			return f2 == null;
		}
		// f1 is known to be non-null here, so a null f2 means the two differ. When both are
		// present, the decision is left to RSContentElem.eq.
		return f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqAfter(RemoveContentElemsAction o1, RemoveContentElemsAction o2) {
		RSContentElem f1 = o1.tryGetAfter();
		RSContentElem f2 = o2.tryGetAfter();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqFrom(RemoveContentElemsAction o1, RemoveContentElemsAction o2) {
		int f1 = o1.getFrom();
		int f2 = o2.getFrom();
		return f1 == f2;
	}

	private static boolean eqTo(RemoveContentElemsAction o1, RemoveContentElemsAction o2) {
		int f1 = o1.getTo();
		int f2 = o2.getTo();
		return f1 == f2;
	}


	/**
	 * Convert object to human readable string. 
	 */
	public String toString() {
		// Every field is appended as "" + value, so a null before or after prints as the text null
		// rather than failing.
		StringBuffer out = new StringBuffer("{");
		out.append("elemsCount="); out.append(""+this.getElemsCount()); out.append(", ");
		out.append("before="); out.append(""+this.tryGetBefore()); out.append(", ");
		out.append("after="); out.append(""+this.tryGetAfter()); out.append(", ");
		out.append("from="); out.append(""+this.getFrom()); out.append(", ");
		out.append("to="); out.append(""+this.getTo()); 
		out.append("}");
		return out.toString();  
	}
	
	/**
	 * Get hash code of this object. 
	 * The hash code is cached and never 0: a zero result is replaced
	 * by the type hash.
	 */	
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each field is offset by its own constant before being XORed into the running value
			// that starts at TYPE_HASH.
			h ^= (this.elemsCount - 1157548549);
			// A null before contributes 1577617615. A before whose hashCode is 0 contributes the
			// same 1577617615, so those two instances can share a hash code while eq still tells
			// them apart.
			h ^= (this.before == null ? 1577617615 : this.before.hashCode() + 1577617615);
			h ^= (this.after == null ? -1612557684 : this.after.hashCode() - 1612557684);
			h ^= (this.from - 606046982);
			h ^= (this.to - 1345880117);
			// Suppose the XOR chain happens to give 0. Then -337540187 is stored instead, so the
			// zero marker is never left in place after a computation.
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	

}
