/*
 * Holds a pair of an int position and a non-null LineType as a value whose two fields are final
 * after construction. create and the setPos/setLine copies are the only ways to get one, and each
 * checks through SchemaException.ensure that the line is non-null. Equality compares pos
 * numerically and line through LineType.eq, while hashCode mixes both fields into a cached int.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSLinePtr
implements ImmObject
{
	private static final int TYPE_HASH = -1716467495;
	/**
	 * Caches the hashCode result; 0 means it has not been computed yet.
	 */
	private int hash = 0;
	private final int pos;
	private final LineType line;
	
	private RSLinePtr(int pos, LineType line){
		this.pos = pos;
		this.line = line;
	}
	public static RSLinePtr create(int pos, LineType line){
		SchemaException.ensure(true);
		SchemaException.ensure(line != null);
		return new RSLinePtr(pos, line);
	}
	public int getPos(){
		return pos;
	}
	public LineType getLine(){
		return line;
	}
	/**
	 * Returns a new pointer with the given position and the same line; the receiver keeps its old
	 * values.
	 */
	public RSLinePtr setPos(int pos){
		SchemaException.ensure(true);
		return new RSLinePtr(pos, line);
	}
	public RSLinePtr setLine(LineType line){
		SchemaException.ensure(line != null);
		return new RSLinePtr(pos, line);
	}
	@Override public boolean equals(Object obj){
		return obj instanceof RSLinePtr
			&& eq((RSLinePtr)obj);
	}
	public boolean eq(RSLinePtr obj){
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		return eqPos(this, obj)
			&& eqLine(this, obj);
	}
	private static boolean eqPos(RSLinePtr o1, RSLinePtr o2){
		int f1 = o1.getPos();
		int f2 = o2.getPos();
			return (f1 == f2);
	}
	private static boolean eqLine(RSLinePtr o1, RSLinePtr o2){
		LineType f1 = o1.getLine();
		LineType f2 = o2.getLine();
			return (f1 == null)
				? (f2 == null)
				: (f2 != null ) && f1.eq(f2);
	}
	@Override public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pos=");
		out.append(getPos());
		out.append(", ");
		out.append("line=");
		out.append(getLine());
		out.append("}");
		return out.toString();
	}
	@Override public int hashCode(){
		if(hash == 0){
			int h = TYPE_HASH;
			h ^= pos + 1227385604;
			h ^= line.hashCode() - 605876924;
			// A computed value of 0 is replaced by TYPE_HASH so the cache test above does not
			// recompute it on every call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
