/*
 * Models a two-case tagged value: variant 0 is a loop carrying an int, and variant 1 is an edge
 * carrying a NodePathEdge. Instances come only from the static factories. The as-methods check the
 * variant through SchemaException.ensure before casting the stored value.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.RelLink;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NodePath implements ImmObject {
	private final static int TYPE_HASH = 0x46c91967;
	private int hash = 0;
	private final int variant;
	private final Object value;
	private NodePath(int variant, Object value) {
		SchemaException.ensure(value!=null);
		this.variant = variant;
		this.value = value;
	} 
	public static NodePath createLoop(int v) { 
		// The int is boxed so both cases can share the single Object field.
		return new NodePath(0, new Integer(v));
	} 
	public static NodePath createEdge(NodePathEdge v) { 
		return new NodePath(1, v);
	} 
	public static NodePath mkEdge(RelLink ref, int ix) {
		return NodePath.createEdge(NodePathEdge.create(ref, ix));
	} 
	public boolean isLoop() { return variant==0; } 
	public int asLoop() { 
		SchemaException.ensure(this.isLoop());
		return ((Integer)value).intValue();
	} 
	public boolean isEdge() { return variant==1; } 
	public NodePathEdge asEdge() { 
		SchemaException.ensure(this.isEdge());
		return (NodePathEdge)value;
	} 
	public void match() { 
		if (isLoop()); 
		else if (isEdge()); 
		else throw Err.errM(this);
	}
	public void matchUnpack() { 
		if (isLoop()) { int v = asLoop(); }
		else if (isEdge()) { NodePathEdge v = asEdge(); }
		else throw Err.errM(this);
	}
	public String toString() {
		if (isLoop()) return "loop(" + asLoop() + ")";
		else if (isEdge()) return "edge(" + asEdge() + ")";
		else throw SchemaException.err();
	} 
	/**
	 * Equal only when the variant tags match and the payloads are equal, so a loop and an edge
	 * never compare equal.
	 */
	public boolean eq(NodePath obj) { 
		if (obj==null) return false;
		if (this==obj) return true;
		return (variant == obj.variant) && 
			(value==null? obj.value==null : obj.value!=null && value.equals(obj.value));
	}
	public boolean equals(Object obj) { 
		return (obj instanceof NodePath) && eq((NodePath)obj); 
	}
	/**
	 * Lazily computed and cached. The seed is 1601 for a loop (0*(0-79)+1601) and 1523 for an edge
	 * (1*(1-79)+1601), then XORed with the payload hash. A zero result is swapped for TYPE_HASH so
	 * the cache field, where zero means not yet computed, gets filled.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = variant * (variant - 79) + 1601;
			if (value!=null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			hash = (h==0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
