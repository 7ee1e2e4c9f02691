/*
 * Immutable record of a required RSParElems value, three integers and two optional content
 * elements. create and setElems reject a null elems. All other fields are copied through unchanged
 * by each set method, and every set method returns a new instance. eq compares the six fields in
 * declaration order, delegating object fields to their own eq. hashCode relies on the non-null
 * elems and caches its result in hash, which uses zero to mean not yet computed.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSParElems;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RemoveParElemsAction implements ImmObject {

	private static final int TYPE_HASH = -214833027; 
	private int hash = 0;
	
	/**
	 * This field is required to be non-null by create and setElems. That lets hashCode call
	 * elems.hashCode() without testing for null.
	 */
	private final RSParElems elems;
	private final int    pos;
	private final int    from;
	private final int    to;
	/**
	 * before and after may be null. No method here checks them, and the equality helpers and
	 * hashCode handle their absence.
	 */
	private final RSContentElem before;    // optional
	private final RSContentElem after;    // optional

	private RemoveParElemsAction(RSParElems elems, int pos, int from, int to, RSContentElem before, RSContentElem after) {
		this.elems = elems;
		this.pos = pos;
		this.from = from;
		this.to = to;
		this.before = before;
		this.after = after;
	}

	/**
	 * Outside code can build an instance only here. Only a null elems is rejected through
	 * SchemaException.ensure; before and after may be null.
	 */
	public static RemoveParElemsAction create(RSParElems elems, int pos, int from, int to, RSContentElem beforeOrNull, RSContentElem afterOrNull) {
		SchemaException.ensure( elems != null );
		SchemaException.ensure( true );
		SchemaException.ensure( true );
		SchemaException.ensure( true );
		return new RemoveParElemsAction(elems, pos, from, to, beforeOrNull, afterOrNull);
	}
	
	public RSParElems getElems() {
		return this.elems;
	}

	public int getPos() {
		return this.pos;
	}

	public int getFrom() {
		return this.from;
	}

	public int getTo() {
		return this.to;
	}

	public RSContentElem tryGetBefore() {
		return this.before;
	}

	public RSContentElem tryGetAfter() {
		return this.after;
	}

	/**
	 * The same non-null rule as create applies, so an instance derived through this setter still
	 * satisfies what hashCode needs.
	 */
	public RemoveParElemsAction setElems(RSParElems elems) {
		SchemaException.ensure( elems != null );
		return new RemoveParElemsAction(elems, this.pos, this.from, this.to, this.before, this.after);
	}

	public RemoveParElemsAction setPos(int pos) {
		SchemaException.ensure( true );
		return new RemoveParElemsAction(this.elems, pos, this.from, this.to, this.before, this.after);
	}

	public RemoveParElemsAction setFrom(int from) {
		SchemaException.ensure( true );
		return new RemoveParElemsAction(this.elems, this.pos, from, this.to, this.before, this.after);
	}

	public RemoveParElemsAction setTo(int to) {
		SchemaException.ensure( true );
		return new RemoveParElemsAction(this.elems, this.pos, this.from, to, this.before, this.after);
	}

	/**
	 * No check is made here, because before is optional. Passing null removes the element in the
	 * copy, and the receiver keeps its own value.
	 */
	public RemoveParElemsAction setBefore(RSContentElem beforeOrNull) {
		return new RemoveParElemsAction(this.elems, this.pos, this.from, this.to, beforeOrNull, this.after);
	}

	public RemoveParElemsAction setAfter(RSContentElem afterOrNull) {
		return new RemoveParElemsAction(this.elems, this.pos, this.from, this.to, this.before, afterOrNull);
	}

	/**
	 * Analyze 2 objects of the same class for equality of all their fields.
	 */
	public boolean equals(Object obj) {
		return obj instanceof RemoveParElemsAction && eq((RemoveParElemsAction) obj);
	}

	/**
	 * A null argument gives false and the same reference gives true. Otherwise all six fields must
	 * match, and evaluation stops at the first mismatch.
	 */
	public boolean eq(RemoveParElemsAction obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
	
		return eqElems(this, obj)
			&& eqPos(this, obj)
			&& eqFrom(this, obj)
			&& eqTo(this, obj)
			&& eqBefore(this, obj)
			&& eqAfter(this, obj)
		;
	}

	/**
	 * The comparison is null-safe. For instances built through create or setElems both values are
	 * non-null, so the result comes from RSParElems.eq.
	 */
	private static boolean eqElems(RemoveParElemsAction o1, RemoveParElemsAction o2) {
		RSParElems f1 = o1.getElems();
		RSParElems f2 = o2.getElems();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqPos(RemoveParElemsAction o1, RemoveParElemsAction o2) {
		int f1 = o1.getPos();
		int f2 = o2.getPos();
		return f1 == f2;
	}

	private static boolean eqFrom(RemoveParElemsAction o1, RemoveParElemsAction o2) {
		int f1 = o1.getFrom();
		int f2 = o2.getFrom();
		return f1 == f2;
	}

	private static boolean eqTo(RemoveParElemsAction o1, RemoveParElemsAction o2) {
		int f1 = o1.getTo();
		int f2 = o2.getTo();
		return f1 == f2;
	}

	/**
	 * The null handling is the same as in eqElems. Two absent elements count as equal, while one
	 * absent and one present count as different.
	 */
	private static boolean eqBefore(RemoveParElemsAction o1, RemoveParElemsAction o2) {
		RSContentElem f1 = o1.tryGetBefore();
		RSContentElem f2 = o2.tryGetBefore();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqAfter(RemoveParElemsAction o1, RemoveParElemsAction o2) {
		RSContentElem f1 = o1.tryGetAfter();
		RSContentElem f2 = o2.tryGetAfter();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}


	/**
	 * Convert object to human readable string. 
	 */
	public String toString() {
		// The output looks like {elems=..., pos=..., ...}, with every field in declaration order.
		// Null optional elements print as null.
		StringBuffer out = new StringBuffer("{");
		out.append("elems="); out.append(""+this.getElems()); out.append(", ");
		out.append("pos="); out.append(""+this.getPos()); out.append(", ");
		out.append("from="); out.append(""+this.getFrom()); out.append(", ");
		out.append("to="); out.append(""+this.getTo()); out.append(", ");
		out.append("before="); out.append(""+this.tryGetBefore()); out.append(", ");
		out.append("after="); out.append(""+this.tryGetAfter()); 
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
			// Each term is offset by a constant before the XOR. The from and to offsets match the
			// ones RemoveContentElemsAction uses for its own from and to fields.
			h ^= (this.elems.hashCode() - 1608699020);
			h ^= (this.pos + 1227385604);
			h ^= (this.from - 606046982);
			h ^= (this.to - 1345880117);
			// A missing before contributes 1577617615 on its own. A present before adds that same
			// constant to its hashCode, so a before whose hash is 0 gives the same term as a
			// missing one.
			h ^= (this.before == null ? 1577617615 : this.before.hashCode() + 1577617615);
			h ^= (this.after == null ? -1612557684 : this.after.hashCode() - 1612557684);
			// A computed value of 0 is replaced by -214833027. This keeps zero reserved as the
			// marker for a hash not yet computed.
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	

}
