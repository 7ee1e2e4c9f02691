/*
 * Immutable pair of a RelLink and an int index, used as the payload of NodePath's edge case.
 * create and setRef check the RelLink against null through SchemaException.ensure, and each setter
 * returns a new instance rather than changing this one.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.RelLink;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NodePathEdge implements ImmObject {
	private final static int TYPE_HASH = 0x2060efc4;
	private int hash = 0;
	private final RelLink ref;
	private final int ix;
	private NodePathEdge(RelLink ref, int ix) {
		this.ref = ref;
		this.ix = ix;
	} 
	public static NodePathEdge create(RelLink ref, int ix) {
		SchemaException.ensure(ref!=null);
		SchemaException.ensure(true);
		return new NodePathEdge(ref, ix);
	}
	public RelLink getRef() {
		return ref;
	} 
	public int getIx() {
		return ix;
	} 
	public NodePathEdge setRef(RelLink ref) {
		SchemaException.ensure(ref!=null);
		return new NodePathEdge(ref, this.ix);
	}
	public NodePathEdge setIx(int ix) { 
		SchemaException.ensure(true);
		return new NodePathEdge(this.ref, ix);
	}
	public boolean equals(Object obj) { 
		return (obj instanceof NodePathEdge) && eq((NodePathEdge)obj); 
	}
	/**
	 * Identity short-circuits to true and null to false; otherwise ref is compared with RelLink.eq
	 * and ix by int equality.
	 */
	public boolean eq(NodePathEdge obj) { 
		if (obj==null) return false;
		if (this==obj) return true;
		return eqRef(this, obj) && eqIx(this, obj);
	}
	private static boolean eqRef(NodePathEdge o1, NodePathEdge o2) {
		RelLink 
			f1 = o1.getRef(), 
			f2 = o2.getRef();
		return (f1==null)?(f2==null):(f2!=null && f1.eq(f2));
	}
	private static boolean eqIx(NodePathEdge o1, NodePathEdge o2) {
		int 
			f1 = o1.getIx(), 
			f2 = o2.getIx();
		return (f1 == f2);
	}
	public String toString() { 
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ref=");
		out.append(this.getRef());
		out.append(", ");
		out.append("ix=");
		out.append(this.getIx());
		out.append("}");
		return out.toString();
	} 
	/**
	 * Cached lazily. Each field is offset by its own constant before being XORed in, and a zero
	 * outcome becomes TYPE_HASH so that zero keeps meaning not yet computed. ref is dereferenced
	 * directly, relying on the null check in create and setRef.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= ref.hashCode() + 1227387203;
			h ^= ix + -1345880449;
			hash = (h==0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
