/*
 * Immutable record of an RSPar together with three ints named pos, l and max. create and setPar
 * check the RSPar against null through SchemaException.ensure, while no range is checked on the
 * int fields. Each setter builds a new instance copying the other three fields. eq compares the
 * RSPar with RSPar.eq and the ints by value, and hashCode caches a mix of all four fields.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSPar;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParOptimizerAction implements ImmObject {
	private final static int TYPE_HASH = 0x76f0450a;
	private int hash = 0;
	private final RSPar par;
	private final int pos;
	private final int l;
	private final int max;
	private ParOptimizerAction(RSPar par, int pos, int l, int max) {
		this.par = par;
		this.pos = pos;
		this.l = l;
		this.max = max;
	} 
	public static ParOptimizerAction create(RSPar par, int pos, int l, int max) {
		SchemaException.ensure(par!=null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new ParOptimizerAction(par, pos, l, max);
	}
	public RSPar getPar() {
		return par;
	} 
	public int getPos() {
		return pos;
	} 
	public int getL() {
		return l;
	} 
	public int getMax() {
		return max;
	} 
	/**
	 * Copies pos, l and max from this instance; setPos, setL and setMax likewise keep the other
	 * three fields.
	 */
	public ParOptimizerAction setPar(RSPar par) {
		SchemaException.ensure(par!=null);
		return new ParOptimizerAction(par, this.pos, this.l, this.max);
	}
	public ParOptimizerAction setPos(int pos) { 
		SchemaException.ensure(true);
		return new ParOptimizerAction(this.par, pos, this.l, this.max);
	}
	public ParOptimizerAction setL(int l) { 
		SchemaException.ensure(true);
		return new ParOptimizerAction(this.par, this.pos, l, this.max);
	}
	public ParOptimizerAction setMax(int max) { 
		SchemaException.ensure(true);
		return new ParOptimizerAction(this.par, this.pos, this.l, max);
	}
	public boolean equals(Object obj) { 
		return (obj instanceof ParOptimizerAction) && eq((ParOptimizerAction)obj); 
	}
	/**
	 * Short-circuits on identity, then checks the fields in the order par, pos, l, max, stopping
	 * at the first mismatch.
	 */
	public boolean eq(ParOptimizerAction obj) { 
		if (obj==null) return false;
		if (this==obj) return true;
		return eqPar(this, obj) && eqPos(this, obj) && eqL(this, obj) && eqMax(this, obj);
	}
	private static boolean eqPar(ParOptimizerAction o1, ParOptimizerAction o2) {
		RSPar 
			f1 = o1.getPar(), 
			f2 = o2.getPar();
		return (f1==null)?(f2==null):(f2!=null && f1.eq(f2));
	}
	private static boolean eqPos(ParOptimizerAction o1, ParOptimizerAction o2) {
		int 
			f1 = o1.getPos(), 
			f2 = o2.getPos();
		return (f1 == f2);
	}
	private static boolean eqL(ParOptimizerAction o1, ParOptimizerAction o2) {
		int 
			f1 = o1.getL(), 
			f2 = o2.getL();
		return (f1 == f2);
	}
	private static boolean eqMax(ParOptimizerAction o1, ParOptimizerAction o2) {
		int 
			f1 = o1.getMax(), 
			f2 = o2.getMax();
		return (f1 == f2);
	}
	/**
	 * Produces, for example, "{par=<par>, pos=2, l=5, max=10}", with the RSPar printed through its
	 * own toString.
	 */
	public String toString() { 
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("par=");
		out.append(this.getPar());
		out.append(", ");
		out.append("pos=");
		out.append(this.getPos());
		out.append(", ");
		out.append("l=");
		out.append(this.getL());
		out.append(", ");
		out.append("max=");
		out.append(this.getMax());
		out.append("}");
		return out.toString();
	} 
	/**
	 * Lazily computed: starting from TYPE_HASH, each field plus its own constant is XORed in, and
	 * a zero total is replaced by TYPE_HASH, since zero means not yet cached. The cache write is a
	 * plain int store, so concurrent callers may each compute the hash, but they reach the same
	 * value.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= par.hashCode() + 1227385169;
			h ^= pos + 1227385604;
			h ^= l + -874699492;
			h ^= max + 1227382292;
			hash = (h==0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
